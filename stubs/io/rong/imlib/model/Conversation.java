// Stands in for Rong IMLib's io.rong.imlib.model.Conversation: a conversation of the connected user
// (the other party, whether it is on top, its unread count and latest message) and its ConversationType.
package io.rong.imlib.model;

public class Conversation {

	private final ConversationType conversationType;
	private final String targetId;
	private final boolean top;
	private final int unreadMessageCount;
	private final MessageContent latestMessage;

	public Conversation(ConversationType conversationType, String targetId, boolean top, int unreadMessageCount,
			MessageContent latestMessage) {
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.top = top;
		this.unreadMessageCount = unreadMessageCount;
		this.latestMessage = latestMessage;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public boolean isTop() {
		return top;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public MessageContent getLatestMessage() {
		return latestMessage;
	}

	public enum ConversationType {
		PRIVATE("private");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
