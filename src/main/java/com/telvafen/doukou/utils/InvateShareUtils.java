/*
 * Each method records the text and link for one SHARE_MEDIA platform on the controller it is given
 * and sends nothing itself, so the content applies to shares made through that same controller.
 */
package com.telvafen.doukou.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 邀请分享：给分享面板设置各个平台的分享内容（文字和链接）。
 * 分享经系统的分享面板发送纯文字，所以图片地址不会发出去。
 */
public class InvateShareUtils {

	/**
	 * QQ分享
	 */
	public static void QQ(Context ctx, UMSocialService mController, String text, String url, String imgurl) {
		mController.setShareContent(SHARE_MEDIA.QQ, text, url);
	}

	/**
	 * 微信分享
	 */
	public static void weixin(Context ctx, UMSocialService mController, String text, String url, String imgurl) {
		mController.setShareContent(SHARE_MEDIA.WEIXIN, text, url);
	}

	/**
	 * 新浪微博分享
	 */
	public static void sina(Context ctx, UMSocialService mController, String text, String url, String imgurl) {
		mController.setShareContent(SHARE_MEDIA.SINA, text, url);
	}
}
