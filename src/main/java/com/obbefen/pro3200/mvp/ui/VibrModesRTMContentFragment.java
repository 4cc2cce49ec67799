/*
 * Shows one group's real-time items as swipeable pages inside a parent page, with a circle
 * indicator following the current page. The pager and indicator are wired in _onCreateView. Each
 * updateDatas call replaces the pager's adapter with a new one and fills it with the given items
 * and device info. The three-argument overload also selects a starting page.
 */
package com.obbefen.pro3200.mvp.ui;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.adapter.VibrModesRTMFPAdapter;
import com.obbefen.pro3200.bean.DeviceInfo;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.presenter.VibrModesRTMContentPresenter;
import com.obbefen.pro3200.mvp.view.VibrModesRTMContentView;
import com.obbefen.pro3200.widget.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 振动通道模式实时内容
 *
 */

public class VibrModesRTMContentFragment extends BaseParentFragment<VibrModesRTMContentView, VibrModesRTMContentPresenter> implements VibrModesRTMContentView {

    private static final String TAG = "VibrModesRTMContentFragment";

    /**
     * 内容区域ViewPager
     */
    private ViewPager mViewPager;

    /**
     * ViewPager指示器
     */
    private CirclePageIndicator mIndicator;

    /**
     * ViewPager适配器
     */
    private VibrModesRTMFPAdapter mPagerAdapter;

    /**
     * 初始化视图，创建ViewPager适配器并绑定指示器
     *
     * @param view
     *      根视图
     * @param savedInstanceState
     *      保存的状态
     */
    @Override
    public void _onCreateView(View view, Bundle savedInstanceState) {
        mViewPager = view.findViewById(R.id.layout_vibr_modes_rtm_content_item_viewpager);
        mIndicator = view.findViewById(R.id.layout_vibr_modes_rtm_content_item_indicator);
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        mPagerAdapter = new VibrModesRTMFPAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // The indicator is bound once, here, to the ViewPager itself and not to a particular
        // adapter.
        mIndicator.setViewPager(mViewPager);
    }

    /**
     * 创建Presenter
     *
     * @return
     *      presenter
     */
    @Override
    protected VibrModesRTMContentPresenter _onCreatePresenter() {
        return new VibrModesRTMContentPresenter();
    }

    /**
     * 获取内容区域视图ID
     *
     * @return
     *      内容区域视图ID
     */
    @Override
    public int getContentViewLayoutID() {
        return R.layout.layout_vibr_modes_rtm_content_item;
    }

    /**
     * 展示实时数据（整个数组）
     *
     * @param itemInfos
     *      实时数据列表
     * @param deviceInfo
     *      设备信息
     */
    @Override
    public void updateDatas(ArrayList<GroupItemInfo> itemInfos, DeviceInfo deviceInfo) {
        // This runs against the ViewPager found in _onCreateView, so it must not be called before
        // the view has been created.
        mPagerAdapter = new VibrModesRTMFPAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setDatas(itemInfos, deviceInfo);
    }

    /**
     * 展示实时数据
     *
     * @param itemInfos
     *      实时数据列表
     * @param currentItemIndex
     *      当前选中项
     * @param deviceInfo
     *      设备信息
     */
    @Override
    public void updateDatas(ArrayList<GroupItemInfo> itemInfos, int currentItemIndex, DeviceInfo deviceInfo) {
        mPagerAdapter = new VibrModesRTMFPAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setDatas(itemInfos, deviceInfo);
        // currentItemIndex is a page position in itemInfos. It is applied after setDatas so the
        // position refers to the new pages.
        mViewPager.setCurrentItem(currentItemIndex);
    }

}
