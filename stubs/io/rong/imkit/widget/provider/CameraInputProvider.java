// Stands in for Rong IMKit's io.rong.imkit.widget.provider.CameraInputProvider: the camera plugin. It asks
// the system's camera for a picture and sends it as an image message; with no camera app nothing opens.
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.message.ImageMessage;

public class CameraInputProvider extends InputProvider.ExtendProvider {

	private Uri photo;

	public CameraInputProvider(RongContext context) {
		super(context);
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return "拍照";
	}

	@Override
	public void onPluginClick(View view) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
			photo = Uri.fromFile(new File(view.getContext().getExternalCacheDir(), System.currentTimeMillis() + ".jpg"));
			startActivityForResult(intent.putExtra(MediaStore.EXTRA_OUTPUT, photo), 2);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			RongIM.getInstance().sendMessage(getCurrentConversation().getConversationType(),
					getCurrentConversation().getTargetId(), new ImageMessage(photo, null));
		}
	}
}
