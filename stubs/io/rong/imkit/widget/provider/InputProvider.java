// Stands in for Rong IMKit's io.rong.imkit.widget.provider.InputProvider: the base of the chat input
// plugins. An ExtendProvider is a button of the conversation's input bar (ConversationFragment).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

public abstract class InputProvider {

	private Fragment fragment;
	private Conversation conversation;

	public InputProvider(RongContext context) {
	}

	/** called by the conversation view that shows the plugin */
	public void setCurrentConversation(Fragment fragment, Conversation conversation) {
		this.fragment = fragment;
		this.conversation = conversation;
	}

	public Conversation getCurrentConversation() {
		return conversation;
	}

	/** the result comes back to onActivityResult */
	public void startActivityForResult(Intent intent, int requestCode) {
		fragment.startActivityForResult(intent, requestCode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** a plugin of the input bar's "more" panel */
	public abstract static class ExtendProvider extends InputProvider {

		public ExtendProvider(RongContext context) {
			super(context);
		}

		public abstract CharSequence obtainPluginTitle(Context context);

		public abstract void onPluginClick(View view);
	}
}
