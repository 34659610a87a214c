/*
 * Screen for publishing a hairstyle (造型): the user picks photos, a store, a designer and a remark,
 * and the screen either uploads them as a new style or edits an existing one. In upload mode
 * onCreate opens ImageGridActivity straight away, and onActivityResult turns the chosen paths into
 * picList. The upload AsyncTask then waits for each picture's temp file, posts the files with the
 * form fields, and deletes the temp files on success. In edit mode the grid is hidden and
 * commitModeEdit sends only the field changes through NetTask. It hands the updated ModeVo back as
 * the activity result.
 */
package com.evnenor.phone.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.photo.ImageGridActivity;
import com.telrivio.library.mjj.view.NoScrollGridView;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.adapter.UploadPicAdapter;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.domain.ModeVo;
import com.evnenor.phone.customer.domain.OrderDesignerVo;
import com.evnenor.phone.customer.domain.OrderStoreVo;
import com.evnenor.phone.customer.domain.RequestVo;
import com.evnenor.phone.customer.domain.UploadPicture;
import com.evnenor.phone.customer.fragment.ModeEditFragment;
import com.evnenor.phone.customer.manager.NetTask;
import com.evnenor.phone.customer.utils.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPicActivity extends BaseActivity {
	private static final String TAG = "WelcomeActivity";
	private View feedback_back;
	private NoScrollGridView gridview;   //图片显示
	
	/**
	 * Backs the grid adapter: state 1 entries hold a chosen picture path, and a single state 0
	 * entry is the add tile, kept last while there are fewer than 9 pictures.
	 */
	private List<UploadPicture> picList = new ArrayList<UploadPicture>();
	private UploadPicAdapter adapter;
	private TextView feedback_commit_button; //确定button
	public File picFile;
	private TextView mode_title; //标题
	
	private FragmentManager fragmentManager; //碎屏管理器
	private FragmentTransaction beginTransaction;//碎屏事物
	private ModeEditFragment cityFragment;


	//控件
	private View order_store_button;
	private View order_moder_button;
	private TextView order_store_text_edit;
	private TextView order_moder_text_edit;
	private TextView order_messag_edit;
	
	/**
	 * Hold the current store and designer choices; update and ModeEditFragment results reach them
	 * through the setters below, which also refresh the labels.
	 */
	private OrderStoreVo orderStoreVo = new OrderStoreVo();
	private OrderDesignerVo orderDesignerVo = new OrderDesignerVo();
	
	
	/**
	 * Read once in onCreate; it picks edit mode (commitModeEdit) or upload mode (upLoad task).
	 */
	private boolean isEdit;
	/**
	 * May be null in upload mode; commitModeEdit dereferences it, so edit mode needs it in the
	 * intent.
	 */
	private ModeVo currentMode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Extras are read before initUI, and the branch below uses the views that initUI creates,
		// so this order must stay.
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		currentMode = getIntent().getParcelableExtra("currentMode");
		
		fragmentManager = getSupportFragmentManager(); //初始化fragment管理器
		initUI();
		initListeners();
		
		if(isEdit){//编辑
			feedback_commit_button.setText("完成");
			gridview.setVisibility(View.GONE);
			mode_title.setText("编辑造型");
		}else{//上传图片
			Intent mNetIntent = new Intent(this,ImageGridActivity.class);
			mNetIntent.putExtra("count", 0);
			// Request 1011 opens the picker at once; cancelling it while only the add tile exists
			// finishes this screen (see onActivityResult).
			startActivityForResult(mNetIntent, 1011);
		}
		
		//回显门店、造型师和备注
		if(currentMode != null){
			update(currentMode);
		}
	}
	
	/**
	 * Copies the store and designer from a saved style into the local value objects, then goes
	 * through the setters so the labels, colours and the store-designer reset rule stay the same
	 * as for a manual choice.
	 */
	public void update(ModeVo modeVo){
		orderStoreVo.setBranchId(modeVo.getBranchId());
		orderStoreVo.setName(modeVo.getBranchName());
		setOrderStoreVo(orderStoreVo);
		
		orderDesignerVo.setUserId(modeVo.getDesignerUserId());
		orderDesignerVo.setName(modeVo.getDesignerName());
		setOrderDesignerVo(orderDesignerVo);
		
		if(!TextUtils.isEmpty(modeVo.getRemarks())){
			order_messag_edit.setText(modeVo.getRemarks());
		}
		
	}
	
	@Override
	protected void initUI() {
		setContentView(R.layout.activity_uploadpic);
		feedback_back = findViewById(R.id.feedback_back);
		gridview = (NoScrollGridView)findViewById(R.id.gridview);
		feedback_commit_button = (TextView)findViewById(R.id.feedback_commit_button);
		mode_title = (TextView)findViewById(R.id.mode_title);
		
		order_store_button = findViewById(R.id.order_store_button);
		order_moder_button = findViewById(R.id.order_moder_button);
		order_store_text_edit =(TextView) findViewById(R.id.order_store_text_edit);
		order_moder_text_edit = (TextView)findViewById(R.id.order_moder_text_edit);
		order_messag_edit =(EditText) findViewById(R.id.order_messag_edit);
		
		order_messag_edit.addTextChangedListener(new TextWatcher() {
			private int maxLen = 32;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Calling setText here fires the watcher again, but the new text is exactly maxLen
				// long, so the second call does nothing and there is no loop.
				Editable editable = (Editable) order_messag_edit.getText();  
				int len = editable.length();  
                if(len > maxLen)  
                {  
                    ToastUtils.showShort(UploadPicActivity.this, "最多能输入32个字");
                    int selEndIndex = Selection.getSelectionEnd(editable);  
                    String str = editable.toString();  
                    String newStr = str.substring(0,maxLen);  
                    order_messag_edit.setText(newStr);  
                    editable = (Editable) order_messag_edit.getText();  
                    int newLen = editable.length();  
                    // The cursor is clamped to the cut text: typing a 33rd character at the end
                    // gives selEnd 33, which becomes 32.
                    if(selEndIndex > newLen){
                    	selEndIndex = editable.length();  	
                    }              					
                    Selection.setSelection(editable, selEndIndex);  
                }  
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				 
			}
		});
		
				
		order_store_button.setOnClickListener(this);
		order_moder_button.setOnClickListener(this);
		
		// The list is seeded with one add tile, so picList.size() == 1 means no picture has been
		// chosen yet; the commit check and the cancel check rely on this.
		adapter = new UploadPicAdapter(context,picList);
		UploadPicture picture = new UploadPicture();
		picture.setState(0);
		picList.add(picture);
		gridview.setAdapter(adapter);
	}
	

	public OrderStoreVo getOrderStoreVo() {
		return orderStoreVo;
	}

	/**
	 * A new non-empty store name that differs from the shown store clears the designer id and its
	 * label, because a designer belongs to a store; an empty name keeps the old label text but
	 * greys it.
	 */
	public void setOrderStoreVo(OrderStoreVo orderStoreVo) {
		this.orderStoreVo = orderStoreVo;
		if (!TextUtils.isEmpty(orderStoreVo.getName())) {
			if (!orderStoreVo.getName().equals(order_store_text_edit.getText().toString())) {
				order_moder_text_edit.setTextColor(Color.GRAY);
				order_moder_text_edit.setText("请选择");
				orderDesignerVo.setUserId("");
			}
		}
		if (!TextUtils.isEmpty(orderStoreVo.getName())) {
			order_store_text_edit.setTextColor(Color.BLACK);
			order_store_text_edit.setText(orderStoreVo.getName());
		}else{
			order_store_text_edit.setTextColor(Color.GRAY);
		}
	}
	
	public OrderDesignerVo getOrderDesignerVo() {
		return orderDesignerVo;
	}

	/**
	 * Net effect: a non-empty name is shown in black, and an empty name shows the grey "请选择"
	 * placeholder.
	 */
	public void setOrderDesignerVo(OrderDesignerVo orderDesignerVo) {
		this.orderDesignerVo = orderDesignerVo;
		if (TextUtils.isEmpty(orderDesignerVo.getName())
				|| orderDesignerVo.getName().equals(order_moder_text_edit.getText().toString())) {
			order_moder_text_edit.setTextColor(Color.GRAY);
			order_moder_text_edit.setText("请选择");
		}
		if (!TextUtils.isEmpty(orderDesignerVo.getName())) {
			order_moder_text_edit.setTextColor(Color.BLACK);
			order_moder_text_edit.setText(orderDesignerVo.getName());
		}else{
			order_moder_text_edit.setTextColor(Color.GRAY);
		}
	}

	private boolean isOperate= false;   //是否已经上传
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			boolean isCameraCallback = data.getBooleanExtra("isCameraCallback", false);
			if(isCameraCallback){
				// The camera path drops the last entry, taken to be the add tile, appends the new
				// photo and re-adds the tile below 9 pictures: 3 photos + tile becomes 4 photos +
				// tile.
				picList.remove(picList.size()-1);
				String stringExtra = data.getStringExtra("result");
				UploadPicture picture = new UploadPicture();
				picture.setState(1);
				picture.setPath(stringExtra);
				picList.add(picture);
				if (picList.size()<9) {
					UploadPicture pictureCamera = new UploadPicture();
					pictureCamera.setState(0);
					picList.add(pictureCamera);
				}
				adapter.notifyDataSetChanged();
			}else{
				List<String> result = data.getStringArrayListExtra("result");
				if(result != null && result.size() != 0){
					// The gallery path returns the full selection, so the list is rebuilt: 8 paths
					// give 8 entries plus a tile (9), while 9 paths give 9 entries with no tile.
					picList.clear();	
					for (int i=0; i < result.size();i++) {
						UploadPicture picture = new UploadPicture();
						picture.setState(1);
						picture.setPath(result.get(i));
						picList.add(picture);
					}
					if (picList.size()<9) {
						UploadPicture picture = new UploadPicture();
						picture.setState(0);
						picList.add(picture);
					}
					adapter.notifyDataSetChanged();
				}else{
					// An empty selection leaves the current list as it is.
					return;
				}
			
			}			
		}else{
			// With nothing picked yet (only the add tile), cancelling the picker closes the screen
			// instead of leaving an empty form.
			if (picList != null && picList.size() <= 1) {
				UploadPicActivity.this.finish();
			}
			setResult(RESULT_CANCELED);
		}
		
	}
	
	@Override
	protected void initListeners() {
		feedback_back.setOnClickListener(this);
		feedback_commit_button.setOnClickListener(this);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击添加图片
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				UploadPicture uploadPicture = picList.get(position);
				int state = uploadPicture.getState();
				switch (state) {
				// Only the add tile reacts; the current paths go to the picker under "result" so
				// it can show them as already chosen.
				case 0:
					Intent mNetIntent = new Intent(UploadPicActivity.this,ImageGridActivity.class);
					ArrayList<String> result = new ArrayList<String>();
					int size = picList.size();
					for (int i = 0; i < size; i++) {
						String path = picList.get(i).getPath();
						if(!TextUtils.isEmpty(path)){
							result.add(path);
						}
					}
					mNetIntent.putStringArrayListExtra("result", result);
					startActivityForResult(mNetIntent, 1011);
					break;
				default:
					break;
				}

			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Once an upload has started, Back reports RESULT_OK so the caller can refresh even if
			// the task is still running.
			if(isOperate){
				Intent intent = new Intent();
				setResult(RESULT_OK,intent);
				setIntent(intent);
				finish();
				onKeyDown = true;
			}else{
				onKeyDown = super.onKeyDown(keyCode, event);
			}
		}else{
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	
	@Override
	public void onClick(View v) {
		// The keyboard is hidden before any click is handled, so the fragment or dialog that opens
		// next is not covered.
		if (this.getCurrentFocus() != null) {
			InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}  
		switch (v.getId()) {
			case R.id.feedback_back:
				if(isOperate){
					Intent intent = new Intent();
					setResult(RESULT_OK,intent);
					setIntent(intent);
				}
				finish();
				overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
				break;
			case R.id.feedback_commit_button:
				if(isEdit){
					commitModeEdit();
				}else{
					// Size 1 means only the add tile is present; with 9 pictures there is no tile
					// and size is 9, so this still counts as pictures chosen.
					if(picList.size()!=1){
						isOperate = true;
						new upLoad().execute();
					}else{
						ToastUtils.showShort(this, "至少要添加一张图片");
					}
				}
				break;
			case R.id.order_store_button:  //门店
				beginTransaction = fragmentManager.beginTransaction();
				// A null branch id becomes "" before it goes to the fragment, and the "" checks in
				// the request builders then leave the field out.
				if(orderStoreVo.getBranchId()==null)
					orderStoreVo.setBranchId("");
				cityFragment = new ModeEditFragment(1,orderStoreVo.getBranchId());
				beginTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out)
				.replace(R.id.order_body, cityFragment).addToBackStack(null).commit();
				break;
			case R.id.order_moder_button:  //造型师
				String order_store_text_edit_str = order_store_text_edit.getText().toString();
				// The designer list depends on the store, so it opens only after the store label
				// no longer shows the placeholder.
				if("请选择".equals(order_store_text_edit_str)){
					ToastUtils.showShort(this, "请先选择门店");
				}else{
					beginTransaction = fragmentManager.beginTransaction();
					if(orderDesignerVo.getUserId()==null)
						orderDesignerVo.setUserId("");
					cityFragment = new ModeEditFragment(2,orderDesignerVo.getUserId());
					beginTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out, R.anim.push_left_in, R.anim.push_right_out)
					.replace(R.id.order_body, cityFragment).addToBackStack(null).commit();
				}
				
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * 上传图片
	 * 
	 */
	class upLoad extends AsyncTask<RequestVo,Integer,String>{

		private List<String> pathList ;
		private Dialog showProgressDialog;
		@Override
		protected void onPreExecute() {
			showProgressDialog = BaseDialogs.alertProgress(UploadPicActivity.this);
			showProgressDialog.show();
		}
		
		@Override
		protected String doInBackground(RequestVo... params) {
			pathList = new ArrayList<String>();
			for (int i = 0; i < picList.size(); i++) {
				UploadPicture uploadPicture = picList.get(i);
				int state = uploadPicture.getState();
				if(state == 1){
					String tempPath = uploadPicture.getTempPath();
					// If any picture has no temp path yet, the scan restarts: i = -1 becomes 0
					// after continue, and the task sleeps 100 ms per retry. It keeps waiting until
					// every state 1 picture has one, with no limit.
					if(TextUtils.isEmpty(tempPath)){
						// 图片尚未处理完，等待后从第一张重新收集
						pathList = new ArrayList<String>();
						i=-1;
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}
						continue;
					}
					pathList.add(tempPath);
				}
			}
			String data = null;
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("groupCode", "AEWAFR");
				map.put("userId", sp.getString("userId", ""));
				if (orderDesignerVo != null) {
					if (!"".equals(orderDesignerVo.getUserId())) {
						map.put("designerUserId", orderDesignerVo.getUserId());
					}
				}
				if (orderStoreVo != null) {
					if (!"".equals(orderStoreVo.getBranchId())) {
						map.put("branchId", orderStoreVo.getBranchId());
					}
				}
				if(!TextUtils.isEmpty(order_messag_edit.getText().toString())){
					map.put("remarks", order_messag_edit.getText().toString());
				}
				// Without a network, or if building or sending the form throws, data stays null
				// and onPostExecute shows the back_null_note message.
				if(NetUtil.hasNetwork(UploadPicActivity.this)){
					String path = "website";
					data = NetUtil.formSubmitForFiles(path, pathList, map, "http://api.hairstyle-service.example/api//HairstyleDisplay/addStyle/");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(UploadPicActivity.this == null||UploadPicActivity.this.isFinishing()){
				return;
			}
			if (showProgressDialog != null) {
				showProgressDialog.dismiss();
			}
			if (result != null && !"".equals(result.trim())) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The value is unused, but a missing "data" key throws JSONException, so
					// neither the success branch nor the error message runs.
					jsonObject.getString("data");
					String status = jsonObject.getString("status");
					if ("200".equals(status)) {// 上传成功
						ToastUtils.showShort(UploadPicActivity.this, "上传成功");
						// On success the temp files sent are deleted; the picked originals named
						// in picList are left alone.
						for (int i = 0; i < pathList.size(); i++) {
							File file = new File(pathList.get(i));
							if (file.exists()) {
								file.delete();
							}
						}
						if (isOperate) {
							Intent intent = new Intent();
							setResult(RESULT_OK,intent);
							setIntent(intent);
						}
						UploadPicActivity.this.finish();
					} else { // 失败
						// The error field is itself JSON text and is parsed again to get errorMsg.
						String error = jsonObject.getString("error");
						JSONObject errj = new JSONObject(error);
						String errorStr = errj.getString("errorMsg");
						if (error != null) {
							ToastUtils.showShort(UploadPicActivity.this, errorStr);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				ToastUtils.showShort(UploadPicActivity.this, R.string.back_null_note);
			}
		}
	}

	
	/**
	 * Builds the edit request from the current store, designer and remark; an id of 0 is not sent,
	 * and the URL is relative, unlike the absolute upload URL.
	 */
	public void commitModeEdit() {
		RequestVo requestVo = new RequestVo();
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		if(currentMode.getId()!=0)
			requestDataMap.put("id", currentMode.getId()+"");
		requestVo.requestUrl = "/HairstyleDisplay/editStyle/";
		if (orderDesignerVo != null) {
			if (!"".equals(orderDesignerVo.getUserId())) {
				requestDataMap.put("designerUserId", orderDesignerVo.getUserId());
			}
		}
		if (orderStoreVo != null) {
			if (!"".equals(orderStoreVo.getBranchId())) {
				requestDataMap.put("branchId", orderStoreVo.getBranchId());
			}
		}
		if(!TextUtils.isEmpty(order_messag_edit.getText().toString())){
			requestDataMap.put("remarks", order_messag_edit.getText().toString());
		}
		requestVo.context = UploadPicActivity.this;
		requestVo.requestDataMap = requestDataMap;
		if (NetUtil.hasNetwork(UploadPicActivity.this)) {
			new NetTask<String>(false, UploadPicActivity.this) {
				private Dialog showProgressDialog;
				@Override
				protected void onPre() {
					showProgressDialog = BaseDialogs.alertProgress(UploadPicActivity.this);
					showProgressDialog.show();
				}
				@Override
				protected void onPost(String result) {
					if (showProgressDialog != null) {
						showProgressDialog.dismiss();
					}
					if (result == null) {
						ToastUtils.showShort(UploadPicActivity.this, "请求超时,请重试");
					} else {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String status = jsonObject.getString("status");
							// On success the edits are written into currentMode and returned under
							// "updateModeVo"; statuses other than 200 and 400 show no message.
							if ("200".equals(status)) {// 修改成功
								String designerName ="";
								// The designer name is taken from the label, so the placeholder
								// text counts as no designer (empty name).
								if(!"请选择".equals(order_moder_text_edit.getText().toString().trim())){
									designerName = order_moder_text_edit.getText().toString().trim();
								}
								currentMode.setBranchId(orderStoreVo.getBranchId());
								currentMode.setBranchName(orderStoreVo.getName());
								currentMode.setDesignerName(designerName);
								currentMode.setDesignerUserId(orderDesignerVo.getUserId());
								currentMode.setRemarks(order_messag_edit.getText().toString());
								Intent intent = new Intent();
								intent.putExtra("updateModeVo", currentMode);
								UploadPicActivity.this.setResult(RESULT_OK, intent);
								ToastUtils.showShort(UploadPicActivity.this, "修改成功");
								UploadPicActivity.this.finish();
							} else if("400".equals(status)){ // 失败
								String error = jsonObject.getString("error");
								JSONObject errj = new JSONObject(error);
								String errorStr = errj.getString("errorMsg");
								if (error != null) {
									ToastUtils.showShort(UploadPicActivity.this, errorStr);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}.execute(requestVo);
		}else{
			ToastUtils.showShort(this, com.example.customer_jxlibrary.R.string.network_not_avilable);
		}
	}
}
