// Stand-in for the download library (com.zsf.network), which can't be had: written from its callers.
package com.zsf.network.api;

import java.io.File;

/**
 * The outcome of a load: the downloaded file, or the error when the load failed.
 */
public class ResultInfo {
	public File file;
	public Exception error;
}
