// Stand-in for the download library (com.zsf.network), which can't be had: written from its callers.
package com.zsf.network;

import com.zsf.network.api.ResultInfo;

/**
 * Told on the main looper when a load has ended.
 */
public interface Callback {
	void dataLoaded(int loadId, NetworkPath path, ResultInfo result);
}
