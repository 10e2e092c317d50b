/*
 * Sends each signed request through HTTPUtils. Every method builds its URL with signedUrl at call
 * time, then queues either a GET or a form POST whose fields are put in a HashMap. Calls return at
 * once, and the reply string or the error reaches the VolleyListener.
 */
package com.telvafen.doukou.utils;

import android.content.Context;

import com.drarenor.utils.HTTPUtils;
import com.drarenor.utils.VolleyListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 需要登录签名的服务器接口
 */
public class DDLApi {

	private static final String HOST = "http://api.shop.example/";

	/**
	 * 带userid、时间戳和签名的接口地址
	 */
	private static String signedUrl(Context ctx, String path) {
		// MD5Utils receives both the bare path, e.g. v2/member/getinfo.json, and the full address
		// formed by HOST plus that path.
		return MD5Utils.getMD5Url(ctx, path, HOST + path);
	}

	/**
	 * 用户信息
	 */
	public static void getUserInfo(Context ctx, VolleyListener listener) {
		// Signing happens before queueing, so each request carries a URL built at the moment of
		// the call.
		HTTPUtils.get(ctx, signedUrl(ctx, "v2/member/getinfo.json"), listener);
	}

	/**
	 * 收货地址列表
	 */
	public static void getAddrs(Context ctx, VolleyListener listener) {
		HTTPUtils.get(ctx, signedUrl(ctx, "v2/member/getaddress.json"), listener);
	}

	/**
	 * 积分总数和积分明细
	 */
	public static void getDoubi(Context ctx, VolleyListener listener) {
		HTTPUtils.get(ctx, signedUrl(ctx, "v2/member/score.json"), listener);
	}

	/**
	 * 积分兑换商品
	 */
	public static void postExchang(Context ctx, String goodsId, String addrId, VolleyListener listener) {
		// The two ids go in the form body, not in the signed URL.
		Map<String, String> params = new HashMap<String, String>();
		params.put("goods_id", goodsId);
		params.put("address_id", addrId);
		HTTPUtils.post(ctx, signedUrl(ctx, "v2/score/exchange.json"), params, listener);
	}

	/**
	 * 积分兑换的订单
	 */
	public static void getDoubiOrder(Context ctx, VolleyListener listener) {
		HTTPUtils.get(ctx, signedUrl(ctx, "v2/score/orders.json"), listener);
	}

	/**
	 * 意见反馈
	 */
	public static void feedback(Context ctx, String content, String contact, VolleyListener listener) {
		// Content and contact are posted as given; neither is checked here.
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		params.put("contact", contact);
		HTTPUtils.post(ctx, signedUrl(ctx, "v2/member/feedback.json"), params, listener);
	}

	/**
	 * 返利订单的类型和数量
	 */
	public static void getRebateOrder(Context ctx, VolleyListener listener) {
		HTTPUtils.get(ctx, signedUrl(ctx, "v2/member/ordertype.json"), listener);
	}

	/**
	 * 余额和余额明细
	 */
	public static void getBalance(Context ctx, VolleyListener listener) {
		HTTPUtils.get(ctx, signedUrl(ctx, "v2/member/balance.json"), listener);
	}

	/**
	 * 提交返利订单号
	 */
	public static void postSetOrder(Context ctx, String text, VolleyListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_sn", text);
		HTTPUtils.post(ctx, signedUrl(ctx, "v2/member/setorder.json"), params, listener);
	}

	/**
	 * 每日签到
	 */
	public static void postSign(Context ctx, VolleyListener listener) {
		// An empty map still sends a POST, just with no form fields.
		HTTPUtils.post(ctx, signedUrl(ctx, "v2/member/sign.json"), new HashMap<String, String>(), listener);
	}
}
