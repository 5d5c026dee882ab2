/*
 * Configuration subclass whose only change is the downloader: getDownloader hands back the app's
 * SimpleDownloader built on the inherited context.
 */
package com.sydedex.bc;

import android.content.Context;

import com.sydedex.bc.network.SimpleDownloader;
import com.zsf.network.downloader.Downloader;
import com.zsf.network.internal.Configuration;

public class SydedexConfiguration extends Configuration {

	public SydedexConfiguration(Context context) {
		super(context);
	}

	/**
	 * Builds a fresh instance on every call rather than caching one.
	 */
	@Override
	public Downloader getDownloader() {
		return new SimpleDownloader(mContext);
	}
	
}
