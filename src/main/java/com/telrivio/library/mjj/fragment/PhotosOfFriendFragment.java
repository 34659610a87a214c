/*
 * Friends tab of the photo feed: it reuses the all-photos fragment and changes only the request
 * type "2", the refresh broadcast action and the flag value 2.
 */
package com.telrivio.library.mjj.fragment;

import org.xutils.http.RequestParams;

/**
 * 美家家首页的"朋友"照片：我关注的人发布的照片(需登录)
 */
public class PhotosOfFriendFragment extends PhotosOfAllFragment {

	public static final String RECEIVE_ACTION = "com.evnenor.phone.customer.friend.fragment.updatehome.action";

	@Override
	protected void addParams(RequestParams params) {
		params.addBodyParameter("type", "2");
	}

	@Override
	protected String receiveAction() {
		return RECEIVE_ACTION;
	}

	@Override
	protected int flag() {
		return 2;
	}
}
