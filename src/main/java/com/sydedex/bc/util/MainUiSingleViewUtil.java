/*
 * Builds the whole main screen in code and exposes the created widgets as public fields, so
 * callers can attach listeners and switch parts visible or hidden. getMain first runs the init
 * methods, which create the bottom-bar buttons, the route info strip and the route selection
 * strip. Only then does it assemble the tree: a vertical root holding the title bar above a
 * CoverMoveableLayout, which receives the distance selector and then the map frame. One instance
 * is kept per Activity through newInstance, and every size in dp is converted to pixels with
 * dip2px.
 */
package com.sydedex.bc.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydedex.bc.view.CoverMoveableLayout;
import com.sydedex.mapapi.map.MapView;

/**
 * 该类主要用于管理主界面的界面元素
 *
 */
public class MainUiSingleViewUtil {
	
	/**
	 * Shared cached instance; newInstance replaces it whenever a different Activity asks for one.
	 */
	private  static MainUiSingleViewUtil instance;

	/**
	 * Compared by reference in newInstance and passed to the MapView constructor, while every
	 * other view is built with the application context.
	 */
	private Activity activity;
	/** * 返回上一个界面按钮 */
	public Button btn_back;
	/** * 二公里按钮 */
	public RadioButton btn_two;
	/** * 五公里按钮 */
	public RadioButton btn_five;
	/** * 十公里按钮 */
	public RadioButton btn_ten;

	/**
	 * Supplies every background, icon and text colour state list used below.
	 */
	public DrawableUtil drawableUtil;
	/**
	 * mTopView sits at the right end of the bottom bar; search_btn is the icon at the start of the
	 * search box in the title bar.
	 */
	public ImageView mTopView,search_btn;
	public View mLocView, mRouteModeView;

	/**	 *周边，搜索跟选 */
	public RadioButton mBtnAround,btn_search;
	/**
	 * Holds mBtnAround and btn_search side by side, so checking one of them unchecks the other.
	 */
	public RadioGroup mMenuGroup;

	/**	 *搜索框区域 */
	public LinearLayout mSearchView;

	/**	 *搜索框 */
	public EditText mSearchText;

	/**
	 * Application context used to construct all views except the MapView, so those views do not
	 * reference the Activity through their context.
	 */
	private Context context;
	/**
	 * Passed only to CoverMoveableLayout; dip2px uses DisplayMetrics.density instead.
	 */
	private int densityDpi;
	/**
	 * Stays null until getMain has run getMap.
	 */
	public MapView mMapView;

	/**
	 * Created by getMain; the distance selector is its first child and the map frame its second.
	 */
	public CoverMoveableLayout mCoverMoveable;

	/**
	 * Centred in the title bar with fixed text; it shares the centre with mRouteSelectView, so the
	 * two overlap if both are visible.
	 */
	public TextView tvTitle;

	/**
	 *  设置导航快速选点界面中“公交”切换按钮 
	 *  */
	public ImageButton btn_transit;
	/**	 * 设置导航快速选点界面中“自驾”切换按钮	 */
	public ImageButton btn_driving;	
	/**
	 *  路线选择布局 
	 */
	public LinearLayout mRouteSelectView;
	
	/**
	 *  路线信息布局 
	 */
	public LinearLayout mRouteInfoView;
	/**
	 * 显示路线距离信息、导航时间信息和'->'的显示区
	 * */ 
	public TextView  mPreTimeTv;
	/**
	 * Sits at the right end of mRouteInfoView, after the weighted text.
	 */
	public ImageButton ib_info;
	
	/**
	 * 获取主界面的View，没添加一个界面元素都要进行布局、样式、资源路径等设置。
	 * 
	 * @return 主界面的主要View
	 */
	public View getMain() {
		// These calls must come before the tree is built: getTitleBar adds mRouteSelectView, and
		// getMap and getBottomView add mRouteInfoView, mLocView, mMenuGroup and mTopView, which
		// would otherwise still be null on the first call. Each call to getMain creates a fresh
		// set of views.
		initTopView();
		initMyLocationButton();
		initAroundAndSearchGroup();
		initRouteInfoButon();
		initPhoneRoute();
		
		LinearLayout llMain=new LinearLayout(context);
		// One LayoutParams object is shared by the cover layout and the map frame, so changing it
		// on one view changes it for both.
		LayoutParams mainLayout = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Stacks the title bar above the cover layout.
		llMain.setOrientation(LinearLayout.VERTICAL);
		llMain.setBackgroundColor(Color.WHITE);
		llMain.addView(getTitleBar());
		
		// Added after the title bar, so it fills the rest of the vertical root below it.
		mCoverMoveable = new CoverMoveableLayout(context,false,densityDpi);
		mCoverMoveable.setLayoutParams(mainLayout);
		mCoverMoveable.setBackgroundColor(Color.WHITE);
		llMain.addView(mCoverMoveable);
		
		// The distance selector is added before the map frame, giving it index 0 in
		// mCoverMoveable.
		View mileage = getMileage();
		LayoutParams mileageLayout = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mileage.setLayoutParams(mileageLayout);
		mCoverMoveable.addView(mileage);
		
		View map = getMap();
		map.setLayoutParams(mainLayout);
		mCoverMoveable.addView(map);
		return llMain;
	}

	
	/**
	 * Reads the density and the application context once; every view created later relies on both.
	 */
	private MainUiSingleViewUtil(Activity activity){
		this.activity=activity;
		densityDpi=MyUtils.getDensityDpi(activity);
		context=activity.getApplicationContext();
		
		// The static context in DrawableUtil is set before the instance is built, so it is already
		// in place when the constructor runs.
		DrawableUtil.mContext=context;
		drawableUtil =new DrawableUtil(context);
	}
	
	/**
	 * Calls with the same Activity return the same instance. A new Activity, such as one recreated
	 * after the first was destroyed, gets a new instance, so the views and the MapView belong to it.
	 */
	public synchronized static MainUiSingleViewUtil newInstance(Activity activity) {
		// A reused instance keeps the views from its last getMain call; a new Activity gets a
		// fresh instance, whose fields stay null until getMain is called.
		if (instance == null || instance.activity != activity) {
			instance = new MainUiSingleViewUtil(activity);
		}
		return instance;
	}
	
    /**
     * Rounds to the nearest pixel by adding 0.5 before the cast truncates; at density 1.5, 40 dp
     * gives 60.5, cast to 60, and 25 dp gives 38.
     */
    private int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
		
	private LayoutParams getLayoutParams(int mWidth, int mHeight){
		return new LayoutParams(mWidth, mHeight);
	}
	
    /**
     * A 40 dp square at the right end of the bottom bar, vertically centred with a 10 dp right
     * margin; its RelativeLayout rules apply because getBottomView puts it into a RelativeLayout.
     */
    private void initTopView(){
    	mTopView=new ImageView(context);
    	mTopView.setId(ViewId.BTN_TOP);
		RelativeLayout.LayoutParams ivLocationLayout = new RelativeLayout.LayoutParams(dip2px(40),dip2px(40));
		ivLocationLayout.setMargins(0,0, dip2px(10), 0);
		ivLocationLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivLocationLayout.addRule(RelativeLayout.CENTER_VERTICAL);
	 		
		mTopView.setLayoutParams(ivLocationLayout);
		mTopView.setImageDrawable(drawableUtil.getBtnTop(false));
		mTopView.setContentDescription("搜索图片按钮");
		mTopView.setClickable(true);
    }
    /**
	 * 添加定位按钮
	 */
	private void initMyLocationButton() {
		// The location button at the left end of the bottom bar, with a 10 dp left margin.
		mLocView= new ImageView(context);
		mLocView.setId(ViewId.MYLOCATION);
		
		RelativeLayout.LayoutParams ivLocationLayout = null;
		ivLocationLayout = new RelativeLayout.LayoutParams(dip2px(40),dip2px(40));
		ivLocationLayout.setMargins(dip2px(10),0, 0, 0);
		ivLocationLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Set as a background, so the drawable is stretched to fill the 40 dp box.
		mLocView.setBackgroundDrawable(drawableUtil.getBtnLocation(false));
		ivLocationLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		mLocView.setLayoutParams(ivLocationLayout);
		mLocView.setContentDescription("定位按钮");
		mLocView.setClickable(true);
	}
	/**	 *添加周边、搜索两个按钮 */
	private void initAroundAndSearchGroup() {
		int size=dip2px(150);
		// Used as the left and right padding of both menu buttons.
		final int left=dip2px(10);
		//总布局
		mMenuGroup = new RadioGroup(context);
		mMenuGroup.setId(10001);
		// RelativeLayout params because getBottomView places the group inside its RelativeLayout
		// bar, centred between the two 40 dp buttons.
		RelativeLayout.LayoutParams rgLayout = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rgLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		mMenuGroup.setLayoutParams(rgLayout);
		mMenuGroup.setOrientation(RadioGroup.HORIZONTAL);
		//周边
		mBtnAround = new RadioButton(context);
		mBtnAround.setId(ViewId.BTN_AROUND);
		RadioGroup.LayoutParams rbLayout = new RadioGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Each button ends up 100 dp by 40 dp, so the pair spans 200 dp in the centre of the bar.
		rbLayout = new RadioGroup.LayoutParams(dip2px(100),
				dip2px(40));
		
		mBtnAround.setBackgroundDrawable(drawableUtil.getButtonLeftPressed());
		mBtnAround.setText("周边");
		mBtnAround.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		mBtnAround.setPadding(left, dip2px(7), left, dip2px(7));
		mBtnAround.setLayoutParams(rbLayout);
		
		// A transparent button drawable hides the radio circle, leaving the background and text
		// colour as the only signs of state.
		mBtnAround.setButtonDrawable(android.R.color.transparent);
		mBtnAround.setGravity(Gravity.CENTER);
		
		// All four colours are white, so this label stays white in every state.
		mBtnAround.setTextColor(drawableUtil.createColorStateList(
				Color.WHITE,
				Color.WHITE,
				Color.WHITE,
				Color.WHITE));
		mMenuGroup.addView(mBtnAround);

		//搜索

		btn_search = new RadioButton(context);
		btn_search.setId(ViewId.BTN_SEARCH);
		ViewGroup.LayoutParams rb2Layout = getLayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rb2Layout = getLayoutParams(dip2px(100),
				dip2px(40));

		btn_search.setText("搜索");
		btn_search.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		btn_search.setPadding(left, dip2px(7), left, dip2px(7));

		btn_search.setBackgroundDrawable(drawableUtil.getButtonRightPhone());
		btn_search.setLayoutParams(rb2Layout);

		btn_search.setButtonDrawable(android.R.color.transparent);
		btn_search.setGravity(Gravity.CENTER);

		// Unlike mBtnAround, the first colour is black, so this label is black in the state
		// createColorStateList maps to its first argument.
		btn_search.setTextColor(drawableUtil.createColorStateList(
				Color.BLACK,
				Color.WHITE,
				Color.WHITE,
				Color.WHITE));

		mMenuGroup.addView(btn_search);
	}

	/**
	 * 初始化路线信息的布局
	 */
	private void initRouteInfoButon() {
		// The route info strip; getMap later gives it params that pin it to the top of the map
		// frame, replacing the ones set here.
		mRouteInfoView = new LinearLayout(context);
		mRouteInfoView.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams routeInfoLayout = null;
		routeInfoLayout = new LinearLayout.LayoutParams(dip2px(500),LayoutParams.WRAP_CONTENT);
		mRouteInfoView.setBackgroundColor(0xaa466898);
		mRouteInfoView.setPadding(0, dip2px(5), dip2px(10), dip2px(5));
		routeInfoLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mRouteInfoView.setLayoutParams(routeInfoLayout);
		// INVISIBLE rather than GONE, so the strip still takes its height when hidden.
		mRouteInfoView.setVisibility(View.INVISIBLE);
		 //展示路线信息
		mPreTimeTv = new TextView(context);
		 mPreTimeTv.setGravity(Gravity.CENTER_VERTICAL);
		 mPreTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		 mPreTimeTv.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
		 mPreTimeTv.setTextColor(Color.WHITE);
		// Width 0 with weight 1 gives the text all the width left after ib_info and its 20 dp
		// margin, so long text wraps instead of pushing the button out.
		LinearLayout.LayoutParams pretimeLayout = new LinearLayout.LayoutParams(
		0, LayoutParams.WRAP_CONTENT);
		pretimeLayout.gravity=Gravity.CENTER_VERTICAL;
		pretimeLayout.setMargins(dip2px(10), 0, 0, 0);
		pretimeLayout.weight=1;
		 mPreTimeTv.setLayoutParams(pretimeLayout);
		 mRouteInfoView.addView(mPreTimeTv);
		 
		 ib_info = new ImageButton(context);
		 ib_info.setId(ViewId.BTN_INFO);
		 LinearLayout.LayoutParams btnInfoLayout = null;
		 btnInfoLayout = new LinearLayout.LayoutParams(dip2px(60),dip2px(40));
		   ib_info.setBackgroundDrawable(drawableUtil.route_info);
		   btnInfoLayout.setMargins(dip2px(20), 0, 0, 0);
		   btnInfoLayout.gravity=Gravity.CENTER_VERTICAL;
		   ib_info.setLayoutParams(btnInfoLayout);
		   mRouteInfoView.addView(ib_info);
	}

 	/**
 	 * Creates the transit and driving strip, hidden with GONE; the LinearLayout params set here
 	 * are replaced in getTitleBar with RelativeLayout params, because the strip ends up inside the
 	 * title bar.
 	 */
 	private void initPhoneRoute() {
 		//总布局
		mRouteSelectView = new LinearLayout(context);
		mRouteSelectView.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams searchLayout = null;
		searchLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,dip2px(70));
		searchLayout.gravity=Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		mRouteSelectView.setLayoutParams(searchLayout);
		mRouteSelectView.setGravity(Gravity.CENTER_VERTICAL);
		mRouteSelectView.setPadding(dip2px(20), 0,dip2px(20), 0);
		mRouteSelectView.setVisibility(View.GONE);
		
		//公交
		btn_transit= new ImageButton(context);
		btn_transit.setId(ViewId.BTN_TRANSIT);
		LinearLayout.LayoutParams btnTransitLayout = null;
		// The 20 dp left margin is applied inside the strip, and the strip's own 20 dp side
		// padding adds to it.
		btnTransitLayout = new LinearLayout.LayoutParams(dip2px(60),dip2px(35));
		btn_transit.setImageDrawable(drawableUtil.getIconBus_phone());
		btn_transit.setBackgroundDrawable(drawableUtil.btn_transit);
		btn_transit.setPadding(10, 0, 10, 0);
		btnTransitLayout.setMargins(dip2px(20), 0, 0, 0);
		btn_transit.setLayoutParams(btnTransitLayout);
		
		btn_transit.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mRouteSelectView.addView(btn_transit);
		
		//自驾
		btn_driving= new ImageButton(context);
				
		btn_driving.setId(ViewId.BTN_DRIVING);
		ViewGroup.LayoutParams btndrivingLayout = null;
		// Plain ViewGroup params carry no margins, so the driving button sits right after the
		// transit button.
		btndrivingLayout = new ViewGroup.LayoutParams(dip2px(60),dip2px(35));		
		btn_driving.setImageDrawable(drawableUtil.getIconCar_phone());
		btn_driving.setBackgroundDrawable(drawableUtil.btn_driving);
		btn_driving.setPadding(10, 0, 10, 0);
		btn_driving.setLayoutParams(btndrivingLayout);
		btn_driving.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mRouteSelectView.addView(btn_driving);

	}
 	/**
	 * 顶部title
	 *
	 * @return
	 */
 	private View getTitleBar(){
 		
 		// A 50 dp RelativeLayout: back button at the left, route strip and title both centred, and
 		// the hidden search box to the right of the back button.
 		RelativeLayout rl=new RelativeLayout(context);
 		int titleHeight=dip2px(50);
 		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,titleHeight);
 		rl.setLayoutParams(layoutParams);
 		rl.setBackgroundDrawable(drawableUtil.getTitleBackgroundDrawable());
 		btn_back = new Button(context);
 	     // The search bar is positioned RIGHT_OF BTN_HOME, so this id must stay unique and unchanged.
 	     btn_back.setId(ViewId.BTN_HOME);
 	     btn_back.setTextColor(Color.WHITE);
 	     btn_back.setSingleLine();
 	     btn_back.setGravity(Gravity.CENTER);
 	     btn_back.setPadding(dip2px(20), 0, dip2px(10), 0);
 	    
 	    btn_back.setBackgroundDrawable(drawableUtil.getBtn_back_phone());
 	    btn_back.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

 		// 35 dp tall and as wide as its text, vertically centred with a 20 dp left margin.
 		RelativeLayout.LayoutParams lpBack =new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(35));
	 	    btn_back.setText("返回");
 	   
 	    lpBack.addRule(RelativeLayout.CENTER_VERTICAL);
 	    lpBack.setMargins(dip2px(20), 0, 0, 0);
		btn_back.setLayoutParams(lpBack);

 	   rl.addView(btn_back);
 		//设置navbar
 		RelativeLayout.LayoutParams rgLayout = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rgLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		// RelativeLayout params are needed here so CENTER_IN_PARENT applies; the earlier
		// LinearLayout params would carry no such rule.
		mRouteSelectView.setLayoutParams(rgLayout);		
 		rl.addView(mRouteSelectView);
		tvTitle = new TextView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvTitle.setLayoutParams(titleParams);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setText("网点查询");

		rl.addView(tvTitle);

 	   mSearchView = new LinearLayout(context);
 	   mSearchView.setOrientation(LinearLayout.HORIZONTAL);
 		// Fills the width after the back button, minus 20 dp on each side, and starts hidden with
 		// GONE, so its space is not reserved.
 		RelativeLayout.LayoutParams searchLP   = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,dip2px(42));
 		searchLP.addRule(RelativeLayout.RIGHT_OF,ViewId.BTN_HOME);
		searchLP.setMargins(dip2px(20), 0, dip2px(20), 0);
 		searchLP.addRule(RelativeLayout.CENTER_VERTICAL);
		mSearchView.setLayoutParams(searchLP);

 		mSearchView.setGravity(Gravity.CENTER_VERTICAL);
 	     mSearchView.setBackgroundDrawable(drawableUtil.search_bar_field_normal);
 	     mSearchView.setVisibility(View.GONE);
		rl.addView(mSearchView);

		search_btn = new ImageView(context);
		search_btn.setId(ViewId.SEARCH_BTN);

		LinearLayout.LayoutParams ivSeachtLayout = new LinearLayout.LayoutParams(
				dip2px(40),dip2px(40));
		ivSeachtLayout.gravity=Gravity.CENTER;
		search_btn.setLayoutParams(ivSeachtLayout);
		search_btn.setContentDescription("搜索图片按钮");
        search_btn.setPadding(dip2px(2),0,dip2px(2), 0);
		search_btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		search_btn.setImageDrawable(drawableUtil.ic_search);
		mSearchView.addView(search_btn);
		//搜索输入框
		mSearchText = new EditText(context);
		mSearchText.setId(ViewId.SE_TEXT);	
		mSearchText.setTextColor(Color.BLACK);
		mSearchText.setHint("请输入网点名称关键字");
		// A transparent background lets the search box drawable behind the field show through.
		mSearchText.setBackgroundResource(android.R.color.transparent);
		mSearchText.setSingleLine(true);
		// With a single line, the keyboard shows a search action; its press reaches a listener set
		// on mSearchText with setOnEditorActionListener.
		mSearchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// Width 0 with weight 1 makes the field take all the width left after the 40 dp icon.
		LinearLayout.LayoutParams  etSearchLayout = new LinearLayout.LayoutParams(0,dip2px(40));
		etSearchLayout.weight=1;
		mSearchText.setPadding(dip2px(5), 0,0, 0);
		mSearchText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		mSearchText.setGravity(Gravity.CENTER_VERTICAL);
		
		mSearchText.setLayoutParams(etSearchLayout);
		mSearchView.addView(mSearchText);
		
		return rl;
	}
	
	/**
	 * 二、五、十公里选择布局
	 */
	private  View getMileage(){
		FrameLayout fl =new FrameLayout(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		fl.setLayoutParams(layoutParams);
		fl.setBackgroundColor(Color.WHITE);
		
		RadioGroup rg=new RadioGroup(context);
		// The width is then widened to MATCH_PARENT so the three weighted buttons can share the
		// full row.
		FrameLayout.LayoutParams rglayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rglayoutParams.width=LayoutParams.MATCH_PARENT;
        rg.setPadding(dip2px(10), 0, dip2px(10), 0);
		rglayoutParams.gravity=Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
		rg.setLayoutParams(rglayoutParams);
		// This edits the same object already set on rg, so the 5 dp bottom margin still applies at
		// the next layout.
		rglayoutParams.setMargins(0, 0, 0, dip2px(5));
		rg.setGravity(Gravity.CENTER);
		
		rg.setOrientation(RadioGroup.HORIZONTAL);
		
		 fl.addView(rg);
		btn_two= new RadioButton(context);
		btn_two.setId(ViewId.BTN_TWO);
		RadioGroup.LayoutParams rb1Layout = new RadioGroup.LayoutParams(
				dip2px(150),dip2px(40));
		// The 150 dp width from the constructor is dropped; each button gets a third of the row
		// after padding, e.g. a 720 px row at density 2 minus 2 x 20 px padding leaves 680 px,
		// about 226 px per button.
		rb1Layout.width = 0;//设置group的权重
		rb1Layout.weight = 1;
		btn_two.setLayoutParams(rb1Layout);

		btn_two.setButtonDrawable(android.R.color.transparent);
		// 设置按钮文字居中
		btn_two.setGravity(Gravity.CENTER);
		btn_two.setText("二公里");
				btn_two.setTextColor(drawableUtil.createColorStateList(
				Color.BLACK, Color.WHITE, Color.WHITE,
				Color.WHITE));
		btn_two.setBackgroundDrawable(drawableUtil.btn_left);
		rg.addView(btn_two);
		
		btn_five= new RadioButton(context);
		btn_five.setId(ViewId.BTN_FIVE);
		RadioGroup.LayoutParams rb2Layout = new RadioGroup.LayoutParams(
				dip2px(150),dip2px(40));
		rb2Layout.width = 0;//设置group的权重
		rb2Layout.weight = 1;
		btn_five.setLayoutParams(rb2Layout);
		btn_five.setButtonDrawable(android.R.color.transparent);
		// 设置按钮文字居中
		btn_five.setGravity(Gravity.CENTER);
		btn_five.setText("五公里");
				btn_five.setTextColor(drawableUtil.createColorStateList(
				Color.WHITE, Color.WHITE, Color.WHITE,
				Color.WHITE));
		// The middle button alone has white text in every state and the red centre background; the
		// outer two use the left and right backgrounds with a black first colour.
		btn_five.setBackgroundDrawable(drawableUtil.btn_center_red);
		rg.addView(btn_five);

		btn_ten= new RadioButton(context);
		btn_ten.setId(ViewId.BTN_TEN);
		RadioGroup.LayoutParams rb3Layout = new RadioGroup.LayoutParams(
				dip2px(150),dip2px(40));
		rb3Layout.width = 0;//设置group的权重
		rb3Layout.weight = 1;
		btn_ten.setLayoutParams(rb3Layout);
		btn_ten.setButtonDrawable(android.R.color.transparent);
		// 设置按钮文字居中
		btn_ten.setGravity(Gravity.CENTER);
				btn_ten.setText("十公里");
				btn_ten.setTextColor(drawableUtil.createColorStateList(
				Color.BLACK, Color.WHITE, Color.WHITE,
				Color.WHITE));
		btn_ten.setBackgroundDrawable(drawableUtil.btn_right);

		rg.addView(btn_ten);
		return fl;
		
	}
	
	/**
	 * 主要Map布局
	 *
	 * @return View
	 */
	private View getMap(){
		FrameLayout fl_map = new FrameLayout(context);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		fl_map.setLayoutParams(layoutParams);
		fl_map.setBackgroundColor(Color.WHITE);		
		// The only view constructed with the Activity instead of the application context.
		mMapView = new MapView(activity,"YOUR_SYDEDEX_API_KEY");
		FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
		// The 50 dp bottom margin matches the 50 dp height of the bar from getBottomView, so the
		// map ends above that bar.
		mParams.bottomMargin = dip2px(50);
		mMapView.setLayoutParams(mParams);
		mMapView.setClickable(true);
		mMapView.setBackgroundColor(Color.WHITE);	     
		mMapView.setId(ViewId.MAP_VIEW);
		fl_map.addView(mMapView);
		
		FrameLayout.LayoutParams searchLayout = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,dip2px(70));
		searchLayout.gravity=Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		FrameLayout.LayoutParams routeInfoLayout = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Pinned to the top; added after the map, so the FrameLayout draws it over the map.
		routeInfoLayout.gravity=Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		mRouteInfoView.setLayoutParams(routeInfoLayout);
		fl_map.addView(mRouteInfoView);	
		
		// Added after the map and the info strip, so the bar is drawn over them at the bottom.
		RelativeLayout	rl =getBottomView();
		fl_map.addView(rl);
		// A 400 dp list at the top right, hidden at first; added last, so it is drawn above
		// everything else in the frame. It is held in no field.
		ListView search_tip_list = new ListView(context);
		FrameLayout.LayoutParams search_tip_listLayout = new FrameLayout.LayoutParams(
				dip2px(400), LayoutParams.WRAP_CONTENT);
		search_tip_listLayout.gravity = Gravity.RIGHT|Gravity.TOP;
		search_tip_listLayout.setMargins(0,0,dip2px(20),0);
		search_tip_list.setLayoutParams(search_tip_listLayout);
		search_tip_list.setVisibility(View.GONE);
		fl_map.addView(search_tip_list);
		return fl_map;
	}
	/**
	 * 路线选择布局
	 *
	 * @return View
	 */
	private View getRoute(){
		// Must not run after getMap has added mRouteInfoView to the map frame, because a view with
		// a parent makes addView throw IllegalStateException.
		mRouteSelectView.addView(mRouteInfoView);		
		return mRouteSelectView;
	}
	
	
	/**
	 * 底部按钮布局
	 *
	 * @return View
	 */
	private RelativeLayout getBottomView(){
		
		// The 50 dp bottom bar; each child is placed by the rules set in its init method: location
		// left, menu centre and mTopView right.
		RelativeLayout rl =new RelativeLayout(context);
		FrameLayout.LayoutParams layoutParams =new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,dip2px(50));
		layoutParams.gravity=Gravity.BOTTOM;
		layoutParams.topMargin=5;
		rl.setLayoutParams(layoutParams);
		rl.setBackgroundDrawable(drawableUtil.getBottomBackgroundDrawable());	
		rl.addView(mLocView); 
		rl.addView(mMenuGroup);
		
		rl.addView(mTopView);
		
		return rl;
	}
}
