/*
 * Builds the switch in code: a white rounded border around two equal-width TextViews, each using
 * this view as its click listener. select paints the chosen half white with black text and the
 * other half transparent with white text. It also sets the view's selected state, which onClick
 * reads to ignore taps on the current half.
 */
package com.obbefen.pro3200.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbefen.pro3200.R;

/**
 * A two-part switch: the left half selects the waveform, the right half the spectrum, which is
 * selected at first (the diagnosis charts open on the spectrum). A tap on the half not yet
 * selected selects it and calls that half's listener.
 */
public class MyToggleButton extends LinearLayout implements View.OnClickListener {
    private final TextView mLeftTV;
    private final TextView mRightTV;
    private OnLeftClickListener mOnLeftClickListener;
    private OnRightClickListener mOnRightClickListener;

    public interface OnLeftClickListener {
        void onLeftClickListener();
    }

    public interface OnRightClickListener {
        void onRightClickListener();
    }

    public MyToggleButton(Context context) {
        this(context, null);
    }

    public MyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable border = new GradientDrawable();
        // The stroke is 1dp and the corner radius 4dp, and the stroke is cut to whole pixels, so
        // density 2.75 gives a 2px stroke.
        border.setStroke((int) density, Color.WHITE);
        border.setCornerRadius(4 * density);
        setBackground(border);
        // Children are added in order, so the left half is child 0 and the right half is child 1.
        mLeftTV = addHalf(context, R.string.my_toggle_button_left, density);
        mRightTV = addHalf(context, R.string.my_toggle_button_right, density);
        select(mRightTV);
    }

    private TextView addHalf(Context context, int textId, float density) {
        TextView tv = new TextView(context);
        tv.setText(textId);
        tv.setGravity(Gravity.CENTER);
        // The padding is 8dp across and 4dp up and down, so density 2 gives 16px and 8px.
        int padding = (int) (8 * density);
        tv.setPadding(padding, padding / 2, padding, padding / 2);
        tv.setOnClickListener(this);
        // Width 0 with weight 1 gives both halves the same width whatever their text.
        addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return tv;
    }

    private void select(TextView selected) {
        for (TextView tv : new TextView[]{mLeftTV, mRightTV}) {
            boolean isSelected = tv == selected;
            tv.setSelected(isSelected);
            tv.setBackgroundColor(isSelected ? Color.WHITE : Color.TRANSPARENT);
            tv.setTextColor(isSelected ? Color.BLACK : Color.WHITE);
        }
    }

    public void setOnLeftClickListener(OnLeftClickListener listener) {
        mOnLeftClickListener = listener;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        mOnRightClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The selected flag that select sets is the only state, so a tap on the current half does
        // nothing and calls no listener.
        if (v.isSelected()) {
            return;
        }
        // The selection changes before the listener runs, so a listener that reads isSelected sees
        // the new half.
        select((TextView) v);
        if (v == mLeftTV) {
            if (mOnLeftClickListener != null) {
                mOnLeftClickListener.onLeftClickListener();
            }
        } else if (mOnRightClickListener != null) {
            mOnRightClickListener.onRightClickListener();
        }
    }
}
