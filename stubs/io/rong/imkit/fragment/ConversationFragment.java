// Stands in for Rong IMKit's io.rong.imkit.fragment.ConversationFragment: the private conversation named
// by its activity's rong://<package>/conversation/private?targetId=.. URI, as a plain list of its
// messages and an input bar (the plugins set by RongIM.resetInputExtensionProvider, a text field, send).
// Opening it marks the conversation read; clicks on messages go to the conversation behaviour listener.
package io.rong.imkit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment implements Runnable {

	private final List<Message> messages = new ArrayList<Message>();
	private ArrayAdapter<Message> adapter;
	private String targetId;
	private InputProvider.ExtendProvider[] providers;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		targetId = getActivity().getIntent().getData().getQueryParameter("targetId");
		// Always a private conversation: the type in the URI path is not read, unlike IMKit, which
		// also opens group and other conversation types from it.
		final Conversation conversation = new Conversation(Conversation.ConversationType.PRIVATE, targetId, false, 0, null);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		ListView list = new ListView(getActivity());
		adapter = new ArrayAdapter<Message>(getActivity(), android.R.layout.simple_list_item_1, messages) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				Message m = getItem(position);
				row.setText(name(m.getSenderUserId()) + ": " + summary(m.getContent()));
				return row;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener((parent, view, position, id) -> {
			if (RongIM.conversationBehaviorListener != null) {
				RongIM.conversationBehaviorListener.onMessageClick(getActivity(), view, messages.get(position));
			}
		});
		list.setOnItemLongClickListener((parent, view, position, id) -> RongIM.conversationBehaviorListener != null
				&& RongIM.conversationBehaviorListener.onMessageLongClick(getActivity(), view, messages.get(position)));
		root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
		LinearLayout bar = new LinearLayout(getActivity());
		bar.setBaselineAligned(false);
		providers = RongIM.extendProviders.get(Conversation.ConversationType.PRIVATE);
		if (providers != null) {
			for (final InputProvider.ExtendProvider p : providers) {
				Button plugin = new Button(getActivity());
				plugin.setText(p.obtainPluginTitle(getActivity()));
				plugin.setOnClickListener(v -> {
					p.setCurrentConversation(this, conversation);
					p.onPluginClick(v);
				});
				bar.addView(plugin);
			}
		}
		final EditText input = new EditText(getActivity());
		bar.addView(input, new LinearLayout.LayoutParams(0, -2, 1));
		Button send = new Button(getActivity());
		send.setText("发送");
		send.setOnClickListener(v -> {
			if (input.getText().toString().trim().length() > 0) {
				RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId,
						new TextMessage(input.getText().toString()));
				input.setText("");
			}
		});
		bar.addView(send);
		root.addView(bar);
		RongIMClient.getInstance().addObserver(this);
		run();
		return root;
	}

	/** refreshes the list from the store and marks the conversation read */
	@Override
	public void run() {
		messages.clear();
		messages.addAll(RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId));
		adapter.notifyDataSetChanged();
		RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (providers != null) {
			for (InputProvider.ExtendProvider p : providers) {
				p.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		RongIMClient.getInstance().removeObserver(this);
	}

	static String name(String userId) {
		UserInfo info = RongIM.getUserInfo(userId);
		return info != null && info.getName() != null ? info.getName() : userId;
	}

	static String summary(MessageContent content) {
		if (content instanceof TextMessage) {
			return ((TextMessage) content).getContent();
		} else if (content instanceof RichContentMessage) {
			return ((RichContentMessage) content).getContent();
		} else if (content instanceof ImageMessage) {
			return "[图片]";
		}
		return content == null ? "" : "[语音]";
	}
}
