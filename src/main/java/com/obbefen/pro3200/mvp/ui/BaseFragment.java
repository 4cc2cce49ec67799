/*
 * Base class for fragments shown as pages of a ViewPager, which create a presenter once their view
 * exists and pass lifecycle events on to it. When the container is a ViewPager whose adapter is an
 * FGPagerAdapter, the fragment listens for page changes and reports resume or pause to its
 * presenter only for the page the pager currently shows. onViewCreated builds and attaches the
 * presenter, then runs the subclass's _onCreateView, then onFragmentCreateView. onDestroyView
 * tells the presenter and detaches it. onDestroy removes the page listener and hands the instance
 * to the app's ref watcher.
 */
package com.obbefen.pro3200.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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

public abstract class BaseFragment<V extends BaseView, T extends BaseFGPresenter<V>> extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,ViewPager.OnPageChangeListener{
	private static final String TAG = "BaseFragment";
	protected T mPresenter;
	protected BaseActivity mActivity;
	protected Intent mIntent;
	protected Bundle mArauments;
	/**
	 * Pager and adapter are held weakly so the fragment does not keep them reachable; both stay
	 * null unless the container is a ViewPager.
	 */
	private WeakReference<ViewPager> mParentViewPager;
	private WeakReference<FGPagerAdapter> mParentPagerAdapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.i(TAG, "onCreateView");
		if(container != null && container instanceof ViewPager){
			ViewPager pager = (ViewPager) container;
			mParentViewPager = new WeakReference<ViewPager>(pager);
			// If the adapter is not an FGPagerAdapter this reference stays null, so
			// getVisibileFragment returns null and onResume never reaches the presenter.
			if(pager.getAdapter() != null && pager.getAdapter() instanceof FGPagerAdapter){
				mParentPagerAdapter = new WeakReference<FGPagerAdapter>((FGPagerAdapter) pager.getAdapter());
			}
			// Removing before adding keeps one registration when the view is created again for the
			// same instance.
			pager.removeOnPageChangeListener(this);
			mParentViewPager.get().addOnPageChangeListener(this);
		}
		// attachToRoot is false because the container adds the returned view itself.
		return inflater.inflate(getContentViewLayoutID(), container, false);
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogUtils.i(TAG, "onViewCreated");
		mActivity = (BaseActivity) getActivity();
		mIntent = mActivity.getIntent();
		mArauments = getArguments();
		mPresenter = _onCreatePresenter();
		// The presenter is attached before _onCreateView so subclass setup can already use it, and
		// onFragmentCreateView runs last, after the views are bound.
		mPresenter.attachView((V) BaseFragment.this, mIntent, mArauments);
		_onCreateView(view, savedInstanceState);
		mPresenter.onFragmentCreateView();
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtils.i(TAG, "onStart");
		if (mPresenter != null) {
			mPresenter.onFragmentStart();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The pager keeps neighbouring pages resumed too, so only the page at the current item
		// reports resume; the others wait for onPageSelected.
		if(this == getVisibileFragment() ){
			if (mPresenter != null) {
				LogUtils.i(TAG, "onResume");
				mPresenter.onFragmentResume();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtils.i(TAG, "onPause");
		if (mPresenter != null) {
			mPresenter.onFragmentPause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		LogUtils.i(TAG, "onStop");
		if (mPresenter != null) {
			mPresenter.onFragmentStop();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mPresenter != null) {
			// View-level teardown runs on the presenter before it is detached.
			mPresenter.onFragmentDestoryView();
			mPresenter.dettachView();
		}
		LogUtils.i(TAG, "onDestroyView");
	}
	@Override
	public void onDestroy() {
		// The pager may already be collected, so the weak reference is checked before
		// unregistering.
		if(mParentViewPager !=null){
			ViewPager pager = mParentViewPager.get();
			if (pager != null) {
				pager.removeOnPageChangeListener(this);
			}
		}
		super.onDestroy();
		SMPApp.getRefWatcher().watch(this);
	}
	@Override
	public void onClick(View v) {}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// Every resumed fragment registered on the pager gets this call, so moving from page 0 to
		// page 1 makes fragment 1 report resume and fragment 0 report pause.
		if(mPresenter != null && isResumed()){
			if(this == getVisibileFragment()){
				LogUtils.i(TAG, "onResume");
				mPresenter.onFragmentResume();
			}else{
				LogUtils.i(TAG, "onPause");
				mPresenter.onFragmentPause();
			}
		}	
	}
	/**
	 * Looks up the adapter's fragment at the pager's current item; returns null when either
	 * reference is unset or cleared, or the index is outside 0..count-1, e.g. count 3 and index 3.
	 */
	private Fragment getVisibileFragment() {
		if (mParentPagerAdapter != null && mParentViewPager != null) {
			FGPagerAdapter adapter = mParentPagerAdapter.get();
			ViewPager pager = mParentViewPager.get();
			if (adapter != null && pager != null) {
				int count = adapter.getCount();
				int index = pager.getCurrentItem();
				if (count > index && index >= 0) {
					return adapter.getFragment(index);
				}
			}
		}
		return null;
	}
	protected abstract T _onCreatePresenter();

	@LayoutRes
	public abstract int getContentViewLayoutID();

	public abstract void _onCreateView(View view,Bundle savedInstanceState);

}
