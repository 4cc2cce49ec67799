/*
 * Wraps an activity's content so that a drag starting at the left edge, captured through
 * ViewDragHelper, slides the content right; on release it settles off-screen if flung right or
 * past 30% of the width, otherwise back to 0, and once the content reaches the full width the
 * activity finishes with no exit animation.
 */
package nsu.edu.com.library;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Stand-in for the SwipeBackLayout library's layout: it takes the place of an activity's content
 * in the decor view. A drag from the left edge moves the content to the right; released past
 * FINISH_FRACTION of the width (or flung right) it slides off and the activity finishes, otherwise
 * it slides back.
 */
public class SwipeBackLayout extends FrameLayout {
    private static final float FINISH_FRACTION = 0.3f;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContent;
    private boolean mEnable = true;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /** Moves the activity's content (with the theme's window background) into this layout. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContent = decor.getChildAt(0);
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        mContent.setBackgroundResource(a.getResourceId(0, 0));
        a.recycle();
        decor.removeView(mContent);
        addView(mContent);
        decor.addView(this);
    }

    public void scrollToFinishActivity() {
        if (mDragHelper.smoothSlideViewTo(mContent, getWidth(), 0)) {
            postInvalidateOnAnimation();
        } else {
            finishActivity();
        }
    }

    private void finishActivity() {
        if (!mActivity.isFinishing()) {
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mEnable ? mDragHelper.shouldInterceptTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // a layout pass during a drag keeps the content where the drag has put it
        int offset = mContent == null ? 0 : mContent.getLeft();
        super.onLayout(changed, left, top, right, bottom);
        if (mContent != null) {
            mContent.offsetLeftAndRight(offset - mContent.getLeft());
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (mEnable) {
                Utils.convertActivityToTranslucent(mActivity);
                mDragHelper.captureChildView(mContent, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean away = xvel > mDragHelper.getMinVelocity()
                    || (xvel >= 0 && releasedChild.getLeft() > getWidth() * FINISH_FRACTION);
            mDragHelper.settleCapturedViewAt(away ? getWidth() : 0, 0);
            postInvalidateOnAnimation();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (left >= getWidth()) {
                finishActivity();
            }
        }
    }
}
