/*
 * Runs a map screen that finds the user's position, searches nearby points within a chosen range
 * or by keyword, and draws a bus or driving route to a tapped point. Clicks and location fixes
 * start the work, and network replies arrive in dataLoaded, which parses them into PoiItem lists.
 * Those lists are posted to mHandler, and mHandler updates overlays, dialogs and zoom. The handler
 * cases share mRange, mPoiItem, mRoute, mMode and the isZoom/isOverlay pair, so a range search
 * must store mRange before its delayed messages read it. initView must run before initData,
 * because initData uses the map view that initView builds.
 */
package com.sydedex.bc.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sydedex.bc.SydedexConfiguration;
import com.sydedex.bc.MyActivityManager;
import com.sydedex.bc.Range;
import com.sydedex.bc.Zoom;
import com.sydedex.bc.adapter.BeanAdapter;
import com.sydedex.bc.api.ParserUtility;
import com.sydedex.bc.bean.MsgObject;
import com.sydedex.bc.bean.SearchPoi;
import com.sydedex.bc.bean.SegmentInfo;
import com.sydedex.bc.network.NetPath;
import com.sydedex.bc.network.UrlUtility;
import com.sydedex.bc.receiver.ExitAppReceiver;
import com.sydedex.bc.util.CacheUtil;
import com.sydedex.bc.util.Logger;
import com.sydedex.bc.util.MainUiSingleViewUtil;
import com.sydedex.bc.util.MapUtil;
import com.sydedex.bc.util.MyLocatOverlayProxy;
import com.sydedex.bc.util.MyPoiOverlay;
import com.sydedex.bc.util.MyUtils;
import com.sydedex.bc.util.Utility;
import com.sydedex.bc.util.ViewId;
import com.sydedex.bc.util.ViewUtil;
import com.sydedex.bc.view.CoverMoveableLayout;
import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.core.SydeDexException;
import com.sydedex.mapapi.core.PoiItem;
import com.sydedex.mapapi.map.MapActivity;
import com.sydedex.mapapi.map.MapController;
import com.sydedex.mapapi.map.PoiOverlay;
import com.sydedex.mapapi.map.RouteOverlay;
import com.sydedex.mapapi.map.ZoomButtonsController;
import com.sydedex.mapapi.route.Route;
import com.sydedex.mapapi.route.Segment;
import com.zsf.network.Callback;
import com.zsf.network.NetworkHelpers;
import com.zsf.network.NetworkManager;
import com.zsf.network.NetworkParams;
import com.zsf.network.NetworkPath;
import com.zsf.network.api.ResultInfo;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BCSydedexActivity extends MapActivity implements View.OnClickListener, IEncActivity,
		CoverMoveableLayout.OnCoverClosingListener, Callback {
	/**
	 * Load ids are passed to NetworkParams and switched on in dataLoaded, which handles only the
	 * first two; a load with id 3 reaches the default branch and does nothing.
	 */
	private static final String TAG = "BCSydedexActivity";
	private static final int LOADDATA_ID_MYAROUND = 1;
	private static final int LOADDATA_ID_SEARCHKEYWORD = 2;
	private static final int LOADDATA_ID_TEST = 3;
	/** ---------------------------路线方式---------------------------- */
	private static final int ROUTE_MODE_TAXI = 1;
	private static final int ROUTE_MODE_BUS = 2;

	/**
	 * One delay of 300 ms serves both the deferred range search (MSG_SEARCH_RANGE) and the zoom-in
	 * that follows a zoom-out (ZOOMIN).
	 */
	private static final int MSG_DELAYMILLIS = 300;
	/**
	 * ---------------------------Handler
	 * Message定义---------------------------
	 */

	protected static final int ZOOMMAP = 523;
	/**
	 * Posted by searchMyAround() MSG_DELAYMILLIS after it zooms out, so the map steps out and then
	 * back in.
	 */
	protected static final int ZOOMIN = 524;

	/**
	 * Holds every view and drawable used here. It is created in initView, and all later methods
	 * read from it.
	 */
	private MainUiSingleViewUtil mainUIUtil;
	// 退出应用的广播接收者
	private ExitAppReceiver exitAppReceiver;

	/**
	 * Supplies the current fix through getMyLocation, runs the first-fix callback for
	 * showMyLocation and draws the range. It is enabled in onResume and disabled in onPause.
	 */
	private MyLocatOverlayProxy mLocationOverlay;
	private MapController mMapController;

	/**
	 * Fallback position, used by searchMyAround and searchRoute only when the overlay has no fix;
	 * its latitude and longitude are turned into a GeoPoint with the activity as context.
	 */
	private Location mLocation;
	/** 周边，和地图上的搜索 */
	private PoiOverlay mPoiOverlay;
	/** 自驾和公交 */
	private RouteOverlay mRouteOverlay;
	/**
	 * 跳过封面滑动关闭的机制
	 */
	private boolean mSkipCoverClose = false;

	/**
	 * Destination for route searches, set by onClickPoiItem; searchRoute only changes button
	 * selection while it is null.
	 */
	private PoiItem mPoiItem;
	/**
	 * First route of the last route result; getSementInfoList and the detail views read it, so
	 * they need a route result first.
	 */
	private Route mRoute;
	private NetworkManager mNetworkManager;

	private int mMode;
	private CheckBox mTipGpsCheckBox;

	/**
	 * Distance of the last range search. It feeds the request URL, the overlay's drawn range and
	 * zoomBySearchAround, and it is 0 until the first range search.
	 */
	private int mRange;
	/**
	 * When true, showSearchResult builds the POI overlay but does not add it to the map. The
	 * search tab sets it, and an actual keyword query clears it.
	 */
	private boolean firstSearching;
	/**
	 * When true, showSearchResult zooms the map to fit the new POI overlay; around searches clear
	 * it.
	 */
	private boolean isSearching;
	/**
	 * Non-null while the network error alert is open, so repeated errors do not stack alerts; the
	 * alert's button clears it.
	 */
	private AlertDialog.Builder builder2;
	AlertDialog.Builder builder = null;

	/**
	 * Set to false in initView, so every isPad branch in this file takes the phone path.
	 */
	private boolean isPad;
	/**
	 * Minutes taken from the current route; 0 hides the time label.
	 */
	private int takeTime;
	boolean first = true;

	/**
	 * Screen density read once in initView, used to pick low-, medium- or high-resolution markers
	 * and route icons.
	 */
	private int densityDpi;

	// 以下是用来进行地图调整的
	private boolean isZoom;// 是否要缩放
	/**
	 * isOverlay is set by showSearchResult and isZoom by the ZOOMIN case; ZOOMMAP acts only when
	 * both are true and then clears both.
	 */
	private boolean isOverlay;// 是不是刚好覆盖导致的刷新
	private double currentPoiY;// 当前所点的Poi的y坐标
	private double currentPoiX;// 当前所点的Poi的x坐标
	/**
	 * Pixel size of the display, read in initData. POP_ID_INFO compares the tapped point against
	 * half of each value to choose the popup's quadrant.
	 */
	private float screenX;// 屏幕的宽
	private float screenY;// 屏幕的高
	/**
	 * 0 means the density has not been read yet; dip2px fills it on first use and reuses it
	 * afterwards.
	 */
	private float scale = 0;// DisplayMetrics像素密度
	/**
	 * Root content view, used as the parent when POI popups are shown.
	 */
	private View mainView;

	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity. Every case below can therefore touch views, and dataLoaded and the
	 * first-fix callback post here instead of updating the UI directly.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Closes all three spinners before alerting, so a failed load never leaves a progress
			// dialog over the alert.
			case ERR_INTERNET_DISCONNECTED:
				dismisDialog(DLG_ID_SEARCH_AROUND);

				dismisDialog(DLG_ID_POSITIONING);
				dismisDialog(DLG_ID_SEARCH_WAITING);

				if (builder2 == null) {

					builder2 = new AlertDialog.Builder(BCSydedexActivity.this);
					builder2.setTitle("温馨提示:");
					builder2.setMessage("网络连接异常,请稍后再试！");
					builder2.setNegativeButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clearing the builder on dismissal lets a later network error show a
							// fresh alert.
							builder2 = null;
						}
					});
					builder2.create().show();
				}

				break;
			case 110:
				mainUIUtil.mMapView.invalidate();
				dismisDialog(DLG_ID_SEARCH_AROUND);
				break;
			case ZOOMMAP:
				// Acts only after a result overlay exists and the delayed zoom-in has run.
				if (isZoom && isOverlay) {
					if (mPoiOverlay != null && mMapController != null
							&& mLocationOverlay != null) {

						// The overlay span is applied first and then overridden by the range-based
						// level, so the final zoom follows mRange and the map is centred on the
						// user.
						mPoiOverlay.zoomToOverlaySpan(mainUIUtil.mMapView);// 缩小的过程中，控制范围
						// 重新按周边范围缩放，并定位到我的位置
						zoomBySearchAround();
						mMapController.setCenter(mLocationOverlay.getMyLocation());
						mainUIUtil.mMapView.invalidate();// 刷新地图

					}
					isOverlay = false;
					isZoom = false;
				}
				break;
			case ZOOMIN:
				if (mMapController != null) {
					// Completes the zoom-out started in searchMyAround(). zoomBySearchAround then
					// sets the final level, so the single zoomIn step matters only for the
					// transition.
					mMapController.zoomIn();// 恢复到原始的图层
					isZoom = true;
					mMapController.setCenter(mLocationOverlay.getMyLocation());
					zoomBySearchAround();
					mainUIUtil.mMapView.invalidate();

				}
				break;
			/** handler info用1000-- **/
			case MSG_AROUNT_INIT:
				dismisDialog(DLG_ID_POSITIONING);
				/** 如果定位成功，显示附近的5公里范围 **/
				searchMyAround(Range.FIVE_KM);
				if (mMapController != null && mLocationOverlay != null) {
					GeoPoint myLocation = mLocationOverlay.getMyLocation();
					mMapController.setCenter(myLocation);
				}
				break;
			// Reached when the location button found no fix earlier. It centres on the new fix,
			// closes the location spinner and applies the range zoom.
			case MSG_MY_LOCATION:
				List<PoiItem> poiItems = new ArrayList<PoiItem>();
				PoiItem poiItem = new PoiItem("我的位置", mLocationOverlay.getMyLocation(), "我的位置",
						"我的位置");
				poiItems.add(poiItem);
				mMapController.setCenter(mLocationOverlay.getMyLocation());
				dismisDialog(DLG_ID_POSITIONING);
				zoomBySearchAround();
				break;
			case MSG_SEARCH:
				dismisDialog(DLG_ID_SEARCH_WAITING);
				// msg.obj is the non-empty list built in dataLoaded for a keyword search.
				List<PoiItem> poiResultItems = (List<PoiItem>) msg.obj;
				showSearchResult(poiResultItems);

				break;
			case MSG_SEARCH_ROUTE:
				dismisDialog(DLG_ID_SEARCH_ROUTE);
				MsgObject msgObject = (MsgObject) msg.obj;
				// The route list arrives wrapped in a MsgObject; only index 0 is drawn, and any
				// earlier route overlay is removed first.
				List<Route> routeResult = (List<Route>) msgObject.obj;
				mRoute = routeResult.get(0);// 取第一条路线
				removeRouteOverlay();
				if (mRoute != null) {
					mainUIUtil.mRouteInfoView.setVisibility(View.VISIBLE);

					takeTime = Utility.getTakeTimeFromRoute(mRoute);
					// For example, a takeTime of 25 shows "预估时间：25分钟", while 0 hides the label but
					// keeps its space (INVISIBLE).
					if (takeTime != 0) {
						mainUIUtil.mPreTimeTv.setVisibility(View.VISIBLE);
						mainUIUtil.mPreTimeTv.setText(new StringBuilder("预估时间：").append(takeTime).append("分钟")
								.toString());
					} else {
						mainUIUtil.mPreTimeTv.setVisibility(View.INVISIBLE);
					}
				}
				mRouteOverlay = new RouteOverlay(BCSydedexActivity.this, mRoute);
				HashMap<Integer, Drawable> iconMap = new HashMap<Integer, Drawable>();
				// 路线覆盖物的定制Icon集合
				Drawable drawable_start = mainUIUtil.drawableUtil.myposition;

				drawable_start.setAlpha(0);
				// 起点和终点图标设为全透明
				Drawable drawable_foot = mainUIUtil.drawableUtil.ic_rout_foot;
				Drawable drawable_bus = mainUIUtil.drawableUtil.ic_rout_bus;
				Drawable drawable_car = mainUIUtil.drawableUtil.ic_rout_car;
				// Low and high density get their own icon sets; every other density keeps the
				// default icons chosen above.
				if (densityDpi == DisplayMetrics.DENSITY_LOW) {
					drawable_foot = mainUIUtil.drawableUtil.ic_rout_foot_l;
					drawable_bus = mainUIUtil.drawableUtil.ic_rout_bus_l;
					drawable_car = mainUIUtil.drawableUtil.ic_rout_car_l;
				} else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
					drawable_foot = mainUIUtil.drawableUtil.ic_rout_foot_h;
					drawable_bus = mainUIUtil.drawableUtil.ic_rout_bus_h;
					drawable_car = mainUIUtil.drawableUtil.ic_rout_car_h;
				}
				// Keys 100 and 101 share the transparent start drawable; 102 gets the walking
				// icon, 103 the car icon and 104 the bus icon.
				iconMap.put(100, drawable_start);
				iconMap.put(101, drawable_start);

				iconMap.put(102, drawable_foot);
				iconMap.put(104, drawable_bus);
				iconMap.put(103, drawable_car);
				mRouteOverlay.setUserDefinedRouteIcon(iconMap);
				mRouteOverlay.addToMap(mainUIUtil.mMapView);
				mRouteOverlay.enableDrag(false);// 禁止拖动
				// Closes any open POI popup so it does not cover the new route.
				mPoiOverlay.closePopupWindow();
				mainUIUtil.mMapView.invalidate();
				// On the phone path the step list waits for the info button; the pad path opens it
				// at once.
				if (isPad) {
					showPopupView(null, POP_ID_ROUTEINFO);
				}
				break;
			// A failed route search removes the old route, hides the route info bar and closes
			// both spinners that a route or keyword search may have opened.
			case MSG_SEARCH_SEARCH_ERROR:
				if (mRouteOverlay != null) {
					try {
						mRouteOverlay.removeFromMap(mainUIUtil.mMapView);
						mainUIUtil.mMapView.invalidate();
					} catch (Exception e) {

					}
				}
				mainUIUtil.mRouteInfoView.setVisibility(View.INVISIBLE);
				dismisDialog(DLG_ID_SEARCH_WAITING);
				dismisDialog(DLG_ID_SEARCH_ROUTE);
				Toast.makeText(BCSydedexActivity.this, "没有搜索到您要的路线", Toast.LENGTH_SHORT).show();
				break;

			case MSG_SEARCH_AROUND:
				Object obj = msg.obj;
				// obj is null when dataLoaded found no points; the map is then cleared of both
				// overlays instead of being redrawn.
				if (obj != null) {
					List<PoiItem> poiItemlist = (List<PoiItem>) obj;
					showSearchResult(poiItemlist);
				} else {
					dismisDialog(DLG_ID_SEARCH_AROUND);
					removeRouteOverlay();
					if (mPoiOverlay != null) {
						try {
							mPoiOverlay.removeFromMap();
						} catch (Exception e) {

						}
					}
					Toast.makeText(BCSydedexActivity.this, "没有银行网点", Toast.LENGTH_SHORT).show();
				}
				// In both outcomes the map is recentred on the user. Location drawing, disabled in
				// initData, is switched on, and the overlay gets the current range before the
				// range zoom is applied.
				mMapController.setCenter(mLocationOverlay.getMyLocation());
				if (mLocationOverlay != null) {
					mLocationOverlay.setDraw(true);
				}
				mLocationOverlay.setRange(mRange);
				zoomBySearchAround();

				break;
			case MSG_SEARCH_RANGE:
				// Posted MSG_DELAYMILLIS after searchMyAround(int) stored mRange, so the search
				// reads the new range.
				searchMyAround();
				break;

			case MSG_SEARCH_SEARCH_EMPTY:
				dismisDialog(DLG_ID_SEARCH_WAITING);
				Toast.makeText(getApplicationContext(), "搜索结果为空！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The activity registers with MyActivityManager and the exit receiver before building
		// views. initView must precede initData, because initData uses mainUIUtil.mMapView.
		Logger.e(TAG, "onCreate");
		MyActivityManager.newInstance().pushActivity(this);
		registerExitAppRecevier();
		initLoginState();
		initView();
		initData();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 获取前一个页面传递过来的登录状态
	 */
	private void initLoginState() {
		// Copies the "isLogin" extra into the shared CacheUtil.loginState, defaulting to false;
		// with no intent the previous value is kept.
		Intent intent = getIntent();
		if (intent != null)
			CacheUtil.loginState = intent.getBooleanExtra("isLogin", false);
	}

	/**
	 * 注册退出应用的广播接收者
	 */
	private void registerExitAppRecevier() {
		Logger.i(TAG, "注册退出应用的广播");
		// Listens for the same action that the home button broadcasts, and it must be unregistered
		// in onDestroy to pair with this call.
		this.exitAppReceiver = new ExitAppReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.chinamworld.main.CLOSE_CLENT");
		registerReceiver(exitAppReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		Logger.e(TAG, "onDestroy");
		unregisterReceiver(this.exitAppReceiver);
		MyActivityManager.newInstance().popAllActivityExceptOne(BCSydedexActivity.class);
		super.onDestroy();
	}

	/**
	 * ---------------------------初始化view---------------------------
	 **/
	private void initView() {
		// Builds the view tree in code; getMain() returns the root view set as content below.
		mainUIUtil = MainUiSingleViewUtil.newInstance(this);
		/** 是否是pad **/
		this.isPad = false;
		/** 获得密度 **/
		densityDpi = MyUtils.getDensityDpi(BCSydedexActivity.this);

		if (isPad) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		this.mainView = mainUIUtil.getMain();
		setContentView(mainView);
		mainUIUtil.mCoverMoveable.setOnCoverClosingListener(this);

		mainUIUtil.btn_back.setOnClickListener(this);
		mainUIUtil.mBtnAround.setOnClickListener(this);
		mainUIUtil.btn_search.setOnClickListener(this);
		mainUIUtil.search_btn.setOnClickListener(this);
		mainUIUtil.btn_two.setOnClickListener(this);
		mainUIUtil.btn_five.setOnClickListener(this);
		 // Starts with the 5 km button checked, matching the 5 km search run on the first fix.
		 mainUIUtil.btn_five.setChecked(true);
		mainUIUtil.btn_ten.setOnClickListener(this);
		mainUIUtil.btn_transit.setOnClickListener(this);
		mainUIUtil.btn_driving.setOnClickListener(this);

		mainUIUtil.ib_info.setOnClickListener(this);

		this.mainUIUtil.mTopView.setOnClickListener(this);
		mainUIUtil.mSearchText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacting only to ACTION_DOWN runs one search per Enter press instead of two, and
				// returning true consumes the key. Unlike the search button, this path leaves
				// isSearching unchanged.
				if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {// 回车键
					firstSearching = false;
					String query = mainUIUtil.mSearchText.getText().toString();
					hideInputMethod();
					doSearch(query);
					return true;
				}
				return false;
			}
		});
		mainUIUtil.mLocView.setOnClickListener(this);
	}

	/** ---------------------------初始化数据---------------------------- */
	private void initData() {
		Logger.e(TAG, "initData-----------");
		setMapMode(2);
		mNetworkManager = getNetworkManager();

		mainUIUtil.mMapView.setBuiltInZoomControls(false);
		// 是否禁止地图拖动手势旋转功能
		mainUIUtil.mMapView.setMapGestureRotate(false);

		// Location drawing stays off until the first around-search result turns it on in
		// MSG_SEARCH_AROUND.
		mLocationOverlay = new MyLocatOverlayProxy(this, mainUIUtil.mMapView, densityDpi);
		mLocationOverlay.setDraw(false);// 第一次定位禁止绘制
		mainUIUtil.mMapView.getOverlays().add(mLocationOverlay);

		mMapController = mainUIUtil.mMapView.getController();
		// Fixed starting centre and default zoom, used until the first fix recentres the map.
		GeoPoint point = new GeoPoint(39909230, 116397428);

		mMapController.setCenter(point);// 以天安门为初始值
		mMapController.setZoom(Zoom.DEFAULT_ZOOM);

		this.mainUIUtil.mBtnAround.setChecked(true);
		this.mainUIUtil.mMapView.invalidate();
		Logger.d(TAG, "------map sdk version:" + this.mainUIUtil.mMapView.getDebugVersion());

		Logger.e(TAG, "initData--->showMyLocation()");
		// 启动定位
		showMyLocation(MSG_AROUNT_INIT);
		// 对当期的屏幕的参数进行初始化
		Display defaultDisplay = getWindowManager().getDefaultDisplay();
		this.screenX = defaultDisplay.getWidth();
		this.screenY = defaultDisplay.getHeight();
		setZoomListener();
	}

	private void setZoomListener() {
		// The listener only logs zoom events; zoom state changes come from the handler cases.
		this.mainUIUtil.mMapView.getZoomButtonsController().setOnZoomListener(new ZoomButtonsController.OnZoomListener() {

			@Override
			public void onVisibilityChanged(boolean visible) {
			}

			// 当缩放动画开始时触发
			@Override
			public void onZoomAnimationStart(boolean isZoomingIn) {

			}

			// 当缩放动画结束时触发
			@Override
			public void onZoomAnimationStop() {
				Logger.e(TAG, "onZoomAnimationStop：" + mainUIUtil.mMapView.getZoomLevel());
			}

			@Override
			public void onZoom(boolean zoomIn) {
				Logger.e(TAG, "onZoom:" + zoomIn);
			}
		});
	}

	/** ---------------------------配置网络请求管理器---------------------------- */
	private NetworkManager getNetworkManager() {
		// Created lazily once and kept in mNetworkManager; doSearch, searchMyAround and finish all
		// use this instance.
		if (mNetworkManager == null) {
			mNetworkManager = new NetworkManager(BCSydedexActivity.this, new SydedexConfiguration(
					BCSydedexActivity.this));
		}
		return mNetworkManager;

	}

	/**
	 * showMyDialog shows its alert only while flag is false.
	 */
	boolean flag = false;
	private ProgressDialog locationProgDialog;

	/**
	 * Closes both location-related spinners, then shows one alert. errorType 1 gives the location
	 * message, 2 the server message, and any other value an empty message; the builder field
	 * blocks a second alert until the first is dismissed.
	 */
	private void showMyDialog(int errorType) {
		dismisDialog(DLG_ID_SEARCH_AROUND);
		dismisDialog(DLG_ID_POSITIONING);
		String showText = "";
		switch (errorType) {
		case 1:
			showText = "无法获取您的位置，请检查网络和GPS设置！";
			break;
		case 2:
			showText = "服务器端异常！";
			break;
		default:
			break;
		}

		if (builder == null && !flag) {
			builder = new AlertDialog.Builder(BCSydedexActivity.this);
			builder.setTitle("温馨提示:");
			builder.setMessage(showText);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					builder = null;
				}
			});
			builder.create().show();
		}

	}

	/** ---------------------------视图点击事件---------------------------- */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case ViewId.BTN_HOME:
			// finish() cancels this activity's loads first, then the broadcast reaches every
			// registered ExitAppReceiver, including the one registered here.
			finish();
			sendBroadcast(new Intent("com.chinamworld.main.CLOSE_CLENT"));
			break;
		case ViewId.BTN_AROUND:// 周边
			aroundSearch();
			break;
		case ViewId.BTN_SEARCH:// 地点搜索
			// Switches tab styling to the search tab: its text is white, and the around tab's
			// normal text is black.
			mainUIUtil.mBtnAround.setTextColor(mainUIUtil.drawableUtil.createColorStateList(Color.BLACK, Color.WHITE,
					Color.WHITE, Color.WHITE));
			mainUIUtil.btn_search
					.setTextColor(mainUIUtil.drawableUtil.createColorStateList(Color.WHITE, Color.WHITE,
							Color.WHITE, Color.WHITE));
			if (isPad) {
				mainUIUtil.mBtnAround.setBackgroundDrawable(mainUIUtil.drawableUtil.btn_left);
				mainUIUtil.btn_search.setBackgroundDrawable(mainUIUtil.drawableUtil.btn_right_red);
			} else {
				mainUIUtil.mBtnAround.setBackgroundDrawable(mainUIUtil.drawableUtil.getButtonLeftPhone());
				mainUIUtil.btn_search.setBackgroundDrawable(mainUIUtil.drawableUtil.getButtonRightPressed());
				/**
				 * 设置padding
				 */
				mainUIUtil.mBtnAround.setPadding(dip2px(this, 10), dip2px(this, 7), dip2px(this, 10), dip2px(this, 7));
				mainUIUtil.btn_search
						.setPadding(dip2px(this, 10), dip2px(this, 7), dip2px(this, 10), dip2px(this, 7));
			}

			// firstSearching keeps any results that arrive before a query off the map, and
			// isSearching makes the next results zoom to fit.
			firstSearching = true;
			isSearching = true;

			mainUIUtil.mCoverMoveable.moveTo(false);
			// Hides the user marker and both overlays so the search view starts with an empty map.
			mLocationOverlay.setDraw(false);
			mainUIUtil.mTopView.setVisibility(View.GONE);
			showSearchView();
			hideRouteSelectView();
			if (mPoiOverlay != null) {
				mPoiOverlay.removeFromMap();
			}
			if (mRouteOverlay != null) {
				mRouteOverlay.removeFromMap(this.mainUIUtil.mMapView);
			}
			break;
		case ViewId.SEARCH_BTN:
			firstSearching = false;
			isSearching = true;
			// This path sets firstSearching to false, so the results are drawn.
			String query = mainUIUtil.mSearchText.getText().toString();
			hideInputMethod();
			doSearch(query);
			break;
		case ViewId.BTN_TWO:// 2公里
			// Each range button restyles the three buttons so only the chosen one is red, then
			// starts a search with its range.
			setButtonTwoStyle();
			searchMyAround(Range.TWO_KM);

			break;
		case ViewId.BTN_FIVE:// 5公里
			setButtonFiveStyle();
			searchMyAround(Range.FIVE_KM);

			break;

		case ViewId.BTN_TEN:// 10公里
			setButtonTenStyle();
			searchMyAround(Range.TEN_KM);
			break;
		case ViewId.BTN_TRANSIT:// 公交
			// The second argument is the mode passed on to the route search, 0 here and 10 for
			// driving; the fourth records which detail title to use.
			searchRoute(v, 0, false, ROUTE_MODE_BUS);
			break;
		case ViewId.BTN_DRIVING:// 自驾
			searchRoute(v, 10, false, ROUTE_MODE_TAXI);
			break;
		case ViewId.BTN_INFO:
			if (isPad) {
				showPopupView(null, POP_ID_ROUTEINFO);// pad在这里用弹出窗口展示
			} else {
				// On phones the steps open in DrivingInfoActivity under the three extras below;
				// getSementInfoList needs mRoute, so this needs a route result first.
				String title = "公交路线详情";
				switch (mMode) {
				case ROUTE_MODE_TAXI:
					title = "自驾车路线详情";
					break;
				case ROUTE_MODE_BUS:
					title = "公交路线详情";
					break;
				default:
					break;
				}
				String takeTimeInfo = new StringBuilder("预估时间：").append(takeTime).append("分钟").toString();
				Intent intent = new Intent(BCSydedexActivity.this, DrivingInfoActivity.class);
				ArrayList<SegmentInfo> sementInfoList = getSementInfoList();
				intent.putExtra("com.sydedex.bc.ui.infoArray", sementInfoList);
				intent.putExtra("com.sydedex.bc.ui.title", title);
				intent.putExtra("com.sydedex.bc.ui.takeTime", takeTimeInfo);
				startActivity(intent);
			}
			break;
		case ViewId.BTN_TOP:
			mainUIUtil.mCoverMoveable.moveTo(true);
			break;
		// Recentres on the known fix. Without a fix it asks for a new one, and MSG_MY_LOCATION
		// centres the map when the fix arrives.
		case ViewId.MYLOCATION:
			mainUIUtil.mCoverMoveable.moveTo(false);
			hideRouteSelectView();
			if (mPoiOverlay != null && mainUIUtil.mMapView != null) {
				zoomBySearchAround();// 按周边范围缩放
			}
			if (mMapController != null && mLocationOverlay != null) {
				GeoPoint myLocation = mLocationOverlay.getMyLocation();
				if (myLocation != null) {
					mMapController.setCenter(myLocation);
				} else {
					showMyLocation(MSG_MY_LOCATION);
				}
			}
			break;
		}
	}

	/**
	 * In each of these three styles, the selected range button gets a red background and white
	 * normal text, and the other two get black normal text.
	 */
	private void setButtonTenStyle() {
		mainUIUtil.btn_two.setTextColor(mainUIUtil.drawableUtil.createColorStateList(Color.BLACK, Color.WHITE,
				Color.WHITE, Color.WHITE));
		mainUIUtil.btn_five.setTextColor(mainUIUtil.drawableUtil.createColorStateList(Color.BLACK, Color.WHITE,
				Color.WHITE, Color.WHITE));
		mainUIUtil.btn_ten.setTextColor(mainUIUtil.drawableUtil.createColorStateList(Color.WHITE, Color.WHITE,
				Color.WHITE, Color.WHITE));
		mainUIUtil.btn_two.setBackgroundDrawable(mainUIUtil.drawableUtil.btn_left);
		mainUIUtil.btn_five.setBackgroundDrawable(mainUIUtil.drawableUtil.btn_center);
		mainUIUtil.btn_ten.setBackgroundDrawable(mainUIUtil.drawableUtil.btn_right_red);
	}

	private void setButtonFiveStyle() {
		mainUIUtil.btn_two.setTextColor(mainUIUtil.drawableUtil.createColorStateList(Color.BLACK, Color.WHITE,
				Color.WHITE, Color.WHITE));
		mainUIUtil.btn_five.setTextColor(mainUIUtil.drawableUtil.createColorStateList(Color.WHITE, Color.WHITE,
				Color.WHITE, Color.WHITE));
		mainUIUtil.btn_ten.setTextColor(mainUIUtil.drawableUtil.createColorStateList(Color.BLACK, Color.WHITE,
				Color.WHITE, Color.WHITE));
		mainUIUtil.btn_two.setBackgroundDrawable(mainUIUtil.drawableUtil.btn_left);
		mainUIUtil.btn_five.setBackgroundDrawable(mainUIUtil.drawableUtil.btn_center_red);
		mainUIUtil.btn_ten.setBackgroundDrawable(mainUIUtil.drawableUtil.btn_right);
	}

	private void setButtonTwoStyle() {
		mainUIUtil.btn_two.setTextColor(mainUIUtil.drawableUtil.createColorStateList(Color.WHITE, Color.WHITE,
				Color.WHITE, Color.WHITE));
		mainUIUtil.btn_five.setTextColor(mainUIUtil.drawableUtil.createColorStateList(Color.BLACK, Color.WHITE,
				Color.WHITE, Color.WHITE));
		mainUIUtil.btn_ten.setTextColor(mainUIUtil.drawableUtil.createColorStateList(Color.BLACK, Color.WHITE,
				Color.WHITE, Color.WHITE));
		mainUIUtil.btn_two.setBackgroundDrawable(mainUIUtil.drawableUtil.btn_left_red_two);
		mainUIUtil.btn_five.setBackgroundDrawable(mainUIUtil.drawableUtil.btn_center);
		mainUIUtil.btn_ten.setBackgroundDrawable(mainUIUtil.drawableUtil.btn_right);
	}

	/**
	 * Switches back to the around tab, styled for 5 km, and clears both search flags so new
	 * results are drawn without fitting. It then starts a new location request whose first fix
	 * runs the 5 km search.
	 */
	private void aroundSearch() {
		this.mainUIUtil.btn_search.setTextColor(mainUIUtil.drawableUtil.createColorStateList(Color.BLACK, Color.WHITE,
				Color.WHITE, Color.WHITE));
		this.mainUIUtil.mBtnAround.setTextColor(mainUIUtil.drawableUtil.createColorStateList(Color.WHITE, Color.WHITE,
				Color.WHITE, Color.WHITE));
		setButtonFiveStyle();

		if (isPad) {
			mainUIUtil.mBtnAround.setBackgroundDrawable(mainUIUtil.drawableUtil.btn_left_red);
			mainUIUtil.btn_search.setBackgroundDrawable(mainUIUtil.drawableUtil.btn_right_search);
		} else {
			/** 设置背景颜色 **/
			mainUIUtil.mBtnAround.setBackgroundDrawable(mainUIUtil.drawableUtil.getButtonLeftPressed());
			mainUIUtil.btn_search.setBackgroundDrawable(mainUIUtil.drawableUtil.getButtonRightPhone());
			mainUIUtil.mBtnAround
					.setPadding(dip2px(BCSydedexActivity.this, 10), dip2px(BCSydedexActivity.this, 7),
							dip2px(BCSydedexActivity.this, 10), dip2px(BCSydedexActivity.this, 7));
			mainUIUtil.btn_search.setPadding(dip2px(BCSydedexActivity.this, 10), dip2px(BCSydedexActivity.this, 7),
					dip2px(BCSydedexActivity.this, 10), dip2px(BCSydedexActivity.this, 7));
		}
		firstSearching = false;
		isSearching = false;
		hideInputMethod();
		Logger.e(TAG, "aroundSearch--->showMyLocation()");
		this.showMyLocation(MSG_AROUNT_INIT);
		hideSearchView();
		mainUIUtil.mTopView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideInputMethod() {
		// Uses the search box's window token, so the keyboard closes whichever of the enter key or
		// search button started the search.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(this.mainUIUtil.mSearchText.getWindowToken(), 0);
		}
	}

	/**
	 * 描述：搜索路线。
	 * 
	 * @param v
	 *            被点击的视图
	 * @param mode
	 *            路线查询方式
	 * @param needNotify
	 * @param m
	 *            路线方式
	 */
	private void searchRoute(View v, int mode, boolean needNotify, int m) {
		// Moves the selected state from the previous mode button to v, which is kept in
		// mainUIUtil.mRouteModeView so hideRouteSelectView can clear it later.
		mMode = m;
		if (this.mainUIUtil.mRouteModeView != null) {
			this.mainUIUtil.mRouteModeView.setSelected(false);
		}
		this.mainUIUtil.mRouteModeView = v;
		v.setSelected(true);
		if (mPoiItem != null) {
			GeoPoint geoPoint = this.mLocationOverlay.getMyLocation();
			// Without an overlay fix the stored Location is used; if that conversion fails,
			// geoPoint stays null and is passed on as it is.
			if (null == geoPoint && mLocation != null) {
				dismisDialog(DLG_ID_POSITIONING);
				double x = mLocation.getLatitude();
				double y = mLocation.getLongitude();
				try {
					geoPoint = new GeoPoint(x, y, BCSydedexActivity.this);
				} catch (SydeDexException e) {
					e.printStackTrace();
				}
			}
			// The city code is the fourth comma-separated field of the POI's node string; for
			// example, "a,b,c,1234,d" yields "1234", and fewer than four fields throws
			// ArrayIndexOutOfBoundsException.
			String cityCode = mPoiItem.getXmlNode().split(",")[3];// 得到cityCode
			// Passes mHandler along with start point, destination, mode and city code.
			ActivityUtils.searchRouteResult(this, mHandler, geoPoint, mPoiItem.getPoint(), mode,
					needNotify, cityCode);
		}
	}

	@Override
	public void onClickPoiItem(PoiItem poiItem) {
		// Records the tapped point as the destination for the next bus or driving search.
		mPoiItem = poiItem;
	}

	/**
	 * ---------------------------搜索相关-----------------------------
	 **/

	private void doSearch(String query) {
		try {
			// A null or empty query is ignored without a spinner; otherwise the trimmed text is
			// searched. The waiting spinner stays up until MSG_SEARCH, MSG_SEARCH_SEARCH_EMPTY or
			// a network error closes it.
			if (!TextUtils.isEmpty(query)) {
				query = query.trim();
				this.showDialog(DLG_ID_SEARCH_WAITING);
				String url = UrlUtility.getSearchKeyWordUrl(query);
				Logger.e(TAG, "doSearch-url:" + url);
				NetPath netPath = new NetPath(url, 1);
				NetworkParams keywordParams = new NetworkParams(LOADDATA_ID_SEARCHKEYWORD, netPath, this);
				mNetworkManager.load(keywordParams);
			}
		} catch (Exception e) {

			Logger.e(TAG, "--异常了：" + e.getMessage());

		}
	}

	/**
	 * 搜索我的周围******开始
	 * 
	 * @param distance
	 *            周围搜索的距离
	 */
	private void searchMyAround(int distance) {
		dismisDialog(DLG_ID_POSITIONING);
		// Without a network, the no-network dialog is shown instead, and its retry button starts a
		// new location request.
		if (!NetworkHelpers.isNetworkAvailable(this)) {
			dismisDialog(DLG_ID_SEARCH_AROUND);
			showDialog(DLG_ID_NO_NETWORD);
			return;
		}
		mRange = distance;
		mainUIUtil.mCoverMoveable.moveTo(false);
		// The range is stored now, while the request itself runs 300 ms later in searchMyAround()
		// through MSG_SEARCH_RANGE.
		mHandler.sendEmptyMessageDelayed(MSG_SEARCH_RANGE, MSG_DELAYMILLIS);

	}

	private void searchMyAround() {
		hideRouteSelectView();
		if (mPoiOverlay != null) {
			mPoiOverlay.closePopupWindow();
		}
		if (mMapController != null) {
			// Resets to the default zoom and steps out one level; the ZOOMIN message then steps
			// back in and applies the range-based zoom.
			mMapController.setZoom(Zoom.DEFAULT_ZOOM);
			this.mMapController.zoomOut();// 先缩小，延时后再放大
			mHandler.sendEmptyMessageDelayed(ZOOMIN, MSG_DELAYMILLIS);
		}

		GeoPoint geoPoint = this.mLocationOverlay.getMyLocation();

		if (null == geoPoint && mLocation != null) {
			dismisDialog(DLG_ID_POSITIONING);
			// 如果存在，直接设置中心点
			double x = mLocation.getLatitude();
			double y = mLocation.getLongitude();
			try {
				geoPoint = new GeoPoint(x, y, BCSydedexActivity.this);
			} catch (SydeDexException e) {
				e.printStackTrace();
			}
		}
		// With neither an overlay fix nor a stored Location, nothing is requested and no search
		// spinner is shown.
		if (geoPoint != null) {
			Logger.i(TAG, "lon:" + geoPoint.getlongLongitudeE6() + "   " + "lat+" + geoPoint.getlongLatitudeE6());
			dismisDialog(DLG_ID_POSITIONING);
			this.showDialog(DLG_ID_SEARCH_AROUND);
			mMapController.setCenter(geoPoint);
			// Longitude is passed before latitude, each as E6 integers formatted by
			// Utility.intFormat.
			String url = UrlUtility.getSearchMyAroundUrl(mRange, Utility.intFormat(geoPoint.getLongitudeE6()),
					Utility.intFormat(geoPoint.getLatitudeE6()));
			Logger.e(TAG, "url:" + url);

			// Adds currentpage=1 to the query; for example, "...?r=5" becomes
			// "...?r=5&currentpage=1". The unpaged URL is kept in np.originalUrl.
			String pageUrl = Uri.parse(url).buildUpon().appendQueryParameter("currentpage", String.valueOf(1)).build()
					.toString();
			Logger.e(TAG, "pageUrl:" + pageUrl);
			NetPath np = new NetPath(pageUrl, 1);
			np.originalUrl = url;
			NetworkParams myAroundParams = new NetworkParams(LOADDATA_ID_MYAROUND, np, this);
			mNetworkManager.load(myAroundParams);
		}
	}

	private void showSearchView() {
		// The search box and the location button swap visibility together, and the check skips the
		// swap when the state already matches.
		if (this.mainUIUtil.mSearchView.getVisibility() != View.VISIBLE) {
			this.mainUIUtil.mSearchView.setVisibility(View.VISIBLE);
			this.mainUIUtil.mLocView.setVisibility(View.GONE);
		}
	}

	private void hideSearchView() {
		if (this.mainUIUtil.mSearchView.getVisibility() != View.GONE) {
			this.mainUIUtil.mSearchView.setVisibility(View.GONE);
			this.mainUIUtil.mLocView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * ---------------------------自驾和公交的交通方式选择-----------------------------
	 **/
	private void showRouteSelectView() {
		// On phones the title is hidden while the bus and driving selector is shown, and
		// hideRouteSelectView restores it.
		this.mainUIUtil.mRouteSelectView.setVisibility(View.VISIBLE);
		if (!isPad) {

			this.mainUIUtil.tvTitle.setVisibility(View.GONE);
		}
	}

	private void hideRouteSelectView() {
		this.mainUIUtil.mRouteSelectView.setVisibility(View.GONE);
		if (!isPad) {
			this.mainUIUtil.tvTitle.setVisibility(View.VISIBLE);
		}
		// Hiding the selector also hides the route info bar and clears the selected mode button,
		// so a new route choice starts unselected.
		this.mainUIUtil.mRouteInfoView.setVisibility(View.INVISIBLE);
		if (this.mainUIUtil.mRouteModeView != null) {
			this.mainUIUtil.mRouteModeView.setSelected(false);
		}
	}

	/**
	 * ---------------------------显示定位我的位置-----------------------------
	 **/
	private void showMyLocation(final int msgId) {
		Logger.e(TAG, "-----------showMyLocation-----------" + msgId);
		showLocationProgressDialog();
		// The runnable only posts msgId, so the handler case runs on the handler's thread whatever
		// thread delivers the fix.
		mLocationOverlay.runOnFirstFix(new Runnable() {
			public void run() {
				mHandler.sendEmptyMessage(msgId);
			}
		});
	};

	/**
	 * ---------------------------以下是地图的操作-----------------------------
	 **/
	@Override
	protected void onPause() {
		// Location updates stop while the screen is paused, and onResume turns them back on.
		this.mLocationOverlay.disableMyLocation();
		super.onPause();
	}

	@Override
	protected void onResume() {
		this.mLocationOverlay.enableMyLocation();
		super.onResume();
	}

	/**
	 * 测试接口
	 */
	private void test() {
		String url = "";
		NetworkPath np = new NetworkPath(url);
		NetworkParams nps = new NetworkParams(LOADDATA_ID_TEST, np, this);
		mNetworkManager.load(nps);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// This local builder shadows the field, so the field used by showMyDialog is untouched
		// here.
		AlertDialog.Builder builder = null;
		switch (id) {

		case DLG_ID_SEARCH_WAITING:
			ProgressDialog progDialog = new ProgressDialog(this);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(true);
			progDialog.setMessage("正在搜索您所需的信息...");
			dialog = progDialog;
			break;

		case DLG_ID_SEARCH_AROUND:
			ProgressDialog progDialog1 = new ProgressDialog(this);
			progDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog1.setIndeterminate(false);
			progDialog1.setCancelable(true);
			progDialog1.setMessage("正在获取您附近的网点信息...");
			dialog = progDialog1;
			break;
		case DLG_ID_TIP_SETTING_GPS:// 提高精确度 对话框

			builder = new AlertDialog.Builder(this);

			builder.setTitle("提高“我的位置”精确度");

			View gpsTip = ViewUtil.getGpsTip(this);
			mTipGpsCheckBox = (CheckBox) gpsTip.findViewById(ViewId.GPS_CHECKBOX);
			builder.setView(gpsTip);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			dialog = builder.create();
			// set 事件
			((AlertDialog) dialog).setButton(DialogInterface.BUTTON_POSITIVE, "设置",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivityForResult(intent, 0);// 设置完成后返回
						}
					});

			((AlertDialog) dialog).setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);

			break;
		case DLG_ID_SEARCH_ROUTE:
			ProgressDialog progDialog2 = new ProgressDialog(this);
			progDialog2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog2.setIndeterminate(false);
			progDialog2.setCancelable(true);
			progDialog2.setMessage("正在查询交通信息...");
			dialog = progDialog2;
			break;
		case DLG_ID_NO_NETWORD:
			// 网络异常提示框

			builder = new AlertDialog.Builder(this);
			builder.setTitle("温馨提示：").setMessage("网络连接异常。\n请确保网络通讯畅通后重试").setIcon(
					android.R.drawable.ic_dialog_alert);
			dialog = builder.create();
			((AlertDialog) dialog).setButton(DialogInterface.BUTTON_POSITIVE, "重试",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Retry restarts location with MSG_AROUNT_INIT, which runs the 5 km
							// search after the fix.
							showMyLocation(MSG_AROUNT_INIT);
						}
					});
			((AlertDialog) dialog).setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dismisDialog(DLG_ID_POSITIONING);
						}
					});
			((AlertDialog) dialog).setOwnerActivity(BCSydedexActivity.this);
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	private void showLocationProgressDialog() {
		// Built once and kept in a field rather than as a managed dialog, which is why
		// dismisDialog handles DLG_ID_POSITIONING separately; isShowing stops double display.
		if (this.locationProgDialog == null) {
			locationProgDialog = new ProgressDialog(this);
			locationProgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			locationProgDialog.setIndeterminate(false);
			locationProgDialog.setCancelable(true);
			locationProgDialog.setMessage("正在获取您的位置...");
		}
		if (!locationProgDialog.isShowing()) {
			locationProgDialog.show();
		}
	}

	/** ---------------------------返回驾驶或者乘坐信息排列视图---------------------------- */
	private View getSegInfoView() {
		// The bus title and icon are the defaults, so a mode outside the two constants, such as
		// the initial 0, shows as bus.
		String title = "公交路线详情";
		Drawable titleIv = this.mainUIUtil.drawableUtil.iv_route_title_bus;
		switch (mMode) {
		case ROUTE_MODE_TAXI:
			title = "自驾车路线详情";
			titleIv = mainUIUtil.drawableUtil.iv_route_title_car;
			break;
		case ROUTE_MODE_BUS:
			title = "公交路线详情";
			titleIv = mainUIUtil.drawableUtil.iv_route_title_bus;
		default:
			break;
		}
		View routeInfo = ViewUtil.getRouteInfo(BCSydedexActivity.this, this.mainUIUtil.drawableUtil);
		ImageView ivTitle = (ImageView) routeInfo.findViewById(ViewId.IV_ROUTE_INFO_TITLE);
		ivTitle.setImageDrawable(titleIv);
		TextView titleTv = (TextView) routeInfo.findViewById(ViewId.ROUTE_TYPE);
		titleTv.setText(title);
		ListView listView = (ListView) routeInfo.findViewById(ViewId.LIST);
		ArrayList<SegmentInfo> sementInfoList = getSementInfoList();
		BeanAdapter adapter = new BeanAdapter(BCSydedexActivity.this, sementInfoList);
		listView.setAdapter(adapter);
		return routeInfo;
	}

	private ArrayList<SegmentInfo> getSementInfoList() {
		// Builds one entry per route step with its description and time, then one entry for the
		// target place with a null time; a 3-step route gives 4 entries.
		ArrayList<SegmentInfo> list = new ArrayList<SegmentInfo>();

		SegmentInfo endInfo = new SegmentInfo(mRoute.getTargetPlace(), null);

		int sempCount = mRoute.getStepCount();
		for (int i = 0; i < sempCount; i++) {
			Segment segment = mRoute.getStep(i);
			String consumeTime = segment.getConsumeTime();
			String des = mRoute.getStepedDescription(i);
			SegmentInfo segmentInfo = new SegmentInfo(des, consumeTime);
			list.add(segmentInfo);
		}
		list.add(endInfo);
		return list;
	}

	/**
	 * ---------------------------展示融合视图view-----------------------------
	 **/
	@Override
	public void showPopupView(Object obj, int msg) {

		switch (msg) {
		case POP_ID_ROUTE:// 展示路线方式选择
			// The route selector appears only when the search tab is not the checked button.
			if (mainUIUtil.mMenuGroup.getCheckedRadioButtonId() != ViewId.BTN_SEARCH) {
				showRouteSelectView();
			}
			break;

		case POP_ID_INFO:// poi详情信息

			if (obj instanceof PoiItem) {
				mPoiOverlay.closePopupWindow();
				PoiItem poim = (PoiItem) obj;
				View infoView = ViewUtil.getInfo(getApplicationContext(), this.mainUIUtil.drawableUtil);
				TextView nameTv = (TextView) infoView.findViewById(ViewId.NAME);
				String name = poim.getTitle();
				// 去除空格和回车符
				String shownName = name.replaceAll("\\s*", "");
				nameTv.setText(shownName);
				TextView addressTv = (TextView) infoView.findViewById(ViewId.ADDRESS);
				addressTv.setText(poim.getSnippet());
				TextView phoneTv = (TextView) infoView.findViewById(ViewId.phone);
				phoneTv.setText(poim.getTel());
				TextView tvDis = (TextView) infoView.findViewById(ViewId.TV_DIS);
				String distanceDes = "";
				int d = poim.getDistance();
				// For example, 1500 becomes "1.5千米", 1000 becomes "1.0千米" and 999 stays "999米".
				if (d >= 1000) {
					double dd = d / 1000.0;
					distanceDes = dd + "千米";
				} else {
					distanceDes = d + "米";
				}
				tvDis.setText(distanceDes);
				PopupWindow infoPopup = new PopupWindow(infoView, 350, WindowManager.LayoutParams.WRAP_CONTENT);
				infoPopup.setAnimationStyle(android.R.style.Animation_Dialog);
				infoPopup.setFocusable(true);
				infoPopup.setTouchable(true);
				// 如果没有设定backgrund就不能触摸
				Drawable bgDrawable = mainUIUtil.drawableUtil.getPop_bg(5);
				// The background is chosen by the quadrant of the tapped point: right-lower uses
				// 4, right-upper 3, left-lower 2 and left-upper 1. The values come from
				// setCurrentPoiItem and the screen size.
				if (currentPoiX >= screenX / 2.0) {
					if (currentPoiY >= screenY / 2.0) {
						bgDrawable = mainUIUtil.drawableUtil.getPop_bg(4);
					} else {
						bgDrawable = mainUIUtil.drawableUtil.getPop_bg(3);
					}
				} else {
					if (currentPoiY >= screenY / 2.0) {
						bgDrawable = mainUIUtil.drawableUtil.getPop_bg(2);
					} else {
						bgDrawable = mainUIUtil.drawableUtil.getPop_bg(1);
					}
				}
				infoPopup.setBackgroundDrawable(bgDrawable);
				infoPopup.update();
				// Measuring with 0, 0 (unspecified) gives the content's natural height, which the
				// popup does not know before it is shown.
				infoPopup.getContentView().measure(0, 0);
				int popH = infoPopup.getContentView().getMeasuredHeight();// 高度

				Logger.e("PopupWindow", "  " + popH);
				int popW = infoPopup.getWidth();// 宽度

				int gravity = Gravity.LEFT | Gravity.TOP;
				int x = 0;
				int y = 0;
				// In the right half the popup sits left of the point by its width plus 20; in the
				// lower half it sits above. On a 480x800 screen with the point at (400, 600), popW
				// 350 and popH 200, x = 30 and y = 460.
				if (currentPoiX >= screenX / 2.0) {
					// 显示在左边
					x = (int) currentPoiX - popW - 20;// 偏移的20好看好看

					if (currentPoiY >= screenY / 2.0) {
						// 显示在上面
						y = (int) currentPoiY - popH + 60;// 偏移的60好看好看
					} else {
						// 显示在下面
						y = (int) currentPoiY;
					}
				} else {
					x = (int) currentPoiX;
					// 显示在右边

					if (currentPoiY >= screenY / 2.0) {
						// 显示在上面
						y = (int) currentPoiY - popH + 30;// 偏移的30好看好看
					} else {
						// 显示在下面
						y = (int) currentPoiY;
					}
				}

				infoPopup.showAtLocation(mainView, gravity, x, y);
			}
			break;
		case POP_ID_ROUTEINFO:// 段信息
			View segInfoView = getSegInfoView();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins(dip2px(this, 10), dip2px(this, 10), dip2px(this, 10), dip2px(this, 10));
			segInfoView.setLayoutParams(lp);
			// Same fixed 350 px width as the POI popup. It is placed from the bottom of the info
			// button's window, offset by half the info bar's width plus 45, and lifted by 70 dp.
			PopupWindow routeInfoPopup = new PopupWindow(segInfoView, 350, WindowManager.LayoutParams.WRAP_CONTENT);
			routeInfoPopup.setAnimationStyle(android.R.style.Animation_Dialog);
			routeInfoPopup.setFocusable(true);
			routeInfoPopup.setTouchable(true);
			routeInfoPopup.setBackgroundDrawable(this.mainUIUtil.drawableUtil.getPop_bg(5));
			routeInfoPopup.update();

			int width = this.mainUIUtil.mRouteInfoView.getWidth();
			routeInfoPopup.showAtLocation(mainUIUtil.ib_info, Gravity.BOTTOM, width / 2 + 45, dip2px(this, 70));
			break;
		}
	}

	/**
	 * All exceptions are logged and swallowed, so callers can dismiss dialogs that were never
	 * shown, which the managed dismissDialog would reject.
	 */
	private void dismisDialog(int id) {
		Logger.e(TAG, "dismisDialog:" + id);
		try {
			if (id == DLG_ID_POSITIONING) {
				if (locationProgDialog != null) {
					locationProgDialog.dismiss();
				}
			} else {
				dismissDialog(id);
			}

		} catch (Exception e) {
			Logger.e(TAG, "dismisDialog:" + e.getMessage());
		}
	}

	/**
	 * 返回当前地图控制器
	 * 
	 * @return
	 */
	public MapController getMapController() {
		return this.mMapController;
	}

	/**
	 * 返回当前地图中心
	 * 
	 * @return
	 */
	public GeoPoint getCurrentMapCenter() {
		return this.mainUIUtil.mMapView.getMapCenter();
	}

	/**
	 * 记录当前所点poi在屏幕上的坐标
	 * 
	 * @param poiItem
	 */
	public void setCurrentPoiItem(PoiItem poiItem) {
		// MyUtils.changePoi turns the geographic point into screen coordinates for the current map
		// view; this must run before POP_ID_INFO for the popup to sit next to the point.
		GeoPoint point = poiItem.getPoint();
		double[] xy = MyUtils.changePoi(point, this.mainUIUtil.mMapView);
		this.currentPoiX = xy[0];
		this.currentPoiY = xy[1];
	}

	/**
	 * ---------------------------封面关闭------------------------------
	 **/
	@Override
	public void onCoverClosing(View coverView) {
		// The skip flag is consumed by one closing event and then reset.
		if (mSkipCoverClose) {// 跳过
			mSkipCoverClose = false;
			return;
		}

	}

	/**
	 * 把poi 信息覆盖到地图上*
	 * 
	 * @param poiItems
	 *            所搜到的item
	 */
	private synchronized void showSearchResult(List<PoiItem> poiItems) {
		// Clears the current route and POI overlays before building the new one. The finally block
		// always closes the around-search spinner, including after keyword searches and on
		// failure.
		try {
			removeRouteOverlay();
			if (mPoiOverlay != null) {
				try {
					mPoiOverlay.removeFromMap();
				} catch (Exception e) {

				}
			}
			if (null != poiItems && poiItems.size() != 0) {
				/**
				 * 覆盖
				 */
				Drawable marker = this.mainUIUtil.drawableUtil.da_marker_red;
				// 标记
				if (densityDpi == DisplayMetrics.DENSITY_LOW) {
					marker = this.mainUIUtil.drawableUtil.da_marker_red_l;
				} else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
					marker = this.mainUIUtil.drawableUtil.da_marker_red;

				} else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {

					marker = this.mainUIUtil.drawableUtil.da_marker_red_h;
				} else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {

					marker = this.mainUIUtil.drawableUtil.da_marker_red_h;
				}
				mPoiOverlay = new MyPoiOverlay(this, BCSydedexActivity.this, marker, poiItems,
						this.mainUIUtil.mRouteSelectView, this.mainUIUtil.tvTitle, this.mainUIUtil.drawableUtil,
						densityDpi, isPad);
				if (!firstSearching) {// firstSearching为true时不加到地图上
					mPoiOverlay.addToMap(this.mainUIUtil.mMapView);
				}

				// Marks that an overlay now exists, which lets a later ZOOMMAP message act.
				isOverlay = true;
				if (isSearching) {
					mPoiOverlay.zoomToOverlaySpan(mainUIUtil.mMapView);
				}
				mainUIUtil.mMapView.invalidate();
			} else {
				Toast toast = Toast.makeText(BCSydedexActivity.this, "未找到您所需要的信息", Toast.LENGTH_SHORT);
				toast.show();
			}
		} catch (Exception e) {
			Logger.e(TAG, "showSearchResult:" + e.getMessage());
		} finally {
			dismisDialog(DLG_ID_SEARCH_AROUND);
		}
	}

	/**
	 * 删除路线。
	 */
	private void removeRouteOverlay() {
		// Removal errors are ignored and the field is not cleared, so repeated calls just retry
		// removal of the same overlay.
		if (null != mRouteOverlay) {
			try {
				mRouteOverlay.removeFromMap(mainUIUtil.mMapView);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void dataLoaded(int loadId, NetworkPath networkPath, ResultInfo resultInfo) {
		// The reply is parsed from the downloaded file and handed to mHandler, so no view is
		// touched here. Any load error or parse exception becomes ERR_INTERNET_DISCONNECTED.
		switch (loadId) {
		case LOADDATA_ID_MYAROUND:
			if (resultInfo.error != null) {
				mHandler.sendEmptyMessage(ERR_INTERNET_DISCONNECTED);
				return;
			}
			InputStream inputStream = null;
			try {
				inputStream = new FileInputStream(resultInfo.file);
				ArrayList<SearchPoi> poilist;

				poilist = ParserUtility.getPoiList(inputStream);

				GeoPoint myLocationGP = mLocationOverlay.getMyLocation();

				// The points are converted with the current fix included; an empty list is posted
				// as a message with no obj, which the handler treats as "no results".
				List<PoiItem> poiItems = MyUtils.getPoiItems(poilist, myLocationGP);
				if (poiItems != null && poiItems.size() > 0) {

					Message msg = Message.obtain(mHandler, MSG_SEARCH_AROUND, poiItems);

					// Around results are delivered 1000 ms later, while keyword results below are
					// posted at once.
					mHandler.sendMessageDelayed(msg, 1000);
				} else {
					mHandler.sendEmptyMessageDelayed(MSG_SEARCH_AROUND, 1000);
				}

			} catch (Exception e) {
				Logger.e("BCSydedexActivity", "Exception:" + e.getMessage());
				mHandler.sendEmptyMessage(ERR_INTERNET_DISCONNECTED);
			} finally {
				try {
					// If the file could not be opened, inputStream is null and the resulting
					// exception is swallowed by the empty catch.
					inputStream.close();
				} catch (Exception e2) {
				}
			}
			break;
		case LOADDATA_ID_SEARCHKEYWORD:
			if (resultInfo.error != null) {
				mHandler.sendEmptyMessage(ERR_INTERNET_DISCONNECTED);
				return;
			}
			InputStream inputStream2 = null;
			try {
				inputStream2 = new FileInputStream(resultInfo.file);

				ArrayList<SearchPoi> poilist;

				poilist = ParserUtility.getPoiList(inputStream2);

				GeoPoint myLocationGP = mLocationOverlay.getMyLocation();

				List<PoiItem> poiItems = MyUtils.getPoiItems(poilist, myLocationGP);

				if (poiItems != null && poiItems.size() > 0) {

					Message msg = Message.obtain(mHandler, MSG_SEARCH, poiItems);

					mHandler.sendMessage(msg);
				} else {
					// An empty keyword result closes the waiting spinner with an "empty" toast,
					// not the network alert.
					mHandler.sendEmptyMessage(MSG_SEARCH_SEARCH_EMPTY);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(ERR_INTERNET_DISCONNECTED);
			} finally {
				try {
					inputStream2.close();
				} catch (Exception e) {
				}
			}
			break;
		default:
			break;
		}
	}

	public void removeRout() {
		// Hides the route info bar and removes the route overlay; doOther calls this for the
		// IEncActivity interface.
		this.mainUIUtil.mRouteInfoView.setVisibility(View.INVISIBLE);
		removeRouteOverlay();
	}

	/** 退出时取消网络请求 */
	@Override
	public void finish() {
		// Cancels loads registered with this callback first, so no reply reaches dataLoaded after
		// finishing.
		mNetworkManager.cancel(this);
		super.finish();
	}

	@Override
	public void doOther() {
		removeRout();

	}

	/**
	 * ---------------------------分辨率相关操作---------------------------
	 **/

	// 把dp转换成px
	public int dip2px(Context context, float dpValue) {
		// The density is read from the first context passed and then reused. Adding 0.5 rounds to
		// nearest: at density 1.5, 7 dp gives 11 px and 10 dp gives 15 px.
		if (scale == 0) {
			scale = context.getResources().getDisplayMetrics().density;
		}
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * zoom通过我的位置和附近的范围，缩放到合适的比例
	 */
	public void zoomBySearchAround() {

		MapUtil.MAPSIZE mapsize = new MapUtil.MAPSIZE();
		// Both sides are set to 2 * mRange * 10, so mRange 5 gives 100 and mRange 0 (before any
		// range search) gives 0. MapUtil.getZoom then picks a level fitting that size into the
		// screen size.
		mapsize.cx = 2 * mRange * 10;
		mapsize.cy = 2 * mRange * 10;

		MapUtil.MAPSIZE screensize = new MapUtil.MAPSIZE();
		// In the pad branch width and height are swapped, since that layout is landscape.
		if (isPad) {// pad横屏时宽高互换
			screensize.cy = MyUtils.getScreenWidth(this);
			screensize.cx = MyUtils.getScreenHight(this);
		} else {
			screensize.cx = MyUtils.getScreenWidth(this);
			screensize.cy = MyUtils.getScreenHight(this);
		}
		MapUtil mzu = new MapUtil();

		int zoom = mzu.getZoom(mapsize, screensize);

		mMapController.setZoom(zoom);
	}
}
