/*
 * Contract for recording a recent-chat entry, storing an incoming message and forwarding a video
 * push.
 */
package com.db;

public interface ImContract {
    void saveRecent(DataBean bean, String content, int type, Long time);
    void saveMessage(MessageConent messageConent, int msg_type, Long time);
    void pushVideo(MessageConent msg, int msg_type);
}
