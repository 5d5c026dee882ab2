/*
 * Checks CoverMoveableLayout on bare views: it refuses a third child, and moveTo reports to the
 * closing listener only on a change from open to closed, passing the cover view.
 */
package com.sydedex.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.View;

import com.sydedex.bc.view.CoverMoveableLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cover layout: content plus cover, and the closing listener. */
@RunWith(RobolectricTestRunner.class)
public class CoverMoveableLayoutTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void holdsAtMostTwoChildren() {
		CoverMoveableLayout layout = new CoverMoveableLayout(context, false, 160);
		layout.addView(new View(context));
		// The second child may carry its own LayoutParams.
		layout.addView(new View(context), new CoverMoveableLayout.LayoutParams(10, 10));
		try {
			// The third add throws even when inserted at index 0, and the count stays at two.
			layout.addView(new View(context), 0);
			fail("a third child was taken");
		} catch (IllegalStateException expected) {
		}
		assertEquals(2, layout.getChildCount());
	}

	@Test
	public void moveToTellsTheListenerOnlyWhenAnOpenCoverCloses() {
		CoverMoveableLayout layout = new CoverMoveableLayout(context, false, 160);
		layout.addView(new View(context));
		View cover = new View(context);
		layout.addView(cover);
		final List<View> closed = new ArrayList<View>();
		layout.setOnCoverClosingListener(new CoverMoveableLayout.OnCoverClosingListener() {
			public void onCoverClosing(View v) {
				closed.add(v);
			}
		});
		// Closing a cover that was never opened reports nothing.
		layout.moveTo(false);
		assertTrue(closed.isEmpty());
		layout.moveTo(true);
		assertTrue(layout.isOpen());
		assertTrue(closed.isEmpty());
		layout.moveTo(false);
		assertFalse(layout.isOpen());
		assertEquals(1, closed.size());
		// The listener receives the second child, which is the cover.
		assertSame(cover, closed.get(0));
		// Closing again while already closed adds no second event.
		layout.moveTo(false);
		assertEquals(1, closed.size());
	}
}
