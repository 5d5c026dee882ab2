/*
 * Keeps one shared list of activities so the module can finish them together: callers add with
 * pushActivity, drop with popActivity, and popAllActivityExceptOne finishes and removes every
 * entry whose class differs from the one kept. The list methods are synchronized on the single
 * instance.
 */
package com.sydedex.bc;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块内Activity栈管理，退出时统一关闭
 */
public class MyActivityManager {

	private static MyActivityManager instance;

	private final List<Activity> activityStack = new ArrayList<Activity>();

	private MyActivityManager() {
	}

	public synchronized static MyActivityManager newInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	public synchronized void pushActivity(Activity activity) {
		activityStack.add(activity);
	}

	public synchronized void popActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 关闭并移出除cls以外的所有Activity，cls为null时全部关闭
	 */
	public synchronized void popAllActivityExceptOne(Class<?> cls) {
		// 复制一份再遍历，finish可能回调popActivity
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// Exact class match, so subclasses of cls are finished while every instance of cls
			// stays.
			if (cls != null && activity.getClass().equals(cls)) {
				continue;
			}
			activityStack.remove(activity);
			activity.finish();
		}
	}
}
