/*
 * Starts one outlet server per test class from the outlets file and publishes its URL in the
 * "sydedex.server" system property, then stops the server after the class. openMap grants fine
 * location and builds the map activity through setup. fix feeds a GPS location through the
 * shadowed LocationManager. idle and waitFor advance the main looper so that posted work runs.
 */
package com.sydedex.bc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sydedex.bc.activity.BCSydedexActivity;
import com.sydedex.server.OutletServer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the outlet server stand-in and opens the map screen as the phone would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	/**
	 * The test fix. Distances and the around-the-fix search results depend on this point.
	 */
	public static final double LAT = 39.909230, LON = 116.397428;

	protected static OutletServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new OutletServer(0, new File("stubs/outlets.txt"));
		server.start();
		// Must be set before any activity or search reads the property. SearchUtilsTest changes it
		// temporarily and restores it from here.
		System.setProperty("sydedex.server", server.url());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	protected ActivityController<BCSydedexActivity> openMap() {
		Application app = RuntimeEnvironment.getApplication();
		// Granted before setup. Without it, enableMyLocation hits a SecurityException and returns
		// false.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		return Robolectric.buildActivity(BCSydedexActivity.class).setup();
	}

	/** Gives the phone a GPS fix and lets the main looper run. */
	protected static void fix(double lat, double lon) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
		// Location listeners run on the main looper, so the fix takes effect only after this idle.
		idle(100);
	}

	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper, with time for worker threads, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after at most 200 rounds, which is about 4 s of real sleep and 20 s of looper
		// time. The sleep lets worker threads progress, and the idle runs what they post back.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle(100);
		}
		// Checks once more, so a condition that first holds after the final idle still passes.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}
}
