/*
 * Shows POI search results as map markers and handles selecting them, their popup and an order
 * lookup. Tapping a marker clears any drawn route, shows the route selection view and swaps that
 * item's marker to the blue density variant. It also turns the previously selected marker back to
 * drawableRed and stores the new index in mNumber, which getLayoutParam and the deselect path
 * read. getPopupView builds a name-and-button popup and notifies the IEncActivity. The button
 * fetches order data on an AsyncTask behind a ProgressDialog, then opens PoiInfoPhoneActivity, and
 * a tap that hits no item undoes the selection.
 */
package com.sydedex.bc.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydedex.bc.activity.BCSydedexActivity;
import com.sydedex.bc.activity.IEncActivity;
import com.sydedex.bc.activity.PoiInfoPhoneActivity;
import com.sydedex.bc.order.OrderBean;
import com.sydedex.bc.order.OrderParam;
import com.sydedex.bc.order.OrderUtil;
import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.core.PoiItem;
import com.sydedex.mapapi.map.MapView;
import com.sydedex.mapapi.map.MapView.LayoutParams;
import com.sydedex.mapapi.map.PoiOverlay;

import java.util.ArrayList;
import java.util.List;

public class MyPoiOverlay extends PoiOverlay  implements View.OnClickListener{
    protected static final String TAG = "MyPoiOverlay";
	private Context mContext;

	private IEncActivity mIEncActivity;

	private PoiItem mPoiItem;
	
	/**
	 * Same list handed to the base class; onTap(GeoPoint) and getLayoutParam look items up in it.
	 */
	private List<PoiItem> mPoiItemList;

	/**
	 * Default marker, put back on an item when it stops being the selected one.
	 */
	private Drawable drawableRed;

	private View title;

	private View mRouteSelectView;

	/**
	 * Marker height in pixels, negated in getLayoutParam as the popup's vertical offset so the
	 * popup sits above the marker.
	 */
	private int mHeight;

	/**
	 * Index of the selected item. It starts at 0, so item 0 counts as selected before any tap.
	 */
	private int mNumber = 0;
	
	/**
	 * poiName and ib are replaced by each getPopup call, so they always refer to the newest popup.
	 */
	TextView poiName;
	
	ImageButton ib;
	
	DrawableUtil drawableUtil;
	
	private int densityDpi;

	public MyPoiOverlay(IEncActivity iActivity, Context context, Drawable drawable,
			List<PoiItem> poiItem, View mRouteSelectView, View title, DrawableUtil drawableUtil, int densityDpi, boolean isPad) {
		super(drawable, poiItem);
		
		DrawableUtil.mContext = context.getApplicationContext();
		this.drawableUtil = drawableUtil;
		this.densityDpi = densityDpi;
		
		mPoiItemList = poiItem;
		this.mRouteSelectView = mRouteSelectView;
		this.title = title;
		drawableRed = drawable;
		mIEncActivity = iActivity;
		mContext = context;
		mHeight = drawable.getIntrinsicHeight();
	}
	
	@Override
	protected Drawable getPopupBackground() {
	    return drawableUtil.tip_pointer_button_normal;
	}

	@Override
	protected View getPopupView(PoiItem item) { 
		// Stored for onClick and showTipMessage, which act on the item whose popup opened last.
		mPoiItem = item;
		// Must run before poiName and ib are touched below, since getPopup creates them.
		View view = getPopup();
		String str = item.getTitle();
		// Strips all whitespace, so a title "A  B" shows as "AB".
		str = str.replaceAll("\\s*", "");
		poiName.setText(str);
		String snippet = item.getSnippet();
		if (snippet==null || snippet.length()==0) {
			snippet = "中国";
		} 
		// A button click is handled by onClick below.
		ib.setOnClickListener(this);
		

		// Tells the activity to show its route popup and which item was chosen.
		mIEncActivity.showPopupView(null, IEncActivity.POP_ID_ROUTE);
		mIEncActivity.onClickPoiItem(item);
		return view;
	}
	
	private View getPopup() {
	    LinearLayout llPop = new LinearLayout(mContext);
	    LinearLayout.LayoutParams llPopLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    llPopLayout.gravity = Gravity.CENTER_VERTICAL;
	    llPop.setGravity(Gravity.CENTER_VERTICAL);
	    llPop.setLayoutParams(llPopLayout);
	    llPop.setClickable(true);
	    llPop.setFocusable(true);
	    llPop.setOrientation(LinearLayout.HORIZONTAL);
	    
        LinearLayout llPoi = new LinearLayout(mContext);
        LinearLayout.LayoutParams llPoiLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llPoiLayout.gravity = Gravity.CENTER_VERTICAL;
        llPoi.setGravity(Gravity.CENTER_VERTICAL);
        llPoi.setPadding(5, 0, 5, 0);
        llPoi.setLayoutParams(llPoiLayout);
        llPoi.setOrientation(LinearLayout.HORIZONTAL);
        llPop.addView(llPoi);
        
        poiName = new TextView(mContext);
        LinearLayout.LayoutParams poiNameLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        poiNameLayout.gravity = Gravity.CENTER_VERTICAL;
        poiNameLayout.setMargins(10, 0, 0, 8);        
        poiName.setLayoutParams(poiNameLayout);
        poiName.setSingleLine();
        poiName.setTextColor(android.graphics.Color.WHITE);
        poiName.setTextSize(16);
        llPoi.addView(poiName);
        
        ib = new ImageButton(mContext);
        LinearLayout.LayoutParams ibLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ibLayout.gravity = Gravity.CENTER_VERTICAL;
        ibLayout.setMargins(8, 0, 8, 6);
        ib.setLayoutParams(ibLayout);
        ib.setBackgroundResource(android.R.color.transparent);
        Drawable drawable = null;
        if(densityDpi == DisplayMetrics.DENSITY_LOW){
            drawable = drawableUtil.map_switch_icon_l;
        }else if(densityDpi == DisplayMetrics.DENSITY_MEDIUM){
            drawable = drawableUtil.map_switch_icon;
        }else if(densityDpi == DisplayMetrics.DENSITY_HIGH){
            drawable = drawableUtil.map_switch_icon_h;
        }else if(densityDpi == DisplayMetrics.DENSITY_XHIGH){
            drawable = drawableUtil.map_switch_icon_h;
        }else{
            drawable = drawableUtil.map_switch_icon;
        }
        ib.setImageDrawable(drawable);
        llPoi.addView(ib);
        
        return llPop;
	}

	@Override
	public void addToMap(MapView mapView) {
		super.addToMap(mapView);
	}

	@Override
	protected LayoutParams getLayoutParam(int index) {
		// Anchors at the point of item mNumber. onTap(int) updates mNumber before calling
		// super.onTap, so that is the item just tapped.
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, mPoiItemList.get(mNumber).getPoint(),
				-5, -mHeight, 81);
		return param;
	}

	@Override
	protected Drawable getPopupMarker(PoiItem item) {
		return super.getPopupMarker(item);
	}
	
	@Override
	protected boolean onTap(int index) { 
		// mIEncActivity must be a BCSydedexActivity here, or this cast throws.
		BCSydedexActivity iActivity = (BCSydedexActivity) mIEncActivity;
		// Any route drawn for an earlier selection is removed before the new one is shown.
		iActivity.removeRout();
		// The centre is captured here and restored after super.onTap, so selecting an item leaves
		// the map where it was.
		GeoPoint p = iActivity.getCurrentMapCenter();		
		// Shows the route selection bar and hides the title, but only if the bar exists and is not
		// already visible.
		if (mRouteSelectView != null
				&& mRouteSelectView.getVisibility() != View.VISIBLE) {
			mRouteSelectView.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
		}

		PoiItem item = getItem(index);
		Drawable drawable = drawableUtil.ic_marker_blue;
		// Same density mapping as the other images: low uses _l, high and extra-high use _h, and
		// everything else uses the default blue marker.
		if(densityDpi == DisplayMetrics.DENSITY_LOW){
		    drawable = drawableUtil.ic_marker_blue_l;
        }else if(densityDpi == DisplayMetrics.DENSITY_MEDIUM){
            drawable = drawableUtil.ic_marker_blue;
        }else if(densityDpi == DisplayMetrics.DENSITY_HIGH){
            drawable = drawableUtil.ic_marker_blue_h;
        }else if(densityDpi == DisplayMetrics.DENSITY_XHIGH){
            drawable = drawableUtil.ic_marker_blue_h;
        }else{
            drawable = drawableUtil.ic_marker_blue;
        }
		item.setMarker(drawable);
		
		// 如果点击的TAP不是刚刚点击的TAP，则把上次点击的变成红色
		if (index != mNumber) {
			// Tapping the same item twice keeps it blue. Tapping item 2 and then item 5 turns 2
			// red and 5 blue.
			PoiItem item1 = getItem(mNumber);
			item1.setMarker(drawableRed);
		}
		// Updated before super.onTap, so any getLayoutParam call made from there sees the new
		// index.
		mNumber = index;  
		
		super.onTap(index);
		iActivity.getMapController().setCenter(p);
		iActivity.setCurrentPoiItem(item);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		// Collects every item's point to match the tap against. contains relies on GeoPoint
		// equality, so only a tap on an item's exact point counts as a hit.
		List<GeoPoint> list = new ArrayList<GeoPoint>();
		for (PoiItem item : mPoiItemList) {
			GeoPoint point = item.getPoint();
			list.add(point);
		}
		// A tap off every item resets the selection: it hides the route bar, shows the title,
		// turns the selected marker red, closes the popup and lets the activity react.
		if (!list.contains(p)) { 
			if (mRouteSelectView != null) {
				mRouteSelectView.setVisibility(View.INVISIBLE);
			}
			title.setVisibility(View.VISIBLE);

			PoiItem item = getItem(mNumber);
			item.setMarker(drawableRed);
			closePopupWindow();
			mIEncActivity.doOther();
			mapView.invalidate();
		}
		// The base handler runs in both cases, and its result is returned.
		return super.onTap(p, mapView);
	}

	public void onClick(View v) {
	    // While loginState is set, the tip opens at once with no order query and a null bean.
	    if (CacheUtil.loginState) {
            showTipMessage(null);
            return;
        }
	    // Expects at least three comma-separated codes. Fewer parts, or an empty string, leave
	    // param null, and initOrderQuery then shows the tip without order data.
	    String pcode = mPoiItem.getXmlNode();// 省市区code，逗号分隔
	    Logger.i(TAG, "[onClick] " + pcode);
	    OrderParam param = null;
	    if (!TextUtils.isEmpty(pcode)) {
	        String[] codes = pcode.split(",");
	        if (codes.length >= 3) {
	            String procode = codes[0];
	            String citycode = codes[1];
	            String areacode = codes[2];
	            param = new OrderParam(procode, citycode, areacode);
	        }
        }
	    initOrderQuery(mPoiItem.getAdCode(), param);
	}
	
	private void initOrderQuery(final String orgCode, final OrderParam param) {
	    // If either value is missing, the background query is skipped and the tip opens with a
	    // null bean.
	    if (TextUtils.isEmpty(orgCode) || param == null) {
            showTipMessage(null);
            return;
        }
	    orderQuertTask = new AsyncTask<Void, Void, OrderBean>(){
            // 获取网点的预约信息，并传递数据给提示Activity
            protected void onPreExecute() {
                // Runs on the UI thread before the background work. The dialog's dismiss listener
                // cancels this task, so backing out of the dialog stops the query and
                // onPostExecute does not run.
                showProgressDialog();
            }
            @Override
            protected OrderBean doInBackground(Void... params) {
                // The person count is fetched only when the first lookup returned a bean; a null
                // bean reaches onPostExecute unchanged.
                OrderBean bean = OrderUtil.getPoiOrderBean(orgCode, param);
                if (bean != null) {// 获取组织机构可预约人数信息
                    bean.orderPersonNumber = OrderUtil.getOrderPeopleNumber(bean.orderOrgCode);
                }
                return bean;
            }
            
            protected void onPostExecute(OrderBean result) {
                super.onPostExecute(result);
                // Dismissing here also fires the cancel listener, which has no effect on a task
                // that has already finished.
                dissmissProressDialog();
                showTipMessage(result);
            }
        };
        orderQuertTask.execute();
	}
	
	/**
	 * Last started query, kept so the dialog's dismiss listener can cancel it.
	 */
	private AsyncTask<Void, Void, OrderBean> orderQuertTask;
	
	private void showTipMessage(OrderBean bean) {
        Logger.i(TAG, "[showTipMessage] : " + bean);
        // The receiver reads these by position: title, snippet, phone, then distance as text.
        ArrayList<String> list = new ArrayList<String>();
        list.add(mPoiItem.getTitle());
        list.add(mPoiItem.getSnippet());
        list.add(mPoiItem.getTel());
        list.add(mPoiItem.getDistance() + "");
        Intent i = new Intent(mContext, PoiInfoPhoneActivity.class);
        // Starting an activity from a context that is not an Activity requires a new task, and
        // mContext may be such a context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 要加这一句，无法启动activity
        i.putStringArrayListExtra("message", list);
        // bean is null when the query was skipped, returned nothing, or loginState was set.
        i.putExtra("poi_orderbean", bean);
        mContext.startActivity(i);
    }
	
	private ProgressDialog pdOrder = null;
    private void showProgressDialog() {
        // One dialog is created per overlay and reused for every later query.
        if (pdOrder == null) {
            pdOrder = new ProgressDialog(mContext);
            pdOrder.setMessage("加载网点详细信息中...");
            pdOrder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                public void onDismiss(DialogInterface dialog) {
                   if (orderQuertTask != null) {
                    orderQuertTask.cancel(true);
                   }
                }
            });
        }
        pdOrder.show();
    }
    
    private void dissmissProressDialog() {
        // Guards against a dialog that was never created or was already closed by the user.
        if (pdOrder != null && pdOrder.isShowing()) {
            pdOrder.dismiss();
        }
    }
    
}
