/*
 * Static helpers for window sizing, layout inflation, activity transitions with fixed animations,
 * hiding the keyboard, and an input filter that keeps double quotes out of text fields. The window
 * manager, inflater and input method manager are fetched on first use and kept in static fields
 * that every later call shares. Sizing and inflation use the application context from SMPApp.
 * Transition and keyboard helpers act on the activity they are given.
 */
package com.obbefen.pro3200.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.app.SMPApp;

public class UIUtils {

    /**
     * Filled on first use by getWindowWidth, getWindowHeihgt or setWindowFullScreen from the
     * application context, and read by all three from then on.
     */
    private static WindowManager windowManager;
    private static LayoutInflater inflater;
    /**
     * Taken from the activity passed to the first closeSoftInput call that finds a decor view,
     * then reused for every later activity.
     */
    private static InputMethodManager inputMethodManager;

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own status_bar_height dimension. An identifier of 0 means the
        // resource is absent, and the method then returns 0 instead of failing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelOffset(resourceId);
        }
        return result;
    }

    public static int getWindowWidth() {
        if (null == windowManager) {
            windowManager = (WindowManager) SMPApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager.getDefaultDisplay().getWidth();
    }

    public static int getWindowHeihgt() {
        if (null == windowManager) {
            windowManager = (WindowManager) SMPApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager.getDefaultDisplay().getHeight();
    }

    public static void setUpMarginTop(Context context, LinearLayout layoutView) {
        // A null view is left alone. The cast below requires the view's parent to be a
        // FrameLayout, since any other parent gives a ClassCastException. Each call adds the
        // height again, so calling twice on one view doubles the offset.
        if (null != layoutView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams toolbarLp = (FrameLayout.LayoutParams) layoutView.getLayoutParams();
            // 顶部添加一个状态栏的高度
            toolbarLp.topMargin += UIUtils.getStatusBarHeight(context);
            layoutView.setLayoutParams(toolbarLp);
        }
    }

    public static void setWindowWidth(Context context, Dialog dialog, int width) {
        // Only width and gravity change; the dialog's height and other window attributes keep
        // their current values.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = width;
        p.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(p);
    }

    public static void setWindowFullScreen(Context context, Dialog dialog) {
        if (null == windowManager) {
            windowManager = (WindowManager) SMPApp.getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Sizes the dialog to the whole default display. For example, a 1080 by 2340 display gives
        // a 1080 by 2340 window centred on it.
        p.width = display.getWidth();
        p.height = display.getHeight();
        p.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(p);
    }

    public static View inflate(@LayoutRes int resource) {
        if (null == inflater) {
            inflater = (LayoutInflater) SMPApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // With a null root, the layout's own root layout params are not applied and the view comes
        // back unattached.
        return inflater.inflate(resource, null);
    }

    public static View inflate(@LayoutRes int resource, ViewGroup root) {
        if (null == inflater) {
            inflater = (LayoutInflater) SMPApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // With a non-null root, LayoutInflater attaches the new view to root and returns root
        // instead of the inflated view.
        return inflater.inflate(resource, root);
    }

    public static View inflate(@LayoutRes int resource, ViewGroup root, boolean attachToRoot) {
        if (null == inflater) {
            inflater = (LayoutInflater) SMPApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // With attachToRoot false, root only supplies layout params, and the view is returned
        // unattached so it can be added later.
        return inflater.inflate(resource, root, attachToRoot);
    }

    public static void finishActivity(@NonNull AppCompatActivity activity, Intent intent) {
        if (null != intent) {
            // The next activity starts before this one finishes. A null intent just closes the
            // current screen.
            activity.startActivity(intent);
        }
        activity.finish();
        // The override must follow finish directly, so that the exit uses these animations instead
        // of the system default.
        activity.overridePendingTransition(R.anim.anim_previous_out, R.anim.anim_next_out);
    }

    public static void startActivity(@NonNull AppCompatActivity activity, @NonNull Intent intent) {
        activity.startActivity(intent);
        // Applied right after startActivity, so the new screen enters with anim_next_in while this
        // one leaves with anim_previous_out.
        activity.overridePendingTransition(R.anim.anim_next_in, R.anim.anim_previous_out);
    }

    public static void startActivityForResult(@NonNull AppCompatActivity activity, @NonNull Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        // Same transition as startActivity. The result returns to the calling activity under
        // requestCode.
        activity.overridePendingTransition(R.anim.anim_next_in, R.anim.anim_previous_out);
    }

    public static void finishActivityNoAimation(@NonNull AppCompatActivity activity, Intent intent) {
        if (null != intent) {
            activity.startActivity(intent);
        }
        activity.finish();
        activity.overridePendingTransition(R.anim.anim_noexcessive, R.anim.anim_noexcessive_out);
    }

    public static void startActivityNoAimation(@NonNull AppCompatActivity activity, @NonNull Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_noexcessive_in, R.anim.anim_noexcessive);
    }

    public static void closeSoftInput(AppCompatActivity activity) {
        // peekDecorView gives null when the window has no decor yet, and in that case nothing is
        // hidden.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            if (null == inputMethodManager) {
                inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Built once and shared by every EditText passed to setValidJsonInputFilter.
     */
    private static InputFilter[] validJsonInputFilter;

    public static void setValidJsonInputFilter(@NonNull EditText edittext) {
        if (null == validJsonInputFilter) {
            validJsonInputFilter = new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Only the inserted range start..end is scanned. Returning null after the loop
                    // accepts the input unchanged.
                    for (int i = start; i < end; i++) {
                        if ('"' == source.charAt(i)) {
                            String text = "";
                            // A single typed quote becomes an empty string, which rejects the
                            // keystroke. A longer insert such as a pasted a"b is kept with its
                            // quotes removed, giving ab.
                            if (end - start != 1) {
                                text = source.subSequence(start, end).toString().replaceAll("\"", "");
                            }
                            // Spans from the source are copied onto the shortened text over its
                            // new length, so a styled paste keeps its formatting.
                            if (source instanceof Spanned) {
                                SpannableString sp = new SpannableString(text);
                                TextUtils.copySpansFrom((Spanned) source,
                                        start, start + text.length(), null, sp, 0);
                                return sp;
                            } else {
                                return text;
                            }
                        }
                    }
                    return null;
                }
            }};
        }
        // setFilters replaces any filters already on the field, such as a length limit, with this
        // single filter.
        edittext.setFilters(validJsonInputFilter);
    }

}
