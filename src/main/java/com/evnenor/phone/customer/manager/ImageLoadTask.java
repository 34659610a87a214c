/*
 * Decodes an image file off the UI thread, scaled to fit Config.MAX_TEXTURE_WIDTH by
 * MAX_TEXTURE_HEIGHT, then saves the bitmap through ImageUtils; the task result is the saved File,
 * or null when no file was given or decoding yielded no bitmap.
 */
package com.evnenor.phone.customer.manager;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.telrivio.library.mjj.utils.ImageUtils;
import com.evnenor.phone.customer.Config;
import com.evnenor.phone.customer.application.MyApplication;

import java.io.File;

public class ImageLoadTask extends AsyncTask<Void, Void, File> {
	File file = null;
	StringBuilder errorMsg = new StringBuilder();
	private boolean createFile = false;

	public ImageLoadTask(File file, boolean createFile) {
		super();
		this.file = file;
		this.createFile = createFile;
	}

	@Override
	public File doInBackground(Void... params) {
		File file = null;
		if (this.file != null) {
			Uri uri = Uri.fromFile(this.file);
			Bitmap bmp = ImageUtils.scaleDecode(MyApplication.getInstance_2()
					.getContentResolver(), uri, Config.MAX_TEXTURE_WIDTH, Config.MAX_TEXTURE_HEIGHT, 1, errorMsg);
			if (bmp != null) {
				// createFile is forwarded unchanged, and the source file itself is passed as the
				// save target.
				file = ImageUtils.saveBitmapForLocalPath(createFile, this.file, bmp,
						0,false);
			}
		}

		return file;
	}

	@Override
	protected void onPostExecute(File result) {
		super.onPostExecute(result);
	}
}
