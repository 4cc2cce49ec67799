package com.obbefen.pro3200.chart;

import android.animation.ObjectAnimator;
import android.widget.ImageView;

/**
 * Turns the needle of the kurtosis gauge. The dial runs from 0 (needle at -90 degrees) to 8
 * (+90 degrees), so the alarm limit 4 points straight up; values outside are held at the ends.
 */
public class DashBoardAnimUtils {
    private static final float MAX_VALUE = 8f;
    private static final float MAX_ANGLE = 90f;
    private static final long DURATION = 500;

    private final ImageView mNeedle;
    private ObjectAnimator mAnimator;

    public DashBoardAnimUtils(ImageView needle) {
        mNeedle = needle;
    }

    public void startAnimation(float value) {
        float clamped = Math.max(0f, Math.min(MAX_VALUE, value));
        float angle = clamped / MAX_VALUE * 2 * MAX_ANGLE - MAX_ANGLE;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ObjectAnimator.ofFloat(mNeedle, "rotation", mNeedle.getRotation(), angle);
        mAnimator.setDuration(DURATION);
        mAnimator.start();
    }
}
