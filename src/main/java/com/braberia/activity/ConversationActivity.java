/*
 * Shows a chat conversation from the RongIM library, with a back button and a title read from the
 * launching intent's data URI. While the activity is resumed it installs RongIM's global
 * conversation behavior listener, and it removes that listener again on pause. A long press on an
 * image, text or rich content message opens a small menu placed over or above the message. The
 * menu offers copy for text messages and delete for all three types. A click on an image message
 * opens ShowDownImage with the image's URI.
 */
package com.braberia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrivio.library.utils.ToastUtils;
import com.evnenor.phone.customer.aewafr.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * 
 * 会话页面
 *
 */
public class ConversationActivity extends FragmentActivity implements View.OnClickListener {
	
	/**
	 * 头部返回按钮
	 */
	private Button btn_left;
	/**
	 * 头部标题
	 */
	private TextView tv_title;
	
	/**
	 * The layout must be set first: initView looks up its views. onResume registers the
	 * listener the conversation screen relies on, so the chat in front owns it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_conversation);
		initView();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	
	/**
	 * The listener is held statically by RongIM, so clearing it here stops a paused activity from
	 * still handling message clicks.
	 */
	@Override
	protected void onPause() {
		RongIM.setConversationBehaviorListener(null);
		super.onPause();
	}
	
	private void initView() {
		
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);

		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		
		Intent intent = getIntent();
		if(intent!=null){
			// The title comes from the "title" query parameter of the intent's data URI; without
			// it the layout's own title text stays.
			if(intent.getData().getQueryParameter("title")!=null){
				tv_title.setText(intent.getData().getQueryParameter("title"));
			}
		}
		
	}
	
	private void initData(){
		
		RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
			
			@Override
			public boolean onUserPortraitLongClick(Context arg0, Conversation.ConversationType arg1,
					UserInfo arg2) {
				return false;
			}
			
			@Override
			public boolean onUserPortraitClick(Context arg0, Conversation.ConversationType arg1, UserInfo arg2) {
				return false;
			}
			
			@Override
			public boolean onMessageLongClick(Context arg0, View view, Message message) {
				// deleteMessages takes an array, so the single id is wrapped in a one-element
				// array.
				int messageIds[] = new int[1];
				messageIds[0] = message.getMessageId();
				
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1]; 
				
				// The view's screen top, less the status bar height and 96 pixels, decides
				// placement. With a 48-pixel status bar, a message at y 180 gives 36, which is
				// below 60, so size 0 drops the menu over the message. At y 300 the result is 156,
				// so size 1 places the menu above the message.
				if((y - getStatusBarHeight() - 96) < 20*3){
					
					// Type 1 hides the copy entry for images, while type 2 shows it and passes the
					// text to copy. Other content types get no menu.
					if(message.getContent() instanceof ImageMessage){
						showPopupWindow(0,1,view,messageIds,"");
					}else if(message.getContent() instanceof TextMessage){
						TextMessage textMessage = (TextMessage) message.getContent();
						showPopupWindow(0,2,view,messageIds,textMessage.getContent());
					}else if(message.getContent() instanceof RichContentMessage){
						RichContentMessage richContentMessage = (RichContentMessage) message.getContent();
						showPopupWindow(0,2,view,messageIds,richContentMessage.getContent());
					}
					
				}else{
					
					if(message.getContent() instanceof ImageMessage){
						showPopupWindow(1,1,view,messageIds,"");
					}else if(message.getContent() instanceof TextMessage){
						TextMessage textMessage = (TextMessage) message.getContent();
						showPopupWindow(1,2,view,messageIds,textMessage.getContent());
					}else if(message.getContent() instanceof RichContentMessage){
						RichContentMessage richContentMessage = (RichContentMessage) message.getContent();
						showPopupWindow(1,2,view,messageIds,richContentMessage.getContent());
					} 
				}
				
				// Returning true consumes the long press for every message type, including those
				// that got no menu.
				return true;
			}
			
			@Override
			public boolean onMessageLinkClick(Context arg0, String arg1) {
				return false;
			}
			
			@Override
			public boolean onMessageClick(Context context, View view, Message message) {
				boolean result = false;
			    if (message.getContent() != null && message.getContent() instanceof ImageMessage) {
			        // FLAG_ACTIVITY_NEW_TASK is added because the given context may not be an
			        // activity, and starting an activity from such a context requires it.
			        Intent intent = new Intent(context, ShowDownImage.class);
			        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        Uri remoteUri = ((ImageMessage) message.getContent()).getRemoteUri();
			        Uri localUri = ((ImageMessage) message.getContent()).getLocalUri();
			        // The local file URI is preferred over the remote one, so an image already on
			        // the device is opened from disk.
			        if (localUri != null) {
			            intent.putExtra("imgUrl", localUri.toString());
			            context.startActivity(intent);
			        } else if (remoteUri != null) {
			            intent.putExtra("imgUrl", remoteUri.toString());
			            context.startActivity(intent);
			        } else {
			            // With neither URI present, the click is still reported as handled and
			            // nothing opens.
			            return true;
			        }
			        result = true;
			    } else {
			        // 语音消息交给默认处理，其余消息视为已处理
			        result = message.getContent() == null || !(message.getContent() instanceof VoiceMessage);
			    }

			    return result;
			}
		});
	}

	//弹出窗口填充布局
	protected void showPopupWindow(int size,int type,View view,final int[] messageIds,final String text){
		
		View popup = View.inflate(this,
				R.layout.chat_delete, null);
		
		final PopupWindow popupWindow = new PopupWindow(popup, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 需要设置一下此参数，点击外边可消失
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// 设置点击窗口外边窗口消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// The popup has not been laid out yet, so it is measured with unbounded specs to get its
		// natural size for positioning.
		int wMeasurce = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int hMeasurce = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		popup.measure(wMeasurce, hMeasurce);
		
		int popupHeight = popup.getMeasuredHeight();
		int popupWidth = popup.getMeasuredWidth();
		
		int textViewHeight = view.getHeight();
		
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int top = popupHeight + textViewHeight; 
		
		if(size == 0){
			// showAsDropDown puts the popup's top at the view's bottom. The negative popup-height
			// offset lifts it so it covers the view's lower part, shifted 10 pixels left.
			popupWindow.showAsDropDown(view, -10, -popupHeight);
		}else{
		
			// The popup's top-left goes at the view's screen left edge, one popup height above the
			// view's top, so it sits just above the message.
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] , location[1] - popupHeight);
		}
		
		if(type == 1){
			popup.findViewById(R.id.tv_chat_copy).setVisibility(View.GONE);
		}else{
			popup.findViewById(R.id.tv_chat_copy).setVisibility(View.VISIBLE);
		}
		popup.findViewById(R.id.tv_chat_copy).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				android.text.ClipboardManager clip = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				// text is empty for images, but the copy entry is hidden for them.
				clip.setText(text);
				
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		
		//删除消息
		popup.findViewById(R.id.tv_chat_delete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The menu closes at once without waiting for the result. Success and failure each
				// show a toast.
				RongIM.getInstance().getRongIMClient().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
					
					@Override
					public void onSuccess(Boolean arg0) {
						ToastUtils.showShort(getApplicationContext(), "删除成功");
					}
					
					@Override
					public void onError(RongIMClient.ErrorCode arg0) {
						ToastUtils.showShort(getApplicationContext(), "删除失败");
					}
				});
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		
	}
	
	/**
	 * Reads the platform's status_bar_height dimension by name. If the resource is not found the
	 * height is 0, which raises the placement value in the long-press check.
	 */
	protected int getStatusBarHeight() {  
	      int result = 0;  
	      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");  
	      if (resourceId > 0) {  
	          result = getResources().getDimensionPixelSize(resourceId);  
	      }  
	      return result;  
	    }
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left://返回
			// 隐藏键盘  
			View v = getWindow().peekDecorView();
		    if (null != v) {
		        InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
		    }
			finish();
			
			break;


		default:
			break;
		}
	}
}
