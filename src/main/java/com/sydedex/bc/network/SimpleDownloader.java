/*
 * Opens a plain GET stream for a NetworkPath URL and fails on any status other than 200.
 */
package com.sydedex.bc.network;

import android.content.Context;

import com.zsf.network.NetworkPath;
import com.zsf.network.downloader.Downloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET 下载器
 */
public class SimpleDownloader extends Downloader {

	public SimpleDownloader(Context context) {
	}

	/**
	 * 非200应答抛出IOException
	 */
	@Override
	public InputStream openStream(NetworkPath path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(path.url).openConnection();
		// Reading the status sends the request, so connection errors surface here as an
		// IOException.
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + code + " " + path.url);
		}
		// The caller owns the stream and must close it.
		return conn.getInputStream();
	}
}
