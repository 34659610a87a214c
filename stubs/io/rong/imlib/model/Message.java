// Stands in for Rong IMLib's io.rong.imlib.model.Message: one message of the in-process store.
package io.rong.imlib.model;

public class Message {

	private final int messageId;
	private final MessageContent content;

	public Message(int messageId, MessageContent content) {
		this.messageId = messageId;
		this.content = content;
	}

	public int getMessageId() {
		return messageId;
	}

	public MessageContent getContent() {
		return content;
	}
}
