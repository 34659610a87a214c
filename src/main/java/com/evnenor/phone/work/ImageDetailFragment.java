/*
 * Builds one page of a picture pager. The URL and the crop flag travel in the fragment's
 * arguments, and onCreateView loads that URL through Universal Image Loader, with pictures for
 * loading, empty and failed states. A click on the picture is forwarded to the callback.
 * Subclasses reuse the same setup through with and give their own URL form.
 */
package com.evnenor.phone.work;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnenor.phone.customer.aewafr.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One picture of a pager. A tap on it calls the host's callback; crop fills the page with the
 * picture (the collected-work screen), otherwise it is shown whole.
 */
public class ImageDetailFragment extends Fragment {

	/**
	 * Kept in a field rather than in the arguments, so a fragment the system recreates has it
	 * null; the click handler checks for this.
	 */
	ImageTouchCallBack callBack;

	public static ImageDetailFragment newInstance(String imageUrl, ImageTouchCallBack callBack, boolean crop) {
		return with(new ImageDetailFragment(), imageUrl, callBack, crop);
	}

	/**
	 * Generic, so a subclass's factory gets its own type back while sharing the "url" and "crop"
	 * argument keys.
	 */
	static <F extends ImageDetailFragment> F with(F f, String imageUrl, ImageTouchCallBack callBack, boolean crop) {
		Bundle args = new Bundle();
		args.putString("url", imageUrl);
		args.putBoolean("crop", crop);
		f.setArguments(args);
		f.callBack = callBack;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		ImageView image = (ImageView) v.findViewById(R.id.image);
		image.setScaleType(getArguments().getBoolean("crop") ? ImageView.ScaleType.CENTER_CROP
				: ImageView.ScaleType.FIT_CENTER);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (callBack != null) {
					callBack.touch();
				}
			}
		});
		// RGB_565 uses half the memory per pixel of ARGB_8888 and has no transparency; results are
		// cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_moren_picture_big)
				.showImageForEmptyUri(R.drawable.img_moren_picture_big_shibai)
				.showImageOnFail(R.drawable.img_moren_picture_big_shibai)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoader.getInstance().displayImage(getArguments().getString("url"), image, options);
		return v;
	}

	public interface ImageTouchCallBack {
		void touch();
	}
}
