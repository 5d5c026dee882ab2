// Stand-in for the download library (com.zsf.network), which can't be had: written from its callers.
package com.zsf.network.downloader;

import com.zsf.network.NetworkPath;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches one URL.
 */
public abstract class Downloader {
	public abstract InputStream openStream(NetworkPath path) throws IOException;
}
