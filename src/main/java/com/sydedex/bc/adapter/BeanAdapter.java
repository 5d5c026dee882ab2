/*
 * Shows route steps as list rows built in code. getItemView makes a row with an index column and a
 * weighted text column. getView fills that row from the SegmentInfo at the position, reusing
 * recycled rows. Child views are found through the ViewId constants that getItemView assigns.
 */
package com.sydedex.bc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydedex.bc.bean.SegmentInfo;
import com.sydedex.bc.util.MyUtils;
import com.sydedex.bc.util.ViewId;

import java.util.ArrayList;

/**
 * 路线分段列表：序号、描述、耗时
 */
public class BeanAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<SegmentInfo> mList;

	public BeanAdapter(Context context, ArrayList<SegmentInfo> list) {
		mContext = context;
		mList = list;
	}

	// list为null时没有行
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are built only when there is none to recycle; a passed convertView must come from
		// getItemView, or the lookups below find nothing.
		if (convertView == null) {
			convertView = getItemView();
		}
		SegmentInfo info = mList.get(position);
		TextView tvIndex = (TextView) convertView.findViewById(ViewId.TEXTINDEX);
		TextView tv1 = (TextView) convertView.findViewById(ViewId.TEXT1);
		TextView tv2 = (TextView) convertView.findViewById(ViewId.TEXT2);
		// The index is one-based: position 0 shows "1.".
		tvIndex.setText((position + 1) + ".");
		tv1.setText(info.description);
		// 终点没有耗时
		if (TextUtils.isEmpty(info.consumeTime)) {
			tv2.setVisibility(View.GONE);
		} else {
			// Visibility is reset because a recycled row may have been hidden for the last step.
			tv2.setVisibility(View.VISIBLE);
			tv2.setText(info.consumeTime);
		}
		return convertView;
	}

	private View getItemView() {
		// 10 dp, e.g. 15 px at density 1.5 through dip2px.
		int padding = MyUtils.dip2px(mContext, 10);
		LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setPadding(padding, padding, padding, padding);
		ll.setBackgroundColor(Color.WHITE);

		TextView tvIndex = new TextView(mContext);
		tvIndex.setId(ViewId.TEXTINDEX);
		tvIndex.setTextColor(Color.BLACK);
		tvIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		ll.addView(tvIndex, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout llText = new LinearLayout(mContext);
		llText.setOrientation(LinearLayout.VERTICAL);
		// Zero width with weight 1 gives the text column all the width left after the index.
		LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		lpText.leftMargin = MyUtils.dip2px(mContext, 5);
		ll.addView(llText, lpText);

		TextView tv1 = new TextView(mContext);
		tv1.setId(ViewId.TEXT1);
		tv1.setTextColor(Color.BLACK);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		llText.addView(tv1);

		TextView tv2 = new TextView(mContext);
		tv2.setId(ViewId.TEXT2);
		tv2.setTextColor(Color.GRAY);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		llText.addView(tv2);
		return ll;
	}
}
