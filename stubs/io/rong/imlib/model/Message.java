// Stand-in for RongCloud IMLib's Message model: one text message kept by the in-memory
// RongIMClient replacement (sender, conversation, text, time). Immutable.
package io.rong.imlib.model;

public class Message {

    private final int messageId;
    private final Conversation.ConversationType conversationType;
    private final String senderUserId;
    private final String receiverUserId;
    private final String text;
    private final long sentTime;

    public Message(int messageId, Conversation.ConversationType conversationType, String senderUserId,
                   String receiverUserId, String text, long sentTime) {
        this.messageId = messageId;
        this.conversationType = conversationType;
        this.senderUserId = senderUserId;
        this.receiverUserId = receiverUserId;
        this.text = text;
        this.sentTime = sentTime;
    }

    public int getMessageId() {
        return messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getReceiverUserId() {
        return receiverUserId;
    }

    public String getText() {
        return text;
    }

    public long getSentTime() {
        return sentTime;
    }
}
