package com.sydedex.bc.util;

import android.util.Log;

/**
 * SDK	日志操作类
 * <pre>
 * log使用规则：
 * 1.VERBOSE--一般不使用
 * 2.DEBUG----调试使用
 * 3.INFO------关键信息记录
 * 4.WARN-----允许程序执行
 * 5.ERROR----程序无法执行
 * </pre>
 */
public class Logger {
	/**
	 * A message is written only when LOGLEVEL is below its level. At 0 all five pass. At 3, v, d
	 * and i are dropped while w and e still reach Log.
	 */
	private static int LOGLEVEL = 0;
	private static int VERBOSE = 1;
	private static int DEBUG = 2;
	private static int INFO = 3;
	private static int WARN = 4;
	private static int ERROR = 5;
	/**
	 * 开发者日志操作类
	 * <pre>输出info信息</pre>
	 * @param tag 参考android 的Log 操作
	 * @param msg 描述信息
	 */
	public static int i(String tag, String msg) {
		// A dropped message returns -1 instead of the value Log returns.
		if (LOGLEVEL >= INFO){
			return -1;
		}
		return Log.i(tag, msg);
	}
	/**
	 * 开发者日志操作类
	 * <pre>输出error信息</pre>
	 * @param tag 参考android 的Log 操作
	 * @param msg 描述信息
	 */
	public static int e(String tag, String msg){
		if (LOGLEVEL >= ERROR){
			return -1;
		}
		return Log.e(tag, msg);
	}
	/**
	 * 开发者日志操作类
	 * <pre>输出warn信息</pre>
	 * @param tag 参考android 的Log 操作
	 * @param msg 描述信息
	 */
	public static int w(String tag, String msg){
		if (LOGLEVEL >= WARN){
			return -1;
		}
		return Log.w(tag, msg);
	}
	/**
	 * 开发者日志操作类
	 * <pre>输出debug信息</pre>
	 * @param tag 参考android 的Log 操作
	 * @param msg 描述信息
	 */
	public static int d(String tag, String msg)
	{
		if (LOGLEVEL >= DEBUG){
			return -1;
		}
		return Log.d(tag, msg);
	 }
	/**
	 * 开发者日志操作类
	 * <pre>输出verbose信息</pre>
	 * @param tag 参考android 的Log 操作
	 * @param msg 描述信息
	 */
	public static int v(String tag, String msg) {
		if (LOGLEVEL >= VERBOSE){
			return -1;
		}
		return Log.v(tag, msg);
	}
}
