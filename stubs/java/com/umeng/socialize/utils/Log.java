// Stand-in for the Umeng share SDK's log switch: a field that the app sets; the share stand-in logs nothing.
package com.umeng.socialize.utils;

public class Log {
	public static boolean LOG = false;
}
