package com.obbefen.pro3200.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.IdRes;

import com.bigkoo.pickerview.listener.OnDismissListener;
import com.obbefen.pro3200.R;

/**
 * A picker that slides up at the bottom of the activity's view parentId, over a dimmed backdrop.
 * Subclasses inflate their content into contentContainer.
 */
public class BaseSelectView {
    private static final long ANIM_DURATION = 200;

    private final ViewGroup parentView;
    private final ViewGroup rootView;
    protected ViewGroup contentContainer;
    private OnDismissListener onDismissListener;
    private boolean showing;

    private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return false;
        }
    };

    /**
     * context must be the Activity that holds the view parentId.
     */
    public BaseSelectView(Context context, @IdRes int parentId) {
        parentView = ((Activity) context).findViewById(parentId);
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_base_select_view, parentView, false);
        contentContainer = rootView.findViewById(R.id.select_content_container);
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        parentView.addView(rootView);
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        contentContainer.startAnimation(in);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Does nothing when not showing, so the dismiss listener may call dismiss again.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        contentContainer.clearAnimation();
        parentView.removeView(rootView);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    /**
     * Cancelable: a touch on the backdrop closes the picker.
     */
    public void setCancelable(boolean isCancelable) {
        rootView.setOnTouchListener(isCancelable ? onCancelableTouchListener : null);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
