// Stand-in for the download library (com.zsf.network), which can't be had: written from its callers.
package com.zsf.network.internal;

import android.content.Context;

import com.zsf.network.downloader.Downloader;

/**
 * Settings of a NetworkManager; the app overrides getDownloader.
 */
public class Configuration {
	protected Context mContext;

	public Configuration(Context context) {
		mContext = context;
	}

	/**
	 * None here: a load through this base configuration fails.
	 */
	public Downloader getDownloader() {
		return null;
	}
}
