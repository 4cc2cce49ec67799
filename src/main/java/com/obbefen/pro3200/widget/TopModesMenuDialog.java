package com.obbefen.pro3200.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;

import com.obbefen.pro3200.R;

/**
 * The drop-down list of real-time display modes. A tap on a mode closes the menu and passes the
 * mode's button to the listener; its id names the mode.
 */
public class TopModesMenuDialog extends PopupWindow implements View.OnClickListener {
    private static final int[] MODE_IDS = {
            R.id.layout_top_modes_menu_rms_btn,
            R.id.layout_top_modes_menu_spedfft_btn,
            R.id.layout_top_modes_menu_accelefft_btn,
            R.id.layout_top_modes_menu_kurtosis_btn,
            R.id.layout_top_modes_menu_accele_rms_btn,
            R.id.layout_top_modes_menu_displacement_btn,
    };

    private OnCheckedListener mOnCheckedListener;

    public interface OnCheckedListener {
        void onChecked(View view);
    }

    public TopModesMenuDialog(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.layout_top_modes_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the menu close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        for (int id : MODE_IDS) {
            getContentView().findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnItemClickListener(OnCheckedListener listener) {
        mOnCheckedListener = listener;
    }

    public void setModeVisibility(@IdRes int layoutId, int visibility) {
        getContentView().findViewById(layoutId).setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mOnCheckedListener != null) {
            mOnCheckedListener.onChecked(v);
        }
    }
}
