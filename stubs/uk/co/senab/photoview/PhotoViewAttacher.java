// Stands in for PhotoView's uk.co.senab.photoview.PhotoViewAttacher: takes the image view's taps (as the
// real one does, so the view's own click listener no longer fires) and long presses. The tap point is
// given relative to the view's size.
package uk.co.senab.photoview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher {

	private final ImageView imageView;
	private float lastX;
	private float lastY;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener((v, event) -> {
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				lastX = v.getWidth() > 0 ? event.getX() / v.getWidth() : 0;
				lastY = v.getHeight() > 0 ? event.getY() / v.getHeight() : 0;
			}
			return false;
		});
	}

	public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
		imageView.setOnClickListener(v -> listener.onPhotoTap(v, lastX, lastY));
	}

	public void setOnLongClickListener(View.OnLongClickListener listener) {
		imageView.setOnLongClickListener(listener);
	}

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}
}
