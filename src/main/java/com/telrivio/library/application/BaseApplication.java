/*
 * Keeps a static reference to the running application, set in onCreate, so code without a Context
 * can reach it. It also holds an upload flag and a list of photo tags that screens share.
 * getInstance returns null until onCreate has run.
 */
package com.telrivio.library.application;

import java.util.ArrayList;
import java.util.List;

import android.app.Application;

import com.telrivio.library.mjj.bean.MJJPhotosTag;

/**
 * 库的Application，应用的Application继承它
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	/** 美家家是否有新上传的照片 */
	private boolean mjjUplaod;
	private List<MJJPhotosTag> mjjUplaodList = new ArrayList<MJJPhotosTag>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public boolean isMJJUplaod() {
		return mjjUplaod;
	}

	public void setMJJUplaod(boolean mjjUplaod) {
		this.mjjUplaod = mjjUplaod;
	}

	public List<MJJPhotosTag> getMjjUplaodList() {
		return mjjUplaodList;
	}

	/**
	 * Stores the given list reference, so later changes to that list show through
	 * getMjjUplaodList.
	 */
	public void setMjjUplaodPhotosTag(List<MJJPhotosTag> mjjUplaodList) {
		this.mjjUplaodList = mjjUplaodList;
	}

	/** 屏幕宽度(像素) */
	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public float getDensity() {
		return getResources().getDisplayMetrics().density;
	}
}
