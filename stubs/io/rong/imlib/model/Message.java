// Stands in for Rong IMLib's io.rong.imlib.model.Message: one message of the in-process store, from
// its sender to its target (the receiving user of a private conversation).
package io.rong.imlib.model;

public class Message {

	private final int messageId;
	private final String senderUserId;
	private final String targetId;
	private final MessageContent content;

	public Message(int messageId, String senderUserId, String targetId, MessageContent content) {
		this.messageId = messageId;
		this.senderUserId = senderUserId;
		this.targetId = targetId;
		this.content = content;
	}

	public int getMessageId() {
		return messageId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public String getTargetId() {
		return targetId;
	}

	public MessageContent getContent() {
		return content;
	}
}
