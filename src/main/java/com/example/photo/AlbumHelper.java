package com.example.photo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from MediaStore: the first album holds every picture, one album per
 * folder follows.
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private Context context;
	private List<ImageBucket> bucketList;

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * @param refresh true to read the albums again
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || bucketList == null) {
			ImageBucket all = new ImageBucket();
			all.bucketName = "所有图片";
			all.imageList = new ArrayList<ImageItem>();
			Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
			Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
					null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ImageItem item = new ImageItem();
					item.setImageId(cursor.getString(0));
					item.setImagePath(cursor.getString(1));
					String name = cursor.getString(2);
					ImageBucket bucket = buckets.get(name);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = name;
						bucket.imageList = new ArrayList<ImageItem>();
						buckets.put(name, bucket);
					}
					bucket.imageList.add(item);
					bucket.count++;
					all.imageList.add(item);
					all.count++;
				}
				cursor.close();
			}
			bucketList = new ArrayList<ImageBucket>();
			bucketList.add(all);
			bucketList.addAll(buckets.values());
		}
		return bucketList;
	}
}
