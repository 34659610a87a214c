// Stands in for Rong IMKit's io.rong.imkit.model.UIConversation: a row of the conversation list.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

/**
 * Holds only the type, target id and top flag; IMKit's UIConversation also carries the title,
 * unread count and latest message.
 */
public class UIConversation {

	private final Conversation.ConversationType conversationType;
	private final String targetId;
	private final boolean top;

	public UIConversation(Conversation.ConversationType conversationType, String targetId, boolean top) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.top = top;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getConversationTargetId() {
		return targetId;
	}

	public boolean isTop() {
		return top;
	}
}
