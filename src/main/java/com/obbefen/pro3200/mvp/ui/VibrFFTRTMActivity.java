/*
 * Hosts a vibration FFT measurement screen in three states driven by the presenter: loading (gif
 * and text), error (text only) and content (a ViewPager of pages with a circle indicator). The
 * content is inflated from a ViewStub the first time it is shown. The stub's tag records that
 * inflation happened, and the loading and error methods touch the content views only after that.
 * The title comes from the Key_TitleName extra, and the KEY_IS_FFT_Reversed extra is passed to the
 * page adapter.
 */
package com.obbefen.pro3200.mvp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.viewpager.widget.ViewPager;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.adapter.VibrFFTContentFPAdapter;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.mvp.presenter.VibrFFTRTMPresenter;
import com.obbefen.pro3200.mvp.view.VibrFFTRTMView;
import com.obbefen.pro3200.utils.LogUtils;
import com.obbefen.pro3200.widget.CirclePageIndicator;

import pl.droidsonroids.gif.GifImageView;

/**
 * 功能描述：振动FFT测量
 */

public class VibrFFTRTMActivity extends BaseActivity<VibrFFTRTMView, VibrFFTRTMPresenter> implements VibrFFTRTMView {

    private static final String         TAG = "VibrFFTRTMActivity";
    private RelativeLayout              mLoadingLayout;                        // 加载布局
    private GifImageView                mGifImageView;
    private TextView                    mLoadingTextView;

    /**
     * This view, the pager, the indicator and the adapter stay null until the first
     * showContentView inflates the stub.
     */
    private RelativeLayout              mContentLayout;
    private ViewPager                   mViewPager;                          // 内容横向滚动
    private CirclePageIndicator         mIndicator;
    private VibrFFTContentFPAdapter     mPagerAdapter;

    private ViewStubCompat              mViewStub;


    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        // The screen title is taken from the intent extra Key_TitleName.
        setContentView(R.layout.activity_vibr_fft_rtm, getExtraString("Key_TitleName"), false, false);
        mLoadingLayout = (RelativeLayout) findViewById(R.id.layout_vibr_fft_rtm_loading_layout);
        mGifImageView = (GifImageView) findViewById(R.id.layout_vibr_fft_rtm_loading_gifv);
        mLoadingTextView = (TextView) findViewById(R.id.layout_vibr_fft_rtm_loading_tv);
        // Only the stub is looked up here; its content is not inflated until showContentView is
        // called.
        mViewStub = (ViewStubCompat) findViewById(R.id.layout_vibr_fft_rtm_content_vs);
    }

    @Override
    protected VibrFFTRTMPresenter _onCreatePresenter() {
        return new VibrFFTRTMPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void toast(@NonNull final String msg) {
        _showToast(msg);
    }

    @Override
    public void showLoadingView(String loadingNote) {
        // A non-null stub tag means the content views exist. Before inflation mContentLayout is
        // still null, so it must not be touched.
        if (null != mViewStub.getTag()) {
            mContentLayout.setVisibility(View.GONE);
            if (null != mPagerAdapter) {
                // The pager data is cleared while the content is hidden.
                mPagerAdapter.setDatas(null);
            }
        }
        mLoadingLayout.setVisibility(View.VISIBLE);
        mGifImageView.setVisibility(View.VISIBLE);
        mLoadingTextView.setVisibility(View.VISIBLE);
        mLoadingTextView.setText(loadingNote);
    }

    @Override
    public void showErrorView(String loadingNote) {
        if (null != mViewStub.getTag()) {
            mContentLayout.setVisibility(View.GONE);
            if (null != mPagerAdapter) {
                mPagerAdapter.setDatas(null);
            }
        }

        mLoadingLayout.setVisibility(View.VISIBLE);
        // The error state reuses the loading layout but hides the spinning gif and keeps only the
        // message.
        mGifImageView.setVisibility(View.GONE);
        mLoadingTextView.setVisibility(View.VISIBLE);
        mLoadingTextView.setText(loadingNote);
    }

    @Override
    public void showContentView(GroupInfo paramInfo, int selectedPosition) {
        // This must run first, because on the first call it creates mContentLayout, which is used
        // next.
        lazyLoadContentViews(paramInfo, selectedPosition);

        mContentLayout.setVisibility(View.VISIBLE);

        mLoadingLayout.setVisibility(View.GONE);
        mGifImageView.setVisibility(View.GONE);
        mLoadingTextView.setVisibility(View.GONE);
        mLoadingTextView.setText("");
    }

    private void lazyLoadContentViews(GroupInfo paramInfo, int selectedPosition) {
        // Only the first call inflates and fills the pager. Later calls leave the adapter data and
        // the current page as they are.
        if (null == mViewStub.getTag()) {
            // The tag is set here and never cleared, so the loading and error methods can rely on
            // it from now on.
            mViewStub.setTag(1);
            View inflate = mViewStub.inflate();
            mContentLayout = (RelativeLayout) inflate.findViewById(R.id.layout_vibr_fft_rtm_content_layout);

            // The pager is found through the activity, which works because the stub was just
            // inflated into its view tree.
            mViewPager = (ViewPager) findViewById(R.id.layout_vibr_fft_rtm_content_item_viewpager);

            mIndicator = (CirclePageIndicator) inflate.findViewById(R.id.layout_vibr_fft_rtm_content_item_indicator);

            // The extra defaults to false when it is absent.
            boolean isFFTReversed = getIntent().getBooleanExtra("KEY_IS_FFT_Reversed", false);
            mPagerAdapter = new VibrFFTContentFPAdapter(getSupportFragmentManager(), isFFTReversed);
            mViewPager.setAdapter(mPagerAdapter);
            mIndicator.setViewPager(mViewPager);

            LogUtils.d(TAG, "selectedPosition=" + selectedPosition);
            // The data is set before the page is selected so that the requested page exists. For
            // example, selectedPosition 2 needs at least three entries.
            mPagerAdapter.setDatas(paramInfo.getParaIndex());
            mViewPager.setCurrentItem(selectedPosition);
        }
    }
}
