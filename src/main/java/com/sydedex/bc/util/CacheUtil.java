package com.sydedex.bc.util;

/**
 * Process-wide flag held only in memory, so it returns to false whenever the process restarts.
 */
public class CacheUtil {
	// 记录登录状态 初始值为 未登录 false
	public static boolean loginState = false;
}
