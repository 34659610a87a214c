/*
 * Pulls resultStatus out of a raw payment result. It splits the text on ";" and, for the part
 * starting with "resultStatus={", takes the text up to that part's last "}":
 * "resultStatus={42};memo={}" gives 42. Empty input leaves it null.
 */
package com.telrivio.library.mclass.bean;

import android.text.TextUtils;

/**
 * 支付宝支付结果：resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = resultParam.substring("resultStatus={".length(), resultParam.lastIndexOf("}"));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
