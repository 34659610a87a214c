// Stands in for Rong IMLib's io.rong.imlib.model.Conversation: only its ConversationType is used.
package io.rong.imlib.model;

public class Conversation {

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
