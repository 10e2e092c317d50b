package com.drarenor.utils;

import com.android.volley.Response;

/**
 * 同时监听请求结果与错误
 */
public interface VolleyListener extends Response.ErrorListener, Response.Listener<String> {

}
