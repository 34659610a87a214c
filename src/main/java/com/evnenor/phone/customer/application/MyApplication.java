package com.evnenor.phone.customer.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.evnenor.phone.customer.Config;
import com.evnenor.phone.customer.domain.DeviceInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telrivio.library.application.BaseApplication;

/**
 * The app's Application: the sp_store preferences, the image loader, and the state WelcomeActivity
 * fills (screen, run state, cached city list).
 */
public class MyApplication extends BaseApplication {
	private static MyApplication instance;

	private SharedPreferences sp;
	/** "run" once WelcomeActivity has started; empty after the process was recreated. */
	private String myState;
	private float density;
	private int widthPixels;
	private int heightPixels;
	private DeviceInfo deviceInfo;
	private String[] cityArrays;
	private boolean changeUser;
	/** No location source: both stay 0. */
	private double longitude;
	private double latitude;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		sp = getSharedPreferences(Config.SP_STORE, Context.MODE_PRIVATE);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static MyApplication getInstance_2() {
		return instance;
	}

	public SharedPreferences getSp() {
		return sp;
	}

	/** The manifest's versionName. */
	public String getVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public String getMyState() {
		return myState;
	}

	public void setMyState(String myState) {
		this.myState = myState;
	}

	/** getDensity is the base's, read off the display. */
	public void setDensity(float density) {
		this.density = density;
	}

	public int getWidthPixels() {
		return widthPixels;
	}

	public void setWidthPixels(int widthPixels) {
		this.widthPixels = widthPixels;
	}

	public void setHeightPixels(int heightPixels) {
		this.heightPixels = heightPixels;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public String[] getCityArrays() {
		return cityArrays;
	}

	public void setCityArrays(String[] cityArrays) {
		this.cityArrays = cityArrays;
	}

	public void setChangeUser(boolean changeUser) {
		this.changeUser = changeUser;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}
}
