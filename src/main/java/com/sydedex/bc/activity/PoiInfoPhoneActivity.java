/*
 * Builds a screen entirely in code that shows one service point's name, address, distance and
 * phone numbers, plus an optional waiting count and queue-booking button. onCreate registers the
 * activity with MyActivityManager and calls initViewWithCode. That method first has getUIView
 * assemble the view tree, tagging views with the ViewId numbers, and only then looks those views
 * up and fills them from the intent's "message" string list and "poi_orderbean" extra. Each
 * slash-separated phone number gets its own row, whose icon opens a confirm dialog that starts a
 * call. The booking button passes the OrderBean's jsonData to BocMapQueue.Queue.
 */
package com.sydedex.bc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bocmbci.map.BocMapQueue;
import com.sydedex.bc.MyActivityManager;
import com.sydedex.bc.order.OrderBean;
import com.sydedex.bc.util.DrawableUtil;
import com.sydedex.bc.util.Logger;
import com.sydedex.bc.util.ViewUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class PoiInfoPhoneActivity extends Activity implements OnClickListener {
	private final static String TAG = "PoiInfoPhoneActivity";
	
	/**
	 * poiName, poiAddress and distanceDes stay null when the "message" extra is missing or has
	 * fewer than four entries, and are then passed to setText as they are.
	 */
	private String poiName;

	private String poiAddress;

	private String distanceDes;

	/**
	 * Set to this in onCreate before any view is built; every builder method creates its views
	 * with it.
	 */
	private Context context;

	/**
	 * Ids come from a counter starting at 0x11, assigned in declaration order when the class
	 * initializes: bt_poi_info_back is 0x11 and iv_phone, the eleventh, is 0x1B. Builders set
	 * these ids and initViewWithCode and the RelativeLayout rules look views up by them, so each
	 * must stay unique in this screen.
	 */
	static class ViewId {// 控件id
		private static int nextId = 0x11;

		public static int bt_poi_info_back = nextId++;

		public static int tv_poi_info_name = nextId++;

		public static int tv_poi_info_dis = nextId++;

		public static int tv_poi_info_address = nextId++;

		public static int ll_poi_phone = nextId++;

		public static int ll_order_person_number = nextId++;

		public static int tv_order_person_number = nextId++;

		public static int bt_order = nextId++;

		public static int iv_icon = nextId++;

		public static int tv_phone_number = nextId++;

		public static int iv_phone = nextId++;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Paired with popActivity in onDestroy so the manager's stack holds this activity only
		// while it exists.
		MyActivityManager.newInstance().pushActivity(this);

		initViewWithCode();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		MyActivityManager.newInstance().popActivity(this);
		super.onDestroy();
	}

	private void initViewWithCode() {
		// The view tree must be the content view before any findViewById below, otherwise every
		// lookup returns null.
		setContentView(getUIView());
		
		findViewById(ViewId.bt_poi_info_back).setOnClickListener(this);
		TextView tvName = (TextView) findViewById(ViewId.tv_poi_info_name);
		TextView tvAddress = (TextView) findViewById(ViewId.tv_poi_info_address);
		TextView tvDis = (TextView) findViewById(ViewId.tv_poi_info_dis);
		btOrder = (Button) findViewById(ViewId.bt_order);
		// The button starts hidden and is shown only when an OrderBean with a non-negative
		// orderPersonNumber is supplied.
		btOrder.setVisibility(View.GONE);
		btOrder.setOnClickListener(this);

		String phones = "";
		// Expected layout of the list: name, address, phone numbers joined by "/", and distance in
		// meters as an integer string; entries past the fourth are ignored.
		ArrayList<String> list = getIntent().getStringArrayListExtra("message");
		if (list != null && list.size() >= 4) {
			poiName = list.get(0);
			// The pattern matches every run of whitespace, so all spaces and line breaks are
			// removed, e.g. "A  B" becomes "AB".
			poiName = poiName.replaceAll("\\s*", "");
			poiAddress = list.get(1);
			phones = list.get(2);
			// parseInt throws NumberFormatException when the fourth entry is not an integer, and
			// nothing here catches it.
			int dis = Integer.parseInt(list.get(3));

			// Distances of 1000 or more switch to kilometres by dividing as a double: 1500 gives
			// "1.5千米", 1000 gives "1.0千米", while 800 stays "800米".
			if (dis >= 1000) {
				double d = dis / 1000.0;

				distanceDes = d + "千米";
			} else {
				distanceDes = dis + "米";
			}
		}

		// An empty or null string adds no phone rows, leaving the container under the phone label
		// empty.
		initPhoneNuber(phones);

		tvName.setText(poiName);
		tvAddress.setText(poiAddress);
		tvDis.setText("距离   " + distanceDes);
		

		Serializable ob = getIntent().getSerializableExtra("poi_orderbean");
		// The instanceof check also rejects null; a count of 0 still passes the next test and
		// shows the button and the waiting row.
		if (ob != null && ob instanceof OrderBean) {
			orderBean = (OrderBean) ob;
			if (orderBean.orderPersonNumber >= 0) {
				btOrder.setVisibility(View.VISIBLE);
				findViewById(ViewId.ll_order_person_number).setVisibility(View.VISIBLE);
				TextView tvOrderPersonNumber = (TextView) findViewById(ViewId.tv_order_person_number);
				// The count is followed by the 人 suffix, e.g. 3 becomes "3人".
				tvOrderPersonNumber.setText(orderBean.orderPersonNumber + "人");
			}
		}
		
	}

	/**
	 * Splits on "/" and appends one row per piece, so "111/222" gives two rows. Trailing empty
	 * pieces are dropped by split, but an empty piece between two slashes still produces a row.
	 */
	private void initPhoneNuber(String phones) {
		if (TextUtils.isEmpty(phones)) {
			return;
		}
		LinearLayout ll = (LinearLayout) findViewById(ViewId.ll_poi_phone);
		String[] phoneList = phones.split("/");
		// number is final so each icon's listener keeps the number of its own row.
		for (final String number : phoneList) {

			View view = getPhoneNumberView();
			// Every row reuses the same two ids, so the lookups are scoped to this row; an
			// activity-wide lookup would find only one of them.
			TextView tv = (TextView) view.findViewById(ViewId.tv_phone_number);
			ImageView iv = (ImageView) view.findViewById(ViewId.iv_phone);

			tv.setText(number);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showCallPhoneDialog(number);

				}
			});

			// Rows stack in the vertical container made by getItemPhone.
			ll.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button and the booking button register this activity as their listener;
		// phone icons use their own anonymous listeners.
		if (v.getId() == ViewId.bt_poi_info_back) {
			finish();
		} else if (v.getId() == ViewId.bt_order) {

			// With no bean or an empty jsonData the booking is not attempted and only a short
			// toast is shown.
			if (orderBean == null || TextUtils.isEmpty(orderBean.jsonData)) {
				Toast
						.makeText(getApplicationContext(), "网点预约失败。",
								Toast.LENGTH_SHORT).show();
				return;
			}

			// The activity is passed along with the bean's JSON string.
			BocMapQueue.Queue(this, orderBean.jsonData);
		}
	}

	private Button btOrder;

	private OrderBean orderBean;

	/**
	 * Confirmation goes through a two-button dialog; cancel only dismisses it, while confirm logs
	 * the number and starts ACTION_CALL with a "tel:" URI, which places the call directly and
	 * needs the CALL_PHONE permission.
	 */
	private void showCallPhoneDialog(final String callPhoneNumber) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确定拨打此号码吗？");
		builder.setMessage("电话号码：" + callPhoneNumber);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Logger.e(TAG, "拨打电话：" + callPhoneNumber);

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + callPhoneNumber));
				startActivity(intent);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Created in getUIView; every builder that asks it for a drawable must run after that
	 * assignment.
	 */
	private DrawableUtil drawableUtil;

	private View getUIView() {
		// The static context is set before the instance is created.
		DrawableUtil.mContext = getApplicationContext();
		drawableUtil = new DrawableUtil(getApplicationContext());

		// Children stack top to bottom in this order: title bar, info card, booking button.
		LinearLayout ll1 = getLL1();
		ll1.addView(getTitleRL());
		ll1.addView(getPoiMessageLayout());
		ll1.addView(getOrderButton());

		return ll1;
	}

	/**
	 * The button fills the width less 30dp on each side, sits 15dp below the card and has 15dp of
	 * vertical padding; initViewWithCode decides whether it is visible.
	 */
	private Button getOrderButton() {
		Button bt = new Button(context);
		bt.setId(ViewId.bt_order);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		int mgnLRT = ViewUtil.dip2px(context, 30);
		lp.leftMargin = mgnLRT;
		lp.rightMargin = mgnLRT;
		lp.topMargin = ViewUtil.dip2px(context, 15);
		bt.setLayoutParams(lp);

		int pd = ViewUtil.dip2px(context, 15);
		bt.setPadding(0, pd, 0, pd);
		bt.setBackgroundDrawable(drawableUtil.getButtonYuyue());
		bt.setEnabled(true);
		bt.setText("网点预约排队");
		bt.setTextColor(Color.WHITE);
		bt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		return bt;
	}

	/**
	 * Card with 10dp margin and padding holding, in order, the name block, address row, phone row
	 * and waiting-count row.
	 */
	private LinearLayout getPoiMessageLayout() {
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams lpll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		int i = ViewUtil.dip2px(context, 10);
		lpll.gravity = Gravity.CENTER_HORIZONTAL;
		lpll.setMargins(i, i, i, i);
		ll.setLayoutParams(lpll);
		ll.setBackgroundDrawable(drawableUtil.getInfoBg());
		ll.setPadding(i, i, i, i);
		ll.setOrientation(LinearLayout.VERTICAL);

		ll.addView(getRLName());
		ll.addView(getItemAddress());
		ll.addView(getItemPhone());
		ll.addView(getItemOrderNumber());

		return ll;
	}

	/**
	 * Waiting-count row, hidden until initViewWithCode finds a usable OrderBean; its value view
	 * carries tv_order_person_number.
	 */
	private LinearLayout getItemOrderNumber() {
		LinearLayout ll = new LinearLayout(context);
		ll.setId(ViewId.ll_order_person_number);
		LinearLayout.LayoutParams lpll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		int i = ViewUtil.dip2px(context, 15);
		lpll.setMargins(i, 0, i, i);
		ll.setLayoutParams(lpll);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		ll.setVisibility(View.GONE);
		TextView tv1 = new TextView(context);
		LinearLayout.LayoutParams lpTv1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpTv1.leftMargin = ViewUtil.dip2px(context, 5);
		tv1.setLayoutParams(lpTv1);
		tv1.setText("等待人数：");
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		TextView tv2 = new TextView(context);
		tv2.setId(ViewId.tv_order_person_number);
		LinearLayout.LayoutParams lpTv2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpTv2.gravity = Gravity.CENTER_VERTICAL;
		lpTv2.leftMargin = ViewUtil.dip2px(context, 5);
		lpTv2.rightMargin = ViewUtil.dip2px(context, 5);
		tv2.setLayoutParams(lpTv2);
		// Placeholder, replaced by the count when the row is shown.
		tv2.setText("xxx个人");
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		ll.addView(tv1);
		ll.addView(tv2);

		return ll;
	}

	/**
	 * Label followed by an empty vertical container with id ll_poi_phone, which initPhoneNuber
	 * fills with one row per number.
	 */
	private LinearLayout getItemPhone() {
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams lpll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		int i = ViewUtil.dip2px(context, 15);
		lpll.setMargins(i, i, i, i);
		ll.setLayoutParams(lpll);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		TextView tv1 = new TextView(context);
		LinearLayout.LayoutParams lpTv1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpTv1.leftMargin = ViewUtil.dip2px(context, 5);
		// This top margin is in raw pixels, not converted from dp like the other margins.
		lpTv1.topMargin = 10;
		tv1.setLayoutParams(lpTv1);
		tv1.setText("网点电话：");
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		LinearLayout ll2 = new LinearLayout(context);
		ll2.setId(ViewId.ll_poi_phone);
		LinearLayout.LayoutParams lpll2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpll2.gravity = Gravity.CENTER_VERTICAL;
		ll2.setLayoutParams(lpll2);
		ll2.setOrientation(LinearLayout.VERTICAL);

		ll.addView(tv1);
		ll.addView(ll2);

		return ll;
	}

	/**
	 * Address row with 15dp side margins and a 30dp top margin; tv2 carries the id that
	 * initViewWithCode fills with the address.
	 */
	private LinearLayout getItemAddress() {
		LinearLayout ll = new LinearLayout(context);
		LinearLayout.LayoutParams lpll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		int mgnLR = ViewUtil.dip2px(context, 15);
		int mgnT = ViewUtil.dip2px(context, 30);
		lpll.setMargins(mgnLR, mgnT, mgnLR, 0);
		ll.setLayoutParams(lpll);
		ll.setOrientation(LinearLayout.HORIZONTAL);

		TextView tv1 = new TextView(context);
		LinearLayout.LayoutParams lpTv1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpTv1.leftMargin = ViewUtil.dip2px(context, 5);
		tv1.setLayoutParams(lpTv1);
		tv1.setText("网点地址：");
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		TextView tv2 = new TextView(context);
		tv2.setId(ViewId.tv_poi_info_address);
		LinearLayout.LayoutParams lpTv2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpTv2.leftMargin = ViewUtil.dip2px(context, 5);
		lpTv2.rightMargin = ViewUtil.dip2px(context, 5);
		tv2.setLayoutParams(lpTv2);
		tv2.setText("xxx地址");
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		ll.addView(tv1);
		ll.addView(tv2);

		return ll;
	}

	/**
	 * The 80dp square icon sits at the left; the name is aligned to the top and the distance to
	 * the bottom of the icon, both to its right.
	 */
	private RelativeLayout getRLName() {
		RelativeLayout rl = new RelativeLayout(context);
		LinearLayout.LayoutParams lpRL = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		int i = ViewUtil.dip2px(context, 10);
		lpRL.setMargins(i, i, i, 0);
		rl.setLayoutParams(lpRL);
		rl.setGravity(RelativeLayout.CENTER_VERTICAL);

		ImageView iv = new ImageView(context);
		// The icon's id must be set because the RIGHT_OF and ALIGN_BOTTOM rules below refer to it.
		iv.setId(ViewId.iv_icon);
		int iconWH = ViewUtil.dip2px(context, 80);
		RelativeLayout.LayoutParams lpIV = new RelativeLayout.LayoutParams(
				iconWH, iconWH);
		lpIV.rightMargin = i;
		iv.setLayoutParams(lpIV);
		iv.setImageDrawable(drawableUtil.getIconMessage());

		TextView tvName = new TextView(context);
		tvName.setId(ViewId.tv_poi_info_name);
		RelativeLayout.LayoutParams lpName = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpName.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lpName.addRule(RelativeLayout.RIGHT_OF, ViewId.iv_icon);
		tvName.setLayoutParams(lpName);
		// Placeholder text that initViewWithCode overwrites with poiName.
		tvName.setText("XX银行");
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		TextView tvDis = new TextView(context);
		tvDis.setId(ViewId.tv_poi_info_dis);
		RelativeLayout.LayoutParams lpDis = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpDis.addRule(RelativeLayout.ALIGN_BOTTOM, ViewId.iv_icon);
		lpDis.addRule(RelativeLayout.RIGHT_OF, ViewId.iv_icon);
		tvDis.setLayoutParams(lpDis);
		tvDis.setText("距离xx千米");
		tvDis.setTextColor(0xffcf0020);
		tvDis.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		rl.addView(iv);
		rl.addView(tvName);
		rl.addView(tvDis);

		return rl;
	}

	/**
	 * Title bar 50dp high with a 35dp-high back button centred vertically 20dp from the left edge
	 * and the title centred in the bar.
	 */
	private RelativeLayout getTitleRL() {
		RelativeLayout rl = new RelativeLayout(context);
		int h = ViewUtil.dip2px(context, 50);
		rl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h));
		rl.setBackgroundDrawable(drawableUtil.getTitleBackgroundDrawable());
		Button btBack = new Button(context);
		btBack.setId(ViewId.bt_poi_info_back);
		btBack.setPadding(ViewUtil.dip2px(context, 20), 0, ViewUtil.dip2px(
				context, 10), 0);
		RelativeLayout.LayoutParams lpBack = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				ViewUtil.dip2px(context, 35));
		lpBack.addRule(RelativeLayout.CENTER_VERTICAL);
		lpBack.leftMargin = ViewUtil.dip2px(context, 20);
		btBack.setLayoutParams(lpBack);
		btBack.setBackgroundDrawable(drawableUtil.getBtn_back_phone());
		btBack.setText("返回");
		btBack.setTextColor(Color.WHITE);
		btBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		TextView tvTitle = new TextView(context);
		RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvTitle.setLayoutParams(lpTitle);
		tvTitle.setText("网点信息");
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		rl.addView(btBack);
		rl.addView(tvTitle);

		return rl;
	}

	/**
	 * Root container filling the window, vertical, on a grey background.
	 */
	private LinearLayout getLL1() {
		LinearLayout ll1 = new LinearLayout(context);
		ll1.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		ll1.setBackgroundColor(0xffcacaca);
		ll1.setOrientation(LinearLayout.VERTICAL);

		return ll1;
	}

	/**
	 * 一行电话号码及拨号图标
	 */
	private LinearLayout getPhoneNumberView() {

		// A horizontal row that wraps its content and is centred vertically in the phone
		// container.
		LinearLayout ll1 = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		ll1.setLayoutParams(lp);
		ll1.setOrientation(LinearLayout.HORIZONTAL);

		TextView tv = new TextView(context);// 手机号
		tv.setId(ViewId.tv_phone_number);
		LinearLayout.LayoutParams lpTV = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);// Margins都为0
		tv.setLayoutParams(lpTV);

		int i = ViewUtil.dip2px(context, 5);
		// Vertical padding here is 10 raw pixels, while the horizontal padding is 5dp converted to
		// pixels.
		tv.setPadding(i, 10, i, 10);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		ImageView iv = new ImageView(context);
		// Tapping this 30dp square icon, not the number text, opens the call dialog.
		iv.setId(ViewId.iv_phone);
		LinearLayout.LayoutParams lpIv = new LinearLayout.LayoutParams(
				ViewUtil.dip2px(context, 30), ViewUtil.dip2px(context, 30));
		iv.setLayoutParams(lpIv);
		iv.setBackgroundDrawable(drawableUtil.getIconPhone());

		ll1.addView(tv);
		ll1.addView(iv);

		return ll1;
	}

}
