// Stand-in for the Umeng share SDK's log switch: when LOG is true the share stand-in logs what it shares.
package com.umeng.socialize.utils;

public class Log {
	public static boolean LOG = false;
}
