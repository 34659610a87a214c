/*
 * Displays one image full screen with zoom and pan, loading the URL from the "imgUrl" extra into a
 * PhotoView through xUtils BitmapUtils. When loading finishes, the bitmap is also encoded as PNG
 * into an in-memory buffer. A long press offers to write that buffer to a folder on external
 * storage and notify the media scanner. A tap on the photo closes the screen.
 */
package com.braberia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.telrivio.library.utils.BaseDialogs;
import com.evnenor.phone.customer.aewafr.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowDownImage extends Activity implements View.OnClickListener{
	
	/**
	 *  显示的图片
	 */
	private PhotoView img;
	/**
	 * 保存图片的文件路径
	 */
	private static String ImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +"evnenor/"+ "妙境界聊天";
	/**
	 * 图像url地址
	 */
	private String imgUrl;
	/**
	 * Holds the PNG bytes of the loaded image and stays null until loading completes.
	 */
	private ByteArrayOutputStream baos;
	/**
	 * 进度条
	 */
	private ProgressBar progressBar;
	
    private PhotoViewAttacher mAttacher;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.chat_activity__show_down_image);
        img = (PhotoView) this.findViewById(R.id.iv_image);
        img.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_textview);
        
        mAttacher = new PhotoViewAttacher(img);
        
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			
			@Override
			public void onPhotoTap(View arg0, float arg1, float arg2) {
				finish();
			}
		});
        
        /**
         * 长按保存图片
         */
        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				BaseDialogs.showTwoBtnDialog(ShowDownImage.this, "保存图片", "",
						new BaseDialogs.DialogClickListener() {

							@Override
							public void confirm() {
								// Before the image finishes loading, the buffer is null and
								// confirming neither saves nor shows a toast.
								if (baos != null) {
									
									if (saveImage2(imgUrl, baos.toByteArray())) {
										Toast.makeText(ShowDownImage.this, "保存图片成功", 0).show();
									} else {
										Toast.makeText(ShowDownImage.this, "保存图片失败", 0).show();
									}
								}
							}

							@Override
							public void cancel() {
								// Cancel closes the whole viewer, not only the dialog.
								finish();
							}
						});

				// Returning false reports the long press as not consumed.
				return false;
			}
		});
        
        // The conversation screen's image click sets this extra to a local or remote URI string.
        imgUrl = getIntent().getExtras().getString("imgUrl");
        loadImage(imgUrl);
        
    }

	/**
	 * 保存图片到本地
	 */
	public boolean saveImage2(String imgUrl, byte[] bytes) {
		// 判断是否插入SD卡
		boolean hasSDCard = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		// Saving fails when external storage is not mounted or no URL is given. The URL only gates
		// the save and is not part of the file name.
		if (!hasSDCard) {
			return false;
		} else if (imgUrl != null) {
			File dirFile = new File(ImagePath);
			if (!dirFile.exists()) { // 判断文件目录是否存在
				dirFile.mkdirs();
			}
			// The file name is the current time in milliseconds, so saves made at different
			// moments get distinct names.
			File file = new File(dirFile, System.currentTimeMillis() + ".jpg");
			if (!file.exists()) {
				FileOutputStream fos = null;
				try {
					
					fos = new FileOutputStream(file);
					fos.write(bytes);
					fos.flush();
					fos.close();
					// 通知系统相册刷新
					Intent intent =new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(file);
					intent.setData(uri);
					sendBroadcast(intent);
					
				} catch (Exception e) {
					e.printStackTrace();
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException ignored) {
						}
					}
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}
	
	
	private void loadImage(String imgUrl) {
		BitmapUtils bUtils = new BitmapUtils(this);
		bUtils.display(img, imgUrl, new BitmapLoadCallBack<View>() {

			@Override
			public void onLoadCompleted(View container, String uri, Bitmap bitmap,
					BitmapDisplayConfig config, BitmapLoadFrom from) {

				 baos = new ByteArrayOutputStream();   
				 // The quality argument has no effect for PNG, which is lossless.
				 bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);  
				 
				progressBar.setVisibility(View.GONE);
				img.setVisibility(View.VISIBLE);
				img.setImageBitmap(bitmap);

			}

			// A failed load leaves the progress bar showing and the buffer null, so the save
			// confirm does nothing.
			@Override
			public void onLoadFailed(View container, String uri, Drawable drawable) {
			}

		});
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			 if (baos != null) {
		            baos.close();
		     }
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_image:
			finish();
			break;

		default:
			break;
		}
	}
}
