// Stand-in for the Umeng share SDK's share service: hands the content to Android's own share chooser; no sign-in.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	/** The text to share, by platform, in the order the platforms were given content. */
	private final Map<SHARE_MEDIA, String> contents = new LinkedHashMap<SHARE_MEDIA, String>();

	public SocializeConfig getConfig() {
		return config;
	}

	/** Sets what is shared to the platform: the text followed by the link. */
	public void setShareContent(SHARE_MEDIA platform, String text, String url) {
		contents.put(platform, text + " " + url);
	}

	/**
	 * Opens Android's share chooser with the content of the first platform that has content and
	 * was not removed; there is nothing to open when none has. The chooser itself lists the
	 * apps, so forceDirectShare changes nothing here.
	 */
	public void openShare(Activity activity, boolean forceDirectShare) {
		for (Map.Entry<SHARE_MEDIA, String> entry : contents.entrySet()) {
			if (config.isRemoved(entry.getKey())) {
				continue;
			}
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_TEXT, entry.getValue());
			activity.startActivity(Intent.createChooser(send, "分享到"));
			return;
		}
	}
}
