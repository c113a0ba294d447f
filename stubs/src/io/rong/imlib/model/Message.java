// Stand-in for the RongCloud IMLib client (io.rong.imlib.model.Message): one received message.
package io.rong.imlib.model;

/**
 * The real Message also carries a message id and a conversation type, and this one has neither.
 */
public class Message {
    private final String senderUserId;
    private final String targetId;
    private final String objectName;
    private final MessageContent content;
    private final long sentTime;
    private final long receivedTime;

    public Message(String senderUserId, String targetId, String objectName, MessageContent content,
                   long sentTime, long receivedTime) {
        this.senderUserId = senderUserId;
        this.targetId = targetId;
        this.objectName = objectName;
        this.content = content;
        this.sentTime = sentTime;
        this.receivedTime = receivedTime;
    }

    public String getObjectName() {
        return objectName;
    }

    public MessageContent getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }
}
