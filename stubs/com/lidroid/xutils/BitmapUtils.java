// Stands in for xUtils 2's com.lidroid.xutils.BitmapUtils: decodes an http(s) url or a file path on a
// background thread and shows it on the main looper. No memory or disk cache is kept.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

	private final Context context;
	private int threadPoolSize = 3;
	private ExecutorService executor;
	private int loadingImage;
	private int loadFailedImage;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	/** no cache is kept here */
	public void configMemoryCacheEnabled(boolean enabled) {
	}

	/** no cache is kept here */
	public void configDiskCacheEnabled(boolean enabled) {
	}

	public void configThreadPoolSize(int threadPoolSize) {
		this.threadPoolSize = threadPoolSize;
	}

	public void configDefaultLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		if (loadingImage != 0 && container instanceof ImageView) {
			((ImageView) container).setImageResource(loadingImage);
		}
		if (executor == null) {
			executor = Executors.newFixedThreadPool(threadPoolSize, r -> {
				Thread t = new Thread(r, "xutils2-bitmap");
				t.setDaemon(true);
				return t;
			});
		}
		final Handler main = new Handler(Looper.getMainLooper());
		executor.execute(() -> {
			Bitmap bitmap = null;
			try {
				InputStream in = uri.startsWith("http://") || uri.startsWith("https://")
						? new URL(uri).openStream()
						: new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri);
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				// shown as a failed load below
			}
			final Bitmap b = bitmap;
			main.post(() -> {
				if (b != null) {
					if (callBack != null) {
						// The config passed is always a new empty one and the source is always
						// URI, since nothing is cached; xUtils passes the display config in use
						// and reports memory or disk cache hits as their own sources.
						callBack.onLoadCompleted(container, uri, b, new BitmapDisplayConfig(), BitmapLoadFrom.URI);
					} else if (container instanceof ImageView) {
						((ImageView) container).setImageBitmap(b);
					}
				} else {
					Drawable failed = loadFailedImage != 0 ? context.getResources().getDrawable(loadFailedImage) : null;
					if (callBack != null) {
						callBack.onLoadFailed(container, uri, failed);
					} else if (container instanceof ImageView && failed != null) {
						((ImageView) container).setImageDrawable(failed);
					}
				}
			});
		});
	}
}
