/*
 * Shows one post at full width: its picture, author details, like and comment counts, and text
 * tags placed over the picture. newInstance packs the post, its list position and a flag into
 * arguments, and onCreate unpacks them. onCreateView runs initUI, which sizes the views from the
 * screen width, and then bindEvent, which wires the clicks, queues tag drawing on the handler and
 * fills the views through updateData. A like is sent by addRemark's POST. A refresh broadcast,
 * registered in onResume and removed in onDestroy, raises the count, redraws the views and
 * forwards a list refresh chosen by flag. The post object is shared state that clicks, network
 * callbacks and the receiver all read and change.
 */
package com.telrivio.library.mjj.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.telrivio.library.application.BaseApplication;
import com.telrivio.library.db.FriendsDao;
import com.telrivio.library.fragment.BaseFragment;
import com.telrivio.library.mjj.bean.MJJContent;
import com.telrivio.library.mjj.bean.MJJPhotosTag;
import com.telrivio.library.mjj.ui.MJJPhotosDetail;
import com.telrivio.library.mjj.ui.MJJTagPhotosActivity;
import com.telrivio.library.mjj.utils.JumpUtils;
import com.telrivio.library.mjj.utils.StreamUtils;
import com.telrivio.library.mjj.view.TagImageView;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 帖子详情fragment
 */
public class MJJPhotosBigFragment extends BaseFragment implements View.OnClickListener {
	public static final String PHOTOMODE="photoMode";
	public static final String PHOTOID="photoId";
	private MJJPhotosTag mjjPhotosTag;
	private View mView;
    private TagImageView tag_image;
	private ImageView photos_chat;
	private DisplayImageOptions options;
	/**
	 * Request code passed with both ways of opening MJJPhotosDetail.
	 */
	private final int UPDATE = 1002;
	private int position = -1;// 被点询区位置
    private int width;

	/**
	 * Chooses which list the receiver tells to refresh: 1 for the home action, 2 for the friend
	 * action; it is -1 when no arguments were given.
	 */
	private int flag;
    private Dialog mDialog;
	/**
	 * The post, position and flag travel in the argument Bundle, so they survive the fragment
	 * being recreated; flag 1 routes like refreshes to the home list and flag 2 to the friend
	 * list.
	 */
	public static MJJPhotosBigFragment newInstance(MJJPhotosTag mjjPhotosTag,int position,int flag) {
		MJJPhotosBigFragment f = new MJJPhotosBigFragment();
		Bundle args = new Bundle();
		args.putSerializable(PHOTOMODE, mjjPhotosTag);
        args.putInt(PHOTOID, position);
		args.putInt("flag", flag);
		f.setArguments(args);
		return f;
	}
	/**
	 * Stops the receiver being registered twice across repeated onResume calls, and stops
	 * onDestroy unregistering a receiver that was never registered, which would throw.
	 */
	private boolean receiverRegistered;

	@Override
	public void onResume() {
		super.onResume();
		if (!receiverRegistered) {
			IntentFilter iF = new IntentFilter();
			iF.addAction("com.evnenor.phone.customer.bigSupport.Refresh");
			// Registered on the application context, so onDestroy must unregister it from that
			// same context.
			getActivity().getApplicationContext().registerReceiver(receiver, iF);
			receiverRegistered = true;
		}
	}

	@Override
	public void onDestroy() {
		if (receiverRegistered && null != getActivity() && null != receiver) {
			// Unregistering happens only here, so the receiver stays active while the fragment is
			// paused or off screen.
			getActivity().getApplicationContext().unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent itt = null;
			// Only the fragment showing the liked post takes the broadcast.
			if (!mjjPhotosTag.getInfoId().equals(intent.getStringExtra("infoId"))) {
				return;
			}
			mjjPhotosTag.setSupportStatus("1");
			// totalLike holds a decimal integer or is empty (counted as 0); for example "12" becomes
			// "13". The count is raised only by this broadcast, never by the like request itself.
			mjjPhotosTag.setTotalLike(String.valueOf((TextUtils.isEmpty(mjjPhotosTag.getTotalLike()) ? 0 : Integer.valueOf(mjjPhotosTag.getTotalLike()))+1));
			// Redraws every view from the updated post so the filled like icon and the new count
			// appear.
			updateData();
			// The flag picks which hosting list is told to refresh, each with update_state 0.
			if (flag == 1) {
				itt = new Intent("com.evnenor.phone.customer.fragment.updatehome.action");
				itt.putExtra("update_state", 0);
			} else if (flag == 2) {
				itt = new Intent("com.evnenor.phone.customer.friend.fragment.updatehome.action");
				itt.putExtra("update_state", 0);
			}
			getActivity().sendBroadcast(itt);
		}
	};
	
	private ImageView tv_support_image;
	private ImageView tv_comment_image;
	private TextView tv_support;// 赞
	private TextView tv_commment;// 评论
	private TextView tv_name;// 名称
	private TextView tv_time;// 时间
	private ImageView mjj_photos_image;
	private ImageView iv_focus;
	private ImageView iv_head;
	private View iv_head_level;
	private ImageView tv_sex;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each value falls back when the Bundle is absent: the post becomes null and position and
		// flag become -1.
		mjjPhotosTag=(MJJPhotosTag) (getArguments() != null ? getArguments().getSerializable(PHOTOMODE) : null);
		position = (getArguments() != null ? getArguments().getInt(PHOTOID) : -1);
		flag = getArguments() != null ? getArguments().getInt("flag") : -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.newmjj_fragment_photos_big, container,
				false);
		// initUI must run before bindEvent, since bindEvent attaches listeners to the views initUI
		// finds and fills them.
		initUI();
		bindEvent();
		return mView;
	}

	@Override
	public void onClick(View v) {
		// Chat needs network and login; the author's id, name, photo and role are stored through
		// FriendsDao before the private conversation opens.
		if (v.getId() == R.id.photos_chat) {
			// Without a network the tap does nothing and shows no message.
			if (NetUtils.hasNetwork(getActivity())) {
				if (JumpUtils.isLogin(getActivity())) {
					if (mjjPhotosTag.getCreateOperator() != null) {
						FriendsDao mao = new FriendsDao(getActivity());
						mao.insertData(mjjPhotosTag.getCreateOperator(),
								mjjPhotosTag.getCreateOperateName(), "",
								mjjPhotosTag.getPhoto(), "",
								mjjPhotosTag.getRole(), 0);
						RongIM.getInstance().startPrivateChat(getActivity(), mjjPhotosTag.getCreateOperator(),
								mjjPhotosTag.getCreateOperateName());

					} else {
						ToastUtils.showShort(getActivity(), "服务出现故障");
					}

				} else {
					JumpUtils.goLogin(getActivity());
				}
			}
		} else if (v.getId() == R.id.mjj_photos_image) {
			// Tapping the picture opens the detail screen for this post without a login check,
			// passing its list position.
			Intent intent = new Intent(getActivity(), MJJPhotosDetail.class);
			intent.putExtra("photoId",mjjPhotosTag.getInfoId());
			intent.putExtra("isbig", true);
			intent.putExtra("position", position);

			startActivityForResult(intent, UPDATE);
		} else if (v.getId() == R.id.tv_comment_image) {// 评论
			// Commenting needs login and opens the same detail screen with the extra flag set to
			// true.
			if (JumpUtils.isLogin(getActivity())) {
				Intent intent = new Intent(getActivity(), MJJPhotosDetail.class);
				intent.putExtra("photoId",mjjPhotosTag.getInfoId());
				intent.putExtra("flag", true);
				intent.putExtra("isbig", true);
				intent.putExtra("position", position);

				startActivityForResult(intent, UPDATE);
			} else {
				JumpUtils.goLogin(getActivity());
			}
		} else if (v.getId() == R.id.tv_support_image) {// 点赞
			// A post already liked only shows a toast, so the like request is not sent again from
			// here.
			if (!"1".equals(mjjPhotosTag.getSupportStatus())) {
				if (JumpUtils.isLogin(getActivity())) {
                    // The progress dialog made in bindEvent stays up until one of addRemark's
                    // callbacks dismisses it.
                    mDialog.show();
					addRemark();
				} else {
					JumpUtils.goLogin(getActivity());
				}
			} else {
				ToastUtils.showShort(getActivity(), "该动态已点赞");
			}
		}
	}

	/**
	 * Posts a like (type 1) for this post as a multipart form, with the user id read from shared
	 * preferences under userUsreid.
	 */
	private void addRemark() {

		String url = "http://api.service.example/evnenor//PhotoInfo/savePhotoRemark";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("userId", SPUtils.getSharePreStr(getActivity(), "userUsreid"));
		params.addBodyParameter("infoId",  mjjPhotosTag.getInfoId());

		params.addBodyParameter("type", "1");

		params.setMultipart(true);
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
				ToastUtils.showShort(getActivity(), "点赞失败");

			}

			@Override
			public void onFinished() {
                // onFinished runs after the other callbacks, and the isShowing check makes this
                // second dismissal do nothing once they have closed the dialog.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
			}

			@Override
			public void onSuccess(String arg0) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
				// Returns before touching any view when isRequestBackOnFragmentClose reports true
				// for this fragment.
				if (isRequestBackOnFragmentClose(MJJPhotosBigFragment.this))
					return;

				try {
					JSONObject jsonObject = new JSONObject(arg0);
					// Only a status of 200 counts as success; a missing status reads as 0 through
					// optInt and shows the failure toast.
					if (jsonObject.optInt("status") == 200) {
						mjjPhotosTag.setSupportStatus("1");
							tv_support_image
									.setImageResource(R.drawable.btn_mjj_icon_dz_selected);
					} else {
						ToastUtils.showShort(getActivity(), "点赞失败");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort(getActivity(), "点赞失败");
				}

			}
		});
	
	}
	/**
	 * Fills the views from mjjPhotosTag; it runs at first bind and again from the receiver, so the
	 * text and icon branches set their value on every call rather than only once.
	 */
	private void updateData(){
		ImageLoader.getInstance().displayImage( mjjPhotosTag
				.getPicFile(), mjj_photos_image, options);
		ImageLoader.getInstance().displayImage( mjjPhotosTag
				.getPhoto(), iv_head, options);
		
		if(!TextUtils.isEmpty(mjjPhotosTag.getCreateOperateName())){
			tv_name.setText(mjjPhotosTag.getCreateOperateName());
		}else{
			tv_name.setText("");
		}
		// Shows the first ten characters of the creation time; a null or shorter string throws,
		// and the catch leaves the time blank.
		try {
			tv_time.setText(mjjPhotosTag.getCreateDateTime()
					.substring(0, 10));
		} catch (Exception e) {
			tv_time.setText("");
		}
		   String authenticationLevel = mjjPhotosTag.getAuthenticationLevel();
			// The level badge shows for any non-empty level other than "0".
			if (!TextUtils.isEmpty(authenticationLevel) && !"0".equals(authenticationLevel)) {
				iv_head_level.setVisibility(View.VISIBLE);
			} else {
				iv_head_level.setVisibility(View.GONE);
			}
			String gender = mjjPhotosTag.getGender();
			// An empty gender hides the icon; "1" picks the boy icon and any other value the girl
			// icon.
			if (TextUtils.isEmpty(gender)) {
				tv_sex.setVisibility(View.GONE);
			}else if ("1".equals(gender)) {
				tv_sex.setImageResource(R.drawable.icon_boy);
			} else {
				tv_sex.setImageResource(R.drawable.icon_girl);
			}
			
			
			
			// 关注
			String followStatus = mjjPhotosTag.getFollowStatus();
			
			// By operator precedence this reads (non-empty and "1") or "2", so either status gives
			// the followed icon.
			if (!TextUtils.isEmpty(followStatus)&&"1".equals(followStatus)||"2".equals(followStatus)) {
				iv_focus.setImageResource(R.drawable.btn_focus_big_yiguanzhu);
			} else {
				iv_focus.setImageResource(R.drawable.btn_focus_selecter);
			}
			// The follow button is hidden after its icon is chosen, and it keeps its space in the
			// layout.
			iv_focus.setVisibility(View.INVISIBLE);
			// Empty like and comment counts show as 0.
			if (!TextUtils.isEmpty(  mjjPhotosTag
					.getTotalLike())) {
				tv_support.setText(  mjjPhotosTag
						.getTotalLike());
			} else {
				tv_support.setText("0");
			}

			if (!TextUtils.isEmpty(  mjjPhotosTag.getSupportStatus())&& "1".equals(  mjjPhotosTag
					.getSupportStatus())) {
				tv_support_image.setImageResource(R.drawable.btn_mjj_icon_dz_selected);
			}else {
				tv_support_image.setImageResource(R.drawable.btn_mjj_icon_dz);
			}
			if(!TextUtils.isEmpty(  mjjPhotosTag
					.getTotalReview())){
				tv_commment.setText(  mjjPhotosTag.getTotalReview());
			}else{
				tv_commment.setText("0");
			}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initUI() {
		// For example, a 1080-pixel screen at density 2.0 gives width 1080 - 40 = 1040; the body
		// is 1040 wide and the tag image a 1040 by 1040 square.
		int sw = BaseApplication.getInstance().getScreenWidth(); // 屏幕宽度
		float density = BaseApplication.getInstance().getDensity();
		width = sw - (int) (20 * density);
		View body = mView.findViewById(R.id.photos_big_body);
		ViewGroup.LayoutParams lp = body.getLayoutParams();
		lp.width = width;
		body.setLayoutParams(lp);
		tag_image = (TagImageView) mView.findViewById(R.id.tag_image);
		mjj_photos_image = (ImageView) mView.findViewById(R.id.mjj_photos_image);
		
		lp = tag_image.getLayoutParams();
		lp.height = width;
		lp.width = width;
		tag_image.setLayoutParams(lp);
		
		iv_head_level=mView.findViewById(R.id.iv_head_level);
		tv_name = (TextView) mView.findViewById(R.id.tv_name);
		tv_time = (TextView) mView.findViewById(R.id.tv_time);
		tv_support = (TextView) mView.findViewById(R.id.tv_support);// 点赞
		tv_commment = (TextView) mView.findViewById(R.id.tv_commment);// 评论
		iv_focus = (ImageView) mView.findViewById(R.id.iv_focus);
		iv_head = (ImageView) mView.findViewById(R.id.iv_head);
		photos_chat = (ImageView) mView.findViewById(R.id.photos_chat);
		tv_comment_image = (ImageView) mView.findViewById(R.id.tv_comment_image);// 评论
		tv_support_image = (ImageView) mView.findViewById(R.id.tv_support_image);// 点赞
		tv_sex=(ImageView) mView.findViewById(R.id.tv_sex);
		
		// When the isHairs preference is true the chat button is disabled, so its taps never reach
		// onClick.
		if (SPUtils.getSharePreBoolean(getActivity(), "isHairs")) {
			photos_chat.setEnabled(false);
		}else {
			photos_chat.setEnabled(true);
		}
	}

	@Override
	protected void bindEvent() {
        // The dialog is made here, before any tap can reach the like branch that shows it.
        mDialog = BaseDialogs.alertProgress(getActivity());
		tv_comment_image.setOnClickListener(this);
		tv_support_image.setOnClickListener(this);
		mjj_photos_image.setOnClickListener(this);
		photos_chat.setOnClickListener(this);
		options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)// 颜色格式
		.showImageOnLoading(R.drawable.img_moren_picture_big) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.img_moren_picture_big)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.img_moren_picture_big) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.build();

		// Tag drawing is posted to the handler instead of run inline, so it happens on a later
		// pass of the looper, after the view has been returned.
		if(mjjPhotosTag.getContentList() != null){
			Message msg = new Message();
			handler.sendMessage(msg);
		}
		updateData();
	}
	/**
	 * Bound to the looper of the thread that creates the fragment; it ignores the message contents
	 * and only draws the post's tags over the picture.
	 */
	Handler handler = new Handler() {
	    public void handleMessage(android.os.Message msg) {
	    	
	    	List<MJJContent> cs = mjjPhotosTag.getContentList();
	    	if(cs !=null){
	    		for(int i=0;i<cs.size();i++){
	    			final MJJContent c = cs.get(i);
	    			// Both coordinates are scaled by width because the tag image is width by
	    			// width; for example, if the parsed abscissa is 0.5 and width is 1040, the tag
	    			// sits at x 520.
	    			int x = (int) (StreamUtils.str2Float(c.getAbscissa()) * width); 
	    										          
	    			int y = (int) (StreamUtils.str2Float(c.getOrdinate()) * width);
					// Type "3" tags show the designer name and all other types show their content
					// text; tapping either kind opens MJJTagPhotosActivity with that tag.
					if("3".equals(c.getType())){
						tag_image.addTextTag(c.getDesignerName(), x, y, false,new View.OnClickListener() {//绘制文字
							@Override
							public void onClick(View v) {//文字监听   光片,设计师   动态
								Intent it = new Intent(getActivity(), MJJTagPhotosActivity.class);
								it.putExtra("MJJContent", c);
								getActivity().startActivity(it);//跳动图片或者设计师
							}
						}, false,c.getType());//无底色文字
					}else{
						tag_image.addTextTag(c.getContent(), x, y, false,new View.OnClickListener() {//绘制文字
							@Override
							public void onClick(View v) {//文字监听   光片,设计师   动态
								Intent it = new Intent(getActivity(), MJJTagPhotosActivity.class);
								it.putExtra("MJJContent", c);
								getActivity().startActivity(it);//跳动图片或者设计师
							}
						}, false,c.getType());//无底色文字
					}
                   
                }
	    	}
	    };
	    };
	    
	//点击图片退出
	public interface ImageTouchCallBack {
		void touch();
	}
}
