/*
 * Queues Volley string requests on one lazily created queue, passing the same listener as both the
 * success and the error callback.
 */
package com.drarenor.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * Volley网络请求，整个应用共用一个请求队列
 */
public class HTTPUtils {

	private static RequestQueue requestQueue;

	private static RequestQueue getRequestQueue(Context context) {
		// The queue is built from the application context so the shared queue does not hold on to
		// whichever activity first asked for it.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	/**
	 * GET请求
	 */
	public static void get(Context context, String url, VolleyListener listener) {
		getRequestQueue(context).add(new StringRequest(Request.Method.GET, url, listener, listener));
	}

	/**
	 * POST请求，params作为表单提交
	 */
	public static void post(Context context, String url, final Map<String, String> params, VolleyListener listener) {
		StringRequest request = new StringRequest(Request.Method.POST, url, listener, listener) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		getRequestQueue(context).add(request);
	}
}
