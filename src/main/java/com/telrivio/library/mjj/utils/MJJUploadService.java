/*
 * Publishes a set of photos in the background. onStartCommand adds a placeholder to the
 * application's shared upload list so the home feed can show the post as in progress. picUpload
 * then sends the images one at a time and collects each returned address, and after the last image
 * savePhotoInfo submits the caption and the address list. Any failure goes to failed, which stores
 * the whole item list as items.json in a folder named by picpath. Each success or failure ends in
 * done, which removes the placeholder, shows a toast, broadcasts UPDATE_ACTION and stops the
 * service once no publish is pending.
 */
package com.telrivio.library.mjj.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.telrivio.library.application.BaseApplication;
import com.telrivio.library.mjj.bean.ImageItem;
import com.telrivio.library.mjj.bean.MJJPhotosTag;
import com.telrivio.library.mjj.bean.ReUploadVo;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 后台发布照片：extras piclist(ArrayList&lt;ImageItem&gt;，mjjCompletePath为要上传的图片，content为文字)、
 * picpath(毫秒时间)。上传中的照片先显示在首页，逐张上传后保存；失败时存入uploaded/&lt;picpath&gt;/以便重新上传。
 */
public class MJJUploadService extends Service {

	public static final String UPDATE_ACTION = "com.evnenor.phone.customer.fragment.updatehome.action";

	/** 尚未结束的上传数 */
	private int pending;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ArrayList<ImageItem> list = intent.getParcelableArrayListExtra("piclist");
		String picpath = intent.getStringExtra("picpath");
		MJJPhotosTag uploading = new MJJPhotosTag();
		uploading.setUploading(true);
		uploading.setPicFile(list.get(0).getMjjCompletePath());
		uploading.setCreateOperateName(SPUtils.getSharePreStr(this, "userName"));
		uploading.setPhoto(SPUtils.getSharePreStr(this, "userPhoto"));
		// The list is held by the application object and created on first use, so later starts add
		// to the same list.
		List<MJJPhotosTag> uploadList = BaseApplication.getInstance().getMjjUplaodList();
		if (uploadList == null) {
			uploadList = new ArrayList<MJJPhotosTag>();
			BaseApplication.getInstance().setMjjUplaodPhotosTag(uploadList);
		}
		uploadList.add(uploading);
		pending++;
		BaseApplication.getInstance().setMJJUplaod(true);
		// The chain starts at the first image with an empty address list.
		picUpload(list, picpath, uploading, 0, new ArrayList<String>());
		// Not sticky: if the process is killed, the system does not restart the service to
		// redeliver this work.
		return START_NOT_STICKY;
	}

	/** 逐张上传图片，全部完成后保存照片信息 */
	private void picUpload(final ArrayList<ImageItem> list, final String picpath, final MJJPhotosTag uploading,
			final int index, final ArrayList<String> urls) {
		RequestParams params = new RequestParams("http://upload.example/evnenor//Common/picUpload");
		params.addBodyParameter("picFile", new File(list.get(index).getMjjCompletePath()));
		params.setMultipart(true);
		x.http().post(params, new Callback.CommonCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject object) {
				// Addresses are appended in upload order. Example: with three items, indexes 0 and
				// 1 start the next upload, and index 2, equal to size minus one, saves the post.
				if (object.optInt("status") == 200) {
					urls.add(object.optJSONObject("data").optString("mappingAddress"));
					if (index == list.size() - 1) {
						savePhotoInfo(list, picpath, uploading, urls);
					} else {
						picUpload(list, picpath, uploading, index + 1, urls);
					}
				} else {
					// A single failed image stops the chain; the whole list, including images
					// already sent, is kept for re-upload.
					failed(list, picpath, uploading);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				failed(list, picpath, uploading);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void savePhotoInfo(final ArrayList<ImageItem> list, final String picpath, final MJJPhotosTag uploading,
			ArrayList<String> urls) {
		RequestParams params = new RequestParams("http://api.example/app//PhotoInfo/savePhotoInfo");
		params.addBodyParameter("userId", SPUtils.getSharePreStr(this, "userUsreid"));
		// Only the first item's caption is sent; the edit screen gives every item the same one.
		params.addBodyParameter("photoMessage", list.get(0).getContent());
		// The collected addresses go as one JSON array string.
		params.addBodyParameter("picFiles", JSON.toJSONString(urls));
		params.setMultipart(true);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					if (new JSONObject(result).optInt("status") == 200) {
						done(uploading, "发布成功");
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached both for a non-200 status and for an unparsable body.
				failed(list, picpath, uploading);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				failed(list, picpath, uploading);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/** 上传失败：存下照片信息，可在重新上传页再发 */
	private void failed(ArrayList<ImageItem> list, String picpath, MJJPhotosTag uploading) {
		File dir = new File(getUploadedDir(this), picpath);
		dir.mkdirs();
		String tip = "发布失败，可在我的-上传精选照片中重新发布";
		FileOutputStream out = null;
		try {
			// items.json holds the full item list, which readFailed later parses back.
			out = new FileOutputStream(new File(dir, "items.json"));
			out.write(JSON.toJSONString(list).getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			// When the record cannot be written there is nothing to re-upload, so the tip drops
			// the pointer to the re-upload page.
			tip = "发布失败";
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
		done(uploading, tip);
	}

	/** 去掉首页上传中的照片并刷新首页 */
	private void done(MJJPhotosTag uploading, String tip) {
		List<MJJPhotosTag> uploadList = BaseApplication.getInstance().getMjjUplaodList();
		if (uploadList != null) {
			uploadList.remove(uploading);
		}
		ToastUtils.showShort(this, tip);
		sendBroadcast(new Intent(UPDATE_ACTION));
		// Each call ends one publish; stopSelf runs only when the count reaches zero, and the
		// count is clamped so it never goes negative.
		if (--pending <= 0) {
			pending = 0;
			stopSelf();
		}
	}

	/** 发布失败的照片所在的文件夹 */
	public static File getUploadedDir(Context context) {
		// The folder is not created here; failed creates it, so it may be absent until the first
		// failure.
		return new File(ImageUtils.getMjjUploadDataFileDir(context).getAbsolutePath() + "/uploaded/");
	}

	/** 读取一次失败的发布，没有记录时为null */
	public static ReUploadVo readFailed(File dir) {
		File file = new File(dir, "items.json");
		if (!file.exists()) {
			return null;
		}
		RandomAccessFile in = null;
		try {
			in = new RandomAccessFile(file, "r");
			byte[] bytes = new byte[(int) in.length()];
			in.readFully(bytes);
			in.close();
			ReUploadVo vo = new ReUploadVo();
			// The folder name is the picpath timestamp of the failed publish.
			vo.setPathName(dir.getName());
			vo.setItems(new ArrayList<ImageItem>(JSON.parseArray(new String(bytes, "UTF-8"), ImageItem.class)));
			return vo;
		} catch (Exception e) {
			// Any read or parse error gives null, so a damaged record is skipped like a missing
			// one.
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
			return null;
		}
	}

	/** 删除文件夹及其中的文件 */
	public static void clearCacheFolder(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Contents are deleted before the folder itself, since a non-empty directory
				// cannot be deleted.
				if (f.isDirectory()) {
					clearCacheFolder(f);
				} else {
					f.delete();
				}
			}
		}
		dir.delete();
	}
}
