/*
 * Pages a list of GroupItemInfo through a nested ViewPager with a circle indicator. The pages come
 * from the child fragment manager, so this fragment owns them. The view is set up with an empty
 * adapter when it is created. Each updateDatas overload then swaps in a new adapter filled with
 * the given data, and may also pass a diagnosis result and two colour strings for abnormal
 * entries.
 */
package com.obbefen.pro3200.mvp.ui;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.adapter.DiagnosisModesFPAdapter;
import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.mvp.presenter.DiagnosisModesContentPresenter;
import com.obbefen.pro3200.mvp.view.DiagnosisModesContentView;
import com.obbefen.pro3200.widget.CirclePageIndicator;

import java.util.ArrayList;

public class DiagnosisModesContentFragment extends BaseParentFragment<DiagnosisModesContentView, DiagnosisModesContentPresenter> implements DiagnosisModesContentView {
    private static final String TAG = "DiagnosisModesContentFragment";

    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;

    private DiagnosisModesFPAdapter mPagerAdapter;

    @Override
    public void _onCreateView(View contentView, Bundle savedInstanceState) {
        mViewPager = (ViewPager) contentView.findViewById(R.id.layout_diagnosis_modes_content_item_viewpager);
        mIndicator = (CirclePageIndicator) contentView.findViewById(R.id.layout_diagnosis_modes_content_item_indicator);
        // An empty adapter is attached right away so that the indicator can be bound to a pager
        // that already has an adapter.
        mPagerAdapter = new DiagnosisModesFPAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mViewPager);
    }

    @Override
    protected DiagnosisModesContentPresenter _onCreatePresenter() {
        return new DiagnosisModesContentPresenter();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.layout_diag_modes_content_item;
    }

    @Override
    public void updateDatas(ArrayList<GroupItemInfo> datas) {
        // Needs _onCreateView to have run first, because mViewPager is null before that. The
        // indicator stays bound to the same pager; only the pager's adapter is replaced.
        mPagerAdapter = new DiagnosisModesFPAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setDatas(datas);
    }

    @Override
    public void updateDatas(ArrayList<GroupItemInfo> datas, DiagnosisResult diagnosisResult, String defColor, String abnColor) {
        mPagerAdapter = new DiagnosisModesFPAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setDatas(datas, diagnosisResult, defColor, abnColor);
    }
}
