/*
 * Checks that the map's back button finishes the whole module, and that a map opened afterwards
 * builds fresh views.
 */
package com.sydedex.bc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sydedex.bc.activity.BCSydedexActivity;
import com.sydedex.bc.activity.DrivingInfoActivity;
import com.sydedex.bc.activity.PoiInfoPhoneActivity;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 返回 finishes the map and the exit broadcast closes the module's other screens. */
public class ExitTest extends ScreenTestBase {

	@Test
	public void backClosesEveryScreenOfTheModule() {
		BCSydedexActivity map = openMap().get();
		Activity info = Robolectric.buildActivity(PoiInfoPhoneActivity.class).setup().get();
		Activity route = Robolectric.buildActivity(DrivingInfoActivity.class).setup().get();
		map.findViewById(10010).performClick();
		assertTrue(map.isFinishing());
		// The other screens close only once queued work runs, so they are still open right after
		// the click.
		assertFalse(info.isFinishing());
		idle(0);
		assertTrue(info.isFinishing());
		assertTrue(route.isFinishing());
	}

	@Test
	public void reopenedMapIsBuiltOnTheNewScreen() {
		ActivityController<BCSydedexActivity> first = openMap();
		first.get().findViewById(10010).performClick();
		// The first map is destroyed before the second one opens.
		first.destroy();
		BCSydedexActivity second = openMap().get();
		// View 10044 must belong to the new activity, not to the finished first one.
		assertSame(second, second.findViewById(10044).getContext());
	}
}
