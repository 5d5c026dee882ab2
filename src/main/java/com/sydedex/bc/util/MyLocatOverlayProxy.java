/*
 * Draws the device's position on a MapView as a density-matched marker bitmap and, while drawing
 * is enabled, a translucent range circle of mRange metres centred on the fix. The constructor
 * picks the marker and builds the paints once. drawMyLocation reads mRange and mDraw on every
 * redraw, so setRange and setDraw take effect at the next frame. getMypopup builds a "my location"
 * label view, and showMyPositionTipView wraps it in a PopupWindow placed with density-specific
 * offsets from mLeft and mTop.
 */
package com.sydedex.bc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydedex.bc.Constants;
import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.map.MapView;
import com.sydedex.mapapi.map.MyLocationOverlay;
import com.sydedex.mapapi.map.Projection;

@SuppressWarnings("deprecation")
public class MyLocatOverlayProxy extends MyLocationOverlay {
    
    private static final String TAG = "MyLocatOverlayProxy";
    
    /**
     * Marker image taken from the density-chosen drawable in the constructor and drawn with its
     * centre on the fix.
     */
    private Bitmap gps_marker = null;

    /**
     * Screen pixel position of the last fix, recomputed in every drawMyLocation call that has a
     * fix.
     */
    private Point mMapCoords = new Point();
    
    /**
     * Paints used for drawing the My Location marker and its range circle.
     */
    protected final Paint mPaint;
    protected final Paint mCircleFillPaint;
    protected final Paint mCircleStrokePaint;

    /**
     * The center position of the gps_marker image
     */
    private final float gps_marker_CENTER_X;
    /**
     * Half the marker size minus half a pixel; subtracting these from the fix pixel centres the
     * bitmap on it.
     */
    private final float gps_marker_CENTER_Y;
    
    /**
     * 地图DPI大小
     */
    private int densityDpi;
    
    /**
     * Range circle radius in metres, applied at the next draw.
     */
    private int mRange = Constants.RANGE_DEFAULT;
    
    /**
     * When false, only the marker is drawn and the range circle is skipped.
     */
    private boolean mDraw = true;

    DrawableUtil drawableUtil;
    
    public MyLocatOverlayProxy(Context context, MapView mapView, int densityDpi) {
        super(context, mapView);
        DrawableUtil.mContext = context.getApplicationContext();
        drawableUtil = new DrawableUtil(context);
        this.densityDpi = densityDpi;

        mContext = context;
        mMapView = mapView;
        Drawable mpd = null;
        // Low density gets the _l image, and high and extra-high share the _h image. Medium and
        // every other density fall back to the default image.
        if(densityDpi == DisplayMetrics.DENSITY_LOW){
            mpd = drawableUtil.myposition_l;
        }else if(densityDpi == DisplayMetrics.DENSITY_MEDIUM){
            mpd = drawableUtil.myposition;
        }else if(densityDpi == DisplayMetrics.DENSITY_HIGH){
            mpd = drawableUtil.myposition_h;
        }else if(densityDpi == DisplayMetrics.DENSITY_XHIGH){
            mpd = drawableUtil.myposition_h;
        }else{
            mpd = drawableUtil.myposition;
        }
        // The cast requires the chosen drawable to be a BitmapDrawable; any other Drawable type
        // throws ClassCastException here.
        gps_marker = ((BitmapDrawable) mpd).getBitmap();
        // getWidth() is an int, so the division truncates first: a 25-pixel-wide marker gives 12 -
        // 0.5 = 11.5.
        gps_marker_CENTER_X = gps_marker.getWidth() / 2 - 0.5f;
        gps_marker_CENTER_Y = gps_marker.getHeight() / 2 - 0.5f;

        mPaint = new Paint();
        
        mCircleFillPaint  = new Paint();
        mCircleFillPaint.setAntiAlias(true);
        mCircleFillPaint.setARGB(0x23, 0xC6, 0xB4, 0x76);
        // setAlpha replaces the alpha given in setARGB above, so 50 is the alpha the fill actually
        // uses.
        mCircleFillPaint.setAlpha(50); // 设置透明度 
        mCircleFillPaint.setStyle(Paint.Style.FILL);
        mCircleStrokePaint = new Paint();
        mCircleStrokePaint.setAntiAlias(true);
        mCircleStrokePaint.setARGB(225, 0xAA, 0x88, 0x21);
        // Here too the stroke alpha ends up as 150, not the value passed to setARGB.
        mCircleStrokePaint.setAlpha(150);
        mCircleStrokePaint.setStyle(Paint.Style.STROKE);
        
    }
    
    public void setRange(int range){
        this.mRange = range;
    }
    
    public void setDraw(boolean draw){
        this.mDraw = draw;
    }

    /**
     * 绘制我的位置信息
     */
    @Override
    protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix,
                                  GeoPoint myLocation, long when) {
        final Projection pj = mapView.getProjection();

        // With no fix nothing is drawn, not even the marker.
        if (lastFix != null) {
            mMapCoords = pj.toPixels(myLocation, null);
            
            if(mDraw){
                // Mercator stretches distances by 1/cos(latitude) away from the equator.
                float meterScale=(float) (pj.metersToEquatorPixels(mRange)
                        / Math.cos(Math.toRadians(myLocation.getLatitudeE6() / 1E6)));
                // Worked radius: at latitude 60 degrees the cosine is 0.5, so a range spanning 40
                // pixels at the equator is drawn with radius 80. The fill goes down before the
                // stroke so the outline stays visible, and the marker is drawn after both so it
                // sits on top.
                canvas.drawCircle(mMapCoords.x,  mMapCoords.y, meterScale, mCircleFillPaint);
                canvas.drawCircle(mMapCoords.x,  mMapCoords.y, meterScale, mCircleStrokePaint);
            }
            // 画图标
            
            canvas.drawBitmap(gps_marker,  mMapCoords.x - gps_marker_CENTER_X, mMapCoords.y - gps_marker_CENTER_Y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, MapView mapView) {
        return super.onTouchEvent(event, mapView);
    }
    
    private Context mContext;
    private View mMapView;
    private View mMyView;
    /**
     * Pixel anchor for the location popup; showMyPositionTipView shifts it by density-specific
     * offsets.
     */
    private float mLeft, mTop;
    /**
     * 显示我的位置信息
     */
    private void showMyPositionTipView() {
        // The label view is built once and reused by every later popup.
        if(mMyView == null){
            mMyView = getMypopup();
        }
        
        // The size is 80 x 50 dp, converted to pixels so the popup keeps the same physical size on
        // any density.
        PopupWindow infoPopup = new PopupWindow(mMyView, MyUtils.dip2px(mContext, 80),
                MyUtils.dip2px(mContext, 50));
        infoPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        infoPopup.setFocusable(true);
        infoPopup.setTouchable(true);
        infoPopup.setBackgroundDrawable(drawableUtil.tip_pointer_button_normal);
        infoPopup.update();
        // Offsets are raw pixels per density: low shifts by (-25, +20) and high by (-45, +30).
        // Every other density, medium and extra-high included, shifts by (-35, +6).
        if (densityDpi==DisplayMetrics.DENSITY_LOW){// 120
            infoPopup.showAtLocation(mMapView, Gravity.NO_GRAVITY, (int)mLeft-25,
                    (int)mTop+20);
        } else if (densityDpi==DisplayMetrics.DENSITY_HIGH) {// 240
            infoPopup.showAtLocation(mMapView, Gravity.NO_GRAVITY, (int)mLeft-45,
                    (int)mTop+30);
        } else{
            infoPopup.showAtLocation(mMapView, Gravity.NO_GRAVITY, (int)mLeft-35,
                    (int)mTop+6);
        }
    }
    
    public View getMypopup(){
        LinearLayout llPoi = new LinearLayout(mContext);
        LinearLayout.LayoutParams poiLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        poiLayout.gravity = Gravity.CENTER_VERTICAL;
        llPoi.setLayoutParams(poiLayout);
        llPoi.setOrientation(LinearLayout.VERTICAL);
        llPoi.setPadding(10, 0, 5,0);
        
        TextView tv = new TextView(mContext);
        LinearLayout.LayoutParams tvLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setSingleLine();
        tv.setLayoutParams(tvLayout);
        tv.setText("我的位置");
        tv.setTextColor(android.graphics.Color.WHITE);
        tv.setTextSize(15);
        llPoi.addView(tv);
        
        return llPoi;
    }
    
    @Override
    protected boolean dispatchTap() {
        return super.dispatchTap();
    }
    
}
