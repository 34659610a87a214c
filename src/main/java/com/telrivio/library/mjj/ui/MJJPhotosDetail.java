/*
 * Shows one photo post, looked up by the "photoId" Intent extra: the poster's header, a swipeable
 * pager of its images, a row of liker avatars, a comment list and a bottom comment box. onCreate
 * runs initUI, initHeadView and bindEvent in that order, because bindEvent wires listeners onto
 * views the other two look up, and bindEvent then starts the first fetch. getData stores the
 * response in photosDetail and updateData renders it; liking, commenting, following, chatting and
 * deleting then read or update that shared object. Each request goes through xUtils and parses a
 * JSON object whose "status" of 200 means success. Leaving through the back button or key returns
 * the new like and comment counts to the caller and sends refresh broadcasts, but only once a like
 * has succeeded.
 */
package com.telrivio.library.mjj.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.customer_jxlibrary.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.db.FriendsDao;
import com.telrivio.library.mjj.adapter.MJJPhotosDetailAdapter;
import com.telrivio.library.mjj.bean.MJJPhotoIdList;
import com.telrivio.library.mjj.bean.MJJPhotosDetailInfo;
import com.telrivio.library.mjj.bean.MJJRemark;
import com.telrivio.library.mjj.bean.MJJSupport;
import com.telrivio.library.mjj.fragment.MJJDetailBigPicFragment;
import com.telrivio.library.mjj.utils.JumpUtils;
import com.telrivio.library.mjj.utils.MJJTagImageViewUtil;
import com.telrivio.library.mjj.view.KeyboardListenRelativeLayout;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.KeyBordUtils;
import com.telrivio.library.utils.PageUtil;
import com.telrivio.library.utils.SPUtils;
import com.telrivio.library.utils.ToastUtils;
import com.telrivio.library.view.NetMessageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 图片详情
 */
public class MJJPhotosDetail extends BaseActivity implements View.OnClickListener {
	private View btn_left;
	private PullToRefreshListView lv_photo;
	private ListView lv;
	private RelativeLayout rl_bottom;
	private EditText et_content;
	private TextView et_content_text;
	private Button btn_send;
	private LayoutInflater mInflater;
	private Dialog mDialog;
	/**
	 * Read from the "flag" extra. When true, updateData puts the list in always-scroll mode and
	 * opens the comment box, and the next keyboard message 0 clears it and jumps the list to its
	 * first row.
	 */
	private boolean flag = false;
	private View btn_right;
	private InputMethodManager imm;// 输入法管理器，用于控制软键盘
	private NetMessageView view_mjjdetails_netmessage;// 网络提示界面
	private MJJPhotosDetailAdapter mAdapter;
	/**
	 * 头布局
	 */
	private View headView;
	private ImageView iv_head, iv_level_image;
	private TextView tv_name, tv_time, tv_comment;
	private ImageView tv_sex;
	private TextView tv_post;
	private ImageView tv_chat;
	private ImageView iv_focus;
	/**
	 * Shown while a follow request is in flight and hidden again by addFocus on success, on error
	 * or when there is no data.
	 */
	private View iv_focus_progress;
	/**
	 * Sent as "infoId" with every request and handed back in the result and broadcast when
	 * leaving.
	 */
	private String photoId;
	private ViewPager viewpager;
	private TextView indicator;
	private DisplayImageOptions mOptionsUser;
	private LinearLayout ll_dz, ll_pl, ll_fx, ll_del;
	private ImageView iv_dz;
	private TextView tv_dz, tv_pl;
	/**
	 * Assigned from photosDetail in updateData before the pager adapter is built, because
	 * ImagePagerAdapter.getCount reads its size.
	 */
	public List<MJJPhotoIdList> photoIdList;
	private LinearLayout ll_supports;
	/**
	 * Null until the first successful fetch, and replaced by each later getData success.
	 */
	public MJJPhotosDetailInfo photosDetail;
	private View dz_more_btn;// 点赞更多按钮
	private TextView tv_count;
	/**
	 * Both position (default -1) and isbig come from the Intent and are returned unchanged in the
	 * result Intent.
	 */
	private int position;
	private boolean isbig;
	/**
	 * Set true only after a like succeeds; btn_left uses it to decide whether to set a result and
	 * broadcast.
	 */
	private boolean isSupport = false;
	private View line;
	/**
	 * page is the zero-based index sent as "pageNo" by getRemarkData; pageSize and totalPage are
	 * read only by the pull-up listener.
	 */
	private int page = 0, pageSize = 0, totalPage = 1;
	private KeyboardListenRelativeLayout mKeyboardListenRelativeLayout;// 监听键盘
	/**
	 * Collects comment pages from getRemarkData; after each page the whole list is passed to the
	 * adapter.
	 */
	private List<MJJRemark> photosTags;
	/**
	 * Blocks repeated taps on the like button while a like request is pending; addRemark clears it
	 * when a response arrives or the request fails.
	 */
	private boolean isDZing = false;

	/**
	 * Every message ends the pull-to-refresh spinner; what 1 also shows a no-more-data toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			lv_photo.onRefreshComplete();
			switch (msg.what) {
			case 1:
				ToastUtils.showShort(MJJPhotosDetail.this, "没有更多数据");
				break;

			}
		}
	};
	@SuppressLint("NewApi")
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (flag) {
					flag = false;
					lv.setSelection(0);// 滚动到顶部
				} else {
					// Without the flag, drops back to normal transcript mode so the list stops
					// following new rows.
					if (lv.getTranscriptMode() != ListView.TRANSCRIPT_MODE_NORMAL) {
						lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
					}
				}
				break;
			case 1:
				// Swaps the edit box for the read-only text view and copies the trimmed draft into
				// it; an empty draft leaves the text view's previous contents.
				et_content.setVisibility(View.INVISIBLE);
				et_content_text.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(et_content.getText().toString().trim())) {
					et_content_text.setText(et_content.getText().toString().trim());
				}
				break;

			}
		};
	};

	/**
	 * Order matters: bindEvent attaches listeners to views that initUI and initHeadView must
	 * already have found.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmjj_activity_photos_detail);
		initUI();
		initHeadView();
		bindEvent();
	}

	@Override
	protected void bindEvent() {
		// Pull gestures are turned off, so the refresh listener below does not fire from user
		// pulls.
		lv_photo.setMode(PullToRefreshBase.Mode.DISABLED);
		photoId = getIntent().getStringExtra("photoId");
		flag = getIntent().getBooleanExtra("flag", false);
		isbig = getIntent().getBooleanExtra("isbig", false);
		// -1 is the default when the caller passes no position.
		position = getIntent().getIntExtra("position", -1);
		photosTags = new ArrayList<MJJRemark>();
		btn_left.setOnClickListener(this);
		dz_more_btn.setOnClickListener(this);
		iv_focus.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		tv_chat.setOnClickListener(this);
		et_content_text.setOnClickListener(this);
		et_content.addTextChangedListener(new EditChangedListener());
		// Send stays disabled until EditChangedListener sees at least one character.
		btn_send.setEnabled(false);
		btn_send.setOnClickListener(this);
		// 监听键盘高度变化
		mKeyboardListenRelativeLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {

			@Override
			public void onKeyboardStateChanged(int state) {
				switch (state) {
				// State codes come from KeyboardListenRelativeLayout; -3 posts message 0 and -2
				// posts message 1 to mHandler.
				case -3:
					mHandler.sendEmptyMessage(0);
					break;
				case -2:
					mHandler.sendEmptyMessage(1);
					break;
				}

			}
		});
		lv_photo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down refetches the whole detail, so updateData re-renders the header and
				// comment list.
				page = 0;
				getData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Works out the next page from how many comments are loaded; a page past totalPage
				// - 1 only shows the no-more-data toast.
				page = PageUtil.getPage(photosTags.size(), pageSize);
				if (page > totalPage - 1) {
					handler.sendEmptyMessage(1);
				} else {
					getRemarkData();
				}
			}
		});
		// The progress dialog is shown before the first fetch and dismissed in getData's
		// onFinished.
		mDialog.show();
		page = 0;
		getData(false);
	}

	/**
	 * Inflates the header with a null parent, so its views are looked up on headView and not on
	 * the activity. The header is added to the inner ListView here, before updateData calls
	 * setAdapter, which older ListView versions require.
	 */
	private void initHeadView() {
		mInflater = LayoutInflater.from(this);
		headView = mInflater.inflate(R.layout.newmjj_photos_detail_head, null);
		iv_head = (ImageView) headView.findViewById(R.id.iv_head);
		iv_level_image = (ImageView) headView.findViewById(R.id.iv_level_image);
		tv_name = (TextView) headView.findViewById(R.id.tv_name);
		tv_time = (TextView) headView.findViewById(R.id.tv_time);
		tv_comment = (TextView) headView.findViewById(R.id.tv_comment);
		tv_sex = (ImageView) headView.findViewById(R.id.tv_sex);
		tv_post = (TextView) headView.findViewById(R.id.tv_post);
		tv_chat = (ImageView) headView.findViewById(R.id.tv_chat);
		iv_focus = (ImageView) headView.findViewById(R.id.iv_focus);
		iv_focus_progress = headView.findViewById(R.id.iv_focus_progress);
		viewpager = (ViewPager) headView.findViewById(R.id.tag_image);
		View tag_image_layout = headView.findViewById(R.id.tag_image_layout);
		// Sizes the pager container through the utility before the pager shows any images.
		MJJTagImageViewUtil.setSize(tag_image_layout);
		indicator = (TextView) headView.findViewById(R.id.indicator);
		ll_dz = (LinearLayout) headView.findViewById(R.id.ll_dz);
		iv_dz = (ImageView) headView.findViewById(R.id.iv_dz);
		tv_dz = (TextView) headView.findViewById(R.id.tv_dz);
		ll_pl = (LinearLayout) headView.findViewById(R.id.ll_pl);
		tv_pl = (TextView) headView.findViewById(R.id.tv_pl);
		ll_fx = (LinearLayout) headView.findViewById(R.id.ll_fx);
		line = headView.findViewById(R.id.line);
		ll_del = (LinearLayout) headView.findViewById(R.id.ll_del);
		dz_more_btn = headView.findViewById(R.id.dz_more_btn);
		ll_supports = (LinearLayout) headView.findViewById(R.id.ll_supports);
		tv_count = (TextView) headView.findViewById(R.id.tv_count);
		lv = lv_photo.getRefreshableView();
		lv.setOnScrollListener(new LvScrollEvent());
		lv.addHeaderView(headView);
		// The chat icon is hidden when the "isHairs" preference is true and shown otherwise.
		if (SPUtils.getSharePreBoolean(MJJPhotosDetail.this, "isHairs")) {
			tv_chat.setVisibility(View.GONE);
		} else {
			tv_chat.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Renders photosDetail into the header, rebuilds the image pager and the liker row, wires the
	 * header buttons and pushes the comment list to the adapter. It runs on every getData(false)
	 * success: the first load, pull-down and retry.
	 */
	private void updateData() {
		// 判断是否为自己发布的图片，自己发布的图片可删除自己的图片
		if (photosDetail.getCreateOperator().equals(SPUtils.getSharePreStr(MJJPhotosDetail.this, "userUsreid"))) {
			// The post belongs to the current user when its creator id equals the stored
			// "userUsreid": delete and the top-right menu are shown and the follow button is
			// hidden.
			line.setVisibility(View.VISIBLE);
			ll_del.setVisibility(View.VISIBLE);
			iv_focus.setVisibility(View.GONE);
			btn_right.setVisibility(View.VISIBLE);
		}
		// 显示用户头像
		ImageLoader.getInstance().displayImage(photosDetail.getPhoto(), iv_head, mOptionsUser);
		iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (photosDetail != null) {
					Intent intent = new Intent(MJJPhotosDetail.this, MJJFiltratePhotosActivity.class);
					intent.putExtra("isUser", true);
					// 发布人的ID
					intent.putExtra("userId", photosDetail.getCreateOperator());
					intent.putExtra("photo", photosDetail.getPhoto());
					intent.putExtra("name", photosDetail.getCreateOperateName());
					startActivity(intent);
				}
			}
		});
		// The level badge shows only for a non-empty level other than "0".
		if (!TextUtils.isEmpty(photosDetail.getAuthenticationLevel())
				&& !"0".equals(photosDetail.getAuthenticationLevel())) {
			iv_level_image.setVisibility(View.VISIBLE);
		} else {
			iv_level_image.setVisibility(View.GONE);
		}
		tv_name.setText(photosDetail.getCreateOperateName());
		tv_name.setVisibility(View.VISIBLE);
		try {
			// Keeps the first 10 characters of the date string; a null or shorter value throws,
			// and the catch leaves the field empty.
			tv_time.setText(photosDetail.getCreateDateTime().substring(0, 10));
		} catch (Exception e) {
			tv_time.setText("");
		}
		// Both "1" and "2" show the followed icon; any other value, including null or empty, shows
		// the follow button. For example "2" gives followed and "0" gives follow.
		String followStatus = photosDetail.getFollowStatus();
		if (TextUtils.isEmpty(followStatus) || !"1".equals(followStatus)) {
			if (!"2".equals(followStatus)) {
				iv_focus.setImageResource(R.drawable.btn_focus_selecter);
			} else {
				iv_focus.setImageResource(R.drawable.btn_focus_big_yiguanzhu);
			}
		} else {
			iv_focus.setImageResource(R.drawable.btn_focus_big_yiguanzhu);
		}
		if ("1".equals(photosDetail.getSupportStatus())) {
			iv_dz.setImageResource(R.drawable.btn_mjj_icon_dz_selected);
		} else {
			iv_dz.setImageResource(R.drawable.btn_mjj_icon_dz);
		}
		// Looks up the same two views that initHeadView already assigned.
		tv_sex = (ImageView) headView.findViewById(R.id.tv_sex);
		tv_post = (TextView) headView.findViewById(R.id.tv_post);
		// 判断是否显示或显示具体的性别正常1为男
		String gender = photosDetail.getGender();
		// An empty gender hides the icon, "1" shows the boy icon and any other value shows the
		// girl icon.
		if (TextUtils.isEmpty(gender)) {
			tv_sex.setVisibility(View.GONE);
		} else if ("1".equals(gender)) {
			tv_sex.setImageResource(R.drawable.icon_boy);
		} else {
			tv_sex.setImageResource(R.drawable.icon_girl);
		}
		String role = photosDetail.getRole();
		if (TextUtils.isEmpty(role)) {
			tv_post.setText("");
		} else {
			tv_post.setText(role);
		}
		String photoMessage = photosDetail.getPhotoMessage();
		if (TextUtils.isEmpty(photoMessage)) {
			tv_comment.setText("");
			tv_comment.setVisibility(View.GONE);
		} else {
			tv_comment.setText(photoMessage);
			tv_comment.setVisibility(View.VISIBLE);
		}
		// Like and comment counts are shown exactly as the server strings.
		tv_dz.setText(photosDetail.getTotalLike());
		tv_pl.setText(photosDetail.getTotalReview());
		// 加载照片
		photoIdList = photosDetail.getPhotoIdList();
		// A new adapter is made on each render; getCount reads photoIdList, which was assigned on
		// the line before.
		ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this.getSupportFragmentManager());
		viewpager.setAdapter(imagePagerAdapter);
		// The indicator starts on page 1; with 4 images the format gets 1 and 4.
		CharSequence text = getString(R.string.viewpager_indicator, 1, viewpager.getAdapter().getCount());
		indicator.setText(text);
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so selecting the third of 4 pages formats 3 and 4.
				CharSequence text = getString(R.string.viewpager_indicator, position + 1,
						viewpager.getAdapter().getCount());
				indicator.setText(text);
			}
		});
		addSupper();
		// Uses the server's total review count, not the number of comments loaded.
		tv_count.setText("共" + photosDetail.getTotalReview() + "条评论");
		ll_dz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The guard is set before any check; the not-logged-in branch clears it, and a
				// like request clears it in addRemark.
				if (!isDZing) {
					isDZing = true;
					// A like is sent only when supportStatus is not "1".
					if (!"1".equals(photosDetail.getSupportStatus())) {
						if (JumpUtils.isLogin(MJJPhotosDetail.this)) {
							mDialog.show();
							addRemark(1);
						} else {
							isDZing = false;
							JumpUtils.goLogin(MJJPhotosDetail.this);
						}
					} else {
						ToastUtils.showShort(MJJPhotosDetail.this, "已点赞");
					}
				}
			}
		});
		ll_pl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the bottom bar, swaps the text view for the edit box, focuses it and
				// toggles the soft keyboard.
				rl_bottom.setVisibility(View.VISIBLE);
				et_content_text.setVisibility(View.INVISIBLE);
				et_content.setVisibility(View.VISIBLE);
				et_content.requestFocus();
				et_content.setFocusable(true);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		ll_fx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		ll_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseDialogs.showTwoBtnDialog(MJJPhotosDetail.this, "确定删除图片", "", new BaseDialogs.DialogClickListener() {

					@Override
					public void confirm() {
						mDialog.show();
						delete();
					}

					@Override
					public void cancel() {
					}
				});
			}
		});
		// The adapter is made once and reused on later renders, which only replace its data.
		if (mAdapter == null) {
			mAdapter = new MJJPhotosDetailAdapter(this);
			lv_photo.setAdapter(mAdapter);
		}
		mAdapter.updateToList(photosDetail.getRemarkList());
		// Opening with the flag scrolls the list as rows arrive and simulates a tap on the comment
		// button to open the input.
		if (flag) {
			lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			ll_pl.performClick();
		}
	}

	/**
	 * Rebuilds the liker avatar row from getSupportList, with a null list leaving the row as it
	 * is. The loop returns after the fifth avatar (i == 4) and reveals the more button, so at most
	 * five are shown. With 5 or more likers each avatar gets weight 1 to share the width. For
	 * example, 7 likers give 5 weighted avatars and the more button, while 3 likers give 3
	 * wrap-content avatars and leave the button alone.
	 */
	private void addSupper() {
		if (photosDetail != null && photosDetail.getSupportList() != null) {
			ll_supports.removeAllViews();
			for (int i = 0; i < photosDetail.getSupportList().size(); i++) {
				View supportHeadImage = mInflater.inflate(R.layout.newmjj_image_head_support, null);
				ImageView iv_support = (ImageView) supportHeadImage.findViewById(R.id.iv_head);
				ImageLoader.getInstance().displayImage(photosDetail.getSupportList().get(i).getSupportPhoto(),
						iv_support, mOptionsUser);
				// The tag holds the MJJSupport, so each click listener reads the liker it was
				// attached to.
				iv_support.setTag(photosDetail.getSupportList().get(i));
				iv_support.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MJJSupport support = (MJJSupport) v.getTag();
						Intent intent = new Intent(MJJPhotosDetail.this, MJJFiltratePhotosActivity.class);
						intent.putExtra("isUser", true);
						// 点赞人的ID
						intent.putExtra("userId", support.getSupportUserId());
						intent.putExtra("photo", support.getSupportPhoto());
						intent.putExtra("name", support.getSupportName());
						startActivity(intent);
					}
				});
				// The condition uses the full list size, so the weight applies even to avatars
				// added before the fifth.
				if (photosDetail.getSupportList().size() >= 5) {
					supportHeadImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
				}
				ll_supports.addView(supportHeadImage);
				if (i == 4) {
					dz_more_btn.setVisibility(View.VISIBLE);
					return;
				}
			}
		}
	}

	/**
	 * Dispatches on view id. The like list, follow, chat and send actions require a login and
	 * otherwise open the login screen.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_right) {
			// Builds a bottom sheet dialog anchored to the bottom of the screen and stretched to
			// the display width.
			View control_bottom = getLayoutInflater().inflate(R.layout.newmjj_view_detail_operate_bottom, null);
			Dialog dialog = new Dialog(MJJPhotosDetail.this, R.style.customDialog);
			dialog.setContentView(control_bottom);
			dialog.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.gravity = Gravity.BOTTOM;
			params.windowAnimations = R.style.dialogAnimation;
			WindowManager manager = (WindowManager) MJJPhotosDetail.this.getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();
			params.width = display.getWidth();
			// The bottom_button_cancel button asks for confirmation and then deletes the post.
			dialog.findViewById(R.id.bottom_button_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaseDialogs.showTwoBtnDialog(MJJPhotosDetail.this, "温馨提示", "确认删除该图片?",
							new BaseDialogs.DialogClickListener() {

								@Override
								public void confirm() {
									mDialog.show();
									delete();
								}

								@Override
								public void cancel() {

								}
							});
				}
			});
			dialog.show();
		} else if (v.getId() == R.id.dz_more_btn) {
			if (JumpUtils.isLogin(this)) {
				// Opens MJJTagSup for this post with an empty "type" and "flag" 1.
				Intent intent = new Intent(this, MJJTagSup.class);
				intent.putExtra("infoId", photoId);
				intent.putExtra("type", "");
				intent.putExtra("flag", 1);
				startActivity(intent);
			} else {
				JumpUtils.goLogin(this);
			}
		} else if (v.getId() == R.id.iv_focus) {
			if (JumpUtils.isLogin(this)) {
				// The progress view stays visible until addFocus hides it.
				iv_focus_progress.setVisibility(View.VISIBLE);
				addFocus();
			} else {
				JumpUtils.goLogin(this);
			}
		} else if (v.getId() == R.id.tv_chat) {
			if (JumpUtils.isLogin(this)) {
				//将记录保存至好友表
				if(photosDetail!=null && !TextUtils.isEmpty(photosDetail.getCreateOperator())){
					FriendsDao dao = new FriendsDao(this);
					dao.insertData(photosDetail.getCreateOperator(), photosDetail.getCreateOperateName(), "", photosDetail.getPhoto(), "", photosDetail.getRole(), 0);
					RongIM.getInstance().startPrivateChat(this, photosDetail.getCreateOperator(), photosDetail.getCreateOperateName());
				}
			} else {
				JumpUtils.goLogin(this);
			}
		} else if (v.getId() == R.id.btn_left) {
			if (photosDetail != null) {
				// The result and both broadcasts are sent only after a like in this session; a
				// comment alone does not set isSupport.
				if (isSupport) {
					Intent intent = new Intent();
					intent.putExtra("supportNum", photosDetail.getTotalLike());
					intent.putExtra("supportStatus", photosDetail.getSupportStatus());
					intent.putExtra("remarkNum", photosDetail.getTotalReview());
					intent.putExtra("infoId", photoId);
					intent.putExtra("isbig", isbig);
					intent.putExtra("position", position);
					setResult(RESULT_OK, intent);
					String s = "com.evnenor.phone.customer.bigSupport.Refresh";
					Intent intent2 = new Intent(s);
					intent2.putExtra("infoId", photoId);
					sendBroadcast(intent2);
					Intent intent1 = new Intent("com.evnenor.phone.customer.fragment.updatehome.action");
					sendBroadcast(intent1);
				}
			}
			// Closes the keyboard before finishing so it does not stay over the previous screen.
			KeyBordUtils.closeKeybord(et_content, MJJPhotosDetail.this);
			finish();
		} else if (v.getId() == R.id.btn_send) {
			if (JumpUtils.isLogin(this)) {
				mDialog.show();
				addRemark(0);
			} else {
				JumpUtils.goLogin(this);
			}
		} else if (v.getId() == R.id.et_content_text) {
			// Same as the comment button, except the bottom bar is already visible.
			et_content.setVisibility(View.VISIBLE);
			et_content_text.setVisibility(View.INVISIBLE);
			et_content.requestFocus();
			et_content.setFocusable(true);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 返回键与左上角返回按钮行为一致
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through btn_left, so it returns the same result and finishes; it always
		// reports the key as handled. Other keys go to the default handler.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			btn_left.performClick();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	/**
	 * 获取照片详情
	 */
	private void getData(final boolean isPl) {
		// Fetches the detail with a GET carrying infoId and the stored user id. With isPl false
		// the whole screen is rendered through updateData; with true, after a comment is posted,
		// only the counts and comment list are refreshed. A transport error hides the list and
		// shows the retry view; a non-200 status or bad JSON shows a load error; a null bean shows
		// a deleted message.
		String url = "http://api.photoapp.example/app//PhotoInfo/findPhotoInfosByInfoId/";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("infoId", photoId);
		params.addBodyParameter("userId", SPUtils.getSharePreStr(MJJPhotosDetail.this, "userUsreid"));
		x.http().get(params, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				lv_photo.setVisibility(View.GONE);
				view_mjjdetails_netmessage.setVisibility(View.VISIBLE);
				view_mjjdetails_netmessage.showNetError("获取数据失败");
			}

			@Override
			public void onFinished() {
				// Runs after success or error and closes the progress dialog started by the
				// caller.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(String arg0) {
				try {
					lv_photo.setVisibility(View.VISIBLE);
					JSONObject object = new JSONObject(arg0);
					if (object.optInt("status") == 200) {
						String data = object.optString("data");
						photosDetail = FastJsonTools.getBean(data, MJJPhotosDetailInfo.class);
						if (photosDetail != null) {
							if (!isPl) {
								updateData();
							} else {
								// Shows the number of comments returned, while tv_pl shows the
								// server total.
								tv_count.setText("共" + photosDetail.getRemarkList().size() + "条评论");
								tv_pl.setText(photosDetail.getTotalReview());
								mAdapter.updateToList(photosDetail.getRemarkList());
							}
						} else {
							view_mjjdetails_netmessage.setVisibility(View.VISIBLE);
							view_mjjdetails_netmessage.showNetError("动态已删除");
						}
					} else {
						view_mjjdetails_netmessage.setVisibility(View.VISIBLE);
						view_mjjdetails_netmessage.showNetError("获取数据失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					lv_photo.setVisibility(View.GONE);
					view_mjjdetails_netmessage.setVisibility(View.VISIBLE);
					view_mjjdetails_netmessage.showNetError("获取数据失败");
				}
			}
		});
	}
	/**
	 * 删除照片
	 */
	private void delete() {
		// Asks the server to mark the post deleted with "deleteStatus" 1. On status 200 it
		// broadcasts a home refresh, returns "isDel" true in the result and finishes; otherwise it
		// shows a retry toast. The dialog is dismissed in several callbacks, and the isShowing
		// check makes the repeats harmless.
		String url = "http://api.photoapp.example/app//PhotoInfo/savePhotoInfoDeleteStatus/";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("infoId", photoId);
		params.addBodyParameter("deleteStatus", "1");
		x.http().get(params, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				ToastUtils.showShort(MJJPhotosDetail.this, "删除失败,请重试");
			}

			@Override
			public void onFinished() {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(String arg0) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				try {
					JSONObject object = new JSONObject(arg0);
					if (object.optInt("status") == 200) {
						ToastUtils.showShort(MJJPhotosDetail.this, "已删除");
						Intent intent1 = new Intent("com.evnenor.phone.customer.fragment.updatehome.action");
						sendBroadcast(intent1);
						Intent intent = new Intent();
						intent.putExtra("isDel", true);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						ToastUtils.showShort(MJJPhotosDetail.this, "删除失败,请重试");
					}
				} catch (JSONException e) {
					ToastUtils.showShort(MJJPhotosDetail.this, "删除失败,请重试");
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Loads the comment page at page. A non-empty page is appended to photosTags and the whole
	 * list goes to the adapter; an empty one sends handler what 1, which ends the spinner and
	 * shows the no-more-data toast.
	 */
	private void getRemarkData() {
		String url = "http://api.photoapp.example/app//PhotoInfo/findPhotoRemarksByPhotoInfo/";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("infoId", photoId);
		params.addBodyParameter("userId", SPUtils.getSharePreStr(MJJPhotosDetail.this, "userUsreid"));
		params.addBodyParameter("pageNo", String.valueOf(page));
		x.http().get(params, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onFinished() {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(String arg0) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				try {
					JSONObject object = new JSONObject(arg0);
					if (object.optInt("status") == 200) {
						String data = object.optString("data");
						List<MJJRemark> beans = FastJsonTools.getBeans(data, MJJRemark.class);
						if (beans != null && beans.size() != 0) {
							photosTags.addAll(beans);
							mAdapter.updateToList(photosTags);
						} else {
							handler.sendEmptyMessage(1);
						}
					} else {
						ToastUtils.showShort(MJJPhotosDetail.this, "获取评论数据失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 发表评论或点赞
	 * 
	 * @param type 0评论 1点赞
	 */
	private void addRemark(final int type) {
		// Posts a comment (type 0, with the trimmed input as "content") or a like (type 1) as a
		// multipart POST. The keyboard closes on any success response.
		String url = "http://api.photoapp.example/app//PhotoInfo/savePhotoRemark";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("userId", SPUtils.getSharePreStr(MJJPhotosDetail.this, "userUsreid"));
		params.addBodyParameter("infoId", photoId);
		params.addBodyParameter("type", type + "");
		if (type == 0) {
			params.addBodyParameter("content", et_content.getText().toString().trim());
		}
		params.setMultipart(true);
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				isDZing = false;
			}

			@Override
			public void onFinished() {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(String arg0) {
				LogUtil.i(arg0);
				KeyBordUtils.closeKeybord(et_content, MJJPhotosDetail.this);
				try {
					JSONObject object = new JSONObject(arg0);
					if (object.optInt("status") == 200) {
						if (type == 0) {
							// Clears both the edit box and the text view copy, then refetches with
							// isPl true to update only the counts and comments.
							et_content.setText("");
							et_content_text.setText("");
							ToastUtils.showShort(MJJPhotosDetail.this, "评论成功");
							getData(true);
						} else {
							// "data" is itself a JSON object string, and its totalLike replaces
							// the shown count.
							String data = object.optString("data");
							iv_dz.setImageResource(R.drawable.btn_mjj_icon_dz_selected);
							isSupport = true;
							photosDetail.setTotalLike(new JSONObject(data).optString("totalLike"));
							tv_dz.setText(photosDetail.getTotalLike());
							photosDetail.setSupportStatus("1");
							ToastUtils.showShort(MJJPhotosDetail.this, "点赞成功");
							// Builds the current user's liker entry from stored preferences and
							// puts it at index 0, so the new liker appears first when addSupper
							// rebuilds the row.
							MJJSupport support = new MJJSupport();
							support.setSupportUserId(SPUtils.getSharePreStr(MJJPhotosDetail.this, "userUsreid"));
							support.setSupportName(SPUtils.getSharePreStr(MJJPhotosDetail.this, "userName"));
							support.setSupportPhoto(SPUtils.getSharePreStr(MJJPhotosDetail.this, "userPhoto"));
							if (photosDetail.getSupportList() != null) {
								photosDetail.getSupportList().add(0, support);
							} else {
								List<MJJSupport> supportList = new ArrayList<MJJSupport>();
								supportList.add(0, support);
								photosDetail.setSupportList(supportList);
							}
							addSupper();
						}
					} else {
						// On failure the server's error.errorMsg is shown when present; otherwise
						// the toast depends on type.
						if (type == 1) {
							isSupport = false;
						}
						if (object.has("error")) {
							JSONObject error = object.optJSONObject("error");
							if (error != null) {
								if (error.has("errorMsg")) {
									String errorMsg = error.optString("errorMsg");
									if (errorMsg != null) {
										ToastUtils.showShort(MJJPhotosDetail.this, errorMsg);
									} else {
										ToastUtils.showShort(MJJPhotosDetail.this, "操作失败");
									}
								} else {
									ToastUtils.showShort(MJJPhotosDetail.this, "操作失败");
								}
							} else {
								ToastUtils.showShort(MJJPhotosDetail.this, "操作失败");
							}
						} else {
							switch (type) {
							case 0:
								ToastUtils.showShort(MJJPhotosDetail.this, "发表评论失败");
								break;
							case 1:
								ToastUtils.showShort(MJJPhotosDetail.this, "点赞失败");
								break;
							}
						}
					}
					// Any parsed response, success or failure, lets the like button be tapped
					// again.
					isDZing = false;
				} catch (JSONException e) {
					isDZing = false;
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 添加或取消关注
	 */

	private void addFocus() {
		// Toggles following the post's creator. A followStatus of "1" or "2" means followed, so
		// the cancel endpoint is used and wasFocus is true; any other value uses the add endpoint.
		// The green or gray icon marks the request in flight. For example "2" leads to cancel, and
		// on success the status becomes "0" with the follow button shown.
		if (photosDetail == null) {
			iv_focus_progress.setVisibility(View.GONE);
			return;
		}
		String url;
		boolean isFocus;
		String followStatus = photosDetail.getFollowStatus();
		if (TextUtils.isEmpty(followStatus) || !"2".equals(followStatus)) {
			if (!"1".equals(followStatus)) {
				iv_focus.setImageResource(R.drawable.focus_green);
				url = "http://api.photoapp.example/app//ConcernedInfo/addConcernedInfo/";
				isFocus = false;
			} else {
				isFocus = true;
				url = "http://api.photoapp.example/app//ConcernedInfo/cancellationConcernedInfo/";
				iv_focus.setImageResource(R.drawable.focus_gray);
			}
		} else {
			isFocus = true;
			url = "http://api.photoapp.example/app//ConcernedInfo/cancellationConcernedInfo/";
			iv_focus.setImageResource(R.drawable.focus_gray);
		}
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("fansId", SPUtils.getSharePreStr(MJJPhotosDetail.this, "userUsreid"));
		params.addBodyParameter("beConcernedId", photosDetail.getCreateOperator());
		params.setMultipart(true);
		// A final copy is needed so the callbacks can restore or flip the icon for the action that
		// was sent.
		final boolean wasFocus = isFocus;
		x.http().post(params, new CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				iv_focus_progress.setVisibility(View.GONE);
				// On error the icon goes back to the state from before the tap.
				iv_focus.setImageResource(wasFocus ? R.drawable.btn_focus_big_yiguanzhu : R.drawable.btn_focus_selecter);
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String arg0) {
				iv_focus_progress.setVisibility(View.GONE);
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				try {
					JSONObject object = new JSONObject(arg0);
					if (object.optInt("status") == 200) {
						if (wasFocus) {
							photosDetail.setFollowStatus("0");
							iv_focus.setImageResource(R.drawable.btn_focus_selecter);
						} else {
							iv_focus.setImageResource(R.drawable.btn_focus_big_yiguanzhu);
							photosDetail.setFollowStatus("1");
						}
					} else {
						// A non-200 response also restores the previous icon and shows errorMsg
						// when one is given.
						iv_focus.setImageResource(wasFocus ? R.drawable.btn_focus_big_yiguanzhu : R.drawable.btn_focus_selecter);
						if (object.has("error")) {
							JSONObject error = object.optJSONObject("error");
							if (error != null && error.has("errorMsg")) {
								String errorMsg = error.optString("errorMsg");
								if (errorMsg != null) {
									ToastUtils.showShort(MJJPhotosDetail.this, errorMsg);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 初始化控件
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void initUI() {
		// Looks up the activity views and creates the progress dialog, the avatar image options,
		// the input length limit and the retry action. btn_right starts invisible; updateData
		// shows it only on the user's own post.
		mDialog = BaseDialogs.alertProgress(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mKeyboardListenRelativeLayout = (KeyboardListenRelativeLayout) findViewById(R.id.keyboard_listen);
		btn_left = findViewById(R.id.btn_left);
		lv_photo = (PullToRefreshListView) findViewById(R.id.lv_photo);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		et_content = (EditText) findViewById(R.id.et_content);
		et_content_text = (TextView) findViewById(R.id.et_content_text);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_right = findViewById(R.id.btn_right);
		btn_right.setVisibility(View.INVISIBLE);
		view_mjjdetails_netmessage = ((NetMessageView) findViewById(R.id.view_mjjdetails_netmessage));
		et_content.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;// 监听前的文本
			private int editStart;// 光标开始位置
			private int editEnd;// 光标结束位置
			// The maximum number of characters allowed in a comment.
			private final int charMaxNum = 64;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = et_content.getSelectionStart();
				editEnd = et_content.getSelectionEnd();
				// When the text is longer than 64, removes the range from one before the selection
				// start to the selection end, which is normally the character just typed, then
				// resets the text and cursor. For example, typing a 65th character at the end
				// removes it.
				if (temp.length() > charMaxNum) {
					ToastUtils.showShort(MJJPhotosDetail.this, "你输入的字数已经超过了限制！");
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					et_content.setText(s);
					et_content.setSelection(tempSelection);
				}
			}
		});
		// Loading placeholder, fallback icon for empty or failed URIs, memory and disk caching,
		// and RGB_565 decoding, which uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		mOptionsUser = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_moren_picture_small)
				.showImageForEmptyUri(R.drawable.icon_pic).showImageOnFail(R.drawable.icon_pic).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();

		// Retry hides the error view, shows progress and refetches the whole detail from page 0.
		view_mjjdetails_netmessage.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {
			@Override
			public void onRefreshDeal() {
				view_mjjdetails_netmessage.setVisibility(View.GONE);
				mDialog.show();
				page = 0;
				getData(false);
			}
		});
	}

	/**
	 * 评论输入监听，有内容时才可发送
	 * 
	 */
	class EditChangedListener implements TextWatcher {

		/**
		 * Enables send and sets the active color as soon as any text exists, including whitespace
		 * only; addRemark trims the text before sending.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}


		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		
			if (s.length() > 0) {
				btn_send.setTextColor(getResources().getColor(R.color.shipinxiangqingmingzi));
				btn_send.setEnabled(true);
			} else {
				btn_send.setTextColor(getResources().getColor(R.color.mjj_gray_text));
				btn_send.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * FragmentStatePagerAdapter drops off-screen page fragments and keeps only their saved state,
	 * so a post with many images does not keep every page in memory.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// A null list gives an empty pager.
			return photoIdList == null ? 0 : photoIdList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each page fragment gets only its index.
			return MJJDetailBigPicFragment.newInstance(position);
		}
	}

	/**
	 * listview的方向滚动事件
	 */
	class LvScrollEvent implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			default:
				break;
			}
		}
	}
}
