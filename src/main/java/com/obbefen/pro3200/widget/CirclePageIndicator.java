/*
 * Draws page dots for a ViewPager it listens to. setViewPager attaches the indicator and records
 * the current page, onMeasure sizes the view to the dot count, and onDraw centres the row. The
 * page callbacks redraw it or, when the count changes, measure it again. Each dot gets a slot 4
 * radii wide.
 */
package com.obbefen.pro3200.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels is 3dp, so density 3 gives 9px.
     */
    private final float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;
    /**
     * Holds the page count seen by the last onMeasure, which onPageScrolled compares with the
     * adapter's count to tell when the width is out of date.
     */
    private int mMeasuredCount;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setStrokeWidth(density);
        mPaintStroke.setColor(Color.WHITE);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager) {
        // Removing the listener from the previous pager stops that pager from updating this view
        // after a switch.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    private int getCount() {
        // Returns zero without a pager or adapter, so onDraw draws nothing.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasuredCount = getCount();
        // For example, 5 pages at radius 9 need 5*36+1 = 181px plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + mMeasuredCount * 4 * mRadius + 1);
        // The height fits one dot plus twice the stroke width, so the outline is not clipped.
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 2 * mPaintStroke.getStrokeWidth() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float spacing = 4 * mRadius;
        // This is the centre of the first dot: the slots are centred in the content box, then half
        // a slot in. With width 181, no padding, 5 pages and radius 9, left = (181-180)/2 + 18 =
        // 18.5.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - count * spacing) / 2 + spacing / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintStroke);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The adapter may have been set or changed after setViewPager.
        if (getCount() != mMeasuredCount) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        // Only a selected page moves the filled dot; scrolling alone does not.
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
