/*
 * Checks the order reply parsers, code matching, the outlet XML parser and
 * MyActivityManager.popAllActivityExceptOne on fixed inputs. Each case pins what counts as success
 * and which value stands for failure: null for lists and ids, -1 for counts.
 */
package com.sydedex.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.sydedex.bc.activity.DrivingInfoActivity;
import com.sydedex.bc.activity.PoiInfoPhoneActivity;
import com.sydedex.bc.api.ParserUtility;
import com.sydedex.bc.order.JsonParser;
import com.sydedex.bc.order.OrderBean;
import com.sydedex.bc.order.OrderUtil;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

/** The rules under the order look-up, the outlet list and the exit. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

	/**
	 * Wraps one entry in the {"response":[...]} envelope that the parsers read.
	 */
	private static String response(String entry) {
		return "{\"response\":[" + entry + "]}";
	}

	@Test
	public void statusOtherThan01Or1IsAFailure() {
		// Status "01" and "1" both succeed; any other status fails even when a result is present.
		assertEquals("c1", JsonParser.parserOrderNumberConversationIdData(response("{\"status\":\"01\",\"result\":\"c1\"}")));
		assertEquals("c1", JsonParser.parserOrderNumberConversationIdData(response("{\"status\":\"1\",\"result\":\"c1\"}")));
		assertNull(JsonParser.parserOrderNumberConversationIdData(response("{\"status\":\"02\",\"error\":\"会话已失效\"}")));
		String count = "\"result\":{\"orgOrderNumber\":\"12\"}}";
		assertEquals(12, JsonParser.parserOrderPersonNumberData(response("{\"status\":\"01\"," + count)));
		assertEquals(12, JsonParser.parserOrderPersonNumberData(response("{\"status\":\"1\"," + count)));
		// A failed count is -1 despite the valid result beside it.
		assertEquals(-1, JsonParser.parserOrderPersonNumberData(response("{\"status\":\"02\",\"error\":\"x\"," + count)));
	}

	@Test
	public void missingKeysOrBadValuesGiveTheFailureValue() throws Exception {
		ArrayList<OrderBean> beans = JsonParser.parserOrderData(response(
				"{\"status\":\"01\",\"result\":[{\"orderOrgCode\":\"10003\",\"orderOrgName\":\"西单支行\"},{\"orderOrgCode\":\"10005\"}]}"));
		// The second element has only a code and is still kept.
		assertEquals(2, beans.size());
		assertEquals("10005", beans.get(1).orderOrgCode);
		// jsonData holds the element's own JSON, so its other fields stay readable.
		assertEquals("西单支行", new JSONObject(beans.get(0).jsonData).getString("orderOrgName"));
		// An empty response array gives an empty list, not null.
		assertEquals(0, JsonParser.parserOrderData("{\"response\":[]}").size());
		// One element without a code drops the whole list; so does an error answer without result.
		assertNull(JsonParser.parserOrderData(response("{\"result\":[{\"orderOrgCode\":\"1\"},{\"name\":\"x\"}]}")));
		assertNull(JsonParser.parserOrderData(response("{\"status\":\"02\",\"error\":\"x\"}")));
		// No response key, or no text at all, gives null.
		assertNull(JsonParser.parserOrderData("{}"));
		assertNull(JsonParser.parserOrderData(null));

		// A result without a status is a failure.
		assertNull(JsonParser.parserOrderNumberConversationIdData(response("{\"result\":\"c1\"}")));
		assertNull(JsonParser.parserOrderNumberConversationIdData("{}"));
		assertNull(JsonParser.parserOrderNumberConversationIdData(""));

		// A missing or non-numeric orgOrderNumber gives -1.
		assertEquals(-1, JsonParser.parserOrderPersonNumberData(response("{\"status\":\"01\",\"result\":{}}")));
		assertEquals(-1, JsonParser.parserOrderPersonNumberData(
				response("{\"status\":\"01\",\"result\":{\"orgOrderNumber\":\"abc\"}}")));
		assertEquals(-1, JsonParser.parserOrderPersonNumberData(null));
	}

	@Test
	public void judgeOrderMatchesTheCodeAsANumber() {
		ArrayList<OrderBean> beans = new ArrayList<OrderBean>();
		for (String code : new String[] { "10003", "10005" }) {
			OrderBean b = new OrderBean();
			b.orderOrgCode = code;
			beans.add(b);
		}
		// Codes compare as numbers, so "010003" finds "10003".
		assertSame(beans.get(1), OrderUtil.judgeOrder(beans, "10005"));
		assertSame(beans.get(0), OrderUtil.judgeOrder(beans, "010003"));
		assertNull(OrderUtil.judgeOrder(beans, "10004"));
		// An empty code, an unmatched code or a null list gives null.
		assertNull(OrderUtil.judgeOrder(beans, ""));
		assertNull(OrderUtil.judgeOrder(null, "10003"));
	}

	@Test
	public void malformedOutletListThrows() throws Exception {
		// A cut-off document, a mismatched end tag and plain text each make the parser throw.
		for (String body : new String[] { "<pois><poi><name>西单支行</name></poi><poi><name>东",
				"<pois><poi></pois>", "not found" }) {
			try {
				ParserUtility.getPoiList(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
				fail(body);
			} catch (XmlPullParserException expected) {
			}
		}
	}

	@Test
	public void popAllFinishesAllButTheKeptClass() {
		// The test depends on both screens being in MyActivityManager's list after setup.
		Activity info = Robolectric.buildActivity(PoiInfoPhoneActivity.class).setup().get();
		Activity route = Robolectric.buildActivity(DrivingInfoActivity.class).setup().get();
		// Keeping one class finishes only the other screen.
		MyActivityManager.newInstance().popAllActivityExceptOne(PoiInfoPhoneActivity.class);
		assertTrue(route.isFinishing());
		assertFalse(info.isFinishing());
		// Null keeps none, so the remaining screen finishes too.
		MyActivityManager.newInstance().popAllActivityExceptOne(null);
		assertTrue(info.isFinishing());
	}
}
