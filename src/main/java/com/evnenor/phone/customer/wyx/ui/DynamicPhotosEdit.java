/*
 * Shows a photo whose path arrives in the intent, lets the user rotate it in 90-degree steps, and
 * passes the result on to DynamicUploadActivity. onCreate reads the path, finds the views, then
 * decodes a downsampled copy into mOrigImage and displays it. Each rotation replaces mOrigImage
 * with a rotated copy and recycles the previous bitmap. Confirming writes mOrigImage to a local
 * file on a worker thread. It then posts back to the main thread to open the upload screen with
 * the saved path, or with the original path when decoding gave no bitmap.
 */
package com.evnenor.phone.customer.wyx.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.example.photo.FileUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.telrivio.library.mjj.utils.ImageUtils;
import com.telrivio.library.mjj.utils.TipsDialog;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;

/**
 * 动态图片编辑
 */
public class DynamicPhotosEdit extends Activity implements View.OnClickListener{
	public static final String EXTRA_PACKAGE_ID = "packageId";
	public static final String EXTRA_PACKAGE_FORMIRROR_ID = "mirror_packageId";
	private String picPath; //拍照图片路径

	//顶部标题栏
	private View btn_left;
	private View btn_right;

	//编辑图片控制器
	private ImageView mjj_pic_edit_roate; //旋转
	/**
	 * Null when the file could not be decoded; every rotation swaps in a new bitmap and recycles
	 * the old one, so no other reference to an earlier value may be drawn.
	 */
	private Bitmap mOrigImage; //原始图片
	/**
	 * Reset before each rotation, so it only ever holds a single 90-degree turn rather than a
	 * running angle.
	 */
	private Matrix mMatrix = new Matrix(); //控制图片旋转
	private ImageView dynamic_photo; //上传图片
	private HttpHandler<String> httpHandler = null; // 发送http之后的消息句柄
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from the
	 * save worker run on the UI thread.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏状态栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mjj_activity_photos_edit);

		// Order matters: initData sets picPath and initView finds the views before bindEvent
		// decodes into dynamic_photo and attaches listeners.
		initData();
		initView();
		bindEvent();
	}
	private void initData(){
		Intent intent=getIntent();
		if (intent!=null) {
			picPath=intent.getStringExtra("picPath");
		}
		if (TextUtils.isEmpty(picPath)&&!FileUtils.fileIsExists(picPath)) {
		}
	}
	private void initView(){
		//拿到组件
		btn_left = findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		mjj_pic_edit_roate =(ImageView) findViewById(R.id.mjj_pic_edit_roate);
		dynamic_photo =(ImageView) findViewById(R.id.dynamic_photo);
	}

	private void bindEvent() {
		updateEditPic();
		//添加点击事件
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		mjj_pic_edit_roate.setOnClickListener(this);
	}

	private void updateEditPic() {
		//这里解码太大,需要握缩 720*720
		mOrigImage = loadPic(picPath, 720, 720);
		dynamic_photo.setImageBitmap(mOrigImage);
	}

	//按照比例缩放bitmap
	public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
		//回收原始bmp
		if(bgimage!=null&&!bgimage.isRecycled()){
			bgimage.recycle();
		}
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:{
			//禁止按钮点击
			btn_right.setEnabled(false);
			//显示上传进度条
			String loadingTip=MyApplication.getInstance_2()
					.getString(R.string.loading_img);
			TipsDialog.getInstance().showProcess(DynamicPhotosEdit.this,
					R.drawable.tips_loading,
					loadingTip, true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					//保存图片
					final String s =mOrigImage==null?picPath:
							ImageUtils.
							saveBitmapForLocalPath(DynamicPhotosEdit.this,mOrigImage,
									//图片压缩倍率
									1,
									//这里不需要压缩
									false);
					// Dismissing the dialog and starting an activity must happen on the main
					// thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							//关闭对话框
							TipsDialog.getInstance().dismiss();
							Intent intent = new Intent(DynamicPhotosEdit.this,DynamicUploadActivity.class);
							intent.putExtra("picPath", s);
							startActivity(intent);
							finish();
						}
					});
				}
			}).start();
		}
		break;
		case R.id.mjj_pic_edit_roate:
			turnRight();//右旋转
			// turnRight replaced and recycled the bitmap the view was showing, so the new one has
			// to be set.
			dynamic_photo.setImageBitmap(mOrigImage);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TipsDialog.getInstance().dismiss();
		// Cancels only a request that has not already failed, succeeded or been cancelled.
		if (httpHandler != null && httpHandler.getState() != HttpHandler.State.FAILURE &&
				httpHandler.getState() != HttpHandler.State.SUCCESS && httpHandler.getState() != HttpHandler.State.CANCELLED) {
			httpHandler.cancel();// 停止上传
		}
	}

	/**
	 * 解析picPath图片
	 * @param destWidth 要解析的图片的宽度
	 * @param destHeight 要解析的图片高度
	 * @return 图片Bitmap对象
	 */
	private Bitmap loadPic(String picPath, int destWidth, int destHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;// 要缩放图片的大小
		opts.inJustDecodeBounds = true;// 只解析图片的边框,也能拿到图片的宽高
		BitmapFactory.decodeFile(picPath, opts);// 解析picPath,loadPic,存入opts
		// 拿到图片的宽度和高度
		int picWidth = opts.outWidth;
		int picHeight = opts.outHeight;

		Bitmap bitmap = null;
		// A non-positive size means the bounds pass could not read the file; null is returned.
		if (picWidth > 0 && picHeight > 0) {
			// 找到最接近最小倍率,如果图片更窄的话按图片高度量
			int scalingFactor = 0;
			// Cross-multiplied aspect comparison: a relatively taller image is sized by height.
			// For 3000x4000 into 720x720, 3000*720 < 4000*720, so the factor is round(4000/720) =
			// 6, which the decoder rounds down to the power of two 4, giving 750x1000.
			if (picWidth * destHeight < picHeight * destWidth) {
				// Images already smaller than the target get factor 1; there is no upscaling.
				scalingFactor = Math.round((picHeight < destHeight) ? 1 : (float) picHeight / destHeight);
			} else {
				scalingFactor = Math.round((picWidth < destWidth) ? 1 : (float) picWidth / destWidth);
			}

			// New options so inJustDecodeBounds is false and this pass decodes pixels.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = scalingFactor;
			bitmap = BitmapFactory.decodeFile(picPath, opts);
		}
		return bitmap;
	}

	/**
	 * 右旋转
	 */
	private void turnRight() {
		if (mOrigImage != null) {
			if(!mOrigImage.isRecycled()){
				mMatrix.reset();
				// 设置图片的旋转角度
				mMatrix.postRotate(90, mOrigImage.getWidth() / 2, mOrigImage.getHeight() / 2);
				updateImage();
			}
		}
	}
	/**根据Matrix操作改变并重画图片*/
	private void updateImage() {
		int width = mOrigImage.getWidth();
		int height = mOrigImage.getHeight();
		// 对原始图片进行旋转操作
		Bitmap bmp = Bitmap.createBitmap(mOrigImage, 0, 0, width, height, mMatrix, false);
		// The source is recycled only after the rotated copy exists.
		recycleBmp(mOrigImage);
		mOrigImage = bmp;
	}
	private void recycleBmp(Bitmap bmp) {
		if (bmp != null) {
			if(!bmp.isRecycled()){
				bmp.recycle();
			}
		}
	}
	//保存照片
	private String savepic(int width, View mCurrMatrixTv) {
		/*先把裁剪区域画到bitmap上，再将bitmap缩放到720*720*/
		MyApplication.getInstance_2().getDensity();
		float density = 1.0F;//固定按1倍密度计算
		int h = MyApplication.getInstance_2().getWidthPixels();//虚线框的宽度
		RectF currentCropRect = (RectF) mCurrMatrixTv.getTag();
		float tempW = currentCropRect.width();
		float sale = width / tempW;
		float left = Math.abs(currentCropRect.left);
		float top = Math.abs(currentCropRect.top);
		RectF currentCropRect1 = new RectF(left * sale * density, top * sale * density, ((h / density) + left) * sale * density, ((h / density) + top) * sale * density);
		// 区域
		Rect srcCropRect = new Rect((int) currentCropRect1.left, (int) currentCropRect1.top, (int) currentCropRect1.right, (int) currentCropRect1.bottom);
		//裁剪后的图片
		Bitmap croppedImage = Bitmap.createBitmap(srcCropRect.width(), srcCropRect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(croppedImage);
		Rect dstRect = new Rect(0, 0, srcCropRect.width(), srcCropRect.height());
		// Copies the source region into croppedImage at 1:1; zoomImage then recycles croppedImage.
		canvas.drawBitmap(mOrigImage, srcCropRect, dstRect, null);
		Bitmap zoomImage = zoomImage(croppedImage, 720.0, 720.0);
		String saveBitmapForMjj = ImageUtils.saveBitmapForMjj(this, zoomImage,
				picPath);
		//回收bmp
		recycleBmp(zoomImage);
		return saveBitmapForMjj;
	}
}
