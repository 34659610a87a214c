// Stands in for Rong IMKit's io.rong.imkit.widget.AsyncImageView: a plain ImageView (images are set by the caller).
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
