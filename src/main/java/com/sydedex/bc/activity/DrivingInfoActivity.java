/*
 * Screen listing the segments of one route. initView reads a segment list, a title and a
 * travel-time string from the launching intent. getView builds the whole layout in code: a title
 * bar with a back label, a time banner and a list. A BeanAdapter then fills the list. The activity
 * registers with MyActivityManager on create, unregisters on destroy, and tapping the back label
 * finishes it.
 */
package com.sydedex.bc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydedex.bc.MyActivityManager;
import com.sydedex.bc.adapter.BeanAdapter;
import com.sydedex.bc.bean.SegmentInfo;
import com.sydedex.bc.util.DrawableUtil;
import com.sydedex.bc.util.MyUtils;
import com.sydedex.bc.util.ViewId;

import java.util.ArrayList;

public class DrivingInfoActivity extends Activity implements OnClickListener {

	/**
	 * Created in getView and given its adapter only afterwards in initView.
	 */
	private ListView lv;
	private String title;
	private String takeTime;
	private DrawableUtil drawableUtil;
	/**
	 * Segments from the intent extra; stays null when there is no intent and is passed to
	 * BeanAdapter as it is.
	 */
	private ArrayList<SegmentInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pushed after super.onCreate and popped in onDestroy, so the manager holds this activity
		// for its lifetime.
		MyActivityManager.newInstance().pushActivity(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyActivityManager.newInstance().popActivity(this);
	}

	@SuppressWarnings("unchecked")
	private void initView() {
		// Assigned before a DrawableUtil is built and before getView asks it for drawables.
		DrawableUtil.mContext = getApplicationContext();
		drawableUtil = new DrawableUtil(getApplicationContext());
		Intent fromIntent = getIntent();
		if (fromIntent != null) {
			// Raw cast from the Serializable extra, which is what the @SuppressWarnings on this
			// method covers.
			list = (ArrayList) fromIntent
					.getSerializableExtra("com.sydedex.bc.ui.infoArray");
			title = fromIntent.getStringExtra("com.sydedex.bc.ui.title");
			takeTime = fromIntent.getStringExtra("com.sydedex.bc.ui.takeTime");
		}
		// getView creates lv and the views with ids TV_DRIVE_TITLE and TV_DRIVE_TIME. findViewById
		// finds them only after setContentView.
		View view = getView();
		setContentView(view);
		TextView tvTitle = (TextView) findViewById(ViewId.TV_DRIVE_TITLE);
		TextView tvTime = (TextView) findViewById(ViewId.TV_DRIVE_TIME);
		// Replaces the placeholder text set in getView with the title extra.
		tvTitle.setText(title);
		tvTime.setText(takeTime);
		BeanAdapter segInfoAdapter = new BeanAdapter(this, list);
		lv.setAdapter(segInfoAdapter);
	}

	private View getView() {

		// Vertical root: title bar, then time banner, then the list filling the rest.
		LinearLayout ll = new LinearLayout(this);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		ll.setOrientation(LinearLayout.VERTICAL); // 设置LinearLayout内控件垂直排列
		ll.setBackgroundColor(0xffe8e8e8);
		ll.setLayoutParams(lp);

		// title
		RelativeLayout ll_title = new RelativeLayout(this);
		// Title bar height is 50 dp converted to pixels for the current screen density.
		ViewGroup.LayoutParams lp_title = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, MyUtils.dip2px(this, 50));
		ll_title.setLayoutParams(lp_title);
		ll_title.setBackgroundDrawable(drawableUtil.getTitleBackgroundDrawable());

		ll.addView(ll_title);

		TextView tvBack = new TextView(this);
		tvBack.setId(ViewId.TV_DRIVE_INFO_BACK);
		// The activity itself is the listener; onClick tells the back label apart by its id.
		tvBack.setOnClickListener(this);
		RelativeLayout.LayoutParams lp_back = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				MyUtils.dip2px(this, 35));
		lp_back.addRule(RelativeLayout.CENTER_VERTICAL);
		lp_back.leftMargin = MyUtils.dip2px(this, 20);
		tvBack.setLayoutParams(lp_back);
		tvBack.setBackgroundDrawable(drawableUtil.getBtn_back_phone());
		tvBack.setGravity(Gravity.CENTER);
		tvBack.setPadding(MyUtils.dip2px(this, 20), 0, MyUtils.dip2px(this, 10), 0);
		tvBack.setText("返回");
		tvBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvBack.setTextColor(Color.WHITE);
		ll_title.addView(tvBack);

		TextView tvTitle = new TextView(this);
		tvTitle.setId(ViewId.TV_DRIVE_TITLE);
		RelativeLayout.LayoutParams lp_tvTitle = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp_tvTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvTitle.setLayoutParams(lp_tvTitle);
		tvTitle.setText("路线详情");
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

		ll_title.addView(tvTitle);

		TextView tvShowTime = new TextView(this);
		tvShowTime.setId(ViewId.TV_DRIVE_TIME);
		ViewGroup.LayoutParams lp_showTime = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tvShowTime.setLayoutParams(lp_showTime);
		// ARGB colour: alpha 0xaa makes the blue banner partly see-through over the grey
		// background.
		tvShowTime.setBackgroundColor(0xaa466898);
		tvShowTime.setTextColor(Color.WHITE);
		tvShowTime.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
		int padingValue = MyUtils.dip2px(this, 10);
		tvShowTime.setPadding(MyUtils.dip2px(this,20), padingValue, padingValue, padingValue);
		tvShowTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		ll.addView(tvShowTime);
		
		// FILL_PARENT height inside the vertical layout gives the list all the space below the
		// banner.
		lv = new ListView(this);
		lv.setId(ViewId.LIST);
		LinearLayout.LayoutParams lvLayout = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		lvLayout.setMargins(MyUtils.dip2px(this, 10), 0, MyUtils.dip2px(this, 10), 0);
		lv.setLayoutParams(lvLayout);
		// A transparent cache colour hint keeps the grey background visible while the list
		// scrolls.
		lv.setCacheColorHint(Color.TRANSPARENT); // 背景透明
		// Items neither take focus nor react to clicks, so the list only displays segments.
		lv.setItemsCanFocus(false);
		lv.setClickable(false);
		lv.setDivider(drawableUtil.guide_divider);
		lv.setDividerHeight(MyUtils.dip2px(this, 1));
		lv.setVerticalScrollBarEnabled(false);
		ll.addView(lv);
		return ll;
	}

	/**
	 * Only the back label, id TV_DRIVE_INFO_BACK, is handled; other clicks are ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case ViewId.TV_DRIVE_INFO_BACK:
			finish();
			break;
		default:
			break;
		}
	}

}
