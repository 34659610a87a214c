/*
 * Loads a list of hairstyle entries from the server, shows them in a grouped grid, and lets the
 * user push the selected entry to a mirror, fetch a key code for it, or upload a new image.
 * onCreate reads the intent extras, then calls initUI and bindEvent, then either fetches over the
 * network or parses cached JSON and refreshes it in the background. The shared preferences flag
 * "isRequestMode" and the cached "modeJson" string decide which path runs. Each parse rebuilds
 * modeList and its parallel arrays imagePathArrs and imageId. An image upload runs from
 * onActivityResult through disposeImage or ImageLoadTask, then upLoad, then requestData.
 */
package com.evnenor.phone.customer.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.NetMessageView;
import com.evnenor.phone.customer.adapter.ModeAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.domain.ModeVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.manager.ImageLoadTask;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.utils.NetUtil;
import com.evnenor.phone.work.ModePagerActivity;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ModeActivity extends com.telrivio.library.activity.BaseActivity implements View.OnClickListener {

	/**
	 * Flat list of every entry from all groups, in response order; index j here matches index j in
	 * imagePathArrs and imageId.
	 */
	private ArrayList<ModeVo> modeList;
	protected String[] imageId;
	private List<String> groupNmae;
	/**
	 * Extra keys read in onCreate and forwarded unchanged to ModePagerActivity on item click.
	 */
	public static final String IS_UPLOAD_NAME = "mode_upload";
	public static final String MIRROR_ID_NAME = "mirror_id_upload";
	/**
	 * When true, initUI shows the bottom upload layout and hides the header upload button, and a
	 * REQUEST_FOR_UPDATE_MODE result finishes this screen instead of reloading.
	 */
	private boolean isUpload;
	private String mirror_id;
	private TextView mode_header_upload;
	private View mode_bottom_upload_layout;
	/**
	 * Temporary upload file in the external cache dir; set by disposeImage or doCropPhoto,
	 * replaced by the ImageLoadTask result, and read by upLoad.
	 */
	private File imageFileByThere;
	private StickyGridHeadersGridView gv_fx;
	private ModeAdapter mAdapter;
	/**
	 * Shared by the UploadPicActivity launch and the ModePagerActivity launch, so both results
	 * take the same branch in onActivityResult.
	 */
	public static final int REQUEST_FOR_UPDATE_MODE = 1;
	private Uri photoUri;
	private static final int activity_result_camara_with_data = 1006;
	private static final int activity_result_cropimage_with_data = 1007;
	private View mode_mirror;
	private View mode_forcode;
	private String[] imagePathArrs;
	private View mode_back;
	private SharedPreferences sp;
	private View mode_progress;
	private ImageView progress_image;
	private NetMessageView view_mode_netmessage;
	/**
	 * Holds the cached response only when onCreate takes the cached branch; requestDataInBack
	 * compares the fresh response against it.
	 */
	private String modeJson;
	private File fireDir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mode);
		// Read before initUI, because initUI picks the layout visibility from isUpload.
		isUpload = getIntent().getBooleanExtra(IS_UPLOAD_NAME, false);
		mirror_id = getIntent().getStringExtra(MIRROR_ID_NAME);
		initUI();
		// Must run before any parse, because bindEvent creates modeList, groupNmae and mAdapter,
		// which parserModeJson dereferences.
		bindEvent();
		fireDir = getExternalCacheDir();
		// Defaults to true, so a first launch with no stored flag fetches from the network;
		// parserModeJson sets it to false only after a status 200 response.
		boolean isRequestMode = MyApplication.getInstance_2().getSp().getBoolean("isRequestMode", true);
		if(isRequestMode){
			requestData();
		}else{
			// sp is assigned in initUI, so this read depends on initUI having run first.
			modeJson = sp.getString("modeJson", "");
			if(TextUtils.isEmpty(modeJson)){
				requestData();
			}else{
				//parser json
				parserModeJson(modeJson);
				//requestData 异步的获取数据
				requestDataInBack();
			}
		}
		
	}

	@Override
	protected void initUI() {
		// All preference reads and writes in this class go through this instance, including the
		// userId sent with every request.
		sp = MyApplication.getInstance_2().getSp();
		mode_back = findViewById(R.id.mode_back);
		mode_header_upload = (TextView) findViewById(R.id.mode_header_upload);
		gv_fx = (StickyGridHeadersGridView) findViewById(R.id.gv_fx);
		mode_mirror = findViewById(R.id.mode_mirror);
		mode_forcode = findViewById(R.id.mode_forcode);
		mode_bottom_upload_layout = findViewById(R.id.mode_bottom_upload_layout);
		mode_progress = findViewById(R.id.mode_progress);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		view_mode_netmessage = (NetMessageView) findViewById(R.id.view_mode_netmessage);
		if (isUpload) {
			mode_bottom_upload_layout.setVisibility(View.VISIBLE);
			mode_header_upload.setVisibility(View.GONE);
		} else {
			mode_bottom_upload_layout.setVisibility(View.GONE);
		}
		
		view_mode_netmessage.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {
			
			@Override
			public void onRefreshDeal() {
			}
		});
	
	}

	/**
	 * 请求发型数据
	 */
	private void requestData() {
		// Marks the cache stale before sending; if the response never parses with status 200, the
		// next onCreate takes the network path again.
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isRequestMode", true);
		edit.commit();
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", sp.getString("userId", ""));
		vo.context = this;
		vo.requestDataMap = map;
		vo.requestUrl = "/HairstyleDisplay/findList/";
		// With no network nothing is sent and no loading view or message is shown; the grid keeps
		// whatever it had.
		if (NetUtil.hasNetwork(this)) {
			new NetTask<String>(false, this) {

				@Override
				protected void onPre() {
					showLoading(mode_progress, progress_image);
				}

				@Override
				protected void onPost(String result) {
					hideLoading(mode_progress, progress_image);
					// An empty or blank response is ignored, leaving the current list and cache
					// untouched.
					if (ModeActivity.this != null && !ModeActivity.this.isFinishing() && result != null 
							&& !"".equals(result.trim())) {
						parserModeJson(result);
					}
				}

			}.execute(vo);
		}
	}

	/**
	 * 请求发型数据
	 */
	private void requestDataInBack() {
		// Flag is set back to true here; when the fresh response equals the cached string, nothing
		// resets it to false, so the next onCreate fetches over the network again.
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("isRequestMode", true);
		edit.commit();
		RequestVo vo = new RequestVo();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", sp.getString("userId", ""));
		vo.context = this;
		vo.requestDataMap = map;
		vo.requestUrl = "/HairstyleDisplay/findList/";
		if (NetUtil.hasNetwork(this)) {
			new NetTask<String>(false, this) {

				@Override
				protected void onPre() {
				}

				@Override
				protected void onPost(String result) {
					if (ModeActivity.this != null && !ModeActivity.this.isFinishing() && !TextUtils.isEmpty(result)) {
						// Compares raw strings, so any textual difference in the response triggers
						// a full rebuild of the list.
						if (!modeJson.equals(result)) {
							// 有数据变化 更新adapter
							JSONObject status = null;
							try {
								status = new JSONObject(result);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (status == null) {
								return;
							}
							// optInt returns 0 for a missing or non-numeric status, so such a
							// response is treated as a failure and changes nothing.
							int status2 = status.optInt("status");
							if (status2 == 200) {
								SharedPreferences.Editor edit = ModeActivity.this.sp.edit();
								edit.putBoolean("isRequestMode", false);
								edit.putString("modeJson", result);
								edit.commit();
								if (modeList != null) {
									modeList.clear();
								}
								int size = 0;
								JsonParser jparser = new JsonParser();
								JsonObject jsonObject = jparser.parse(result).getAsJsonObject();
								JsonObject data = jsonObject.getAsJsonObject("data");
								Set<Map.Entry<String, JsonElement>> entrySet = data.entrySet();
								int i;
								int j = 0;
								// j is advanced in the loop update and becomes each group's id;
								// for data {"A":[x,y],"B":[z]} the entries x and y get group 0, z
								// gets group 1, and modeList becomes [x,y,z].
								for (Iterator<Map.Entry<String, JsonElement>> it = entrySet.iterator(); it.hasNext(); j++) {
									Map.Entry<String, JsonElement> next = it.next();
									groupNmae.add(next.getKey());

									List<ModeVo> beans = FastJsonTools.getBeans(next.getValue().toString(), ModeVo.class);
									for (int k = 0; k < beans.size(); k++) {
										beans.get(k).setGroupId(j);
										beans.get(k).setGroupName(next.getKey());
									}
									size = beans.size();
									// subList(0, size) spans the whole bean list, so every bean of
									// the group is appended.
									ModeActivity.this.modeList.addAll(beans.subList(0, size));
								}

								i = ModeActivity.this.modeList.size();
								imagePathArrs = new String[i];
								imageId = new String[i];
								// Rebuilds both arrays from the new list; a null or empty website
								// is stored as "", so imagePathArrs holds no nulls.
								for ( j = 0; j < i; j++) {
									String website = ModeActivity.this.modeList.get(j).getWebsite();
									if (TextUtils.isEmpty(website)) {
										imagePathArrs[j] = "";
									} else {
										imagePathArrs[j] = website;
									}

									long id = ModeActivity.this.modeList.get(j).getId();
									imageId[j] = String.valueOf(id);
								}
								// Passes the same modeList instance the activity keeps mutating,
								// along with the current upload mode.
								ModeActivity.this.mAdapter.updateDate(modeList, isUpload);
							}
						}
					}
				}

			}.execute(vo);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.mode_back:
			finish();
			break;
		// The result comes back as REQUEST_FOR_UPDATE_MODE, which either finishes or reloads the
		// grid.
		case R.id.mode_header_upload:
			Intent intent = new Intent(getApplicationContext(), UploadPicActivity.class);
			startActivityForResult(intent, REQUEST_FOR_UPDATE_MODE);
			break;

		case R.id.mode_forcode:// 生成二维码
			// Null when nothing is selected in the adapter; the user gets a toast and no request
			// is sent.
			ModeVo currentModeVo = mAdapter.getCurrentModeVo();
			if(currentModeVo == null){
				ToastUtils.showShort(this, "请先选择一张图片");
				return;
			}
			RequestVo forcodeVo = new RequestVo();
			HashMap<String, String> forcodeMap = new HashMap<String, String>();
			forcodeMap.put("id", String.valueOf(currentModeVo.getId()));
			forcodeVo.context = this;
			forcodeVo.requestDataMap = forcodeMap;
			forcodeVo.requestUrl = "/HairstyleDisplay/getHairstyleDisplayKeyCode/";
			// Uses the thread pool executor, so this task does not queue behind other AsyncTasks
			// on the default serial executor; isForCode true makes the success dialog show the
			// server's data text.
			new upLoadByCapture(null, true, String.valueOf(currentModeVo.getId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,forcodeVo);
			break;
		case R.id.mode_mirror:
			ModeVo currentModeVo1 = mAdapter.getCurrentModeVo();
			if(currentModeVo1 == null){
				ToastUtils.showShort(this, "请先选择一张图片");
				return;
			}
			RequestVo pushVo = new RequestVo();
			HashMap<String, String> pushMap = new HashMap<String, String>();
			pushMap.put("userId", sp.getString("userId", ""));
			pushMap.put("id", String.valueOf(currentModeVo1.getId()));
			// mirror_id comes straight from the intent extra and is put into the map even when it
			// is null.
			pushMap.put("mirrorUserId", mirror_id);
			pushVo.context = this;
			pushVo.requestDataMap = pushMap;
			pushVo.requestUrl = "/HairstyleDisplay/pushUserMyModelToMirror/";
			new upLoadByCapture(null, false, String.valueOf(currentModeVo1.getId())).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,pushVo);
			break;
		case R.id.app_defeat_toast://加载失败的布局
			// Retries the full network load with the loading indicator.
			requestData();
			break;
		}
	}

	/**
	 * Posts imageFileByThere as a multipart form field named "website", together with groupCode
	 * and userId, and reports the outcome with toasts.
	 */
	class upLoad extends AsyncTask<RequestVo, Integer, String> {
		private Dialog showProgressDialog;

		@Override
		protected void onPreExecute() {
			showProgressDialog = BaseDialogs.alertProgress(ModeActivity.this);
			showProgressDialog.show();
		}

		@Override
		protected String doInBackground(RequestVo... params) {
			String post = null;
			try {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("groupCode", "AEWAFR");
				hashMap.put("userId", sp.getString("userId", ""));
				if (NetUtil.hasNetwork(ModeActivity.this)) {
					// Runs on the background thread; post stays null when there is no network or
					// when any exception occurs, which leads to the back_null_note toast.
					post = NetUtil.formSubmit("website", imageFileByThere.getAbsolutePath(), hashMap, "http://api.service.example/evnenor//HairstyleDisplay/addStyle/");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return post;
		}

		@Override
		protected void onPostExecute(String result) {

			if (showProgressDialog != null) {
				showProgressDialog.dismiss();
			}

			if (result != null && !"".equals(result.trim())) {
				try {
					JSONObject root = new JSONObject(result);
					String status = root.getString("status");
					// Android's JSONObject.getString also converts a numeric status to text, so
					// both 200 and "200" match.
					if ("200".equals(status)) {
						ToastUtils.showShort(ModeActivity.this, "上传成功");
						// The temp file is removed only on success, and then requestData reloads
						// the grid so the new image appears.
						imageFileByThere.delete();
						requestData(); // 上传图片后重新加载模型领域
					} else {
						// Expects "error" to hold JSON text with an errorMsg key; if either key is
						// missing, the JSONException is only logged and no toast is shown.
						String error = root.getString("error");
						JSONObject errorRoot =new JSONObject(error);
						String errorStr = errorRoot.getString("errorMsg");
						if (error != null) {
							ToastUtils.showShort(ModeActivity.this, errorStr);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				ToastUtils.showShort(ModeActivity.this, R.string.back_null_note);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled pick, is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case activity_result_cropimage_with_data:// ok 上传图片
				try {
					// Rewrites temp.jpg from the picked image's Uri before processing; on a failed
					// decode it sets imageFileByThere to null, which skips the upload below.
					disposeImage(data);
					// Skips the upload when there is no file or the file is empty.
					if (imageFileByThere != null && imageFileByThere.length() != 0) {
						new ImageLoadTask(imageFileByThere, false) {
							@Override
							protected void onPostExecute(File result) {
								super.onPostExecute(result);
								imageFileByThere = result;
								// doInBackground ignores its parameters and reads
								// imageFileByThere, which was just replaced by the processed file.
								new upLoad().execute();
							}
						}.execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case REQUEST_FOR_UPDATE_MODE:
				if(isUpload){
					finish();
				}else{
					requestData();
				}
				break;
			//照相
			case activity_result_camara_with_data:// ok 上传图片
				try {
					// Unlike the pick branch, the file is used as it already stands, without going
					// through disposeImage.
					if (imageFileByThere != null && imageFileByThere.length() != 0) {
						new ImageLoadTask(imageFileByThere, false) {
							@Override
							protected void onPostExecute(File result) {
								super.onPostExecute(result);
								imageFileByThere = result;
								new upLoad().execute();
							}
						}.execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Request code 0 is handled exactly like the camera result.
			case 0:// ok 上传图片
				try {
					if (imageFileByThere != null && imageFileByThere.length() != 0) {
						new ImageLoadTask(imageFileByThere, false) {
							@Override
							protected void onPostExecute(File result) {
								super.onPostExecute(result);
								imageFileByThere = result;
								new upLoad().execute();
							}
						}.execute();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * 处理图片
	 * 
	 * @param data
	 */
	private void disposeImage(Intent data) {
		// 取出 在切割图片 的画面里选取的图片的Uri
		Uri selectedImageUri = data.getData();
		// Null on any decoding or provider error, because getBitmapFromUri catches every
		// exception.
		Bitmap thumbnailBitmap = getBitmapFromUri(selectedImageUri);
		if (thumbnailBitmap == null) {
			imageFileByThere = null;
			ToastUtils.showShort(this, "图片读取失败");
			return;
		}
		// Always the same file name, so each upload overwrites the previous temp image.
		imageFileByThere = new File(fireDir, "temp.jpg");
		if (!imageFileByThere.exists()) {
			try {
				imageFileByThere.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(imageFileByThere));
			// Written at JPEG quality 100; FileOutputStream truncates the file first, so no old
			// bytes remain.
			thumbnailBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 根据图片uri获取图片对象
	 * 
	 * @param uri
	 *            图片资源符
	 * 
	 * @return 返回Bitmap图片
	 */
	private Bitmap getBitmapFromUri(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 从相册选择图片
	 */
	protected void doCropPhoto() {
		try {
			// Prepares the same temp.jpg and keeps its Uri in photoUri for getCropImageIntent.
			imageFileByThere = new File(fireDir, "temp.jpg");
			if (!imageFileByThere.exists()) {
				imageFileByThere.createNewFile();
			}

			photoUri = Uri.fromFile(imageFileByThere);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setDataAndType(photoUri, "image/*");
			// The result arrives under activity_result_cropimage_with_data and goes through
			// disposeImage.
			startActivityForResult(intent, activity_result_cropimage_with_data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切割照片回传
	 */
	public Intent getCropImageIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		// photoUri is null here unless doCropPhoto has already run.
		intent.putExtra("output", photoUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}

	/**
	 * Sends one prepared RequestVo, either for a key code or for a mirror push, and shows a result
	 * dialog; on success the activity returns RESULT_OK with "forUpload" set to true.
	 */
	class upLoadByCapture extends AsyncTask<RequestVo, Integer, String> {
		private Dialog showProgressDialog;
		private boolean isForCode;

		public upLoadByCapture(File file, boolean isForCode, String id) {
			this.isForCode = isForCode;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog = BaseDialogs.alertProgress(ModeActivity.this);
			showProgressDialog.show();
		}

		@Override
		protected String doInBackground(RequestVo... params) {
			String response = null;
			try {
				if (NetUtil.hasNetwork(ModeActivity.this)) {
					// The 10000 is passed to NetUtil.post as given; response stays null with no
					// network or on any exception.
					response = NetUtil.post(params[0], 10000, false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			//ModeActivity 已经销毁
			if(ModeActivity.this == null || ModeActivity.this.isFinishing()){
				// Skips all UI work when the activity is finishing.
				return;
			}
			if (showProgressDialog != null) {
				showProgressDialog.dismiss();
			}

			if (result != null && !"".equals(result.trim())) {
				try {
					JSONObject root = new JSONObject(result);
					// optString gives "" when data is absent, so the key-code dialog then shows an
					// empty message.
					String data = root.optString("data");
					String status = root.getString("status");
					if ("200".equals(status)) {
						// For a mirror push the server data is replaced by a fixed success
						// message.
						if (!isForCode) {
							data = "上传成功";
						}
						Dialog showTwoBtnDialog = BaseDialogs.showTwoBtnDialog(ModeActivity.this, "上传完成",
								data,
								new BaseDialogs.DialogClickListener() {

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
						// Runs however the dialog closes, so the screen finishes with RESULT_OK
						// after any successful request.
						showTwoBtnDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								Intent intent = new Intent();
								intent.putExtra("forUpload", true);
								setResult(RESULT_OK, intent);
								finish();
								
							}
						});
					} else {
						// A failure keeps the activity open; both dialog buttons do nothing.
						BaseDialogs.showTwoBtnDialog(ModeActivity.this, "上传失败", "", new BaseDialogs.DialogClickListener() {

							@Override
							public void confirm() {
							}

							@Override
							public void cancel() {

							}
						});

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				BaseDialogs.showTwoBtnDialog(ModeActivity.this, "上传失败", "", new BaseDialogs.DialogClickListener() {

					@Override
					public void confirm() {
					}

					@Override
					public void cancel() {

					}
				});

			}
		}

	}

	@Override
	protected void bindEvent() {
		// The upload and mirror views get listeners here whether or not isUpload hides them.
		mode_header_upload.setOnClickListener(this);
		mode_mirror.setOnClickListener(this);
		mode_forcode.setOnClickListener(this);
		mode_back.setOnClickListener(this);

		groupNmae = new ArrayList<String>();
		modeList = new ArrayList<ModeVo>();
		mAdapter = new ModeAdapter(this);
		gv_fx.setAdapter(mAdapter);
		// Opens the pager at the clicked position and hands it the parallel arrays and the full
		// list; its result arrives as REQUEST_FOR_UPDATE_MODE.
		gv_fx.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				Intent intent = new Intent(ModeActivity.this, ModePagerActivity.class);
				intent.putExtra("image_position", position);
				intent.putExtra("imagePathArrs", imagePathArrs);
				intent.putExtra("imageId", imageId);
				intent.putExtra(IS_UPLOAD_NAME, isUpload);
				intent.putExtra(MIRROR_ID_NAME, mirror_id);
				// putParcelableArrayListExtra requires ModeVo to be Parcelable.
				intent.putParcelableArrayListExtra("modeVoList", modeList);
				startActivityForResult(intent, REQUEST_FOR_UPDATE_MODE);
			}
		});

	}

	/**
	 * Parses a list response and rebuilds the grid; invalid JSON or a status other than 200 leaves
	 * the list, arrays and cache unchanged.
	 */
	private void parserModeJson(String result){
		JSONObject status = null;
		try {
			status = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (status == null) {
			return;
		}
		int status2 = status.optInt("status");
		if (status2 == 200) {
			// The cache is written before parsing the data, so a response that passes the status
			// check is stored even if parsing it later throws.
			SharedPreferences.Editor edit = ModeActivity.this.sp.edit();
			edit.putBoolean("isRequestMode", false);
			edit.putString("modeJson", result);
			edit.commit();
			if (modeList != null) {
				modeList.clear();
			}
			JsonParser jparser = new JsonParser();
			JsonObject jsonObject = jparser.parse(result).getAsJsonObject();
			JsonObject data = jsonObject.getAsJsonObject("data");
			Set<Map.Entry<String, JsonElement>> entrySet = data.entrySet();
			int size = 0;
			int j = 0;
			for (Iterator<Map.Entry<String, JsonElement>> it = entrySet.iterator(); it.hasNext(); j++) {
				Map.Entry<String, JsonElement> next = it.next();
				groupNmae.add(next.getKey());

				List<ModeVo> beans = FastJsonTools.getBeans(next.getValue().toString(), ModeVo.class);
				for (int k = 0; k < beans.size(); k++) {
					beans.get(k).setGroupId(j);
					beans.get(k).setGroupName(next.getKey());
				}
				size = beans.size();
				ModeActivity.this.modeList.addAll(beans.subList(0, size));
			}

			int i = ModeActivity.this.modeList.size();
			// An empty result shows the empty message in the net message view; any entries hide
			// that view.
			if(i == 0){
				//显示无发型数据
				view_mode_netmessage.setVisibility(View.VISIBLE);
				view_mode_netmessage.showEmpty("暂无造型");
			}else{
				view_mode_netmessage.setVisibility(View.GONE);
			}
			imagePathArrs = new String[i];
			imageId = new String[i];
			for ( j = 0; j < i; j++) {
				String website = ModeActivity.this.modeList.get(j).getWebsite();
				if (TextUtils.isEmpty(website)) {
					imagePathArrs[j] = "";
				} else {
					imagePathArrs[j] = website;
				}

				long id = ModeActivity.this.modeList.get(j).getId();
				imageId[j] = String.valueOf(id);
			}
			// Runs after both arrays match modeList in length, so item clicks index all three
			// consistently.
			ModeActivity.this.mAdapter.updateDate(modeList, isUpload);
		}
	
	}

}
