/*
 * Lets the user pick images from the device's albums in a grid, switch albums from a sliding
 * folder list, or take a new photo, and then hands the selection on. onCreate builds the views,
 * then initData reads the Intent extras and the first album, then bindEvent attaches the adapters
 * and listeners. bindEvent relies on dataList and selectList already being filled. selectList
 * holds the current picks and is shared with every ImageGridAdapter. In "formjj" and "forCommend"
 * modes mjjList tracks the same picks. Finishing either opens MJJPhotosEdit, appends paths to
 * Bimp.BMap, or returns a "result" string list, while camera and crop results come back through
 * onActivityResult by request code.
 */
package com.telrivio.library.mjj.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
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

import com.example.customer_jxlibrary.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mjj.adapter.ImageBucketAdapter;
import com.telrivio.library.mjj.adapter.ImageGridAdapter;
import com.telrivio.library.mjj.bean.AlbumHelper;
import com.telrivio.library.mjj.bean.ImageBucket;
import com.telrivio.library.mjj.bean.ImageItem;
import com.telrivio.library.mstore.ui.Bimp;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Lint's HandlerLeak warning is silenced because both Handler fields are anonymous inner classes
 * that hold a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class ImageGridActivity extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_IMAGE_LIST = "imagelist";
	/**
	 * Request code for the camera capture started in takePicture; onActivityResult matches on it.
	 */
	private static final int activity_result_camara_with_data = 1006;
	/**
	 * Request code whose result carries "clickComplete" and "imageItemSelectList" extras, handled
	 * in onActivityResult.
	 */
	private static final int activity_result_priview_with_data = 1008;

	public static final int MAX_TEXTURE_HEIGHT = 720;
	public static final int MAX_TEXTURE_WIDTH = 720;

	public static final int REQUEST_FOR_UPDATE_MODE = 1;

	/**
	 * Request code whose result simply finishes this screen with RESULT_OK.
	 */
	private final int UPLOADING = 1002;

	private File fireDir;

	// ListView 和 GridView
	private GridView gridView;
	private ListView listview;

	private boolean single;

	// 标题
	private TextView tv_title;
	private TextView btn_left;
	private Button btn_right;

	private View ll_bottom;
	private View btn_priview;

	/**
	 * Current selection, passed by reference to each ImageGridAdapter so the grid shows it after
	 * notifyDataSetChanged.
	 */
	private ArrayList<ImageItem> selectList = new ArrayList<ImageItem>();
	/**
	 * Ordered picks for MJJPhotosEdit or Bimp.BMap, preloaded from "piclist"; it is kept in step
	 * with selectList only in formjj and forCommend modes.
	 */
	private ArrayList<ImageItem> mjjList = new ArrayList<ImageItem>();

	// 布局
	private View list_layout;
	private View list_layout_bg;

	private int mScreenHeight;

	private boolean forUpload;
	private boolean forCustomerHead;
	private boolean forCommend;
	/**
	 * Static placeholder bitmap decoded in initData.
	 */
	public static Bitmap bimap;

	private boolean formjj;;

	// 文件
	private File imageFileByThere;

	// adapter
	private ImageGridAdapter adapter; // 显示选择指定文件夹的图片
	private ImageBucketAdapter adapterBucket; // 显示指定文件夹而已

	// 引用
	private AlbumHelper helper;

	/**
	 * Recycled by opearteSelect before each new pick in formjj and forCommend modes; recycleBmp
	 * accepts null.
	 */
	private Bitmap mOrigImage;

	private List<ImageBucket> bucketList;

	private Dialog mDialog;

	private ArrayList<ImageItem> dataList;

	/**
	 * Output path of the last camera capture, replaced by the crop output path when clipPhoto
	 * runs; request 2001 returns it.
	 */
	private String newCapturePhotoPath;

	/**
	 * Number of images the caller already holds in forCommend mode, counted against the limit of
	 * 3.
	 */
	private int count;
	/**
	 * Index into Bimp.BMap whose list receives the chosen paths.
	 */
	private int position;
	/**
	 * Size of the incoming "piclist", passed on to MJJPhotosEdit.
	 */
	private int lastPosition;

	private static final String PICLSIT = "piclist";

	/**
	 * Passes the whole mjjList, preloaded items plus new picks, together with lastPosition to
	 * MJJPhotosEdit, and finishes so that Back does not return to the picker.
	 */
	public void startMjj(){
		Intent intent = new Intent(this, MJJPhotosEdit.class);
		intent.putExtra("mjjList", mjjList);
		intent.putExtra("lastPosition", lastPosition);

		startActivity(intent);
		finish();
	}

	/**
	 * Shows the limit toasts: what 0 means at most 9 pictures, what 1 means at most 3.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtils.showShort(ImageGridActivity.this, "最多选择9张图片");
				break;
			case 1:
				ToastUtils.showShort(ImageGridActivity.this, "最多选择3张图片");
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newactivity_image_grid);

		helper = AlbumHelper.getHelper();
		// The helper is initialised with the application context before getImagesBucketList is
		// called in initData.
		helper.init(getApplicationContext());

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The screen height must be read before initUI, which sizes the folder list from it.
		mScreenHeight = dm.heightPixels;

		// The order matters: bindEvent uses views from initUI and the lists filled by initData.
		initUI();
		initData();
		bindEvent();

	}

	private void initData() {
		mDialog = BaseDialogs.alertProgress(this);

		selectList.clear();

		bucketList = helper.getImagesBucketList(true);
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_moren_picture_small);


		Intent intent = getIntent();
		List<String> result = intent.getStringArrayListExtra("result");
		ArrayList<ImageItem> piclist = intent.getParcelableArrayListExtra(PICLSIT);
		if (piclist != null && piclist.size() != 0) {
			// Preloaded items start out selected, and mjjList keeps them in the same order ahead
			// of any new picks.
			selectList.addAll(piclist);

			mjjList.addAll(piclist);
			// For example, two incoming items give lastPosition 2 for MJJPhotosEdit.
			lastPosition = piclist.size();
		}
		// Paths from "result" become new ImageItems in selectList only, not in mjjList.
		if (result != null) {
			for (int i = 0; i < result.size(); i++) {
				ImageItem item = new ImageItem();
				item.setImagePath(result.get(i));
				selectList.add(item);
			}
		}

		single = intent.getBooleanExtra("single", false);

		forCustomerHead = intent.getBooleanExtra("forCustomerHead", false);

		forUpload = intent.getBooleanExtra("forUpload", false);

		formjj = intent.getBooleanExtra("formjj", false);

		forCommend = intent.getBooleanExtra("forCommend", false);

		count = intent.getIntExtra("count", 0);

		position = intent.getIntExtra("position", 0);
		// 单选模式下，隐藏底部选择工具条
		if (single) {
			btn_right.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);
		}

		// get(0) throws IndexOutOfBoundsException if no bucket was found.
		ImageBucket bucket = bucketList.get(0);
		ImageItem imageitem = new ImageItem();
		imageitem.setImageId("-1");

		dataList = bucket.imageList;

		// The count is taken before the camera tile is inserted. For example, 12 photos give count
		// 12 and a list of 13.
		bucket.count = dataList.size();
		// The item with id "-1" at index 0 is the camera tile; a grid click on it calls
		// takePicture.
		bucket.imageList.add(0, imageitem);
	}

	/**
	 * 选择
	 */
	public void opearteSelect(ImageItem item) {
		// Toggles the item: a selected item is removed, and an unselected one is added if the
		// mode's limit allows. formjj allows 9 in selectList, including preloaded items.
		// forCommend allows selectList.size() plus count below 3. The default mode allows 9.
		if(formjj){
			if (selectList.contains(item)) {
				selectList.remove(item);
				mjjList.remove(item);
				btn_right.setText("完成" + "(" + selectList.size() + ")");
				if (selectList.size() == 0) {
					btn_priview.setEnabled(false);
					btn_right.setEnabled(false);
				}
				adapter.notifyDataSetChanged();
			} else {
				if (selectList.size() >= 9) {
					mHandler.sendEmptyMessage(0);
					return;
				}
				recycleBmp(mOrigImage);
				btn_priview.setEnabled(true);
				btn_right.setEnabled(true);
				// mjjPath starts out equal to the image's source path.
				item.setMjjPath(item.getImagePath());
				selectList.add(item);
				mjjList.add(item);
				btn_right.setText("完成" + "(" + selectList.size() + ")");
				adapter.notifyDataSetChanged();
			}
		}else{
			if(forCommend){
				if (selectList.contains(item)) {
					selectList.remove(item);
					mjjList.remove(item);
					btn_right.setText("完成" + "(" + selectList.size() + ")");
					if (selectList.size() == 0) {
						btn_priview.setEnabled(false);
						btn_right.setEnabled(false);
					}
					adapter.notifyDataSetChanged();
				} else {
					// For example, count 1 with 2 already selected gives 3 >= 3, so the toast
					// shows and nothing is added.
					if (selectList.size() + count  >= 3) {
						mHandler.sendEmptyMessage(1);
						return;
					}
					recycleBmp(mOrigImage);
					btn_priview.setEnabled(true);
					btn_right.setEnabled(true);
					item.setMjjPath(item.getImagePath());
					selectList.add(item);
					mjjList.add(item);
					btn_right.setText("完成" + "(" + selectList.size() + ")");
					adapter.notifyDataSetChanged();
				}
			}else{
				if (selectList.contains(item)) {
					selectList.remove(item);
					btn_right.setText("完成" + "(" + selectList.size() + ")");
					if (selectList.size() == 0) {
						btn_priview.setEnabled(false);
						btn_right.setEnabled(false);
					}
				} else {
					// The buttons are enabled before the limit check, which does no harm because
					// at the limit the selection is already non-empty.
					btn_priview.setEnabled(true);
					btn_right.setEnabled(true);

					if (selectList.size() >= 9) {
						mHandler.sendEmptyMessage(0);
						return;
					}
					selectList.add(item);
					btn_right.setText("完成" + "(" + selectList.size() + ")");
				}
				adapter.notifyDataSetChanged();
				
			}
		}
		
	}

	/**
	 * 回收bitmap
	 */
	private void recycleBmp(Bitmap bmp) {
		// The guard avoids recycling twice and lets a null bitmap through.
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
	}

	@Override
	public void onClick(View v) {
		// 关闭按钮
		if (v.getId() == R.id.btn_left) {
			// Close first collapses an open folder list and only finishes when the list is hidden.
			if (list_layout.getVisibility() == View.VISIBLE) {
				hintListLayout();
			} else
				finish();
		}
		// 完成按钮
		else if (v.getId() == R.id.btn_right) {

			// An empty selection shows a toast and keeps the screen open.
			if (selectList.size() == 0) {
				ToastUtils.showShort(this, "请选择照片");

			} else {
				if (formjj) {
					startMjj();
				} else {
					if(forCommend){
						// Preloaded and new items alike are appended to Bimp.BMap at position; the
						// result Intent carries no data, so the caller reads Bimp.BMap.
						for(int i = 0; i < mjjList.size(); i++){
							Bimp.BMap.get(position).add(mjjList.get(i).getImagePath());
						}
						setResult(RESULT_OK);
						finish();
					}else{
						// Returns the image paths in selection order under "result".
						ArrayList<String> list = new ArrayList<String>();
						for (int i = 0; i < selectList.size(); i++) {
							list.add(selectList.get(i).getImagePath());
						}
						Intent intent = new Intent();
						intent.putStringArrayListExtra("result", list);
						setResult(RESULT_OK, intent);
						finish();
					}
					
				}
			}
		}
		// 图片文件夹选择条的遮布层Button，点击时收起文件夹
		else if (v.getId() == R.id.list_layout_bg) {
			hintListLayout();
		}
		// 标题，弹起和收起 文件夹布局
		else if (v.getId() == R.id.tv_title) {
			if (list_layout.getVisibility() == View.VISIBLE) {
				hintListLayout();
			} else
				showListLayout();
		}
	}

	/**
	 * Uploads mjjList items one at a time: each success with status 200 appends the returned
	 * "mappingAddress" to Bimp.BMap at position and starts index + 1, and the last index finishes
	 * with RESULT_OK.
	 */
	private void picUpload(final int index) {
		String url = "http://upload.example/evnenor//Common/picUpload";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("picFile", new File(mjjList.get(index).getImagePath()));
		// Sent as a multipart form with the image file under "picFile".
		params.setMultipart(true);
		x.http().post(params, new CommonCallback<JSONObject>() {
			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onFinished() {
				// Runs after every single request, so the dialog is dismissed after the first
				// upload even while the chain continues.
				mDialog.dismiss();
			}

			@Override
			public void onSuccess(JSONObject object) {
				// With any other status the chain stops here without finishing the screen.
				if (object.optInt("status") == 200) {
					JSONObject obj = object.optJSONObject("data");
					String path = obj.optString("mappingAddress");
					Bimp.BMap.get(position).add(path);
					if(index == mjjList.size() - 1){
						setResult(RESULT_OK);
						finish();
					}else{
						picUpload(index + 1);
					}
				}
			}
		});
	}

	/**
	 * 显示布局
	 */
	private void showListLayout() {
		// Clicks on the title and backdrop are off during the animation so the toggle cannot
		// restart midway; onAnimationEnd turns them back on.
		tv_title.setClickable(false);
		list_layout_bg.setClickable(false);

		Animation animation;
		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_in_from_top);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The list becomes VISIBLE only once the slide ends.
				list_layout.setVisibility(View.VISIBLE);
				tv_title.setClickable(true);
				list_layout_bg.setClickable(true);

			}
		});
		animation.setDuration(300);
		list_layout.startAnimation(animation);

		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_in_customer);
		animation.setAnimationListener(new Animation.AnimationListener() {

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
		animation.setDuration(300);
		list_layout_bg.startAnimation(animation);
	}

	/**
	 * 隐藏文件列表
	 */
	private void hintListLayout() {
		// The folder list is disabled as well so that no folder can be picked while it slides out.
		listview.setEnabled(false);
		tv_title.setClickable(false);
		list_layout_bg.setClickable(false);

		Animation animation;
		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_out_to_top);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// INVISIBLE rather than GONE keeps the list's layout space for the next slide-in.
				list_layout.setVisibility(View.INVISIBLE);
				tv_title.setClickable(true);
				list_layout_bg.setClickable(true);
				listview.setClickable(true);
				listview.setEnabled(true);
			}
		});
		animation.setDuration(200);
		list_layout.startAnimation(animation);

		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fade_out_customer);
		animation.setAnimationListener(new Animation.AnimationListener() {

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
		animation.setDuration(200);
		list_layout_bg.startAnimation(animation);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it collapses the folder list or finishes; every other key falls
		// through to the default handling.
		boolean retval = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			if (list_layout.getVisibility() == View.VISIBLE) {
				hintListLayout();
			} else
				finish();
			break;
		default:
			retval = super.onKeyDown(keyCode, event);
			break;
		}
		return retval;
	}

	private void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("return-data", true);
		// Each capture gets a fresh UUID path. EXTRA_OUTPUT makes the camera write the image
		// there, and onActivityResult reads the path from this field, not from the returned
		// Intent.
		newCapturePhotoPath = getFileNmae();
		// 下面这句指定调用相机拍照后的照片存储的路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(newCapturePhotoPath)));
		startActivityForResult(intent, activity_result_camara_with_data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// If external storage is not mounted, every result is ignored and only a toast shows.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ToastUtils.showShort(this, "sd卡已满");
		} else if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case activity_result_camara_with_data:
				// In forUpload mode a camera result is ignored; in single mode without
				// forCustomerHead nothing happens either.
				if(!forUpload){
					if (single) {
						if (forCustomerHead) {
							if (newCapturePhotoPath != null
									&& !newCapturePhotoPath.equals("")) {
								Uri uri = Uri.fromFile(new File(newCapturePhotoPath));
								clipPhoto(uri);
							}
						}
					} else {
						// Sets a result but does not finish, so the user keeps choosing.
						Intent intent = new Intent();
						intent.putExtra("isCameraCallback", true);
						intent.putExtra("result", newCapturePhotoPath);
						setResult(RESULT_OK, intent);

						// 通知相册更新
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
										.parse("file://" + newCapturePhotoPath)));

						// The new photo goes to index 1, just after the camera tile, and is
						// selected through opearteSelect, so the mode's limit still applies.
						ImageItem item = new ImageItem();
						item.setImagePath(newCapturePhotoPath);
						dataList.add(1, item);
						opearteSelect(dataList.get(1));
						adapter.notifyDataSetChanged();
					}
				}
				break;

			case activity_result_priview_with_data:
				boolean isComplete = data.getBooleanExtra(
						"clickComplete", false);

				ArrayList<ImageItem> imageItemSelectListFromPriview = data
						.getParcelableArrayListExtra("imageItemSelectList");

				// 当点击完成按钮时候直接返回图片
				if (isComplete) {
					// Done with an empty preview list clears the selection and stays open;
					// otherwise the preview's paths are returned at once.
					if (imageItemSelectListFromPriview == null
							|| imageItemSelectListFromPriview.size() == 0) {
						// 没选，置空所有
						selectList.clear();
						btn_right.setText("完成" + "("
								+ selectList.size() + ")");
						adapter.notifyDataSetChanged();
						if (selectList.size() == 0) {
							btn_priview.setEnabled(false);
							btn_right.setEnabled(false);
						} else {
							btn_priview.setEnabled(true);
							btn_right.setEnabled(true);
						}
					} else {
						ArrayList<String> list = new ArrayList<String>();
						for (int i = 0; i < imageItemSelectListFromPriview
								.size(); i++) {
							list.add(imageItemSelectListFromPriview.get(i)
									.getImagePath());
						}

						Intent intent_ = new Intent();
						intent_.putStringArrayListExtra("result", list);
						setResult(RESULT_OK, intent_);
						finish();
					}
				} else {
					// 若在预览界面中有取消图片，需要更新当前selectList中的图片
					// 先判断是否为空
					if (imageItemSelectListFromPriview == null
							|| imageItemSelectListFromPriview.size() == 0) {
						// 没选，置空所有
						selectList.clear();
						btn_right.setText("完成" + "("
								+ selectList.size() + ")");
						adapter.notifyDataSetChanged();
					} else {
						// 在预览界面中取消部分图片
						selectList.clear();
						for (int i = 0; i < imageItemSelectListFromPriview
								.size(); i++) {
							selectList.add(imageItemSelectListFromPriview
									.get(i));
						}

						btn_right.setText("完成" + "("
								+ selectList.size() + ")");
						adapter.notifyDataSetChanged();
					}

					if (selectList.size() == 0) {
						btn_priview.setEnabled(false);
						btn_right.setEnabled(false);
					} else {
						btn_priview.setEnabled(true);
						btn_right.setEnabled(true);
					}
				}

				break;

			case UPLOADING:
				Intent intent1 = new Intent();
				setResult(RESULT_OK, intent1);
				finish();
				break;

			// 裁剪完成，返回裁剪后的图片路径
			case 2001: {
				Intent intent_ = new Intent();
				intent_.putExtra("result", newCapturePhotoPath);
				setResult(RESULT_OK, intent_);
				finish();

				break;
			}
			}
		}
	}

	@Override
	protected void initUI() {
		btn_left = (TextView) findViewById(R.id.btn_left);
		btn_right = (Button) findViewById(R.id.btn_right);

		ll_bottom = findViewById(R.id.ll_bottom);

		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_priview = findViewById(R.id.btn_priview);

		gridView = (GridView) findViewById(R.id.gridview);
		listview = (ListView) findViewById(R.id.listview);

		list_layout = findViewById(R.id.list_layout);
		list_layout_bg = findViewById(R.id.list_layout_bg);

		ViewGroup.LayoutParams params = list_layout.getLayoutParams();
		// The folder list takes 70% of the screen height; for example 1920 px gives 1344 px.
		params.height = (int) (mScreenHeight * 0.7);
		list_layout.setLayoutParams(params);

		// 预览，该功能已去掉
		btn_priview.setVisibility(View.GONE);
	}

	@Override
	protected void bindEvent() {
		// The Done label always shows the count as "完成(n)", and the button is disabled while
		// nothing is preselected.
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

		// 指定颜色为透明
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter receives the same selectList object, so selections made here show in the
		// grid.
		adapter = new ImageGridAdapter(ImageGridActivity.this, dataList,
				selectList, single);
		gridView.setAdapter(adapter);

		adapterBucket = new ImageBucketAdapter(ImageGridActivity.this,
				bucketList);
		listview.setAdapter(adapterBucket);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 改变当前的图片列表为 指定文件夹的图片列表
				dataList = bucketList.get(position).imageList;
				// 标题显示当前文件夹名
				String bucketName = bucketList.get(position).bucketName;
				tv_title.setText(bucketName);

				// 重新创建 GridView adapter，初次位置重置为0
				adapter = new ImageGridAdapter(ImageGridActivity.this, dataList,
						selectList, single);
				gridView.setAdapter(adapter);

				// 收起 文件夹选择栏
				hintListLayout();
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 获取当前图片
				ImageItem item = dataList.get(position);

				// Both conditions are needed so that a real photo at index 0 in another folder is
				// not taken for the camera tile.
				if (position == 0 && "-1".equals(item.getImageId())) {
					takePicture();
				} else {
					// 单选模式
					if (single) {
						File file = new File(item.getImagePath());
						// File.length() is 0 for a missing or empty file, so such an image is
						// rejected.
						if (file == null || file.length() == 0) {
							ToastUtils.showShort(ImageGridActivity.this, "该图片已损坏");
							return;
						}

						// 单选，自定义图片裁剪
						if (forCustomerHead) {
							clipPhoto(Uri.fromFile(file));
						}
					}
				}
			}
		});
	}

	private void clipPhoto(Uri uri) {
		// Asks the system crop activity for a square 200×200 image written to a new UUID path, and
		// stores that path for request 2001.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);

		newCapturePhotoPath = getFileNmae();
		intent.putExtra("output", Uri.fromFile(new File(newCapturePhotoPath)));
		startActivityForResult(intent, 2001);
	}

	private String getFileNmae() {
		// Builds <external storage>/<package>/carmer/image/<uuid>.jpg, creating the directories
		// first when they are missing.
		UUID uuid = UUID.randomUUID();
		String name = uuid.toString();
		String path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + getPackageName() + File.separator + "carmer/image";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}

		return path + File.separator + name + ".jpg";
	}

	/**
	 * On any message, reloads the buckets, puts a camera tile at the start of the first bucket,
	 * selects whatever item now sits at index 1, and rebuilds the grid adapter.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			helper.getFirdtImagesBucketList();
			bucketList = helper.getImagesBucketList(true);

			ImageBucket bucket = bucketList.get(0);
			ImageItem imageitem = new ImageItem();
			imageitem.setImageId("-1");

			dataList = bucket.imageList;
			// Needs at least one image in the first bucket, because get(1) below would otherwise
			// throw.
			dataList.add(0, imageitem);

			opearteSelect(dataList.get(1));

			adapter = new ImageGridAdapter(ImageGridActivity.this, dataList,
					selectList, single);
			gridView.setAdapter(adapter);
		}
	};
}
