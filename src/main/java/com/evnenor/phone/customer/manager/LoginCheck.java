/*
 * Keeps the signed-in state in SharedPreferences under the "islogining" flag and related user
 * keys, and reports chat unread counts by broadcast. storeUserMessage writes the flag with the
 * user's details after a login and opens the chat when a token came back; both isLogining
 * overloads read that flag, the Activity one also offering a dialog that leads to LoginActivity.
 * The two broadcast methods send the unread count from RongIM, or zero, under the same mirror
 * action.
 */
package com.evnenor.phone.customer.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telrivio.library.utils.BaseDialogs;
import com.evnenor.phone.customer.activity.LoginActivity;
import com.evnenor.phone.customer.aewafr.R;
import com.evnenor.phone.customer.application.MyApplication;
import com.evnenor.phone.customer.domain.LoginVo;
import com.braberia.utils.ChatInit;

import io.rong.imkit.RongIM;

/**
 * 登录状态的判断
 *
 */
public class LoginCheck {

    /**
     * 提示是否需要登录
     * @param sp
     * @param context
     */
    public static boolean isLogining(final SharedPreferences sp,
                                  final Activity context) {
        // Returns false right after showing the dialog; the caller does not wait for the user's
        // choice, so it should stop its own action on false.
        boolean isLogged = true;
        if (!sp.getBoolean("islogining", false)) {

            BaseDialogs.showTwoBtnDialog(context, "请先登录", "", "取消", "登录", false, new BaseDialogs.DialogClickListener() {
                @Override
                public void confirm() {
                    // Confirm opens LoginActivity with a slide animation; cancel only closes the
                    // dialog.
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                }

                @Override
                public void cancel() {
                }
            });

            isLogged = false;
        }
        return isLogged;
    }

    /**
     * 判断是否需要登录
     *
     * @param sp -- 判断当前用户是否登录，进入具体Activity之后需要调用此方法判断用户是否登录
     * @return boolean
     */
    public static boolean isLogining(final SharedPreferences sp) {
        // A missing flag counts as not logged in.
        return sp.getBoolean("islogining", false);
    }

    /**
     * 存储用户的信息
     *
     * @param loginVo -- 登录返回的用户信息
     */
    public static void storeUserMessage(LoginVo loginVo, String username, String password, Activity activity) {
        // Empty or null fields are stored as "" rather than skipped, so values left over from an
        // earlier account are overwritten.
        SharedPreferences.Editor edit = MyApplication.getInstance_2().getSp().edit();

        edit.putBoolean("islogining", true);

        edit.putString("userId", username);
        edit.putString("password", password);
        if (!TextUtils.isEmpty(loginVo.getNickName())) {
            edit.putString("nickName", loginVo.getNickName());
        } else {
            edit.putString("nickName", "");
        }
        if (!TextUtils.isEmpty(loginVo.getSystemId())) {
            edit.putString("systemId", loginVo.getSystemId());
        } else {
            edit.putString("systemId", "");
        }
        if (!TextUtils.isEmpty(loginVo.getGender())) {
            edit.putString("gender", loginVo.getGender());
        } else {
            edit.putString("gender", "");
        }

        if (!TextUtils.isEmpty(loginVo.getPhoto())) {
            edit.putString("userphoto", loginVo.getPhoto());
        } else {
            edit.putString("userphoto", "");
        }
        //判断Vo中的绑定状态有没有返回，如果返回那么将数据存储到缓存中
        if (!TextUtils.isEmpty(loginVo.getBindingStatus())) {
            edit.putString("bindingStatus", loginVo.getBindingStatus());
        }else {
            edit.putString("bindingStatus", "");
        }
        //绑定手机号
        if (!TextUtils.isEmpty(loginVo.getMobile())) {
            edit.putString("mobile", loginVo.getMobile());
        }else {
            // Without a returned mobile, the username typed at login is stored in its place.
            edit.putString("mobile", username);
        }
        //融云token
        if (!TextUtils.isEmpty(loginVo.getRongToken())) {
            edit.putString("rongToken",loginVo.getRongToken());
        } else {
            edit.putString("rongToken", "");
        }
        // commit writes synchronously, so all keys are saved before the chat is opened below.
        edit.commit();

        //初始化融云SDK
        if (!TextUtils.isEmpty(loginVo.getRongToken())) {
            ChatInit.openChat(activity);
        }
    }

    /**
     * 发送广播，展示消息未读数量
     *
     * @param context void
     */
    public static void sendBroadCast(Context context) {
        // Both the RongIM instance and its client must exist before the total unread count can be
        // read; otherwise nothing is sent.
        if (null != RongIM.getInstance() && RongIM.getInstance().getRongIMClient() != null) {
            Intent in = new Intent();
            in.setAction("customer_action_mirror_receive_message");
            in.putExtra("mirror", RongIM.getInstance().getRongIMClient().getTotalUnreadCount());
            context.sendBroadcast(in);
        }
    }

    public static void sendBroadCast2(Context context) {
        // Sends zero for the message-count action, and a zero mirror count on the same action
        // sendBroadCast uses, the latter only when RongIM has an instance.
        Intent intent = new Intent("customer_action_message_count_change");
        intent.putExtra("unReadCount", 0);
        context.sendBroadcast(intent);

        if (null != RongIM.getInstance()) {
            Intent in = new Intent();
            in.setAction("customer_action_mirror_receive_message");
            in.putExtra("mirror", 0);
            context.sendBroadcast(in);
        }
    }
}
