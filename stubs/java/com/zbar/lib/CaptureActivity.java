// Stand-in for the ZBar QR scanner: there is no camera here, so it only says that scanning is unavailable.
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setText("本设备没有可用的相机扫码功能");
		message.setTextSize(18);
		message.setGravity(Gravity.CENTER);
		setContentView(message);
	}
}
