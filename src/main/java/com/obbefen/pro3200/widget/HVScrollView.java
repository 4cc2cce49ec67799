/*
 * Pans one oversized child in two dimensions. Measuring gives the child its declared size or an
 * unbounded one, and interception takes a gesture once it moves past the touch slop on either
 * axis. onTouchEvent scrolls by each move's delta, and scrollTo clamps the offset; both touch
 * paths share mLastX and mLastY.
 */
package com.obbefen.pro3200.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose child may be larger than it in both directions and is dragged in both.
 * Children keep their own size (a fixed size, or their content's).
 */
public class HVScrollView extends FrameLayout {
    /**
     * The distance in pixels a finger must travel before a gesture counts as a drag rather than a
     * tap on the child.
     */
    private final int mTouchSlop;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    public HVScrollView(Context context) {
        this(context, null);
    }

    public HVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // Margins and the parent's spec are ignored: a fixed size is kept exactly, while
        // MATCH_PARENT and WRAP_CONTENT (both negative) are measured unbounded, so the child can
        // exceed this view.
        child.measure(childSpec(lp.width), childSpec(lp.height));
    }

    private static int childSpec(int size) {
        return size >= 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are compared with the DOWN position only, so small moves that add up past
                // the slop still start a drag.
                if (Math.abs(ev.getX() - mLastX) > mTouchSlop || Math.abs(ev.getY() - mLastY) > mTouchSlop) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child, and onTouchEvent receives
        // the later events.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The delta is last minus current, so a finger moving 10px left scrolls by +10 and
                // the content follows the finger.
                scrollBy((int) (mLastX - ev.getX()), (int) (mLastY - ev.getY()));
                mLastX = ev.getX();
                mLastY = ev.getY();
                return true;
            default:
                // UP, CANCEL and any other action end the drag.
                mDragging = false;
                return true;
        }
    }

    /**
     * Keeps the child's edges within this view.
     */
    @Override
    public void scrollTo(int x, int y) {
        int maxX = 0;
        int maxY = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            // For example, a 1000px child in a 400px view with 20px padding on each side can
            // scroll at most 1000 - 360 = 640px.
            maxX = Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
            maxY = Math.max(0, child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
        }
        super.scrollTo(Math.max(0, Math.min(x, maxX)), Math.max(0, Math.min(y, maxY)));
    }
}
