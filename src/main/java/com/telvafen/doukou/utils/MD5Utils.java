/*
 * Builds signed request URLs. An MD5 over the relative path, user id, seconds-based timestamp and
 * stored token is appended as sign to a full URL, along with the user id and timestamp. The two
 * public methods run the same steps, and getMd5Value supplies the hex digest.
 */
package com.telvafen.doukou.utils;

import android.content.Context;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    public static String getMD5Url(Context mContext, String signPath,String baseUrl) {
        // Seconds, not milliseconds, so 12345 ms becomes "12".
        long timestampLong=System.currentTimeMillis()/1000;
        String timestamp=Long.toString(timestampLong);
        DDLUtils.log("MD5Utils-timestamp时间戳："+timestamp);

        String token = SpUtils.getTokenFromSp(mContext);
        String userId=SpUtils.getUserIdFromSp(mContext);

        //首先因为不管是post请求还是get请求，先在链接后面拼接userid，时间戳和标志唯一的token，
        String sign=getMd5Value(signPath+"?userid="+userId+"&timestamp="+timestamp+"&token="+token);
        // The logged string masks the token.
        Log.i("DDL", "要MD5加密的字符串："+signPath+"?userid="+userId+"&timestamp="+timestamp+"&token=***");
        Log.i("DDL", "加密完成后："+sign);
        //再把带着userid，时间戳和唯一标识MD5加密的post请求（url末尾不是以“?”来结尾的）
        String url=baseUrl+"?userid="+userId+"&timestamp="+timestamp+"&sign="+sign;
        Log.i("DDL", "post请求的URL地址："+url);
        return url;
    }

    /**(h5的获取md5地址)
     */
    public static String getMD5UrlH5(Context mContext, String signPath,String baseUrl) {
        long timestampLong=System.currentTimeMillis()/1000;
        String timestamp=Long.toString(timestampLong);
        DDLUtils.log("MD5Utils-timestamp时间戳："+timestamp);

        String token = SpUtils.getTokenFromSp(mContext);
        String userId=SpUtils.getUserIdFromSp(mContext);

        //首先因为不管是post请求还是get请求，先在链接后面拼接userid，时间戳和标志唯一的token，
        String sign=getMd5Value(signPath+"?userid="+userId+"&timestamp="+timestamp+"&token="+token);
        Log.i("DDL", "要MD5加密的字符串："+signPath+"?userid="+userId+"&timestamp="+timestamp+"&token=***");
        Log.i("DDL", "加密完成后："+sign);
        //再把带着userid，时间戳和唯一标识MD5加密的post请求（url末尾不是以“?”来结尾的）
        String url=baseUrl+"?userid="+userId+"&timestamp="+timestamp+"&sign="+sign;
        Log.i("DDL", "post请求的URL地址："+url);
        return url;
    }

    private static String getMd5Value(String text) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            md5.update(text.getBytes());
            int i;
            StringBuffer buf = new StringBuffer();
            byte[] b = md5.digest();
            for (int offset = 0; offset < b.length; offset++) {
                // Bytes are signed, so negatives are shifted into 0..255 (-1 becomes 255, "ff"),
                // and values under 16 get a leading zero (10 becomes "0a"). This gives 32
                // lowercase hex characters for the 16-byte digest.
                i = b[offset];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only if MD5 is unavailable, which yields an empty sign.
        return "";
    }
}
