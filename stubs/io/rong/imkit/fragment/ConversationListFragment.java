// Stands in for Rong IMKit's io.rong.imkit.fragment.ConversationListFragment: the connected user's
// conversations (name, unread count, latest message), those on top first. Clicks go to the conversation
// list behaviour listener; a click it leaves opens the conversation.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment implements Runnable {

	private final List<Conversation> conversations = new ArrayList<Conversation>();
	private ArrayAdapter<Conversation> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		adapter = new ArrayAdapter<Conversation>(getActivity(), android.R.layout.simple_list_item_1, conversations) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				Conversation c = getItem(position);
				row.setText(ConversationFragment.name(c.getTargetId())
						+ (c.getUnreadMessageCount() > 0 ? " (" + c.getUnreadMessageCount() + ")" : "") + "  "
						+ ConversationFragment.summary(c.getLatestMessage()));
				return row;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener((parent, view, position, id) -> {
			Conversation c = conversations.get(position);
			if (RongIM.conversationListBehaviorListener == null || !RongIM.conversationListBehaviorListener
					.onConversationClick(getActivity(), view, ui(c))) {
				// Opens every conversation as a private chat, whatever its type; IMKit opens it by
				// the conversation's own type.
				RongIM.getInstance().startPrivateChat(getActivity(), c.getTargetId(), ConversationFragment.name(c.getTargetId()));
			}
		});
		list.setOnItemLongClickListener((parent, view, position, id) -> RongIM.conversationListBehaviorListener != null
				&& RongIM.conversationListBehaviorListener.onConversationLongClick(getActivity(), view, ui(conversations.get(position))));
		RongIMClient.getInstance().addObserver(this);
		run();
		return list;
	}

	private UIConversation ui(Conversation c) {
		return new UIConversation(c.getConversationType(), c.getTargetId(), c.isTop());
	}

	@Override
	public void run() {
		conversations.clear();
		conversations.addAll(RongIMClient.getInstance().getConversationList());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		RongIMClient.getInstance().removeObserver(this);
	}
}
