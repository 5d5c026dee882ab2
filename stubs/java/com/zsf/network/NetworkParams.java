// Stand-in for the download library (com.zsf.network), which can't be had: written from its callers.
package com.zsf.network;

/**
 * One load: its id, what to fetch and whom to tell.
 */
public class NetworkParams {
	final int loadId;
	final NetworkPath path;
	final Callback callback;

	public NetworkParams(int loadId, NetworkPath path, Callback callback) {
		this.loadId = loadId;
		this.path = path;
		this.callback = callback;
	}
}
