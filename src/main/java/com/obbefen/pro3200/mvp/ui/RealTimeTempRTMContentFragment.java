/*
 * Hosts one tab's temperature items as an inner ViewPager with a circle indicator, both using the
 * child fragment manager so that the pages are owned by this fragment. _onCreateView wires an
 * empty adapter to the pager and binds the indicator once. Each updateDatas then replaces the
 * adapter on the same pager without repeating the indicator binding.
 */
package com.obbefen.pro3200.mvp.ui;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.adapter.RealTimeTempRTMFPAdapter;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.presenter.RealTimeTempRTMContentPresenter;
import com.obbefen.pro3200.mvp.view.RealTimeTempRTMContentView;
import com.obbefen.pro3200.widget.CirclePageIndicator;

import java.util.ArrayList;

public class RealTimeTempRTMContentFragment extends BaseParentFragment<RealTimeTempRTMContentView, RealTimeTempRTMContentPresenter> implements RealTimeTempRTMContentView {
    private static final String TAG = "RealTimeTempRTMContentFragment";

    private ViewPager mViewPager;
    private RealTimeTempRTMFPAdapter mPagerAdapter;
    private CirclePageIndicator mIndicator;

    @Override
    public void _onCreateView(View contentView, Bundle savedInstanceState) {
        mViewPager = (ViewPager) contentView.findViewById(R.id.layout_real_time_temp_content_item_viewpager);
        mIndicator = (CirclePageIndicator) contentView.findViewById(R.id.layout_real_time_temp_content_item_indicator);

        mPagerAdapter = new RealTimeTempRTMFPAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);
    }

    @Override
    protected RealTimeTempRTMContentPresenter _onCreatePresenter() {
        return new RealTimeTempRTMContentPresenter();
    }

    @Override
    public void updateDatas(ArrayList<GroupItemInfo> datas, int position) {
        mPagerAdapter = new RealTimeTempRTMFPAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setDatas(datas, position);
    }

    @Override
    public void updateDatas(final ArrayList<GroupItemInfo> datas, int newPositon, int oldPositon) {
        mPagerAdapter = new RealTimeTempRTMFPAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // The adapter is given the old position, and only afterwards is the pager moved to the new
        // one, so setCurrentItem runs against the freshly set data.
        mPagerAdapter.setDatas(datas, oldPositon);
        mViewPager.setCurrentItem(newPositon);
    }

    @Override
    public void hidePagerIndicator() {
        // INVISIBLE rather than GONE keeps the indicator's space in the layout.
        mIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.layout_real_time_temp_content_item;
    }

}
