// Stands in for Alipay's com.alipay.sdk.app.PayTask. Billing answers unpaid: every payment comes back
// as cancelled by the user (result status 6001), in Alipay's result format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
