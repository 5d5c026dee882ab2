// Stand-in for the map SDK (com.sydedex.mapapi), which can't be had: written from its callers.
package com.sydedex.mapapi.map;

/**
 * The map's zoom buttons. This stand-in shows none, so a listener is never called.
 */
public class ZoomButtonsController {

	public interface OnZoomListener {
		void onVisibilityChanged(boolean visible);

		void onZoomAnimationStart(boolean zoomingIn);

		void onZoomAnimationStop();

		void onZoom(boolean zoomIn);
	}

	public void setOnZoomListener(OnZoomListener listener) {
	}
}
