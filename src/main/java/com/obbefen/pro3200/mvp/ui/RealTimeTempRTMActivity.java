/*
 * Switches one screen between a loading state, an error message and a tabbed pager of temperature
 * groups. The pager layout is inflated from a view stub only the first time content is shown. The
 * presenter drives the screen through the view interface: showLoadingView and showErrorView hide
 * any inflated content and show the message, while updateDatas first calls showContentView and
 * then rebuilds the pager adapter from the given groups. The loading and error states differ only
 * in whether the animated GIF is visible.
 */
package com.obbefen.pro3200.mvp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.adapter.RealTimeTempContentFPAdapter;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.presenter.RealTimeTempRTMPresenter;
import com.obbefen.pro3200.mvp.view.RealTimeTempRTMView;
import com.obbefen.pro3200.utils.CommonUtils;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class RealTimeTempRTMActivity extends BaseActivity<RealTimeTempRTMView, RealTimeTempRTMPresenter> implements RealTimeTempRTMView {
    private static final String TAG = "RealTimeTempRTMActivity";

    private RelativeLayout mLoadingLayout;
    private GifImageView mGifImageView;
    private TextView mLoadingTextView;
    /**
     * Still referenced after inflation, because its tag, not a null check on the content fields,
     * records whether inflation has happened.
     */
    private ViewStubCompat mViewStub;

    // Content
    private LinearLayout mContentLayout;
    private PagerSlidingTabStrip mTabLayout;
    private ViewPager mViewPager;

    private RealTimeTempContentFPAdapter mPagerAdapter;

    @Override
    protected void _onCreate(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_real_time_temp, CommonUtils.getString(R.string.real_temperature), false, false);
        mLoadingLayout = (RelativeLayout) findViewById(R.id.layout_real_time_temp_loading_layout);
        mGifImageView = (GifImageView) findViewById(R.id.layout_real_time_temp_loading_gifv);
        mLoadingTextView = (TextView) findViewById(R.id.layout_real_time_temp_loading_tv);
        mViewStub = (ViewStubCompat) findViewById(R.id.layout_real_time_temp_content_vs);
    }

    // A non-null tag on the stub marks the content views as already inflated
    private void lazyLoadContentViews() {
        if (mViewStub.getTag() == null) {
            // The tag is set before inflating because a stub can be inflated only once, and a
            // second inflate would throw.
            mViewStub.setTag(1);
            mContentLayout = (LinearLayout) mViewStub.inflate().findViewById(R.id.layout_real_time_temp_content_layout);
            // Looked up on the activity rather than on the inflated view, which works because the
            // inflated layout has replaced the stub in the activity's hierarchy.
            mTabLayout = (PagerSlidingTabStrip) findViewById(R.id.layout_real_time_temp_content_tablayout);
            mViewPager = (ViewPager) findViewById(R.id.layout_real_time_temp_content_viewpager);
        }
    }

    @Override
    protected RealTimeTempRTMPresenter _onCreatePresenter() {
        return new RealTimeTempRTMPresenter();
    }

    @Override
    public void toast(@NonNull final String message) {
        _showToast(message);
    }

    @Override
    public void updateDatas(ArrayList<GroupInfo> datas, int groupID) {
        // Must come first: it inflates the stub if needed, and without it mViewPager and
        // mTabLayout would still be null here.
        showContentView();
        // A new adapter is made on every update instead of reusing the old one. The tab strip is
        // bound last so that it reads the pages of the adapter just filled.
        mPagerAdapter = new RealTimeTempContentFPAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setDatas(datas, groupID);
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void updateDatas(ArrayList<GroupInfo> datas, int groupID, GroupItemInfo groupItem, int groupItemID) {
        showContentView();
        mPagerAdapter = new RealTimeTempContentFPAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setDatas(datas, groupItem, groupItemID);
        // Selecting groupID after setDatas makes the choice against the new page data. groupItem
        // and groupItemID go to the adapter, not to the pager.
        mViewPager.setCurrentItem(groupID);
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void showLoadingView(String message) {
        // Before the first showContentView the content fields are null, so this tag check keeps
        // the method from touching them. After inflation, the content is hidden and the adapter is
        // handed null data.
        if (mViewStub.getTag() != null) {
            mContentLayout.setVisibility(View.GONE);
            if (mPagerAdapter != null) {
                mPagerAdapter.setDatas(null);
            }
        }
        mLoadingLayout.setVisibility(View.VISIBLE);
        mGifImageView.setVisibility(View.VISIBLE);
        mLoadingTextView.setVisibility(View.VISIBLE);
        mLoadingTextView.setText(message);
    }

    @Override
    public void showErrorView(String message) {
        if (mViewStub.getTag() != null) {
            mContentLayout.setVisibility(View.GONE);
            if (mPagerAdapter != null) {
                mPagerAdapter.setDatas(null);
            }
        }
        mLoadingLayout.setVisibility(View.VISIBLE);
        mGifImageView.setVisibility(View.GONE);
        mLoadingTextView.setVisibility(View.VISIBLE);
        mLoadingTextView.setText(message);
    }

    @Override
    public void showContentView() {
        lazyLoadContentViews();
        mContentLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mGifImageView.setVisibility(View.GONE);
        mLoadingTextView.setVisibility(View.GONE);
        mLoadingTextView.setText("");
    }
}
