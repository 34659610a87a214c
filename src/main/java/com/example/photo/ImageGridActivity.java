/*
 * Shows the device's photo albums in a grid and returns the user's picks to the calling activity
 * through setResult. The first album gets a camera tile at index 0, and the title toggles an
 * animated album panel that swaps the grid's adapter. Intent extras choose the mode: multi-select
 * up to nine photos, a single pick that returns one path, a single pick that opens an edit screen,
 * or a single pick that the inner AsyncTask scales and uploads. selectList is one shared object:
 * every grid adapter, the preview screen and the returned result all read it. onCreate must call
 * initView before initData, because initData hides views that initView looks up, and it must call
 * bindEvent last, because bindEvent needs dataList.
 */
package com.example.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivio.library.mjj.adapter.ImageBucketAdapter;
import com.telrivio.library.mjj.bean.AlbumHelper;
import com.telrivio.library.mjj.bean.ImageBucket;
import com.telrivio.library.mjj.bean.ImageItem;
import com.telrivio.library.mjj.utils.ImageUtils;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.Config;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.utils.NetUtil;
import com.evnenor.phone.customer.wyx.ui.DynamicPhotosEdit;
import com.evnenor.phone.customer.wyx.ui.DynamicUploadActivity;
import com.evnenor.phone.work.PriviewPagerActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ImageGridActivity extends Activity implements View.OnClickListener {
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	public static final int REQUEST_FOR_UPDATE_MODE=1;
	/**
	 * Request codes matched in onActivityResult: one for the preview screen, one for the camera.
	 */
	private static final int activity_result_priview_with_data = 1008;
	private static final int activity_result_camara_with_data = 1006;
	/**
	 * Same list object as the current album's imageList, so inserting the camera tile changes the
	 * album itself.
	 */
	private ArrayList<ImageItem> dataList;
	private GridView gridView;
	private ImageGridAdapter adapter;
	private AlbumHelper helper;
	private TextView btn_left;
	private Button btn_right;
	// 预览按钮
	private View btn_priview;
	// 头部标题
	private TextView tv_title;
	// 底部的layout
	private View ll_bottom;
	// 切换项目的layout_button
	private View list_layout_bg;
	// 切换项目的layout
	private View list_layout;
	// 切换项目listview
	private ListView listview;

	/**
	 * Albums from AlbumHelper; entry 0 is the album that receives the camera tile.
	 */
	private List<ImageBucket> bucketList;
	private ImageBucketAdapter adapterBucket;
	/**
	 * Read in onCreate before initView, which sizes the album panel from it.
	 */
	private int mScreenHeight;
	/**
	 * Request code handled in onActivityResult; that branch finishes with RESULT_OK and an empty
	 * intent.
	 */
	private final int UPLOADING = 1002;
	// 是否设置单张照片选取
	private boolean single;
	// 是否为修改模式
	private boolean forMode;
	// 是否是功能性图片上传
	private boolean forUpload;
	/**
	 * Current selection. Every ImageGridAdapter holds this object, so later code changes its
	 * contents in place and never reassigns it.
	 */
	private ArrayList<ImageItem> selectList = new ArrayList<ImageItem>();
	private ArrayList<ImageItem> mjjList= new ArrayList<ImageItem>();
	private File fireDir;
	/**
	 * Camera target file. It is kept across the camera round trip so onActivityResult can read it,
	 * upload it or delete it.
	 */
	private File imageFileByThere;
	private boolean formMyHeadPic;
	private boolean formjj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the application's state string is empty, the app relaunches its launch activity
		// with CLEAR_TOP and finishes without building any views.
		if(TextUtils.isEmpty(MyApplication.getInstance_2().getMyState())){
			Intent i = getBaseContext().getPackageManager()
					.getLaunchIntentForPackage(getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			this.finish();
		}else{
		// requestWindowFeature has to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image_grid);

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen height in pixels, needed by initView for the panel height.
		mScreenHeight = dm.heightPixels;

		initView();
		initData();
		bindEvent();
		}
	}

	private void initData( ) {
		// Loads the albums before the intent is read, because the camera tile is inserted into
		// entry 0 further down.
		bucketList = helper.getImagesBucketList(true);

		Intent intent = getIntent();
		// The "result" extra holds paths selected earlier; each becomes an ImageItem with only its
		// path set, so those picks start out selected again.
		ArrayList<String> resultList = intent
				.getStringArrayListExtra("result");
		selectList.clear();
		if (resultList != null) {
			for (int i = 0; i < resultList.size(); i++) {
				ImageItem itm = new ImageItem();
				itm.setImagePath(resultList.get(i));
				selectList.add(itm);
			}
		}
		single = intent.getBooleanExtra("single", false);
		forMode = intent.getBooleanExtra("forMode", false);
		forUpload = intent.getBooleanExtra("forUpload", false);
		formjj = intent.getBooleanExtra("formjj", false);
		formMyHeadPic = intent.getBooleanExtra("formMyHeadPic", false);
		// A single pick acts as soon as a tile is tapped, so the done button and the bottom bar
		// are hidden.
		if (single) {
			btn_right.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);
		}
		// 在第一个相册最前面插入拍照入口
		ImageBucket im = bucketList.get(0);
		ImageItem imageItem = new ImageItem();
		// Id "-1" marks the camera tile; the grid click handler checks for it together with
		// position 0.
		imageItem.setImageId("-1");
		dataList = im.imageList;
		// count is set before the insert, so it leaves out the camera tile: an album of 12 photos
		// keeps count 12 while its list holds 13 items.
		im.count = dataList.size();
		im.imageList.add(0, imageItem);
	}

	private void initView() {
		btn_left = (TextView) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);
		ll_bottom = findViewById(R.id.ll_bottom);

		tv_title = (TextView) findViewById(R.id.tv_title);
		// 底部预览按钮
		btn_priview = findViewById(R.id.btn_priview);
		gridView = (GridView) findViewById(R.id.gridview);
		
		listview = (ListView) findViewById(R.id.listview);
		list_layout = findViewById(R.id.list_layout);
		list_layout_bg = findViewById(R.id.list_layout_bg);

		ViewGroup.LayoutParams layoutParams = list_layout.getLayoutParams();
		// The album panel takes 70% of the screen height: a 1920 px screen gives 1344 px.
		layoutParams.height = (int) (mScreenHeight * 0.7);
		list_layout.setLayoutParams(layoutParams);

		btn_priview.setVisibility(View.GONE);
	}

	private void bindEvent() {
		// With nothing preselected, done and preview start disabled. The label shows the count,
		// for example "完成(3)".
		if (selectList == null || selectList.size() == 0) {
			btn_right.setEnabled(false);
			btn_priview.setEnabled(false);

		}

		btn_right.setText("完成" + "(" + selectList.size() + ")");
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		btn_priview.setOnClickListener(this);
		list_layout_bg.setOnClickListener(this);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// The adapter receives selectList by reference together with the single flag.
		adapter = new ImageGridAdapter(this, dataList, selectList, single);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The camera tile can only be position 0 of the first album, because no other
				// album gets the "-1" entry.
				ImageItem item = dataList.get(position);
				if (position == 0&& "-1".equals(item.getImageId())) {
					// 打开相机
					takePicture();
				}  else{
					// In multi-select mode this listener does nothing for photo tiles.
					if (single) {
						final File file = new File(item.getImagePath());
						// length() is 0 for a missing file as well as for an empty one, so both
						// cases show the damaged-image toast.
						if (file != null&& file.length()!=0) {// 当前path文件存在
							if (forUpload) {
								// 上传项目为单张图片上传
								BaseDialogs.showTwoBtnDialog(ImageGridActivity.this, "上传提示", "确定要上传该图片", "取消", "上传", false, new BaseDialogs.DialogClickListener() {
									@Override
									public void confirm() {
										upLoad upLoad= new upLoad(file);
										upLoad.execute();
									}

									@Override
									public void cancel() {

									}
								});

							} else {
								if (formjj){
									
								}else{
									// Head-picture mode returns one path string under "result"
									// instead of a string list.
									if (formMyHeadPic){
										Intent intent = new Intent();
										intent.putExtra("result", file.getAbsolutePath());
										setResult(Activity.RESULT_OK, intent);
										finish();

									}else if (forMode) {
										// 进入图片编辑界面
										item.setMjjPath(item.getImagePath());
										mjjList.add(item);
										if (mjjList!=null&&mjjList.size()>0){
											Intent intent = new Intent(ImageGridActivity.this,DynamicPhotosEdit.class);
											intent.putExtra("picPath",mjjList.get(0).getMjjPath());
											startActivity(intent);
											finish();
										}else{
											ToastUtils.showShort(ImageGridActivity.this,"请先选择图片");
										}
									}
								}
							}

						}else{
							ToastUtils.showShort(ImageGridActivity.this,"该图片已损坏");
						}
					}
				}

			}

		});
		adapterBucket = new ImageBucketAdapter(this, bucketList);
		listview.setAdapter(adapterBucket);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing an album rebuilds the adapter on that album's list but keeps the same
				// selectList, so picks carry over between albums.
				dataList = bucketList.get(position).imageList;
				adapter = new ImageGridAdapter(ImageGridActivity.this,
						dataList, selectList, single);
				gridView.setAdapter(adapter);
				hintListLayout();
			}
		});
	}

	/**
	 * 当选择条目时， 需要修改底部的已选择按钮
	 * 
	 * @param imageItem
	 */
	public void opearteSelect(ImageItem imageItem) {
		// Toggles the item. Removing it updates the count and disables both buttons when the
		// selection is empty. Adding is allowed while fewer than nine are chosen; a tenth attempt
		// posts message 0 for the limit toast and returns without refreshing the grid.
		if (selectList.contains(imageItem)) {
			selectList.remove(imageItem);
			btn_right.setText("完成" + "(" + selectList.size() + ")");
			if (selectList.size() == 0) {
				btn_priview.setEnabled(false);
				btn_right.setEnabled(false);
			}
		} else {
			btn_priview.setEnabled(true);
			btn_right.setEnabled(true);
			if (selectList.size() < 9) {
				selectList.add(imageItem);
				btn_right.setText("完成" + "(" + selectList.size() + ")");
			} else {
				mHandler.sendEmptyMessage(0);
				return;
			}

		}
		// Redraws the grid so the selection marks match selectList.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// While the album panel is open, the back control closes the panel instead of the
			// screen.
			if (list_layout.getVisibility() == View.VISIBLE) {
				hintListLayout();
			} else {
				finish();
			}
			break;
		case R.id.tv_title:
			// 切换项目列表
			if (list_layout.getVisibility() == View.VISIBLE) {
				hintListLayout();
			} else {
				showListLayout();
			}
			break;
		case R.id.btn_right:
			// 将选择的图片返回启动它的activity
			if (selectList.size() == 0) {
				ToastUtils.showShort(this, "请选择照片");
			} else {
				// Returns the selected paths as a string list under "result".
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < selectList.size(); i++) {
					list.add(selectList.get(i).getImagePath());
				}
				Intent intent = new Intent();
				intent.putStringArrayListExtra("result", list);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.list_layout_bg:
			hintListLayout();
			break;
		case R.id.btn_priview:
			if (selectList != null && selectList.size() != 0) {
				Intent intentSelect = new Intent(getApplicationContext(),
						PriviewPagerActivity.class);
				// The same selectList is passed as both the full list and the selected list, so
				// the preview pages only through chosen photos, starting at index 0.
				intentSelect.putParcelableArrayListExtra("imageItemList",
						selectList);
				intentSelect.putParcelableArrayListExtra("imageItemSelectList",
						selectList);
				intentSelect.putExtra("image_position", 0);
				startActivityForResult(intentSelect,
						activity_result_priview_with_data);
			}
			break;
		}
	}

	private void showListLayout() {
		// Title and backdrop clicks are blocked for the 300 ms animation and re-enabled in
		// onAnimationEnd, so the panel can't be toggled mid-slide.
		tv_title.setClickable(false);
		list_layout_bg.setClickable(false);
		Animation animation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.slide_in_from_top);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// VISIBLE is set only when the slide ends, and onClick tests this visibility to
				// decide whether to open or close.
				list_layout.setVisibility(View.VISIBLE);
				tv_title.setClickable(true);// 可点击
				list_layout_bg.setClickable(true);
			}
		});
		animation.setDuration(300);
		list_layout.startAnimation(animation);
		Animation animation2 = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_in);
		animation2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				list_layout_bg.setVisibility(View.VISIBLE);
			}
		});
		animation2.setDuration(300);
		list_layout_bg.startAnimation(animation2);
	}

	private void hintListLayout() {
		// The album list is also disabled, so an album can't be chosen while the panel slides out
		// for 200 ms.
		listview.setEnabled(false);
		tv_title.setClickable(false);
		list_layout_bg.setClickable(false);
		Animation animation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.slide_out_to_top);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// INVISIBLE rather than GONE keeps the panel's layout space.
				list_layout.setVisibility(View.INVISIBLE);
				tv_title.setClickable(true);
				list_layout_bg.setClickable(true);
				listview.setClickable(true);
				listview.setEnabled(true);
			}
		});
		animation.setDuration(200);
		list_layout.startAnimation(animation);
		Animation animation2 = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_out);
		animation2.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				list_layout_bg.setVisibility(View.INVISIBLE);
			}
		});
		animation2.setDuration(200);
		list_layout_bg.startAnimation(animation2);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the left button and always consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 如果按回退键,是切换项目界面消失
			if (list_layout.getVisibility() == View.VISIBLE) {
				hintListLayout();
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * 相机拍照
	 */
	private void takePicture() {
		// 照相流程
		String SD_CARD = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		// Photos go to DCIM/Camera on external storage, and the folder is created if missing.
		fireDir = new File(SD_CARD + "/DCIM/Camera/");
		if (!fireDir.exists()) {
			fireDir.mkdirs();
		}

		// The current time in milliseconds makes each shot's file name unique. The empty file is
		// created first, and its Uri goes to the camera as EXTRA_OUTPUT so the camera writes into
		// it.
		imageFileByThere = new File(fireDir, "evnenor"
				+ System.currentTimeMillis() + ".jpg");
		if (!imageFileByThere.exists()) {
			try {
				imageFileByThere.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		Uri imageFileUri = Uri.fromFile(imageFileByThere);

		// 然后再打开系统提供的相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
		startActivityForResult(intent, activity_result_camara_with_data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When external storage isn't mounted, every result is ignored, including preview results.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ToastUtils.showShort(ImageGridActivity.this,"sd卡已满");
			return;
		};
		// Any result that isn't OK deletes the last camera file if one exists, even when the
		// result came from the preview screen.
		if (resultCode != Activity.RESULT_OK) {
			if (imageFileByThere != null) {
				imageFileByThere.delete();
			}
		} else {
			switch (requestCode) {
			case activity_result_camara_with_data:
				try {
					// A non-zero length means the camera wrote the photo; an empty placeholder is
					// deleted in the else branch.
					if (imageFileByThere != null&& imageFileByThere.length()!=0) {
						// Upload mode uploads the shot whatever the single flag is.
						if (forUpload) {
							new upLoad(imageFileByThere).execute();
						} else {
							if (single) {
								if (formMyHeadPic){
									Intent i = new Intent();
									i.putExtra("result", imageFileByThere.getAbsolutePath());
									setResult(RESULT_OK, i);
									finish();
								}else{
									// Edit mode opens DynamicUploadActivity for a camera shot,
									// while a gallery pick opens DynamicPhotosEdit.
									if (forMode) {
										Intent i = new Intent(ImageGridActivity.this, DynamicUploadActivity.class);
										i.putExtra("picPath", imageFileByThere.getAbsolutePath());
										startActivity(i);
										finish();
									}
								}
							} else {
								// Multi-select returns only the new photo's path, with
								// isCameraCallback set to true. The media-scanner broadcast makes
								// the gallery index the file.
								Intent i = new Intent();
								i.putExtra("isCameraCallback", true);
								i.putExtra("result",
										imageFileByThere.getAbsolutePath());
								setResult(RESULT_OK, i);
								sendBroadcast(new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
										Uri.parse("file://"
												+ imageFileByThere
														.getAbsolutePath())));
								finish();
							}
						}
					} else {
						if (imageFileByThere != null&& imageFileByThere.length()==0) {
							imageFileByThere.delete();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case UPLOADING:
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				break;

			case activity_result_priview_with_data:
					// The preview returns clickComplete and the selection as the user left it;
					// data is read without a null check.
					boolean clickComplete = data.getBooleanExtra("clickComplete", false);
					ArrayList<ImageItem> intentSelectList = data.getParcelableArrayListExtra("imageItemSelectList");
					
					// After done in the preview, an empty list clears the selection and keeps this
					// screen open, while a non-empty list returns its paths and finishes.
					if (clickComplete) {
						if (intentSelectList == null|| intentSelectList.size() == 0) {
								selectList.clear();
								btn_right.setText("完成" + "(" + selectList.size() + ")");
								adapter.notifyDataSetChanged();
									if (selectList.size() == 0) {
										btn_priview.setEnabled(false);
										btn_right.setEnabled(false);
									} else {
										btn_priview.setEnabled(true);
										btn_right.setEnabled(true);
									}
						} else {
							// 将选择的图片返回启动它的activity
							ArrayList<String> list = new ArrayList<String>();
							for (int i = 0; i < intentSelectList.size(); i++) {
								list.add(intentSelectList.get(i).getImagePath());
							}
							Intent intent2 = new Intent();
							intent2.putStringArrayListExtra("result", list);
							setResult(RESULT_OK, intent2);
							finish();
						}
					} else {
						if (intentSelectList != null&& intentSelectList.size() != 0) {
								// Contents are replaced in place because the adapters hold this
								// same list object.
								selectList.clear();
								for (int i = 0; i < intentSelectList.size(); i++) {
									selectList.add(intentSelectList.get(i));
								}
								btn_right.setText("完成" + "(" + selectList.size() + ")");
								adapter.notifyDataSetChanged();
						} else {
								selectList.clear();
								btn_right.setText("完成" + "(" + selectList.size() + ")");
								adapter.notifyDataSetChanged();
						}
						// 遍历如果根据从预览返回的数据移除点击集合数据，则手动将确定按钮状态改变
						if (selectList.size() == 0) {
							btn_priview.setEnabled(false);
							btn_right.setEnabled(false);

						} else {
							btn_priview.setEnabled(true);
							btn_right.setEnabled(true);
						}
					}
				break;
			default:
				break;

			}
		}
	}


	/**
	 * Created on the main thread, so its toast runs there. Message 0 is the nine-photo limit.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showShort(ImageGridActivity.this, "最多选择9张图片");
				break;
			}

		};
	};


	/**
	 * Shows a progress dialog, then decodes, scales, saves and posts the image in the background,
	 * and handles the JSON reply on the main thread.
	 */
	class upLoad extends AsyncTask<RequestVo, Integer, String>{
		private File file;
		/**
		 * Filled in doInBackground and read in onPostExecute to delete the scaled copies after a
		 * successful upload.
		 */
		private List<String> pathList ;

		private Dialog showProgressDialog;

		public upLoad(File file){
			this.file= file;
		}
		 @Override
		 protected void onPreExecute() {
			 showProgressDialog=BaseDialogs.alertProgress(ImageGridActivity.this);
			 showProgressDialog.show();
		 }

		@Override
		protected String doInBackground(RequestVo... params) {
			pathList = new ArrayList<>();
			String result = null;
			StringBuilder errorMsg = new StringBuilder();
			Uri mUri = Uri.fromFile(file);
			// Decodes the file scaled to the Config texture limits. If decoding fails, result
			// stays null and onPostExecute shows the empty-reply toast.
			Bitmap mBitmap = ImageUtils.scaleDecode(MyApplication.getInstance_2().getContentResolver(), mUri, Config.MAX_TEXTURE_WIDTH, Config.MAX_TEXTURE_HEIGHT, 1, errorMsg);
			if (mBitmap!=null){
				// If the scaled copy can't be saved, pathList stays empty.
				File savedFile = ImageUtils.saveBitmapForLocalPath(true, file, mBitmap, 0,false);
				if (savedFile!=null)
				pathList.add(savedFile.getAbsolutePath());
				try {
					HashMap<String, String> hashMap = new HashMap<>();
					hashMap.put("userId",MyApplication.getInstance_2().getSp().getString("userId",""));
					// The request is sent only when a network is available; otherwise result stays
					// null.
					if (NetUtil.hasNetwork(ImageGridActivity.this))
					result= NetUtil.formSubmitForFiles("image",pathList,hashMap, "http://api.photo.example/evnenor//HairMobileImgInfo/commonImageUpload/");
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
			return result;
		}

		@Override
		protected void onPostExecute(final String result) {
			// Does nothing once the activity is finishing; otherwise it dismisses the progress
			// dialog first.
			if (ImageGridActivity.this != null&& !ImageGridActivity.this.isFinishing()) {
				if (showProgressDialog!=null)
				showProgressDialog.dismiss();
				if (result != null
						&& !"".equals(result.trim())) {
					JSONObject json;
					try {
						json = new JSONObject(result);
						String data = json.getString("data");
						String status = json.getString("status");
						// status is compared as the string "200". data is itself a JSON string,
						// and its "key" is shown in the completion dialog.
						if ("200".equals(status)) {
							JSONObject jsonObject = new JSONObject(data);
							String key = jsonObject.getString("key");
							for (int i = 0; i < pathList.size(); i++) {
								File f = new File(pathList.get(i));
								if (f.exists()) {
									f.delete();
								}
							}
							// Confirming or dismissing the dialog both set forUpload true in the
							// result and finish.
							Dialog dialog = BaseDialogs.showTwoBtnDialog(ImageGridActivity.this, "上传完成", key, new BaseDialogs.DialogClickListener() {
								@Override
								public void confirm() {
									Intent intent = new Intent();
									intent.putExtra("forUpload", true);
									setResult(RESULT_OK, intent);
									finish();
								}

								@Override
								public void cancel() {

								}
							});
							dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									Intent intent = new Intent();
									intent.putExtra("forUpload", true);
									setResult(RESULT_OK, intent);
									finish();
								}
							});
						}  else {
							// On failure, "error" is a JSON string whose errorMsg is shown as a
							// toast. A JSONException is only printed.
							String data2 = json.getString("error");
							JSONObject json2 = new JSONObject(
									data2);
							String errorReasonString = json2
									.getString("errorMsg");
							if (data2 != null) {
								ToastUtils.showShort(ImageGridActivity.this,errorReasonString);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					ToastUtils.showShort(ImageGridActivity.this,R.string.back_null_note);
				}
			}
		}
	}
}
