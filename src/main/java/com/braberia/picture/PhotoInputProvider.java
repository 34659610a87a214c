/*
 * Adds a picture button to the chat input bar. A click opens the system content picker for any
 * image type, and the chosen image's Uri is sent as an image message to whichever conversation is
 * open when the result comes back.
 */
package com.braberia.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.message.ImageMessage;

/**
 * 聊天输入栏的"图片"：从相册选一张图片发给对方
 */
public class PhotoInputProvider extends InputProvider.ExtendProvider {

	public PhotoInputProvider(RongContext context) {
		super(context);
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return "图片";
	}

	@Override
	public void onPluginClick(View view) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Request code 1 is matched again in onActivityResult to tell this result apart from
		// others.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			RongIM.getInstance().sendMessage(getCurrentConversation().getConversationType(),
					getCurrentConversation().getTargetId(), new ImageMessage(data.getData(), null));
		}
	}
}
