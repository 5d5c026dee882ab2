// Stand-in for the download library (com.zsf.network), which can't be had: written from its callers.
package com.zsf.network;

/**
 * The address of one load.
 */
public class NetworkPath {
	public String url;

	public NetworkPath(String url) {
		this.url = url;
	}
}
