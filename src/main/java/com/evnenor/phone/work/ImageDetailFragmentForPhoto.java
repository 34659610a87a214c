package com.evnenor.phone.work;

/**
 * One picture of the device (a file path) in the preview pager: the pager's picture page on the
 * file's address.
 */
public class ImageDetailFragmentForPhoto extends ImageDetailFragment {

	public static ImageDetailFragmentForPhoto newInstance(String imagePath, ImageTouchCallBack callBack, boolean crop) {
		return with(new ImageDetailFragmentForPhoto(), "file://" + imagePath, callBack, crop);
	}
}
