/*
 * Builds ViewUtil's panels in a bare Robolectric context and checks them. It checks the text sizes
 * under xhdpi density, and where the error-code view lands after a 480 px wide measure and layout.
 * The views are found by the numeric ids the panels assign.
 */
package com.sydedex.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.sydedex.bc.util.DrawableUtil;
import com.sydedex.bc.util.ViewUtil;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The outlet, route and error panels that ViewUtil builds. */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	@Config(qualifiers = "xhdpi")
	public void panelTextSizesAreScaledOnce() throws Exception {
		// dip2px keeps the first density it reads, which an earlier test may have set
		Field scale = ViewUtil.class.getDeclaredField("scale");
		scale.setAccessible(true);
		scale.set(null, 0f);
		try {
			DrawableUtil.mContext = context;
			DrawableUtil drawableUtil = new DrawableUtil(context);
			View info = ViewUtil.getInfo(context, drawableUtil);
			// xhdpi has density 2, so a size of 25 becomes 50 px; a second scaling would give 100.
			assertEquals(2 * 25f, ((TextView) info.findViewById(10023)).getTextSize(), 0.01);
			assertEquals(2 * 18f, ((TextView) info.findViewById(10027)).getTextSize(), 0.01);
			View route = ViewUtil.getRouteInfo(context, drawableUtil);
			assertEquals(2 * 25f, ((TextView) route.findViewById(10030)).getTextSize(), 0.01);
		} finally {
			scale.set(null, 0f);
		}
	}

	@Test
	public void errorCodeSitsTopRight() {
		View panel = ViewUtil.getErrMsgPanel(context);
		TextView code = (TextView) panel.findViewById(10033);
		code.setText("E01");
		// The width is fixed at 480 and the height may grow up to 800, so the layout uses the
		// height the panel asked for.
		panel.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.AT_MOST));
		panel.layout(0, 0, 480, panel.getMeasuredHeight());
		// A right edge of 480 and a top of 0 pin the code to the top-right corner. A left edge
		// above 0 shows it does not span the panel's width.
		assertEquals(480, code.getRight());
		assertEquals(0, code.getTop());
		assertTrue(code.getLeft() > 0);
	}
}
