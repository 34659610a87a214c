// Stands in for the zxing QR scan screen com.mining.app.zxing.MipcaActivityCapture, which needs a camera:
// a plain screen saying there is no camera here.
package com.mining.app.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MipcaActivityCapture extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("没有摄像头，无法扫一扫。");
		setContentView(text);
	}
}
