/*
 * Immutable pair of message content and its time, set once in the constructor; time is a boxed
 * Long and may be null.
 */
package com.ixranix;

import java.io.Serializable;

//机器人回复：一条MessageList格式的消息内容和它的时间，交给TulingCallback
public class Tuling implements Serializable {
    private String content;
    private Long time;

    public Tuling(String content, Long time) {
        this.content = content;
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public Long getTime() {
        return time;
    }
}
