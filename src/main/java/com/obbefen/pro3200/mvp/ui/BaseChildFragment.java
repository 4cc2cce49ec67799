/*
 * Base for a fragment inside an inner ViewPager that belongs to a parent fragment, itself a page
 * of an outer ViewPager. It builds its presenter once the view exists and forwards start, stop and
 * view teardown to it. It also derives a separate resume and pause for the presenter: resume fires
 * only when the parent is the outer pager's current page, this fragment's visible hint is true and
 * the fragment is resumed. onResume, setUserVisibleHint and outer page selection all run that
 * check, and trueInvokeResume and falseInvokePause share one flag so the presenter sees
 * alternating calls.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obbefen.pro3200.adapter.FGPagerAdapter;
import com.obbefen.pro3200.app.SMPApp;
import com.obbefen.pro3200.mvp.presenter.BaseFGPresenter;
import com.obbefen.pro3200.mvp.view.BaseView;
import com.obbefen.pro3200.utils.LogUtils;

import java.lang.ref.WeakReference;

public abstract class BaseChildFragment<V extends BaseView, T extends BaseFGPresenter<V>> extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "BaseChildFragment";
    //父fragment的activity
    protected BaseActivity mActivity;

    /**
     * Activity intent passed to the presenter on attach.
     */
    protected Intent mIntent;


    //存放通过setArauments传过来的数据
    protected Bundle mArauments;
    //presenter
    protected T mPresenter;

    //父fragment 的ViewPager
    private WeakReference<ViewPager> mParentViewPager;

    //父fragment的 ViewPager的adapter
    private WeakReference<FGPagerAdapter> mParentPagerAdapter;

    //设置具体的viewLayoutId
    @LayoutRes
    public abstract int getContentViewLayoutID();

    /**
     * Called from onViewCreated after the presenter is attached and before onFragmentCreateView.
     */
    public abstract void _onCreateView(View view, Bundle savedInstanceState);

    //创建presenter
    protected abstract T _onCreatePresenter();

    @CallSuper
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i(TAG, "onCreateView");
        //获取父ViewPager及其adapter 并监听页面切换
        if (container != null && container instanceof ViewPager) {
            if (container.getParent() != null && container.getParent().getParent() != null && container.getParent().getParent() instanceof ViewPager) {
                ViewPager mViewPager = (ViewPager) container.getParent().getParent();
                // Weak references keep this fragment from holding the outer pager and its adapter
                // alive.
                mParentViewPager = new WeakReference<ViewPager>(mViewPager);
                if (mViewPager.getAdapter() != null && mViewPager.getAdapter() instanceof FGPagerAdapter) {
                    FGPagerAdapter pagerAdapter = (FGPagerAdapter) mViewPager.getAdapter();
                    mParentPagerAdapter = new WeakReference<FGPagerAdapter>(pagerAdapter);
                }
                // Listens to the outer pager's page changes; onDestroyView removes the listener
                // again.
                mParentViewPager.get().addOnPageChangeListener(this);

            }
        }
        // attachToRoot is false because the framework attaches the returned view itself.
        return inflater.inflate(getContentViewLayoutID(), container, false);
    }


    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.i(TAG, "onViewCreated");
        // The host activity must be a BaseActivity. The presenter is created here rather than in
        // onCreate, so each new view gets a fresh presenter with the intent and arguments.
        mActivity = (BaseActivity) getActivity();
        mIntent = mActivity.getIntent();
        mArauments = getArguments();

        mPresenter = _onCreatePresenter();
        mPresenter.attachView((V) this, mIntent, mArauments);
        _onCreateView(view, savedInstanceState);
        mPresenter.onFragmentCreateView();


    }

    //启动 fragment生命周期
    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        LogUtils.i(TAG, "onStart");
        if (mPresenter != null) {
            mPresenter.onFragmentStart();
        }
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i(TAG, "onResume");
        // Example: the outer pager is on item 2, getFragment(2) is the parent and the hint is
        // true, so the presenter resumes. If another page is current, nothing happens.
        if (mParentPagerAdapter != null && mParentViewPager != null) {
            FGPagerAdapter pagerAdapter = mParentPagerAdapter.get();
            ViewPager vp = mParentViewPager.get();
            if (pagerAdapter != null && vp != null) {
                int currentTab = vp.getCurrentItem();
                Fragment currentFragment = pagerAdapter.getFragment(currentTab);
                Fragment parentFragment = getParentFragment();
                if (parentFragment != null && parentFragment == currentFragment && getUserVisibleHint()) {
                    trueInvokeResume();
                }
            }
        }

    }

    @Override
    @CallSuper
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can be set before the fragment is attached; in that case no check is made.
        if (getActivity() == null) {
            return;
        }
        if (isVisibleToUser) {
            if (mParentPagerAdapter != null && mParentViewPager != null) {
                FGPagerAdapter pagerAdapter = mParentPagerAdapter.get();
                ViewPager vp = mParentViewPager.get();
                if (pagerAdapter != null && vp != null) {
                    int currentTab = vp.getCurrentItem();
                    Fragment currentFragment = pagerAdapter.getFragment(currentTab);
                    Fragment parentFragment = getParentFragment();
                    // Same check as onResume, but it requires isResumed, since the hint can change
                    // while the fragment is paused.
                    if (parentFragment != null && parentFragment == currentFragment && isResumed()) {
                        trueInvokeResume();
                    }
                }
            }
        } else {
            // Hiding always requests a pause; falseInvokePause ignores it when no resume was sent.
            falseInvokePause();
        }
    }

    @Override
    @CallSuper
    public void onPause() {
        super.onPause();
        LogUtils.i(TAG, "onPause");
        falseInvokePause();
    }

    @Override
    @CallSuper
    public void onStop() {
        super.onStop();
        LogUtils.i(TAG, "onStop");
        if (mPresenter != null) {
            mPresenter.onFragmentStop();
        }
    }

    //防止内存泄漏
    @Override
    @CallSuper
    public void onDestroyView() {
        // The listener is removed before super, so the outer pager stops calling into a fragment
        // that no longer has a view.
        if (mParentViewPager != null) {
            ViewPager parentViewPager = mParentViewPager.get();
            if (parentViewPager != null) {
                parentViewPager.removeOnPageChangeListener(this);
            }
        }
        super.onDestroyView();
        if (mPresenter != null) {
            // The destroy-view callback runs while the view is still attached to the presenter.
            mPresenter.onFragmentDestoryView();
            mPresenter.dettachView();
        }
        LogUtils.i(TAG, "onDestroyView");
    }

    //用于检测 fragment 在onDestroy()之后是否发生了内存泄漏
    @Override
    public void onDestroy() {
        super.onDestroy();
        SMPApp.getRefWatcher().watch(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    //拿到父fragment 此时被选状态的 currentFragment
    @Override
    public void onPageSelected(int position) {
        // Position is the outer pager's selected page. This path only ever resumes; pauses come
        // through setUserVisibleHint(false) or onPause.
        if (mParentPagerAdapter == null || mParentPagerAdapter.get() == null) {
            return;
        }
        FGPagerAdapter pagerAdapter = mParentPagerAdapter.get();
        if (pagerAdapter != null) {
            Fragment currentFG = pagerAdapter.getFragment(position);
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null && parentFragment == currentFG && getUserVisibleHint() && isResumed()) {
                trueInvokeResume();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Records whether onFragmentResume was the last call sent. Together with the synchronized
     * methods, it keeps resume and pause in strict alternation.
     */
    private volatile boolean isInvokeResume = false;

    //保证 onFragmentResume 与 onFragmentPause 成对调用
    public synchronized void trueInvokeResume() {
        // Repeated resume requests, such as onResume and onPageSelected both passing, produce a
        // single onFragmentResume.
        if (isInvokeResume) {
            return;
        }
        isInvokeResume = true;
        if (mPresenter != null) {
            mPresenter.onFragmentResume();
        }
    }

    public synchronized void falseInvokePause() {
        if (isInvokeResume) {
            isInvokeResume = false;
            if (mPresenter != null) {
                mPresenter.onFragmentPause();
            }
        }
    }
}
