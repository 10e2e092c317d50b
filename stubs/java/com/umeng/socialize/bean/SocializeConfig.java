// Stand-in for the Umeng share SDK's config: the removed platforms; no sign-in happens, so there are no SSO handlers.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class SocializeConfig {
	private final Set<SHARE_MEDIA> removedPlatforms = EnumSet.noneOf(SHARE_MEDIA.class);

	public void removePlatform(SHARE_MEDIA... platforms) {
		removedPlatforms.addAll(Arrays.asList(platforms));
	}

	public boolean isRemoved(SHARE_MEDIA platform) {
		return removedPlatforms.contains(platform);
	}

	/** Sharing goes through Android's chooser without signing in, so the handler is never needed. */
	public void setSsoHandler(UMSsoHandler handler) {
	}

	/** No sign-in is started here, so no handler waits for this request's result. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
