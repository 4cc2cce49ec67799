/*
 * Shows a loading or error panel until the presenter delivers groups, then switches to a tabbed
 * pager that is inflated from a view stub the first time content is shown. The presenter drives
 * the screen through the view callbacks: showLoadingView and showErrorView hide any content, and
 * each updateDatas overload reveals the content and rebuilds the pager adapter. Back presses go to
 * the presenter instead of finishing directly. backActivityForResult returns a view id and value
 * to the caller under result code 101 and then closes the screen.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.ViewStubCompat;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.adapter.DiagnosisModesContentFPAdapter;
import com.obbefen.pro3200.bean.DiagnosisResult;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.mvp.presenter.DiagnosisModesPresenter;
import com.obbefen.pro3200.mvp.view.DiagnosisModesView;
import com.obbefen.pro3200.utils.CommonUtils;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class DiagnosisModesActivity extends BaseActivity<DiagnosisModesView, DiagnosisModesPresenter> implements DiagnosisModesView {
    private static final String TAG = "DiagnosisModesActivity";

    private TextView mHeaderTitleTV;

    private RelativeLayout mLoadingLayout;
    private GifImageView   mGifImageView;
    private TextView       mLoadingTextView;

    /**
     * The stub's tag doubles as an "already inflated" flag: it is null until lazyLoadContentViews
     * runs and 1 afterwards. mContentLayout, mTabLayout and mViewPager stay null until then, so
     * code that touches them first checks the tag or goes through showContentView.
     */
    private ViewStubCompat mViewStub;

    private LinearLayout         mContentLayout;
    private PagerSlidingTabStrip mTabLayout;
    private ViewPager            mViewPager;

    private DiagnosisModesContentFPAdapter mPagerAdapter;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_diagnosis_modes, "", false, false);
        mHeaderTitleTV = (TextView) findViewById(R.id.layout_header_center_tv);

        mLoadingLayout = (RelativeLayout) findViewById(R.id.layout_diagnosis_modes_loading_layout);
        mGifImageView = (GifImageView) findViewById(R.id.layout_diagnosis_modes_loading_gifv);
        mLoadingTextView = (TextView) findViewById(R.id.layout_diagnosis_modes_loading_tv);

        mViewStub = (ViewStubCompat) findViewById(R.id.layout_diagnosis_modes_content_vs);

        findViewById(R.id.layout_header_left_btn).setOnClickListener(this);
    }

    /**
     * Inflates the content stub at most once, so repeated calls to showContentView reuse the same
     * tab strip and pager instead of inflating again.
     */
    private void lazyLoadContentViews() {
        Object obj = mViewStub.getTag();
        if (obj == null) {
            mViewStub.setTag(1);
            View contentView = mViewStub.inflate();
            mContentLayout = (LinearLayout) contentView.findViewById(R.id.layout_diagnosis_modes_content_layout);
            // The tab strip and pager are looked up through the activity rather than contentView;
            // this works because the inflated views are now part of the activity's hierarchy.
            mTabLayout = (PagerSlidingTabStrip) findViewById(R.id.layout_diagnosis_modes_content_tablayout);
            mViewPager = (ViewPager) findViewById(R.id.layout_diagnosis_modes_content_viewpager);
        }
    }

    @Override
    protected DiagnosisModesPresenter _onCreatePresenter() {
        return new DiagnosisModesPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * super.onBackPressed is not called, so a back press closes nothing here by itself; when
     * mPresenter is null the press is ignored.
     */
    @Override
    public void onBackPressed() {
        if (mPresenter != null) {
            mPresenter.backActivityForResult();
        }
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        switch (viewID) {
            case R.id.layout_header_left_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateTitle(String title, @DrawableRes int groupImageId) {
        mHeaderTitleTV.setText(title);
        Drawable drawable = CommonUtils.getDrawable(groupImageId);
        int drawableWH = CommonUtils.getDimensionPixelSize(R.dimen.x40);
        int drawablePadding = CommonUtils.getDimensionPixelSize(R.dimen.x20);
        // setCompoundDrawables uses the drawable's current bounds as they are, so the bounds are
        // set to a square of the x40 dimension first; without this the icon would have empty
        // bounds.
        drawable.setBounds(0, 0, drawableWH, drawableWH);
        mHeaderTitleTV.setCompoundDrawablePadding(drawablePadding);
        mHeaderTitleTV.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void toast(@NonNull String value) {
        _showToast(value);
    }

    @Override
    public void updateDatas(ArrayList<GroupInfo> datas) {
        // This must run first: it inflates the stub so that mViewPager and mTabLayout are no
        // longer null.
        showContentView();
        // A fresh adapter is built on every update. The tab strip is bound last so that it reads
        // the tab titles from an adapter that already holds the data.
        mPagerAdapter = new DiagnosisModesContentFPAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setDatas(datas);
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void updateDatas(ArrayList<GroupInfo> datas, int currentTabIndex, DiagnosisResult diagnosisResult, String defColor, String abnColor) {
        showContentView();
        mPagerAdapter = new DiagnosisModesContentFPAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setDatas(datas, diagnosisResult, defColor, abnColor);
        // The tab is selected after setDatas so that the index falls inside the new page count;
        // for example, index 2 needs at least three groups.
        mViewPager.setCurrentItem(currentTabIndex);
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    public void showLoadingView(String tips) {
        // 注意：必须首先将有数据的View隐藏
        if (mViewStub.getTag() != null) {
            mContentLayout.setVisibility(View.GONE);
            if (mPagerAdapter != null) {
                mPagerAdapter.setDatas(null);

            }
        }
        mLoadingLayout.setVisibility(View.VISIBLE);

        mGifImageView.setVisibility(View.VISIBLE);
        mLoadingTextView.setVisibility(View.VISIBLE);
        mLoadingTextView.setText(tips);
    }

    @Override
    public void showErrorView(String tips) {
        // 注意：必须首先将有数据的View隐藏
        if (mViewStub.getTag() != null) {
            mContentLayout.setVisibility(View.GONE);
            if (mPagerAdapter != null) {
                mPagerAdapter.setDatas(null);
            }
        }
        mLoadingLayout.setVisibility(View.VISIBLE);

        // Differs from the loading panel only in hiding the animated GIF; the tip text stays
        // visible.
        mGifImageView.setVisibility(View.GONE);
        mLoadingTextView.setVisibility(View.VISIBLE);
        mLoadingTextView.setText(tips);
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

    @Override
    public void backActivityForResult(int viewId, int value) {
        Intent data = new Intent();
        data.putExtra("Key_StartActivityForResult_ViewId", viewId);
        data.putExtra("Key_StartActivityForResult_Value", value);
        // The caller reads the two extras under these keys when the result code is 101.
        setResult(101, data);
        scrollToFinishActivity();
    }
}
