/*
 * Keeps a lazily created singleton stack of activities so they can be finished together; each
 * activity stays referenced until it is removed or popped.
 */
package com.telvafen.doukou.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 记录打开的页面，以便一起关闭
 */
public class AppManager {

	private static AppManager instance;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 移除并关闭该页面
	 */
	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
		// The isFinishing check skips finish on an activity that is already closing.
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 关闭所有记录的页面
	 */
	public void finishAllActivity() {
		while (!activityStack.isEmpty()) {
			// Pops the newest first, so activities close in reverse order of registration.
			Activity activity = activityStack.pop();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
