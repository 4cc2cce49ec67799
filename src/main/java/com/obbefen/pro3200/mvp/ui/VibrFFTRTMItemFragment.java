/*
 * Shows one page of the FFT pager as a bar chart under a title and a unit label, with a loading
 * gif shown until the content is ready. The content is inflated from a ViewStub on the first
 * showContentLayout, and the stub's plain tag records that inflation happened. A title set before
 * inflation is stored under a keyed tag on the stub and applied when the content is inflated. Each
 * chart update clears the chart container and adds a freshly built chart view.
 */
package com.obbefen.pro3200.mvp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ViewStubCompat;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.chart.BarChartUtils;
import com.obbefen.pro3200.mvp.presenter.VibrFFTRTMItemPresenter;
import com.obbefen.pro3200.mvp.view.VibrFFTRTMItemView;

import pl.droidsonroids.gif.GifImageView;

/**
 * 功能描述：振动FFT测量
 */

public class VibrFFTRTMItemFragment extends BaseChildFragment<VibrFFTRTMItemView, VibrFFTRTMItemPresenter> implements VibrFFTRTMItemView {

    private static final String  TAG = "VibrFFTRTMItemFragment";
    private FrameLayout          mChartLayout;  // 图表布局
    private TextView             mChartNameTV;
    private TextView             mChartUnit;


    /**
     * The gif is visible while loading and hidden once content is shown.
     */
    private GifImageView         mLoadingGifView;

    private ViewStubCompat       mContentViewStub;
    /**
     * This layout and the chart views stay null until lazyLoadContentViews inflates the stub.
     */
    private LinearLayout         mContentLayout;


    @Override
    public void _onCreateView(View rootView, Bundle savedInstanceState) {
        mLoadingGifView = (GifImageView) rootView.findViewById(R.id.layout_vibr_fft_rtm_item_gifv);
        mContentViewStub = (ViewStubCompat) rootView.findViewById(R.id.layout_vibr_fft_rtm_item_content_vs);

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.layout_vibr_fft_rtm_item;
    }

    @Override
    protected VibrFFTRTMItemPresenter _onCreatePresenter() {
        return new VibrFFTRTMItemPresenter();
    }

    private void lazyLoadContentViews() {
        // The plain tag marks that inflation happened, while the keyed tag holds a pending title;
        // they use separate slots, so they do not overwrite each other.
        if (null == mContentViewStub.getTag()) {
            mContentViewStub.setTag(1);
            // 停止旋转显示gif
            mLoadingGifView.setVisibility(View.GONE);

            View inflate = mContentViewStub.inflate();
            mContentLayout = (LinearLayout) inflate.findViewById(R.id.layout_vibr_fft_rtm_item_content_layout);
            mChartLayout = (FrameLayout) inflate
                    .findViewById(R.id.layout_vibr_fft_rtm_item_content_chartlayout);
            mChartUnit = (TextView) inflate.findViewById(R.id.layout_vibr_fft_rtm_item_content_chart_unit_tv);
            mChartNameTV = (TextView) inflate.findViewById(R.id.layout_vibr_fft_rtm_item_content_chart_name_tv);
            // 内容加载前设置的标题暂存在 ViewStub 的 tag 中
            if (null != mContentViewStub.getTag(R.id.layout_vibr_fft_rtm_item_content_chart_name_tv)) {
                mChartNameTV.setText(mContentViewStub.getTag(R.id.layout_vibr_fft_rtm_item_content_chart_name_tv)
                        .toString());
            }
        }
    }

    private void resetChartLayout() {
        // Removing the old chart keeps at most one chart in the container after each update.
        mChartLayout.removeAllViews();
        mChartLayout.setVisibility(View.VISIBLE);
        mChartNameTV.setVisibility(View.VISIBLE);
    }

    @Override
    public void toast(final String msg) {
        mActivity._showToast(msg);
        // The content layout is null before inflation. The gif is hidden only when the content is
        // visible, so a toast shown while loading keeps the gif running.
        if (null!=mContentLayout) {
            if (mContentLayout.getVisibility() == View.VISIBLE) {
                mLoadingGifView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showLoadingLayout() {
        // Before inflation there is no content to hide, so only the gif is shown.
        if (null != mContentViewStub.getTag()) {
            mContentLayout.setVisibility(View.GONE);
            resetChartLayout();
        }
        mLoadingGifView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContentLayout() {
        // On the first call this inflates the content; it must come before mContentLayout is used.
        lazyLoadContentViews();
        mLoadingGifView.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateChartBottomTitle(final String title) {
        // Once inflated, the title is shown directly; before that, it is parked on the stub and
        // applied when inflation happens.
        if (null != mContentViewStub.getTag()) {
            mChartNameTV.setText(title);
        } else {
            mContentViewStub.setTag(R.id.layout_vibr_fft_rtm_item_content_chart_name_tv, title);
        }
    }

    @Override
    public void resetToSpeedAcceleFFTMode() {
        // showContentLayout comes first so that mChartLayout exists before resetChartLayout clears
        // it.
        showContentLayout();
        resetChartLayout();
    }

    @Override
    public void updateSpeedAcceleFFTModeChart(@NonNull final BarChartUtils barChartView, final String title) {
        // Any exception while building or adding the chart is printed, and that update is dropped.
        try {
            resetToSpeedAcceleFFTMode();
            // The title argument goes to the unit label, not to the chart name.
            mChartUnit.setText(title);
            // The chart view is built with the host activity as its context.
            mChartLayout.addView(barChartView.execute(mActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
