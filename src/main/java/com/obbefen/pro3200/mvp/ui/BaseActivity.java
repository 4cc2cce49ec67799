/*
 * Shared base for the app's MVP screens: it creates the subclass's presenter, attaches itself as
 * the view with the launch intent, and forwards each activity lifecycle step to it. A
 * setContentView overload inflates the layout and wires the common header with its title, back
 * button and home button. Back presses and the header's back button apply per-screen rules: ask to
 * exit the app, finish plainly, or finish with or without the swipe-out animation. It also filters
 * rapid taps across the whole window and keeps reusable exit, logout, loading and data-convert
 * dialogs plus one reused toast. The header setters dereference fields that only a full
 * setContentView overload assigns, so that call must come first.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.iom.sdk.core.SingleNetManager;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.app.SMPApp;
import com.obbefen.pro3200.mvp.presenter.BasePresenter;
import com.obbefen.pro3200.mvp.view.BaseView;
import com.obbefen.pro3200.protocol.ConfigInfo;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.UIUtils;
import com.obbefen.pro3200.widget.BaseSelectView;
import com.obbefen.pro3200.widget.TopModesMenuDialog;

/**
 * V is the view interface this activity is cast to when attached, and T is its presenter. The
 * empty listener methods below let subclasses override only the callbacks they need.
 */
public abstract class BaseActivity<V extends BaseView, T extends BasePresenter<V>> extends SwipeBackActivityImpl implements AdapterView.OnItemClickListener, View.OnClickListener, TopModesMenuDialog.OnCheckedListener {

    private static final String TAG = "BaseActivity";

    //延迟时间 连续点击小于500ms不响应 防止用户连点
    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * 时间戳
     */
    private long lastClickTime = 0;

    /**
     * Set to this in onCreate just before _onCreate. The instanceof checks in the header and back
     * handling read it, so they test the concrete subclass.
     */
    protected BaseActivity mContext;

    /**
     * Launch intent captured in onCreate. Until then, the extra getters return "" or null.
     */
    protected Intent mIntent;

    protected abstract void _onCreate(Bundle savedInstanceState);

    protected abstract T _onCreatePresenter();

    protected T mPresenter;

    private ImageButton mBtn_Back;

    private ImageButton mBtn_Home;

    private TextView mTV_Title;

    private RelativeLayout mRL_HeaderLayout;

    private TitlteClickListener mTitlteClickListener;

    /**
     * One handler serves both header buttons. The left button follows onBackPressed's rules,
     * except that SelectDeviceActivity, InputDeviceDataActivity and AutoRegisterActivity finish
     * here instead of asking to exit.
     */
    private class TitlteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_header_left_btn:
                    if (!(mContext instanceof SelectDeviceActivity)) {
                        if (mContext instanceof LoginActivity) {

                            // Writes the shared flag field. Only the exact value "1" finishes the
                            // login screen; a missing extra reads as "" and leads to the exit
                            // dialog.
                            flag = getExtraString("ACCOUNTMANAGER_TO_LOGIN_FLAG");
                            if (flag.equals("1")) {
                                finish();
                            } else {
                                //在登录界面 点击back键提示 是否退出软件
                                showExitConfirmDialog();
                            }
                            // Returning here keeps the finish paths below from running after the
                            // login branch has already finished the screen or shown the dialog.
                            return;
                        }
                    }
                    if (mContext instanceof BaseActivityNoAnim) {
                        //无动画过度
                        UIUtils.finishActivityNoAimation(mContext, null);
                    } else {
                        //有动画过度
                        scrollToFinishActivity();
                    }
                    break;
                case R.id.layout_header_right_btn:
                    // Home does nothing on MainActivity itself. Otherwise the CLEAR_TOP intent is
                    // handed to UIUtils.finishActivity together with this activity.
                    if (!(mContext instanceof MainActivity)) {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        //清除MainActivity之上的Activity
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        UIUtils.finishActivity(mContext, intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //让子类 也能用同一个监听事件
    public TitlteClickListener getTitlteClickListener() {
        return mTitlteClickListener;
    }
    //设置布局及顶部HeaderLayout(侧滑返回、透明标题栏、右HomeBtn、标题)
    protected void setContentView(@LayoutRes int layout,
                                  boolean swipBackEnable,
                                  boolean flagLayoutTransparent,
                                  boolean showHomeBtn,
                                  String strTitles) {
        // Inflates first, because setFitSystemWindow and the lookups below work on the inflated
        // layout. The layout must contain the header ids, since the title and button fields are
        // dereferenced without null checks.
        setContentView(layout);

        setFitSystemWindow();

        mTitlteClickListener = new TitlteClickListener();
        mTV_Title = (TextView) findViewById(R.id.layout_header_center_tv);
        mTV_Title.setText(strTitles);

        mBtn_Back =  (ImageButton) findViewById(R.id.layout_header_left_btn);
        mBtn_Home =  (ImageButton) findViewById(R.id.layout_header_right_btn);

        mRL_HeaderLayout = (RelativeLayout) findViewById(R.id.layout_header_layout);
        //登录界面 账号注册界面 将header不可见化
        if (mRL_HeaderLayout == null) {
            // Login-style layouts use a different header id, so that id is tried when the standard
            // header is absent.
            mRL_HeaderLayout = (RelativeLayout) findViewById(R.id.layout_login_header);
        }

        if (mContext instanceof LoginActivity || mContext instanceof AutoRegisterActivity) {
            mRL_HeaderLayout.setVisibility(View.GONE);
        }

        if (!showHomeBtn) {
            // INVISIBLE, rather than GONE, keeps the button's space in the header layout.
            mBtn_Home.setVisibility(View.INVISIBLE);
        }
        //透视图
        if (flagLayoutTransparent) {
            mRL_HeaderLayout.setBackgroundColor(CommonUtils.getColor(R.color.transparent));
        }
        //不需要侧滑返回时关闭该功能
        if (!swipBackEnable) {
            // Only turns swipe-back off. Passing true leaves the current swipe-back setting as it
            // is.
            setSwipeBackEnable(swipBackEnable);
        }
        //左上角和右上角btn响应
        mBtn_Back.setOnClickListener(mTitlteClickListener);
        mBtn_Home.setOnClickListener(mTitlteClickListener);
    }

    /**
     * 设置标题文字
     *
     * @param strTitle
     */
    protected void setTitlesName(String strTitle) {
        mTV_Title.setText(strTitle);
    }

    /**
     * 改变左BTN的图片
     *
     * @param res
     */
    protected void setBackBtnImage(@DrawableRes int res) {
        mBtn_Back.setImageResource(res);
    }

    /**
     * 改变左BTN的可视化设置
     *
     * @param visibility
     */
    protected void setBackBtnVisibility(int visibility) {
        mBtn_Back.setVisibility(visibility);
    }

    /**
     * 改变左BTN的点击响应
     *
     * @param onClickListener
     */
    protected void setBackBtnClickListener(View.OnClickListener onClickListener) {
        mBtn_Back.setOnClickListener(onClickListener);
    }

    /**
     * 同时改变左BTN的图片 点击响应
     *
     * @param res
     * @param onClickListener
     */
    protected void setBackBtnImageAndClickAction(@DrawableRes int res, View.OnClickListener onClickListener) {
        mBtn_Back.setImageResource(res);
        mBtn_Back.setOnClickListener(onClickListener);
    }

    /**
     * 改变右HomeBtn的图片
     *
     * @param res
     */
    protected void setHomeBtnImage(@DrawableRes int res) {
        mBtn_Home.setImageResource(res);
    }

    /**
     * 改变右HomeBtn的可视化设置
     *
     * @param visibility
     */
    protected void setHomeBtnVisibility(int visibility) {
        mBtn_Home.setVisibility(visibility);
    }

    /**
     * 改变右HomeBtn的点击响应
     *
     * @param onClickListener
     */
    protected void setHomeBtnClickListener(View.OnClickListener onClickListener) {
        mBtn_Home.setOnClickListener(onClickListener);
    }

    /**
     * 同时改变右HomeBtn的图片 点击响应
     *
     * @param res
     * @param onClickListener
     */
    protected void setHomeBtnImageAndClickAction(@DrawableRes int res, View.OnClickListener onClickListener) {
        mBtn_Home.setImageResource(res);
        mBtn_Home.setOnClickListener(onClickListener);
    }

    /**
     * 显示 HeaderLayout
     *
     * @param layout
     * @param showHomeBtn
     * @param strTitle
     */
    protected void setContentView(@LayoutRes int layout, boolean showHomeBtn, String strTitle) {
        // Defaults: swipe-back enabled and an opaque header.
        setContentView(layout, true, false, showHomeBtn, strTitle);
    }

    /**
     * 显示 HeaderLayout 和显示右HomeBtn
     *
     * @param layout
     * @param strTitle
     */
    protected void setContentView(@LayoutRes int layout, String strTitle) {
        // Swipe-back enabled, opaque header, home button shown.
        setContentView(layout, true, false, true, strTitle);
    }

    /**
     * @param layout
     * @param strTitle
     * @param flag     true = 顶部标题 透视图
     *                 false = 顶部标题 不透视图
     */
    protected void setContentView(@LayoutRes int layout, String strTitle,
                                  boolean flag) {
        setContentView(layout, true, flag, true, strTitle);
    }

    /**
     * @param layout
     * @param strTitle
     * @param flag     true = 顶部标题 透视图
     *                 false = 顶部标题 不透视图
     * @param flag2    true = 顶部标题 有侧滑删除
     *                 false = 顶部标题 无侧滑删除
     */
    protected void setContentView(@LayoutRes int layout, String strTitle,
                                  boolean flag, boolean flag2) {
        // The argument order is crossed here: flag2 becomes swipBackEnable and flag becomes the
        // transparency setting.
        setContentView(layout, flag2, flag, true, strTitle);
    }

    /**
     * 寻找extra
     *
     * @param strExtra
     * @return
     */
    @NonNull
    protected String getExtraString(@NonNull String strExtra) {
        // Never returns null: a missing intent and a missing extra both give "", so callers can
        // call equals directly.
        if (mIntent == null) {
            return "";
        }
        String strOut = mIntent.getStringExtra(strExtra);
        if (strOut == null) {
            return "";
        } else {
            return strOut;
        }
    }

    /**
     * 序列化 获取extra
     *
     * @param strExtra
     * @return
     */
    protected Object getSerializableExtra(@NonNull String strExtra) {
        // Returns null when there is no intent or no such extra; the caller casts the result.
        if (mIntent == null) {
            return null;
        }
        Object obj = mIntent.getSerializableExtra(strExtra);
        return obj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The intent is read before attachView so the presenter receives it.
        // mContext is set before _onCreate so subclass code and header setup see it.
        // onActivityCreate runs last, after the subclass has built its views.
        mIntent = getIntent();
        mPresenter = _onCreatePresenter();
        // Unchecked cast: because of erasure, a subclass that does not implement V is not caught
        // at this point.
        mPresenter.attachView((V) this, mIntent);
        // Runs before the subclass sets its content, and only has an effect on API 19 and 20.
        addStatusBarView();
        mContext = this;
        _onCreate(savedInstanceState);
        mPresenter.onActivityCreate();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onStart() {
        // Each lifecycle hook calls the framework first, then forwards to the presenter when one
        // exists.
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onActivityStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onActivityStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onActivityPause();
        }
        // Pausing dismisses the exit dialog and drops it, so the next show builds a fresh one.
        dismissExitConfirmDialog();

    }

    /**
     * Login-flag extra last read by the back handling. It is package-private and shared with the
     * header listener.
     */
    String flag = "";

    @Override
    public void onBackPressed() {
        // These three screens stay open on back and offer to close the whole app. The login screen
        // finishes only when its flag extra is "1". Every other screen finishes, without animation
        // for BaseActivityNoAnim and with the swipe-out otherwise.
        if (mContext instanceof SelectDeviceActivity || mContext instanceof InputDeviceDataActivity
                || mContext instanceof AutoRegisterActivity) {
            //点击返回 不要结束当前Activity
            //点击返回 需要提示是否关闭软件
            showExitConfirmDialog();

        } else if (mContext instanceof LoginActivity) {
            flag = getExtraString("ACCOUNTMANAGER_TO_LOGIN_FLAG");
            if (flag.equals("1")) {
                finish();
            } else {
                //在登录界面 点击back键提示 是否退出软件
                showExitConfirmDialog();
            }

        } else {
            if (mContext instanceof BaseActivityNoAnim) {
                //无动画过度
                UIUtils.finishActivityNoAimation(mContext, null);
            } else {
                //有动画过度
                scrollToFinishActivity();
            }
        }
    }

    /**
     * Built lazily by showExitConfirmDialog and set back to null by dismissExitConfirmDialog.
     */
    private AlertDialog mExitDilaog;//提示退出系统对话框

    @Override
    public void onClick(View v) {

    }

    /**
     * 弹出“是否退出对话框”
     */
    protected void showExitConfirmDialog() {
        // The first call builds and shows the dialog; later calls reshow the same instance.
        if (mExitDilaog == null) {
            mExitDilaog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_title))
                    .setMessage(getString(R.string.dialog_msg_sure_to_exit))
                    .setNegativeButton(getString(R.string.dialog_btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(getString(R.string.dialog_btn_exit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Exit stops the whole application through the app object rather than
                            // finishing only this activity.
                            SMPApp.getContext().stopApplication();
                        }
                    })
                    .show();

        } else {
            mExitDilaog.show();
        }
        // The width is applied after showing, at 80% of the window: a 1080-wide window gives 864.
        UIUtils.setWindowWidth(this, mExitDilaog, (int) (UIUtils.getWindowWidth() * 0.8));

    }

    //dialog销毁
    protected void dismissExitConfirmDialog() {
        if (mExitDilaog != null) {
            if (mExitDilaog.isShowing()) {
                mExitDilaog.dismiss();
            }
            mExitDilaog = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only ACTION_DOWN is filtered. For example, with an accepted down at 1000 ms, a down at
        // 1300 gives 300 < 500 and is swallowed, while a down at 1600 gives 600 and passes.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            long curClickTime = System.currentTimeMillis();
            long elapsedTime = curClickTime - lastClickTime;
            // Returning true hides this down from every view. lastClickTime is left unchanged, so
            // the 500 ms window counts from the last accepted touch.
            if (elapsedTime < MIN_CLICK_DELAY_TIME)
                return true;    //连续点击小于500ms不响应
            lastClickTime = curClickTime;
        }

        return super.dispatchTouchEvent(ev);

    }

    @CallSuper
    @Override
    protected void onDestroy() {
        // The view is detached before the presenter's destroy callback runs.
        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.dettachView();
            mPresenter.onActivityDestory();
        }
    }

    //根布局可获取焦点 获取焦点时关闭软键盘
    protected void setFitSystemWindow() {
        // Child 0 of the content frame is the root of the layout just set, so this must run after
        // setContentView. Nothing happens if no layout exists.
        ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        final View rootView = mContentView.getChildAt(0);
        if (rootView != null) {
            rootView.setFitsSystemWindows(true);    //为状态栏等系统窗口留出空间
            // A clickable root that is focusable in touch mode can take focus from an input field
            // when empty space is tapped. That fires the listener below, which hides the keyboard.
            rootView.setClickable(true);
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
            // The root's id is overwritten so the listener can recognise it; any id the layout
            // gave it is lost.
            rootView.setId(R.id.app_layout_root);
            rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (v.getId() == R.id.app_layout_root && hasFocus) {
                        UIUtils.closeSoftInput(mContext);
                    }
                }
            });

        }
    }

    /**
     * On KitKat, makes the status bar translucent and adds a
     * colorPrimaryDark view behind it as the status bar background.
     */
    protected void addStatusBarView() {
        // Only API 19 and 20 get the painted status bar; from Lollipop on, nothing is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //set StatusBar fit fullscreen ,Height will be from 0 to status_bar_height
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            ViewGroup decor = (ViewGroup) window.getDecorView();
            View statusBarView = new View(window.getContext());
            int statusBarHeight = UIUtils.getStatusBarHeight(window.getContext());
            // The view is one pixel taller than the reported status bar height and pinned to the
            // top of the decor view.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + 1);
            params.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(CommonUtils.getColor(R.color.colorPrimaryDark));
            decor.addView(statusBarView);
        }
    }

    /**
     * A single toast is reused, so rapid messages replace the text instead of queueing several
     * toasts.
     */
    private Toast mToast;

    protected void _showToast(String strMsg) {
        if (mToast == null) {
            mToast = Toast.makeText(this, strMsg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(strMsg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    protected void _dismissToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    //打开 选择框 禁止侧滑删除bug
    protected void showTypeSelectView(BaseSelectView baseSelectView) {
        // Swipe-back stays off while a selector is open. Dismissing sets it back to enabled,
        // whatever setContentView chose.
        if (baseSelectView != null) {
            //禁止当前界面 侧滑删除
            setSwipeBackEnable(false);
            baseSelectView.show();
        }
    }

    //关闭 选择框
    protected void dismissTypeSelectView(BaseSelectView baseSelectView) {
        if (baseSelectView != null) {
            baseSelectView.dismiss();
            //恢复当前界面 侧滑删除
            setSwipeBackEnable(true);
        }
    }


    protected void showLoadingDataConvertDialog() {

        // Shown before its layout is set, then made full screen; later calls reuse the instance.
        // Back presses and outside touches do not close it, so dismissLoadingDataConvertDialog has
        // to.
        if (mDataConvertDialog == null) {
            mDataConvertDialog = new AlertDialog.Builder(mContext, R.style.ReRegisterDialogStyle).create();
            mDataConvertDialog.setCanceledOnTouchOutside(false);
            mDataConvertDialog.setCancelable(false);
            mDataConvertDialog.show();
            UIUtils.setWindowFullScreen(mContext, mDataConvertDialog);
            View view = UIUtils.inflate(R.layout.layout_data_convert_dialog, null);
            mDataConvertDialog.setContentView(view);
        } else {
            mDataConvertDialog.show();
            UIUtils.setWindowFullScreen(mContext, mDataConvertDialog);
        }
    }

    protected void dismissLoadingDataConvertDialog() {
        // Hides the dialog but keeps the instance for the next show.
        if (mDataConvertDialog != null && mDataConvertDialog.isShowing()) {
            mDataConvertDialog.dismiss();
        }

    }

    private AlertDialog mDataConvertDialog;// 数据转换提示

    /**
     * Public and built lazily, with the same show, full-screen and dismiss scheme as the
     * data-convert dialog.
     */
    public AlertDialog mLoadingDialog;

    protected void showLoadingDialog() {

        if (mLoadingDialog == null) {
            // Back presses and outside touches cannot close it; the layout is set after the first
            // show.
            mLoadingDialog = new AlertDialog.Builder(mContext, R.style.ReRegisterDialogStyle).create();
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();
            UIUtils.setWindowFullScreen(mContext, mLoadingDialog);
            View view = UIUtils.inflate(R.layout.layout_loading_dialog, null);
            mLoadingDialog.setContentView(view);
        } else {
            mLoadingDialog.show();
            UIUtils.setWindowFullScreen(mContext, mLoadingDialog);
        }
    }

    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

    }


    private AlertDialog mLogOutDialog;

    protected void showLogOutConfirmDialog() {
        // Built once and reshown afterwards, at 80% of the window width like the exit dialog.
        if (mLogOutDialog == null) {
            mLogOutDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_title))
                    .setMessage(getString(R.string.dialog_msg_sure_to_logout))
                    .setNegativeButton(getString(R.string.dialog_btn_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(getString(R.string.dialog_btn_logout), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //登出
                            SingleNetManager.instance().unregister();
                            ConfigInfo.setAccount(null);
                            //跳转 登录
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("ACCOUNTMANAGER_TO_LOGIN_FLAG", "ACCOUNTMANAGER_TO_LOGIN_FLAG");
                            mContext.startActivity(intent);
                            finish();

                        }
                    })
                    .show();

        } else {
            mLogOutDialog.show();
        }
        UIUtils.setWindowWidth(this, mLogOutDialog, (int) (UIUtils.getWindowWidth() * 0.8));
    }

    /**
     * No-op default for the top modes menu callback.
     */
    @Override
    public void onChecked(View view) {

    }
}
