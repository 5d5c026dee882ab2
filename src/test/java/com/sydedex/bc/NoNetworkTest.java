/*
 * Checks the two network failure paths of the first search. With no active network, a retry dialog
 * appears, and retrying after the network returns adds the markers. A closed server port leads to
 * the connection alert.
 */
package com.sydedex.bc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sydedex.bc.activity.BCSydedexActivity;
import com.sydedex.bc.util.MainUiSingleViewUtil;
import com.sydedex.mapapi.map.MapView;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** No network gives dialog 2006 whose 重试 searches again; a dead server the 106 alert. */
public class NoNetworkTest extends ScreenTestBase {

	@Test
	public void noNetworkAsksToRetry() throws Exception {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Kept so the network can be restored before retrying.
		NetworkInfo connected = cm.getActiveNetworkInfo();
		// A null active network reads as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		BCSydedexActivity activity = openMap().get();
		fix(LAT, LON);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络连接异常。\n请确保网络通讯畅通后重试", shadowOf(dialog).getMessage().toString());
		assertEquals("重试", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		MapView map = MainUiSingleViewUtil.newInstance(activity).mMapView;
		// Only one overlay, so no outlet markers were added.
		assertEquals(1, map.getOverlays().size());

		shadowOf(cm).setActiveNetworkInfo(connected);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A second overlay appears once the retried search completes.
		waitFor(() -> map.getOverlays().size() == 2);
	}

	@Test
	public void deadServerShowsTheNetworkAlert() throws Exception {
		// Binding port 0 picks a free port; closing it right away leaves nothing listening, so
		// connections are refused.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		socket.close();
		// UrlUtility reads this property on each call, so the search goes to the dead port.
		System.setProperty("sydedex.server", "http://127.0.0.1:" + socket.getLocalPort());
		try {
			openMap();
			fix(LAT, LON);
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "网络连接异常,请稍后再试！"
					.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
			assertEquals(true, ShadowAlertDialog.getLatestAlertDialog().isShowing());
		} finally {
			// Restores the working server for later tests.
			System.setProperty("sydedex.server", server.url());
		}
	}
}
