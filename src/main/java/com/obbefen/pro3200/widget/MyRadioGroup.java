/*
 * Buttons get a shared listener when they are added. A button the user checks goes through
 * setCheckedId, which walks the whole subtree to set each button, with a flag raised so those
 * changes don't recurse, and then reports the id. check() takes the same path from code, and
 * mCheckedId holds the last id.
 */
package com.obbefen.pro3200.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.IdRes;

/**
 * A LinearLayout that keeps one RadioButton checked among all its descendants, also those nested
 * in inner layouts (which RadioGroup does not).
 */
public class MyRadioGroup extends LinearLayout {
    /**
     * Stays NO_ID until a checked button is added or a button gets checked.
     */
    private int mCheckedId = View.NO_ID;
    /**
     * This is true only while setCheckedId itself toggles buttons, so their callbacks are ignored.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking callbacks are ignored; only the newly checked button updates the group.
            if (!mProtectFromCheckedChange && isChecked) {
                setCheckedId(buttonView.getId());
            }
        }
    };

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, @IdRes int checkedId);
    }

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflation adds a child with its own children already in it, so nested buttons are found here.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        watch(child);
    }

    private void watch(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(mChildListener);
            if (button.isChecked()) {
                // When several added buttons are already checked, the last one visited wins, and
                // no listener is called here.
                mCheckedId = button.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watch(group.getChildAt(i));
            }
        }
    }

    public void check(@IdRes int id) {
        // Checking the id that is already checked does nothing and sends no notification.
        if (id != mCheckedId) {
            setCheckedId(id);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    private void setCheckedId(int id) {
        mProtectFromCheckedChange = true;
        setChecked(this, id);
        mProtectFromCheckedChange = false;
        // mCheckedId is set after the walk, so the listener sees the new value.
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    private static void setChecked(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Each button is checked exactly when its id equals id, so buttons that share an id
            // are checked together.
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(child.getId() == id);
            } else if (child instanceof ViewGroup) {
                setChecked((ViewGroup) child, id);
            }
        }
    }
}
