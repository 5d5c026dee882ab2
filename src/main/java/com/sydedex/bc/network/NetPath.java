/*
 * Keeps the constructor URL in originalUrl as well as passing it to NetworkPath.
 */
package com.sydedex.bc.network;

import com.zsf.network.NetworkPath;

/**
 * 下载路径，originalUrl保存不带分页参数的地址
 */
public class NetPath extends NetworkPath {

	public String originalUrl;

	public NetPath(String url, int type) {
		super(url);
		this.originalUrl = url;
	}
}
