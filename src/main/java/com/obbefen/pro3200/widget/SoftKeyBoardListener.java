/*
 * Detects the soft keyboard opening and closing by checking the decor view's visible display frame
 * on every global layout pass. The first pass only records a baseline height. Each later pass
 * compares the new height with that baseline, reports a change larger than MIN_KEYBOARD_HEIGHT as
 * shown (the height shrank) or hidden (it grew), and then takes the new height as the baseline.
 * setListener is the only way to create the detector.
 */
package com.obbefen.pro3200.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from changes of the window's visible height.
 */
public class SoftKeyBoardListener {
    /**
     * A smaller change of the visible height is a layout change, not the keyboard.
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // A zero height means there is no baseline yet, so the first layout pass only
                // records it and reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Positive when the visible area shrank: 1800 before and 1100 now gives 700,
                // reported as keyBoardShow(700); 1100 then 1800 gives -700, reported as
                // keyBoardHide(700).
                int change = rootViewVisibleHeight - visibleHeight;
                if (Math.abs(change) <= MIN_KEYBOARD_HEIGHT) {
                    return;
                }
                // The baseline moves only after a change past the threshold, so several small
                // shifts add up against the old height.
                rootViewVisibleHeight = visibleHeight;
                if (onSoftKeyBoardChangeListener != null) {
                    if (change > 0) {
                        onSoftKeyBoardChangeListener.keyBoardShow(change);
                    } else {
                        onSoftKeyBoardChangeListener.keyBoardHide(-change);
                    }
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The instance stays reachable only through the layout observer that its constructor
        // registers.
        new SoftKeyBoardListener(activity).onSoftKeyBoardChangeListener = listener;
    }
}
