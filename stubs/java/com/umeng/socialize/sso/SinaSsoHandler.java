// Stand-in for the Umeng share SDK's Sina Weibo sign-in: no sign-in happens here.
package com.umeng.socialize.sso;

import android.content.Intent;

public class SinaSsoHandler extends UMSsoHandler {
	/** No Weibo sign-in is ever started, so there is no result to take. */
	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
