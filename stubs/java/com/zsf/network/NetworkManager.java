// Stand-in for the download library (com.zsf.network), which can't be had: written from its callers.
package com.zsf.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zsf.network.api.ResultInfo;
import com.zsf.network.internal.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads each path on its own worker thread into a file under the cache dir and tells the
 * callback on the main looper.
 */
public class NetworkManager {
	private final Context mContext;
	private final Configuration mConfiguration;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** Loads not yet delivered; only touched on the main looper. */
	private final List<NetworkParams> mPending = new ArrayList<NetworkParams>();

	public NetworkManager(Context context, Configuration configuration) {
		mContext = context;
		mConfiguration = configuration;
	}

	public void load(final NetworkParams params) {
		mPending.add(params);
		new Thread(new Runnable() {
			public void run() {
				final ResultInfo result = new ResultInfo();
				try {
					result.file = download(params.path);
				} catch (Exception e) {
					result.error = e;
				}
				mHandler.post(new Runnable() {
					public void run() {
						// A load cancelled meanwhile is not delivered.
						if (mPending.remove(params)) {
							params.callback.dataLoaded(params.loadId, params.path, result);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Drops every load still pending for this callback.
	 */
	public void cancel(Callback callback) {
		Iterator<NetworkParams> it = mPending.iterator();
		while (it.hasNext()) {
			if (it.next().callback == callback) {
				it.remove();
			}
		}
	}

	private File download(NetworkPath path) throws IOException {
		InputStream in = mConfiguration.getDownloader().openStream(path);
		File file = File.createTempFile("load", ".dat", mContext.getCacheDir());
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
		return file;
	}
}
