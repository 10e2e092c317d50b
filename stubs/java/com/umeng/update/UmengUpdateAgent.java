// Stand-in for the Umeng update SDK: no update server here; always reports no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	/** The status the listener gets when there is no newer version. */
	private static final int STATUS_NO_UPDATE = 1;

	private static UmengUpdateListener updateListener;

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** No update is ever found here, so there is never a dialog to pop up. */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	/** Checks for an update: with no update server, the listener, when set, hears "no update". */
	public static void update(Context context) {
		if (updateListener != null) {
			updateListener.onUpdateReturned(STATUS_NO_UPDATE, null);
		}
	}

	/** Only reached with status 0 (an update), which this stand-in never reports. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
