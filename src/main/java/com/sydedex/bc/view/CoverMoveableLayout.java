/*
 * Stacks at most two children in the same padded area, the first as content and the second as a
 * cover that slides along one axis by a finger drag or a timed animation. Touch events pass
 * through dispatchTouchEvent, which decides whether a gesture drags the cover or goes to the
 * children. Every layout pass calls computeCoverPosition to place the cover from the shared touch
 * and animation fields. While an animation runs, run() requests layout again every 10 ms.
 * dispatchDraw shades the cover in proportion to its offset, focus navigation can open or close
 * it, and its position survives instance-state saving.
 */
package com.sydedex.bc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.sydedex.bc.util.DrawableUtil;

/**
 * ACTION:这是一个封面滑动组件，其宜通过代码方式使用，包含动画
 * Usage:最多包含两个View,系统将以第一个View为需要覆盖滑动的View，第二个View为封面View
 *       可以直接基于这个View的关闭行为添加监听
 */
@SuppressWarnings("unused")
public class CoverMoveableLayout extends ViewGroup implements Runnable{
    /**
     * 主要的封面属性
     */
    public static final int[] COVER_ATTRS = {2130771968, 2130771969, 2130771970};

    /**
     * 封面移动的四个方向
     */
    private static final int DIRECTION_TOP = 0;
    private static final int DIRECTION_BOTTOM = 1;
    private static final int DIRECTION_LEFT = 2;
    private static final int DIRECTION_RIGHT = 3;

    /**
     * 手势抖动最小值，用来判断用户是否处于抖动状态
     * 如果大于这个值，就必须判断用户的手势，如果用户的手势不符合方向滑动
     * 就可以直接把事件传递给其子View
     */
    private static final float MIN_OFFSET = 10.0f;   
    /**
     * Squared pixel threshold, (10 * density)^2, compared with squared drag distance so no square
     * root is needed; at density 2 it is 400, i.e. a 20 px move.
     */
    private final float MIN_OFFSET_M;
    
    /**
     * 横向纵向手势tan值
     */
    private static final float ORINTATION_TAN = 0.8f;

    /**
     * 手势坐标更新的最小偏移量
     */
    private static final float MIN_TOUCH_OFFSET = 2.0f;

    /**
     * 封面背影时的阴影最大透明度
     * 透明区域为：[0,255]
     */
    private static final int MAX_COVER_ALPHA = 196;

    /**
     * 默认改变状态的时间
     */
    private static final int ANIMATE_DURATION = 300;
    
    
    /**
     * 封面关闭监听
     */
    private OnCoverClosingListener mListener;

    /**
     * 封面的方向
     */
    private int mMoveDirection=DIRECTION_RIGHT;

    /**
     * 拖动窗位置
     */
    private float mCoverOffsetX;
    /**
     * Offsets added to the cover's laid-out position; computeCoverPosition always sets one of them
     * to zero.
     */
    private float mCoverOffsetY;

    /**
     * 封面当前位置和上次位置
     */
    private int mCoverPosition = 0;
    /**
     * mCoverPosition is the signed offset along the axis; mLastCoverPosition is its snapshot at
     * ACTION_DOWN, so a new drag continues from where the cover was.
     */
    private int mLastCoverPosition = 0;
    /**
     * Returned by isOpen(); moveTo sets it and each touch event that gets past the early branch of
     * dispatchTouchEvent clears it.
     */
    private boolean mIsOpen;

    /**
     * 封面停靠距离，由百分比计算
     */
    private int mDockDelta = 0;
    /**
     * Dock distance in pixels, resolved from mDockDeltaValue in onSizeChanged; while it is zero,
     * dispatchTouchEvent disables dragging.
     */
    private TypedValue mDockDeltaValue = null;
    
    /**
     * 默认的封面图案
     */
    private Drawable mCoverDrawable;
    
    /**
     * DownPosition
     */
    private TouchOrintation mTouchOrintation = TouchOrintation.STOP;
    private float mTouchStartX;
    private float mTouchStartY;
    private float mTouchLatestX;
    private float mTouchLatestY;

    /**
     * HOLD while a finger drives the cover, MOVING while it animates, STOP at rest.
     */
    private MoveState mState = MoveState.STOP;
    private Paint mPaint;
    
    /**
     * 构造主要封面
     * @param <b>context</b> 
     */
    public CoverMoveableLayout(Context context,boolean isPadVersion,int densityDpi) {
        super(context);
        mMoveDirection=DIRECTION_TOP;
        // Picks one packed fraction value by the tablet flag and screen density; onSizeChanged
        // later resolves it against the view's height or width.
        TypedValue dockValue = new TypedValue();
        dockValue.type=TypedValue.TYPE_FRACTION;
	    if (isPadVersion) {
	    	if (densityDpi==DisplayMetrics.DENSITY_MEDIUM) {
	    		dockValue.data=-220323919;
	    	} else {
	    		dockValue.data=-150323919;
	    	}
        } else {
        	if (densityDpi==DisplayMetrics.DENSITY_LOW) {
	    		dockValue.data=-280323919;
	    	} else if (densityDpi==DisplayMetrics.DENSITY_MEDIUM) {
	    		dockValue.data=-220323919;
	    	} else if (densityDpi==DisplayMetrics.DENSITY_HIGH) {
	    		dockValue.data=-220323919;
	    	} else {
	    		dockValue.data=-210323919;
	    	}
        }
	    dockValue.density=0;
        if (dockValue != null) {
            mDockDeltaValue = new TypedValue();
            mDockDeltaValue.setTo(dockValue);
        }
        // The static context is set before DrawableUtil is built; its dark_header drawable becomes
        // the cover shading and is kept only when non-null.
        DrawableUtil.mContext = getContext().getApplicationContext();
        DrawableUtil du = new DrawableUtil(getContext());
        Drawable coverDrawable = du.dark_header;
        if (coverDrawable != null) {
            mCoverDrawable = coverDrawable;
        }
        final DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        float densityxy = metrics.density;
        // Squared so it can be compared directly with the squared drag distance in
        // dispatchTouchEvent.
        MIN_OFFSET_M = MIN_OFFSET * MIN_OFFSET * densityxy * densityxy;
    }

    public CoverMoveableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverMoveableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMoveDirection=DIRECTION_TOP;
        // Only the fraction type is set on this value here; no data is filled in.
        TypedValue dockValue = new TypedValue();
        dockValue.type=TypedValue.TYPE_FRACTION;
        if (dockValue != null) {
            mDockDeltaValue = new TypedValue();
            mDockDeltaValue.setTo(dockValue);
        }
        DrawableUtil.mContext = getContext().getApplicationContext();
        DrawableUtil du = new DrawableUtil(getContext());
        Drawable coverDrawable = du.dark_header;
        if (coverDrawable != null) {
            mCoverDrawable = coverDrawable;
        }
        final DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        float densityxy = metrics.density;
        MIN_OFFSET_M = MIN_OFFSET * MIN_OFFSET * densityxy * densityxy;
    }
    
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
    }
    
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only width and height carry over from a plain ViewGroup.LayoutParams; margins start at
        // zero and gravity at -1.
        return new LayoutParams(p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes to the largest visible child plus padding, at least the suggested minimum, then
        // resolves that size against the parent's specs; measureChildWithMargins relies on
        // checkLayoutParams admitting only margin-bearing LayoutParams.
        int maxWidth = 0;
        int maxHeight = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight,
                heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Vertical directions take the dock distance from the height, horizontal ones from the
        // width.
        if (mMoveDirection == DIRECTION_TOP || mMoveDirection == DIRECTION_BOTTOM) {
            mDockDelta = getDimensionOrFraction(mDockDeltaValue, h, 0);
        } else {
            mDockDelta = getDimensionOrFraction(mDockDeltaValue, w, 0);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Rejects a third child; the index-based addView overloads route here, so this cap holds
        // for them.
        if (getChildCount() >= 2) {
            throw new IllegalStateException("Can't add more than 2 views to a CoverMoveableLayout.");
        }
        super.addView(child, index, params);
    }
    
    /**
     * 用户手势
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the target is closed, children get the events directly, except within 300 ms of an
        // animation start, when they are swallowed; after an animation ends mStartAnimate is -1,
        // so the gap is always large.
        if (!mTargetIsOpen) {
        	long tmpTime = System.currentTimeMillis()-mStartAnimate;
        	if (tmpTime < ANIMATE_DURATION) {
        		return true;
        	}
        	return super.dispatchTouchEvent(ev);
        }
        mIsOpen = false;
        boolean result = false;
        final int action = ev.getAction();
        final float xf = ev.getX();
        final float yf = ev.getY();
        // Dragging needs both children and a nonzero dock distance; otherwise the gesture is
        // marked STOP and goes straight to the children.
        if (getChildCount() >= 2 && mDockDelta != 0) {
            if (action == MotionEvent.ACTION_DOWN) {
                // 是否处于封面区域
                if (isInCover(xf, yf)) {
                    // A press on a cover that is still animating grabs it at once: the orientation
                    // is locked to the axis and the state becomes HOLD. Any other press on the
                    // cover stays UNKNOW until the drag direction is clear.
                    if (mState == MoveState.MOVING) {
                        if (mMoveDirection==DIRECTION_TOP || mMoveDirection==DIRECTION_BOTTOM) {
                        	mTouchOrintation = TouchOrintation.VERTICAL;
                        } else {
                            mTouchOrintation = TouchOrintation.HORIZONTAL;
                        }
                        mState = MoveState.HOLD;
                    } else {
                        mTouchOrintation = TouchOrintation.UNKNOW;
                    }
                } else {
                    mTouchOrintation = TouchOrintation.STOP;
                }
            }
            /**
             * 不处于停止状态的话，拖动不断响应
             */
            if (mTouchOrintation != TouchOrintation.STOP) {
            	// The press records the start point and snapshots the cover position, which the
            	// HOLD branch of computeCoverPosition adds to the finger displacement.
            	if (action == MotionEvent.ACTION_DOWN) {
            		mTouchStartX = xf;
            		mTouchStartY = yf;
            		mLastCoverPosition = mCoverPosition;
            	} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            		// Only a gesture already claimed for the cover settles it, through move(); an
            		// undecided gesture just ends.
            		if (mTouchOrintation != TouchOrintation.UNKNOW) {
            			move();
            		}
            	} 
                if (Math.abs(xf - mTouchLatestX) >= MIN_TOUCH_OFFSET) {
                    mTouchLatestX = xf;
                }
                if (Math.abs(yf - mTouchLatestY) >= MIN_TOUCH_OFFSET) {
                    mTouchLatestY = yf;
                }
                // While undecided, the start point is re-anchored so motion in the wrong direction
                // does not build up. With DIRECTION_TOP, last position 0 and a start at y=500,
                // moving to 520 gives 20, not below 0, so the start moves to 520. A later move to
                // 480 gives -40, so the start stays and dY is -40.
                if (mTouchOrintation == TouchOrintation.UNKNOW) {
                	switch(mMoveDirection){
                	case DIRECTION_LEFT:
                		mTouchStartX = (mTouchLatestX - mTouchStartX + mLastCoverPosition) < 0 ? mTouchStartX : mTouchLatestX + mLastCoverPosition;
                	break;
                	case DIRECTION_RIGHT:
                		mTouchStartX = (mTouchLatestX - mTouchStartX + mLastCoverPosition) > 0 ? mTouchStartX : mTouchLatestX + mLastCoverPosition;
                	break;
                	case DIRECTION_TOP:
                		mTouchStartY = (mTouchLatestY - mTouchStartY + mLastCoverPosition)< 0 ? mTouchStartY : mTouchLatestY + mLastCoverPosition;
                	break;
                	case DIRECTION_BOTTOM:
                		mTouchStartY = (mTouchLatestY - mTouchStartY + mLastCoverPosition)> 0 ? mTouchStartY : mTouchLatestY + mLastCoverPosition;
                	break;
                	}
                	float dX = mTouchLatestX - mTouchStartX;
                	float dY = mTouchLatestY - mTouchStartY;
                    // Squared distance compared with MIN_OFFSET_M; at density 1 the threshold is
                    // 100, so dY=-40 (1600) passes.
                    final float offset = (dX * dX + dY * dY);
                    if (offset >= MIN_OFFSET_M) {
                        // For a vertical cover, dX=10 and dY=-40 give a ratio of 0.25, so the drag
                        // is claimed. A pure cross-axis drag divides by zero, giving Infinity,
                        // which fails the test and yields STOP, handing the rest of the gesture to
                        // the children.
                        if (mMoveDirection==DIRECTION_TOP || mMoveDirection==DIRECTION_BOTTOM) {
                            mTouchOrintation = 
                                    (Math.abs(dX / dY) <= ORINTATION_TAN) ? 
                                            TouchOrintation.VERTICAL : TouchOrintation.STOP;
                        } else {
                            mTouchOrintation = 
                                    (Math.abs(dY / dX) <= ORINTATION_TAN) ? 
                                            TouchOrintation.HORIZONTAL : TouchOrintation.STOP;
                        }
                        // Once claimed, the children get a cancelled copy of this event so they
                        // drop whatever gesture they were tracking; the copy is recycled after
                        // dispatch.
                        if (mTouchOrintation != TouchOrintation.STOP) {
                            mState = MoveState.HOLD;
                            /**
                             *  把当前事件改为取消事件，让子View认为此事件结束
                             */
                            ev = MotionEvent.obtain(ev);
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(ev);
                            ev.recycle();
                        }
                    }
                }

                // If the target is still open here, including on ACTION_DOWN, moveTo(false)
                // retargets to the closed position, restarts the animation clock and notifies the
                // closing listener. Later events then take the early branch at the top of this
                // method.
                if (mTargetIsOpen) {
                	moveTo(false);
                }
                // Layout recomputes the cover offset from the updated touch fields.
                requestLayout();  
            }
            
        } else {
            mTouchOrintation = TouchOrintation.STOP;
        }
        
        /**
         * 不允许拖动,直接传递事件
         * 不在封面区域
         */
        if (mTouchOrintation == TouchOrintation.STOP || 
                (mTouchOrintation == TouchOrintation.UNKNOW && (!mTargetIsOpen || !isInCover(xf, yf)))) {
            result |= super.dispatchTouchEvent(ev);
        }
        // Redraws so the shading follows the new offset.
        invalidate();
        return result;
    }

    @Override
    protected void onLayout(boolean changed,
            int left,
            int top,
            int right,
            int bottom) {
        int count = getChildCount();
        // These are the far left and right edges in which we are performing layout.
        int parentLeft = getPaddingLeft();
        /* Get the actual right boundary */
        int parentRight = right - left - getPaddingRight();
        int parentTop = getPaddingTop();
        int parentBottom = bottom - top - getPaddingBottom();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                int childLeft = parentLeft;
                int childTop = parentTop;
                int gravity = lp.gravity;
                // Gravity -1 places the child at the padded top-left and ignores its margins;
                // centring shifts by the difference of opposite margins.
                if (gravity != -1) {
                    int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                    int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                    switch (horizontalGravity) {
                        case Gravity.CENTER_HORIZONTAL:
                            childLeft = parentLeft + (parentRight - parentLeft - width) / 2 +
                                    lp.leftMargin - lp.rightMargin;
                            break;
                        case Gravity.LEFT:
                            childLeft = parentLeft + lp.leftMargin;
                            break;
                        case Gravity.RIGHT:
                            childLeft = parentRight - width - lp.rightMargin;
                            break;
                        default:
                            childLeft = parentLeft + lp.leftMargin;
                            break;
                    }
                    switch (verticalGravity) {
                        case Gravity.CENTER_VERTICAL:
                            childTop = parentTop + (parentBottom - parentTop - height) / 2 +
                                    lp.topMargin - lp.bottomMargin;
                            break;
                        case Gravity.TOP:
                            childTop = parentTop + lp.topMargin;
                            break;
                        case Gravity.BOTTOM:
                            childTop = parentBottom - height - lp.bottomMargin;
                            break;
                        default:
                            childTop = parentTop + lp.topMargin;
                            break;
                    }
                }
                /**
                 * 只有封面移动
                 */
                if (i == 1) {
                	/*位置分析*/
                    computeCoverPosition(changed);
                    childLeft += mCoverOffsetX;
                    childTop += mCoverOffsetY;
                }
                child.layout(childLeft, childTop, childLeft + width, childTop + height);
            }
        }
        
    }

    /**
     * 计算当前位置坐标，并设定判断移动时状态
     * @param changed
     */
    private void computeCoverPosition(boolean changed) {
        float x = 0.0f;
        float y = 0.0f;
        // Once 300 ms have passed, MOVING becomes STOP, mStartAnimate becomes the -1 sentinel that
        // isMoveCompleted and dispatchTouchEvent rely on, and the hold flag is cleared.
        boolean stop = isMoveCompleted();
        if (mState == MoveState.MOVING && stop) {
            mState = MoveState.STOP;
            mStartAnimate = -1;
            mHoldTargetOrintation = false;
        }
        if (mHoldTargetOrintation) {
            // Top and left covers move to negative offsets, so the sign is flipped before the
            // magnitude is compared with the dock distance; the hold flag is released once the
            // cover is inside it.
            final boolean reverseX = (mMoveDirection == DIRECTION_TOP || mMoveDirection == DIRECTION_LEFT);
            final int transZ = mCoverPosition * (reverseX ? -1 : 1);
            if (transZ < mDockDelta) {
                mHoldTargetOrintation = false;
            }
        }
        switch (mState) {
            case MOVING:
                // Linear interpolation from mStartPosition to the dock distance (open) or 0
                // (closed) over 300 ms. E.g. start 0, target -300, after 150 ms: -300*150/300 =
                // -150.
                int targetVertical = mTargetIsOpen ? mDockDelta : 0;
                float deltaMove = (targetVertical - mStartPosition) *
                        (System.currentTimeMillis() - mStartAnimate) / ANIMATE_DURATION;
                switch(mMoveDirection){
        		// Left and top offsets are clamped to at most 0 and right and bottom to at least
        		// 0, so the dock distance's sign must match the direction for the cover to reach
        		// it.
        		case DIRECTION_LEFT:
        			y = 0;
        			x = Math.min(0, mStartPosition + deltaMove);
        		break;
        		case DIRECTION_RIGHT:
                    y = 0;
        			x = Math.max(0, mStartPosition + deltaMove);
        		break;
        		case DIRECTION_TOP:
        			x = 0;
        			y = Math.min(0, mStartPosition + deltaMove);
        		break;
        		case DIRECTION_BOTTOM:
        			x = 0;
        			y = Math.max(0, mStartPosition + deltaMove);
        		break;
        		}
                // Schedules run() in 10 ms, which requests layout again; this loop continues only
                // while the state stays MOVING.
                postDelayed(this, 1000/100);
                break;
            // Follows the finger: displacement since the start plus the position snapshotted at
            // press, with the same one-sided clamp.
            case HOLD:
            	switch(mMoveDirection){
        		case DIRECTION_LEFT:
        			y = 0;
        			x = Math.min(0, mTouchLatestX-mTouchStartX + mLastCoverPosition);
        		break;
        		case DIRECTION_RIGHT:
                    y = 0;
        			x = Math.max(0, mTouchLatestX-mTouchStartX + mLastCoverPosition);
        		break;
        		case DIRECTION_TOP:
        			x = 0;
        			y = Math.min(0, mTouchLatestY-mTouchStartY + mLastCoverPosition);
        		break;
        		case DIRECTION_BOTTOM:
        			x = 0;
        			y = Math.max(0, mTouchLatestY-mTouchStartY + mLastCoverPosition);
        		break;
        		}               
                break;
            // At rest the cover sits at the dock distance when the target is open, otherwise at 0.
            case STOP:
                int targetVerticalStop = mTargetIsOpen ? mDockDelta : 0;
                switch(mMoveDirection){
        		case DIRECTION_LEFT:
        			y = 0;
        			x = Math.min(0, targetVerticalStop);
        		break;
        		case DIRECTION_RIGHT:
                    y = 0;
        			x = Math.max(0, targetVerticalStop);
        		break;
        		case DIRECTION_TOP:
        			x = 0;
        			y = Math.min(0, targetVerticalStop);
        		break;
        		case DIRECTION_BOTTOM:
        			x = 0;
        			y = Math.max(0, targetVerticalStop);
        		break;
        		}                
                break;
        }
        mCoverOffsetX = x;
        mCoverOffsetY = y;
        // Only one offset is nonzero, so the position is that offset, rounded to whole pixels.
        mCoverPosition = Math.round(x != 0 ? x : y);
    }
    
    /**
     * 设置封面关闭监听器
     * @param listener
     */
    public void setOnCoverClosingListener(OnCoverClosingListener listener) {
        mListener = listener;
    }
    /**
     * Starts the animation from the given position; goClose true animates toward 0, false toward
     * the dock distance.
     */
    public void setCoverPosition(int position,boolean goClose) {
    	mCoverPosition = position;
    	moveTo(!goClose);
    }
    /**
     * mTargetIsOpen is where the current or last animation heads; the hold flag, set by move(),
     * makes the next move() keep that target; mStartAnimate is a millisecond timestamp or -1 when
     * idle.
     */
    private boolean mTargetIsOpen = false;
    private boolean mHoldTargetOrintation = false;
    private long mStartAnimate;
    private float mStartPosition;
    /**
     * 手势结束后决定封面打开或关闭
     */
    private void move() {
        final boolean reverseX = (mMoveDirection == DIRECTION_TOP || mMoveDirection == DIRECTION_LEFT);
        final int transZ = reverseX ? -1 : 1;
        // With the hold flag set the target is kept; otherwise the cover opens only if its target
        // was closed and it was dragged past the dock distance. For a right cover with dock 300, a
        // position of 320 opens and 250 closes.
        boolean target = mHoldTargetOrintation ? mTargetIsOpen :
                (!mTargetIsOpen && mCoverPosition * transZ > mDockDelta);
        mHoldTargetOrintation = true;
        moveTo(target);
    }
    public void moveTo(boolean isOpen) {
    	mIsOpen = isOpen;
        mState = MoveState.MOVING;
        // The listener fires only on an open-to-closed change and receives the cover child.
        final boolean notify = !isOpen && mTargetIsOpen;
        mTargetIsOpen = isOpen;
        mStartPosition = mCoverPosition;
        mStartAnimate = System.currentTimeMillis();
        if (mListener != null && notify) {
            mListener.onCoverClosing(getChildAt(1));
        }
        // The first layout pass after this enters the MOVING branch of computeCoverPosition, which
        // starts the postDelayed loop.
        requestLayout();  
    }
    
    /**
     * 当前动画已执行完毕
     * @return true坐标变换结束
     */
    private boolean isMoveCompleted() {
        // -1 marks no animation in progress.
        if (mStartAnimate < 0) {
            return true;
        }
        long current = System.currentTimeMillis();
        if (mStartAnimate + ANIMATE_DURATION <= current) {
            return true;
        }
        return false;
    }
    
    /**
     * 坐标是否处于封面区域内
     * @param x
     * @param y
     * @return
     */
    private boolean isInCover(float x, float y) {
        if (getChildCount() < 2) {
            return false;
        }
        final View cover = getChildAt(1);
        // Bounds are inclusive and come from the cover's current layout, so they include its
        // offset.
        return (x >= cover.getLeft() && x <= cover.getRight()) && 
                (y >= cover.getTop() && y <= cover.getBottom());
    }

    /**
     * 焦点移动到封面或内容之外时打开或关闭封面
     */
    @Override
    public View focusSearch(View focused, int direction) {
        // No focus movement while the cover is held or animating.
        if (mState != MoveState.STOP) {
            return null;
        }
        if (getChildCount() < 2) {
            return super.focusSearch(focused, direction);
        }
        final View content = getChildAt(0);
        final View cover = getChildAt(1);
        boolean isContentFocused = isChild(content, focused);
        // The direction that crosses from the focused part toward the other: from the content
        // toward the cover's edge, and the reverse from the cover.
        int directionNeedHandle = -1;
        if (isContentFocused) {
            switch(mMoveDirection) {
            case DIRECTION_TOP:
                directionNeedHandle = View.FOCUS_UP;
                break;
            case DIRECTION_BOTTOM:
                directionNeedHandle = View.FOCUS_DOWN;
                break;
            case DIRECTION_LEFT:
                directionNeedHandle = View.FOCUS_LEFT;
                break;
            case DIRECTION_RIGHT:
                directionNeedHandle = View.FOCUS_RIGHT;
                break;
            }
        } else {
            switch(mMoveDirection) {
            case DIRECTION_TOP:
                directionNeedHandle = View.FOCUS_DOWN;
                break;
            case DIRECTION_BOTTOM:
                directionNeedHandle = View.FOCUS_UP;
                break;
            case DIRECTION_LEFT:
                directionNeedHandle = View.FOCUS_RIGHT;
                break;
            case DIRECTION_RIGHT:
                directionNeedHandle = View.FOCUS_LEFT;
                break;
            }
        }
        View result = null;
        // Open: focus in the content stays there unless it leaves in the handled direction, which
        // closes the cover and falls back to the cover view; focus anywhere else is sent into the
        // content, or to the content itself if focusable.
        if (mTargetIsOpen || cover == null) {
            if (isContentFocused) {
                result = super.focusSearch(focused, direction);
                boolean isNextContent = isChild(content, result);
                if (direction != directionNeedHandle || (result != null && isNextContent)) {
                    if (!isNextContent) {
                        result = null;
                    }
                } else {
                    moveTo(false);
                    if (result == null) {
                        result = cover;
                    }
                }
            } else {
                result = content.focusSearch(direction);
                if (result == null && content.isFocusable()) {
                    result = content;
                }
            }
        } else {
            // Closed: focus inside the cover mirrors the open case, opening the cover on an exit
            // in the handled direction; otherwise the search runs within the cover, falling back
            // to the cover view.
            if (!isContentFocused && isChild(this, focused)) {
                result = super.focusSearch(focused, direction);
                boolean isNextContent = isChild(content, result);
                if (direction != directionNeedHandle || (result != null && !isNextContent)) {
                    if (isNextContent) {
                        result = null;
                    }
                } else {
                    moveTo(true);
                    if (result == null) {
                        result = content;
                    }
                }
            } else {
                result = cover.focusSearch(direction);
                if (result == null) {
                    result = cover;
                }
            }
        }
        return result;
    }
    
    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        View next = null;
        // Focus is redirected to the part that should own it: content while the target is open,
        // else the cover, or the content when only one child exists. The nested requestChildFocus
        // then passes the isChild test, which ends the recursion.
        if (mTargetIsOpen) {
            next = getChildAt(0);
        } else {
            next = (getChildCount() > 1) ? getChildAt(1) : getChildAt(0);
        }
        if (!isChild(next, child)) {
            next.requestFocus();
        }
    }
    
    /**
     * True when v is p or any descendant of p, found by walking up v's parents; null for either
     * returns false.
     */
    private boolean isChild(View p, View v) {
        if (v == null || p == null) {
            return false;
        }
        if (v == p) {
            return true;
        }
        final ViewParent vp = v.getParent();
        if (vp instanceof View) {
            return isChild(p, (View) vp);
        }
        return false;
    }    

    @Override
    public Parcelable onSaveInstanceState() {
        // Saves the offsets, both positions and the animation target; state and direction are not
        // saved.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.offsetX = mCoverOffsetX;
        ss.offsetY = mCoverOffsetY;
        ss.position = mCoverPosition;
        ss.lastPosition = mLastCoverPosition;
        ss.targetIsOpen = mTargetIsOpen;
        return ss;
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        mCoverOffsetX = ss.offsetX;
        mCoverOffsetY = ss.offsetY;
        mCoverPosition = ss.position;
        mLastCoverPosition = ss.lastPosition;
        mTargetIsOpen = ss.targetIsOpen;

        // If the restored position is not the signed dock distance, which is negated for top and
        // left, the cover animates toward the saved target from the restored position.
        final boolean reverseX = (mMoveDirection == DIRECTION_TOP || mMoveDirection == DIRECTION_LEFT);
        final int transZ = mDockDelta * (reverseX ? -1 : 1);
        if (mCoverPosition != transZ) {
            moveTo(mTargetIsOpen);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Shading is drawn after the children, over the cover, and is skipped when the cover sits
        // at offset zero.
        if (getChildCount() < 2 || (mCoverOffsetX == 0 && mCoverOffsetY == 0)) {
            return;
        }
        Drawable foreground = mCoverDrawable;
        final View cover = getChildAt(1);
        if (cover != null && foreground != null) {
            // Alpha grows with the fraction of the dock distance travelled, capped at 1: position
            // 150 of dock 300 gives 196*0.5 = 98.
            int alpha = Math.round(MAX_COVER_ALPHA *
                    Math.min(Math.abs(mCoverPosition * 1f / mDockDelta),1f));
            foreground.setAlpha(alpha);
            foreground.setBounds(cover.getLeft(), 
                    cover.getTop(), cover.getRight(), cover.getBottom());
            foreground.draw(canvas);
        }
    }
    
    /**
     * Get a size parameter. Length values are looked up in the Resources, and
     * converted to pixels. Fraction values are computed relative to base.
     */
    private int getDimensionOrFraction(TypedValue value, int base, int defValue) {
        if (value == null) {
            return defValue;
        }
        // Types other than dimension and fraction yield defValue; a fraction is scaled against
        // base for both base and parent base, then rounded.
        int result = defValue;
        if (value.type == TypedValue.TYPE_DIMENSION) {
            result = TypedValue.complexToDimensionPixelOffset(value.data, getResources().getDisplayMetrics());
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            result = Math.round(value.getFraction(base, base));
        }
        return result;
    }

    /**
     * STOP means the gesture belongs to the children; UNKNOW means it started on the cover with
     * direction undecided; VERTICAL and HORIZONTAL mean the cover has claimed it.
     */
    private enum TouchOrintation{
        STOP,UNKNOW,VERTICAL,HORIZONTAL
    }
    
    private enum MoveState{
    	HOLD,MOVING,STOP
    }

    
    /**
     * 封面布局参数，支持gravity和margin
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * -1 means no gravity, so onLayout puts the child at the padded top-left and ignores its
         * margins.
         */
        public int gravity = -1;
        
        public LayoutParams(int width, int height) {
            super(width, height);
        }
        
        public LayoutParams(int width, int height, int gravity) {
            super(width, height);
            this.gravity = gravity;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }
    }
    
    /**
     * Fields are written in a fixed order that the Parcel constructor reads back in the same
     * order; the boolean travels as an int.
     */
    public static class SavedState extends BaseSavedState {
        
        private float offsetX;
        private float offsetY;  
        private int position = 0;  
        private int lastPosition = 0;  
        private boolean targetIsOpen = false;

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(offsetX);
            out.writeFloat(offsetY);  
            out.writeInt(position);  
            out.writeInt(lastPosition);  
            out.writeInt(targetIsOpen ? 1 : 0);
        }

        @Override 
        public String toString() {
            return "CoverMoveableLayout.SavedState{"
            + Integer.toHexString(System.identityHashCode(this))
            + " offsetX=" + offsetX + " offsetY=" + offsetY
            + " position=" + position + " lastPosition=" + lastPosition
            + " targetIsOpen=" + targetIsOpen + "}";
        }

        /**
         * Rebuilds saved state from a parcel through the private Parcel constructor.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        private SavedState(Parcel in) {
            super(in);
            offsetX = in.readFloat();
            offsetY = in.readFloat();  
            position = in.readInt();  
            lastPosition = in.readInt();  
            targetIsOpen = (in.readInt()!=0 ? true : false);
        }
    }    
  
    /**
     * 封面关闭监听
     */
    public interface OnCoverClosingListener{
        /**
         * 封面关闭时的监听
         * @param v
         */
        public void onCoverClosing(View v);
    }

    @Override
	public void run() {
    	requestLayout();
	}
	/**
	 * Reports the argument of the last moveTo, unless a touch event handled past the early branch
	 * of dispatchTouchEvent has since cleared it.
	 */
	public boolean isOpen() {
    	return mIsOpen;
    }
}
