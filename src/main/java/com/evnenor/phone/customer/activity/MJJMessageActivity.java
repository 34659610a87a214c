/*
 * Hosts two tabs in R.id.message_content: the chat SDK's conversation list, shown first from
 * onCreate, and the friend list, swapped in by the tab buttons. Each tap replaces the content with
 * a new fragment instance and adds nothing to the back stack, so Back leaves the activity.
 */
package com.evnenor.phone.customer.activity;

import android.os.Bundle;
import android.view.View;

import com.braberia.fragment.FriendListFragment;
import com.evnenor.phone.customer.aewafr.R;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * 消息：会话列表和好友列表两页
 */
public class MJJMessageActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initUI();
		initListeners();
		// Must come after initUI, because the container only exists once setContentView has run.
		getSupportFragmentManager().beginTransaction().replace(R.id.message_content, new ConversationListFragment()).commit();
	}

	@Override
	protected void initUI()
	{
		setContentView(R.layout.activity_mjj_message);
	}

	@Override
	protected void initListeners()
	{
		findViewById(R.id.message_back).setOnClickListener(this);
		findViewById(R.id.message_conversation).setOnClickListener(this);
		findViewById(R.id.message_friend).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.message_back:
				finish();
				// The right-slide animation pair is applied right after finish to animate the
				// close.
				overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
				break;
			case R.id.message_conversation:
				getSupportFragmentManager().beginTransaction().replace(R.id.message_content, new ConversationListFragment()).commit();
				break;
			case R.id.message_friend:
				getSupportFragmentManager().beginTransaction().replace(R.id.message_content, new FriendListFragment()).commit();
				break;
			default:
				break;
		}
	}
}
