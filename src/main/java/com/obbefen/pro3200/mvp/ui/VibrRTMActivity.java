/*
 * Runs the real-time vibration screen, which switches between a loading or error panel and content
 * inflated on first use that holds a tab strip over a view pager. The presenter drives it through
 * the VibrRTMView callbacks. showLoadingView and showErrorView cover the content and clear the
 * pager adapter's data. updateDatas inflates the content if needed, hands the adapter new groups
 * and refreshes the tabs. VibrRTMItemFragment calls back into setVibrRTMBackground,
 * setXYZAxisPictureVisibility and responseForChildClickEvent. Item selections go to the presenter,
 * which answers by asking this screen to open a detail screen with the group data passed as intent
 * extras.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.adapter.VibrRTMFPAdapter;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.presenter.VibrRTMPresenter;
import com.obbefen.pro3200.mvp.view.VibrRTMView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifImageView;

public class VibrRTMActivity extends BaseActivity<VibrRTMView,VibrRTMPresenter> implements VibrRTMView {

    private static final String TAG = "VibrRTMActiivty";
    private RelativeLayout mLoadingLayout;
    private GifImageView mGifImageView;
    private TextView mLoadingTextView;
    private ViewStubCompat mViewStub;
    private LinearLayout mContentLayout;
    private ImageView mIV_MotorPicture;
    private ImageView mIV_AxisPicture;

    private PagerSlidingTabStrip mTabLayout;
    private ViewPager mViewPager;
    private VibrRTMFPAdapter mPagerAdapter;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_vibr_rtm,CommonUtils.getString(R.string.vibrtion_real_time_title));
        mLoadingLayout = (RelativeLayout) findViewById(R.id.layout_vibr_rtm_loading_layout);
        mGifImageView = (GifImageView)findViewById(R.id.layout_vibr_rtm_loading_gifv);
        mLoadingTextView = (TextView) findViewById(R.id.layout_vibr_rtm_loading_tv);
        // Only the stub is resolved here; the content views behind it stay null until
        // lazyLoadContentViews runs.
        mViewStub = (ViewStubCompat) findViewById(R.id.layout_vibr_rtm_content_vs);
    }

    /**
     * A ViewStubCompat can be inflated only once, because inflating removes it from its parent.
     * The tag marks that inflation has happened, and the other methods test the same tag before
     * touching the content fields.
     */
    private void lazyLoadContentViews() {

        if (mViewStub.getTag() == null) {
            mViewStub.setTag(1);
            View viewRoot = mViewStub.inflate();
            mContentLayout = (LinearLayout) viewRoot.findViewById(R.id.layout_vibr_rtm_content_layout);
            mIV_MotorPicture = (ImageView) viewRoot.findViewById(R.id.motor_picture);
            mIV_AxisPicture = (ImageView) viewRoot.findViewById(R.id.three_axis_picture);
            mTabLayout = (PagerSlidingTabStrip) viewRoot.findViewById(R.id.layout_vibr_rtm_content_tablayout);
            mViewPager = (ViewPager) viewRoot.findViewById(R.id.layout_vibr_rtm_content_viewpager);
            mPagerAdapter = new VibrRTMFPAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);
            // The adapter must already be on the pager, because the tab strip reads it from the
            // pager when they are bound.
            mTabLayout.setViewPager(mViewPager);
        }
    }

    @Override
    protected VibrRTMPresenter _onCreatePresenter() {
        return new VibrRTMPresenter();
    }

    public void showContentView() {
        //確保在執行showContentView()之前,三個角度圖標和內容Layout判斷過了.
        lazyLoadContentViews();
        mContentLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mGifImageView.setVisibility(View.GONE);
        mLoadingTextView.setVisibility(View.GONE);
        // Clears the old loading or error message so it does not reappear the next time the panel
        // is shown.
        mLoadingTextView.setText("");
    }

    public void setVibrRTMBackground(@DrawableRes int resID) {
        // The picture exists only after the content is inflated; a call made before the first
        // updateDatas is ignored.
        if (null != mIV_MotorPicture) {
            mIV_MotorPicture.setImageResource(resID);
        }
    }

    public void setXYZAxisPictureVisibility(int visibility) {

        if (null != mIV_AxisPicture) mIV_AxisPicture.setVisibility(visibility);
    }

    /**
     * Reached from VibrRTMItemFragment when an axis row is tapped; the presenter decides which
     * screen to open.
     */
    public void responseForChildClickEvent(GroupItemInfo groupItemInfo, int groupIndex, int subIndex) {
        mPresenter.startModesRTMActivity(groupItemInfo,groupIndex,subIndex);
    }

    @Override
    public void toast(@NonNull String text) {
        _showToast(text);
    }

    @Override
    public void startModesRTMActivity(HashMap<Integer, HashMap<Integer, GroupInfo>> groupInfos, GroupItemInfo defaultSelectItem,Integer deviceType, DeviceInfo deviceInfo) {

        Intent intent = new Intent(mContext, VibrModesRTMActivity.class);
        intent.putExtra("Key_GroupInfos", groupInfos);
        // The cast picks the Parcelable overload of putExtra; the nested HashMap goes through the
        // Serializable overload.
        intent.putExtra("Key_SelectedGroupItem", (Parcelable) defaultSelectItem);
        intent.putExtra("KEY_DEVICE_TYPE",deviceType);
        // Logs only whether deviceInfo is null, at error level.
        LogUtils.e(TAG,""+(deviceInfo == null));
        intent.putExtra("KEY_DEVICE_INFO",deviceInfo);
        UIUtils.startActivity(mContext, intent);
    }

    @Override
    public void startRealTimeTempActivity(HashMap<Integer, HashMap<Integer, GroupInfo>> groupInfos, GroupItemInfo defaultSelectItem, int defaultTempType, DeviceInfo deviceInfo) {
        Intent intent = new Intent(mContext, RealTimeTempRTMActivity.class);
        intent.putExtra("Key_GroupInfos", groupInfos);
        intent.putExtra("Key_SelectedGroupItem", (Parcelable) defaultSelectItem);
        intent.putExtra("Key_SelectedTempType", defaultTempType);
        intent.putExtra("KEY_DEVICE_INFO", deviceInfo);
        UIUtils.startActivity(mContext, intent);
    }

    @Override
    public void showLoadingView(String text) {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mGifImageView.setVisibility(View.VISIBLE);
        mLoadingTextView.setVisibility(View.VISIBLE);
        mLoadingTextView.setText(text);
        // A null tag means the content was never inflated and mContentLayout is still null, so
        // only the loading panel is changed.
        if (mViewStub.getTag() != null) {
            mContentLayout.setVisibility(View.GONE);
            // Passing null to setDatas clears the pages so stale readings are not left behind the
            // loading panel.
            if(mPagerAdapter != null) mPagerAdapter.setDatas(null);
        }
    }

    @Override
    public void showErrorView(String text) {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mGifImageView.setVisibility(View.GONE);//表示非loading状态,隐藏GifImageView.
        mLoadingTextView.setVisibility(View.VISIBLE);
        mLoadingTextView.setText(text);
        if (mViewStub.getTag() != null) {
            mContentLayout.setVisibility(View.GONE);
            if(mPagerAdapter != null) mPagerAdapter.setDatas(null);
        }
    }

    @Override
    public void updateDatas(ArrayList<GroupInfo> groupInfos, int vibrTempModeIndex, DeviceInfo deviceInfo) {
        // Must run first: it inflates the content on the first update, and mPagerAdapter and
        // mTabLayout are null before that.
        showContentView();
        if (null != mPagerAdapter) mPagerAdapter.setDatas(groupInfos,vibrTempModeIndex,deviceInfo);
        // Rebuilds the tabs from the adapter's new data; without it the strip keeps the old tab
        // set.
        mTabLayout.notifyDataSetChanged();
    }
}
