/*
 * Loads images from the app's assets folder "drawable/" and wraps them as Drawables for the UI.
 * Plain PNGs become BitmapDrawables, ".9.png" files become NinePatchDrawables built from the
 * bitmap's nine-patch chunk, and newSelector combines normal, pressed and focused images into a
 * StateListDrawable. Many images are public fields filled when an instance is created, while the
 * getter methods load fresh copies on every call. Every loader goes through the static mContext,
 * so it must hold a Context before any loading runs. A file that fails to open prints a stack
 * trace and yields null, and two methods paint gradient bitmaps in code.
 */
package com.sydedex.bc.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.io.InputStream;

public class DrawableUtil {
	/**
	 * Static and shared by all instances. The constructor replaces it with the application
	 * Context, which is not tied to any single Activity.
	 */
	public static Context mContext;
	/**
	 * Field initializers, including those placed below the constructor, run before the constructor
	 * body. They therefore load through whatever mContext held before this instance assigns it.
	 */
	public Drawable search_bar_field_normal = getAssertDrawable9Patch("search_bar_field_normal.9.png");
	public Drawable ic_search = getAssertDrawable("ic_search.png");

	public DrawableUtil(Context context) {
		// The getter methods called after construction read this value, and each later instance
		// overwrites it again.
		mContext = context.getApplicationContext();
	}

	public Drawable bg_route = getAssertDrawable9Patch("bg_route.9.png");

	public Drawable dark_header = getAssertDrawable9Patch("dark_header.9.png");

	/**
	 * The plain, _l and _h variants are three separate files; nothing here derives one from
	 * another.
	 */
	public Drawable ic_marker_blue = getAssertDrawable("ic_marker_blue.png");
	
	public Drawable ic_marker_blue_l = getAssertDrawable("ic_marker_blue_l.png");
	
	public Drawable ic_marker_blue_h = getAssertDrawable("ic_marker_blue_h.png");
	
	// DIRECTION: 1 左上, 2 左下, 3 右上, 4 右下, 5 中下
	public Drawable getPop_bg(int DIRECTION) {
		if (DIRECTION == 5) {
			getAssertDrawable9Patch("pop_bg.9.png");
		}
		Drawable result = null;

		// Values outside 1 to 5, such as 0 or 7, get the same pop_bg.9.png as 5.
		switch (DIRECTION) {

		case 1:
			result = getAssertDrawable9Patch("pop_bg_left_top.9.png");
			break;
		case 2:
			result = getAssertDrawable9Patch("pop_bg_left_bottom.9.png");
			break;
		case 3:
			result = getAssertDrawable9Patch("pop_bg_right_top.9.png");
			break;
		case 4:
			result = getAssertDrawable9Patch("pop_bg_right_bottom.9.png");
			break;
		case 5:
			result = getAssertDrawable9Patch("pop_bg.9.png");
			break;

		default:
			result = getAssertDrawable9Patch("pop_bg.9.png");
			break;
		}
		return result;
	}

	public Drawable iv_route_title_bus = getAssertDrawable("iv_route_title_bus.png");

	public Drawable iv_route_title_car = getAssertDrawable("iv_route_title_car.png");

	public Drawable guide_divider = getAssertDrawable("guide_divider.png");

	public Drawable myposition = getAssertDrawable("myposition.png");
	
	public Drawable myposition_h = getAssertDrawable("myposition_h.png");
	
	public Drawable myposition_l = getAssertDrawable("myposition_l.png");

	public Drawable ic_rout_foot = getAssertDrawable("ic_rout_foot.png");
	
	public Drawable ic_rout_foot_l = getAssertDrawable("ic_rout_foot_l.png");
	
	public Drawable ic_rout_foot_h = getAssertDrawable("ic_rout_foot_h.png");
	
	public Drawable ic_rout_bus = getAssertDrawable("ic_rout_bus.png");

	public Drawable ic_rout_bus_l = getAssertDrawable("ic_rout_bus_l.png");
	
	public Drawable ic_rout_bus_h = getAssertDrawable("ic_rout_bus_h.png");
	
	public Drawable ic_rout_car = getAssertDrawable("ic_rout_car.png");
	
	public Drawable ic_rout_car_l = getAssertDrawable("ic_rout_car_l.png");
	
	public Drawable ic_rout_car_h = getAssertDrawable("ic_rout_car_h.png");
	
	public Drawable da_marker_red = getAssertDrawable("da_marker_red.png");
	
	public Drawable da_marker_red_h = getAssertDrawable("da_marker_red_h.png");
	
	public Drawable da_marker_red_l = getAssertDrawable("da_marker_red_l.png");
	
	public Drawable ic_rout_end = getAssertDrawable("ic_rout_end.png");

	public Drawable tip_pointer_button_normal = getAssertDrawable9Patch("tip_pointer_button_normal.9.png");
	
	public Drawable map_switch_icon = getAssertDrawable("map_switch_icon.png");
	
	public Drawable map_switch_icon_l = getAssertDrawable("map_switch_icon_l.png");
	
	public Drawable map_switch_icon_h = getAssertDrawable("map_switch_icon_h.png");

	public Drawable btn_left_red = getAssertDrawable9Patch("btn_left_selected.9.png");
	
	/**
	 * Same file as btn_left_red, decoded again into a separate Drawable object.
	 */
	public Drawable btn_left_red_two = getAssertDrawable9Patch("btn_left_selected.9.png");
	
	public Drawable btn_right_red = getAssertDrawable9Patch("btn_right_selected.9.png");
	
	public Drawable btn_center_red = getAssertDrawable9Patch("btn_center_selected.9.png");
	
	public Drawable btn_bus_normal = getAssertDrawable9Patch("btn_bus_normal.9.png");
	
	public Drawable btn_bus_selected = getAssertDrawable9Patch("btn_bus_selected.9.png");
	
	public Drawable btn_taxi_normal = getAssertDrawable9Patch("btn_taxi_normal.9.png");
	
	public Drawable btn_taxi_selected = getAssertDrawable9Patch("btn_taxi_selected.9.png");
	
	public Drawable action_bar_center_normal = getAssertDrawable9Patch("action_bar_center_normal.9.png");
	
	public Drawable ios_item_single_normal = getAssertDrawable9Patch("ios_item_single_normal.9.png");

	/**
	 * Pressed and focused both show barbutton_pressed, and the unable slot is null.
	 */
	public Drawable btn_single = newSelector(mContext,
			getAssertDrawable9Patch("btn_single_selected.9.png"),
			getAssertDrawable9Patch("barbutton_pressed.9.png"),
			getAssertDrawable9Patch("barbutton_pressed.9.png"), null);

	/**
	 * All three slots use the same image, so the button looks the same in every listed state while
	 * still being a StateListDrawable.
	 */
	public Drawable btn_single_back = newSelector(mContext,
			getAssertDrawable9Patch("btn_single_selected.9.png"),
			getAssertDrawable9Patch("btn_single_selected.9.png"),
			getAssertDrawable9Patch("btn_single_selected.9.png"), null);

	public Drawable btn_left = newSelector(mContext,
			getAssertDrawable9Patch("btn_left_normal.9.png"),
			getAssertDrawable9Patch("btn_left_selected.9.png"),
			getAssertDrawable9Patch("btn_left_selected.9.png"), null);

	public Drawable btn_right = newSelector(mContext,
			getAssertDrawable9Patch("btn_right_normal.9.png"),
			getAssertDrawable9Patch("btn_right_selected.9.png"),
			getAssertDrawable9Patch("btn_right_selected.9.png"), null);

	public Drawable btn_right_search = newSelector(mContext,
			getAssertDrawable9Patch("btn_right_normal.9.png"),
			getAssertDrawable9Patch("btn_right_selected.9.png"),
			getAssertDrawable9Patch("btn_right_selected.9.png"), null);

	/**
	 * Tablet and phone use different position images, and in both the pressed image doubles as the
	 * focused one. Each call builds a new selector.
	 */
	public Drawable getBtnLocation(boolean isPad) {
		if (isPad) {
			return newSelector(mContext,
					getAssertDrawable("position_normal.png"),
					getAssertDrawable("position_pressed.png"),
					getAssertDrawable("position_pressed.png"), null);
		} else {
			return newSelector(mContext,
					getAssertDrawable("position_cellphone_normal.png"),
					getAssertDrawable("position_cellphone_pressed.png"),
					getAssertDrawable("position_cellphone_pressed.png"), null);
		}
	}

	public Drawable btn_center = newSelector(mContext,
			getAssertDrawable9Patch("btn_center_normal.9.png"),
			getAssertDrawable9Patch("btn_center_selected.9.png"),
			getAssertDrawable9Patch("btn_center_selected.9.png"), null);
	
	
	/**
	 * The ByName loaders add the extension, so "icon_bus_nom" loads drawable/icon_bus_nom.png.
	 */
	public Drawable icon_bus = newSelector(mContext,
			getAssertDrawableByName("icon_bus_nom"),
			getAssertDrawableByName("icon_bus_pre"),
			getAssertDrawableByName("icon_bus_pre"), null);
	
	public Drawable btn_transit = newSelector(mContext,
			getAssertDrawable9Patch("btn_bus_normal.9.png"),
			getAssertDrawable9Patch("btn_bus_selected.9.png"),
			getAssertDrawable9Patch("btn_bus_selected.9.png"), null);

	public Drawable btn_transit_phone = newSelector(mContext,
			getAssertDrawable9Patch("action_bar_left_normal.9.png"),
			getAssertDrawable9Patch("action_bar_left_selected.9.png"),
			getAssertDrawable9Patch("action_bar_left_selected.9.png"), null);

	public Drawable icon_taxi = newSelector(mContext,
			getAssertDrawableByName("icon_taxi_nom"),
			getAssertDrawableByName("icon_taxi_pre"),
			getAssertDrawableByName("icon_taxi_pre"), null);
	
	public Drawable btn_driving = newSelector(mContext,
			getAssertDrawable9Patch("btn_taxi_normal.9.png"),
			getAssertDrawable9Patch("btn_taxi_selected.9.png"),
			getAssertDrawable9Patch("btn_taxi_selected.9.png"), null);

	public Drawable btn_driving_phone = newSelector(mContext,
			getAssertDrawable9Patch("action_bar_right_normal.9.png"),
			getAssertDrawable9Patch("action_bar_right_selected.9.png"),
			getAssertDrawable9Patch("action_bar_right_selected.9.png"), null);

	public Drawable route_info = newSelector(mContext,
			getAssertDrawableByName("route_info_nom"),
			getAssertDrawableByName("route_info_pre"),
			getAssertDrawableByName("route_info_pre"), null);

	/**
	 * For tablets only the normal image is given, so the pressed and focused entries hold null.
	 * Phones get a pressed image but no focused one.
	 */
	public Drawable getBtnTop(boolean isPad) {
		if (isPad) {
			return newSelector(mContext,
					getAssertDrawable("top_normal.png"), null, null, null);
		} else {
			return newSelector(mContext,
					getAssertDrawable("top_cellphone_normal.png"),
					getAssertDrawable("top_cellphone_pressed.png"), null, null);
		}
	}

	public Drawable getIconCar_phone() {
		return getAssertDrawableByName("car_phone");
	}

	public Drawable getIconBus_phone() {
		return getAssertDrawableByName("bus_phone");
	}

	public Drawable getButtonYuyue() {
		return newSelector(mContext,
				getAssertDrawableByName("btn_red_big_long_normal"),
				getAssertDrawableByName("btn_red_big_long_press"), null, null);
	}

	/**
	 * Combines the two getters below, so each call decodes both nine-patch files anew.
	 */
	public Drawable getButtonLeftPhone() {
		return newSelector(mContext, getButtonLeftNomal(),
				getButtonLeftPressed(), null, null);
	}

	public Drawable getButtonLeftNomal() {
		return getAssertDrawable9PatchByName("btn_left_phone_nomal");
	}

	public Drawable getButtonLeftPressed() {
		return getAssertDrawable9PatchByName("btn_left_phone_pressed");
	}

	public Drawable getButtonRightPhone() {
		return newSelector(mContext, getButtonRightNomal(),
				getButtonRightPressed(), null, null);
	}

	public Drawable getButtonRightNomal() {
		return getAssertDrawable9PatchByName("btn_right_phone_nomal");
	}

	public Drawable getButtonRightPressed() {
		return getAssertDrawable9PatchByName("btn_right_phone_pressed");
	}

	public Drawable getIconMessage() {
		return getAssertDrawableByName("icon_message");
	}

	public Drawable getIconPhone() {
		return getAssertDrawableByName("img_phone");
	}

	/**
	 * Unlike most selectors here, focused has its own image, distinct from pressed.
	 */
	public Drawable ios_item_bg_single = newSelector(mContext,
			getAssertDrawable9Patch("ios_item_single_normal.9.png"),
			getAssertDrawable9Patch("ios_item_single_pressed.9.png"),
			getAssertDrawable9Patch("ios_item_single_focused.9.png"), null);

	public Drawable route_detail = newSelector(mContext,
			getAssertDrawable("route_detail_nomal.png"),
			getAssertDrawable("route_detail_pressed.png"),
			getAssertDrawable("route_detail_pressed.png"), null);

	// 创建 StateListDrawable 背景
	public StateListDrawable newSelector(Context context, Drawable normal,
			Drawable pressed, Drawable focused, Drawable unable) {
		// StateListDrawable uses the first entry whose states all match the view, so the order
		// decides the result. An enabled, pressed view shows pressed before the plain enabled
		// entry can match, and the final empty set catches every state left over. The context
		// parameter is not read; drawables come in ready-made.
		StateListDrawable bg = new StateListDrawable();
		// View 可用且按下
		bg.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressed);
		// View 可用和获得焦点
		bg.addState(
				new int[] { android.R.attr.state_enabled,
						android.R.attr.state_focused }, focused);
		// View 可用
		bg.addState(new int[] { android.R.attr.state_enabled }, normal);
		// View 获得焦点
		bg.addState(new int[] { android.R.attr.state_focused }, focused);
		// 窗口获得焦点
		bg.addState(new int[] { android.R.attr.state_window_focused }, unable);
		// 设置静态背景
		bg.addState(new int[] {}, normal);
		// Every enabled view matches the third entry, so the later focused-only and window-focused
		// entries are reached only by disabled views. For example, a disabled view in a focused
		// window shows unable, while a disabled view in an unfocused window falls to normal.
		return bg;
	}

	// 创建 ColorStateList
	public ColorStateList createColorStateList(int normal, int pressed,
			int focused, int unable) {
		// colors[i] belongs to states[i], and the order mirrors newSelector, so the same
		// first-match rules apply. An enabled, pressed view gets pressed; an enabled, focused view
		// gets focused; any other enabled state gets normal.
		int[] colors = new int[] { pressed, focused, normal, focused, unable,
				normal };
		int[][] states = new int[6][];
		states[0] = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled };
		states[1] = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused };
		states[2] = new int[] { android.R.attr.state_enabled };
		states[3] = new int[] { android.R.attr.state_focused };
		states[4] = new int[] { android.R.attr.state_window_focused };
		// The empty set matches any state, so it must stay last; moving it up would hide every
		// entry after it.
		states[5] = new int[] {};
		ColorStateList colorList = new ColorStateList(states, colors);

		return colorList;
	}

	/**
	 * Appends ".9.png", so "ios_item_single_normal" opens drawable/ios_item_single_normal.9.png.
	 */
	public Drawable getAssertDrawable9PatchByName(String name) {

		return getAssertDrawable9Patch(name + ".9.png");
	}

	private Drawable getAssertDrawable9Patch(String fileName) {
		InputStream inputStream;
		try {
			// Opening reads through mContext. An IOException, for example from a file that isn't
			// in assets, is printed and the method returns null.
			inputStream = mContext.getAssets().open("drawable/" + fileName);
			Bitmap b = BitmapFactory.decodeStream(inputStream);
			// The stream is closed right after decoding because the bitmap no longer needs it.
			inputStream.close();
			// The chunk carries the stretchable regions that let the bitmap scale as a nine-patch.
			// The empty Rect gives zero padding.
			byte[] chunk = b.getNinePatchChunk(); // 关键所在
			NinePatchDrawable patchy = new NinePatchDrawable(
					mContext.getResources(), b, chunk, new Rect(), null);
			return patchy;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Drawable getAssertDrawableByName(String name) {

		return getAssertDrawable(name + ".png");
	}

	public Drawable getAssertDrawable(String fileName) {
		InputStream is;
		try {
			is = mContext.getAssets().open("drawable/" + fileName);
			Bitmap b = BitmapFactory.decodeStream(is);
			is.close();
			// Builds a new drawable on each call, so separate callers never share one object.
			return new BitmapDrawable(b);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	public Drawable getBottomBackgroundDrawable() {
		
		// Start and end share x=100, so the gradient runs vertically from y=0 to y=100. MIRROR
		// would reflect it beyond that span, but the 100x100 bitmap lies within it.
		Paint paint = new Paint();

		// Shader的类型为LinearGradient 渐变
		LinearGradient linearGrandient = new LinearGradient(100, 0, 100, 100,
				0xFFACB9C9, 0xFF6D83A1, Shader.TileMode.MIRROR);

		paint.setShader(linearGrandient);
		// Bitmap的大小设置为100*100
		Bitmap mBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);

		// RGB_565 has no alpha channel, which suits this fully opaque gradient.
		Canvas mCanvas = new Canvas(mBitmap);

		// drawPaint fills the whole canvas with the shader, so each row gets its gradient colour.
		mCanvas.drawPaint(paint);
		return new BitmapDrawable(mBitmap);

	}
	/**
	 * Same 100x100 vertical gradient as getBottomBackgroundDrawable, with a different pair of
	 * colours.
	 */
	public Drawable getTitleBackgroundDrawable() {
		
		Paint paint = new Paint();

		// Shader的类型为LinearGradient 渐变
		LinearGradient linearGrandient = new LinearGradient(100, 0, 100, 100,
				0xFFEF1F1F, 0xFF950202, Shader.TileMode.MIRROR);

		paint.setShader(linearGrandient);
		// Bitmap的大小设置为100*100
		Bitmap mBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);

		Canvas mCanvas = new Canvas(mBitmap);

		mCanvas.drawPaint(paint);
		return new BitmapDrawable(mBitmap);
		
	}

	/**
	 * 返回键 drawable
	 */
	public Drawable getBtn_back_phone() {
		// Only normal and pressed images are given here; the focused and unable slots stay null.
		return newSelector(mContext,
				getAssertDrawableByName("back_nomal"),
				getAssertDrawableByName("back_pressed"), null, null);
	}
	public Drawable getInfoBg() {
		
		// Loads a new copy of the same file that the ios_item_single_normal field holds, separate
		// from that field.
		return getAssertDrawable9PatchByName("ios_item_single_normal");
	}
}
