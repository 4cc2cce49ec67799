/*
 * Base class for fragments that hold child fragments and forward their lifecycle to a presenter.
 * The presenter is built and attached in onViewCreated in the same order as in the pager-aware
 * base: attach, subclass _onCreateView, then onFragmentCreateView. Resume and pause are forwarded
 * every time, with no pager check. When the user-visible hint changes, the fragment resumes or
 * pauses its BaseChildFragment children that are themselves hinted visible and already resumed.
 * onDestroyView detaches the presenter, and onDestroy hands the instance to the app's ref watcher.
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

import com.obbefen.pro3200.app.SMPApp;
import com.obbefen.pro3200.mvp.presenter.BaseFGPresenter;
import com.obbefen.pro3200.mvp.view.BaseView;
import com.obbefen.pro3200.utils.LogUtils;

import java.util.List;

public abstract class BaseParentFragment<V extends BaseView, T extends BaseFGPresenter<V>> extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	private static final String TAG = "BaseParentFragment";
	protected T mPresenter;
	protected BaseActivity mActivity;
	protected Intent mIntent;
	protected Bundle mArauments;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.i(TAG, "onCreateView");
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
		// Attaching comes first so _onCreateView can use mPresenter, and onFragmentCreateView runs
		// once the subclass has bound its views.
		mPresenter.attachView((V) BaseParentFragment.this, mIntent, mArauments);
		_onCreateView(view, savedInstanceState);
		mPresenter.onFragmentCreateView();
	}
   @Override
public void setUserVisibleHint(boolean isVisibleToUser) {
    	super.setUserVisibleHint(isVisibleToUser);
    	// The hint can be set before the fragment is attached; without an activity the children
    	// are not touched.
    	if(getActivity() == null) {
			return;
		}
    	// On becoming visible, only children whose own hint is visible and that are resumed get
    	// trueInvokeResume, so in nested pages just the selected child is woken.
    	if(isVisibleToUser) {
    		List<Fragment> fragments = getChildFragmentManager().getFragments();
    		if(fragments != null && fragments.size() >0) {
    			for(Fragment fragment : fragments) {
    				if(fragment instanceof BaseChildFragment) {
    					BaseChildFragment basefragment = (BaseChildFragment) fragment;
    					if (basefragment.getUserVisibleHint() && basefragment.isResumed()) {// isResumed 判断子页面是否已处于resume状态
    						basefragment.trueInvokeResume();
						}
    				}
    			}
    		}
    	}else {
    		// On becoming hidden, the same filter picks the children that are told to pause
    		// through falseInvokePause.
    		List<Fragment> fragments = getChildFragmentManager().getFragments();
    		if(fragments != null && fragments.size() >0) {
    			for(Fragment fragment : fragments) {
    				if(fragment instanceof BaseChildFragment) {
    					BaseChildFragment basefragment = (BaseChildFragment) fragment;
    					if (basefragment.getUserVisibleHint() && basefragment.isResumed()) {
    						basefragment.falseInvokePause();
						}
    				}
    			}
    		}
    	}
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
		LogUtils.i(TAG, "onResume");
		// Unlike the pager-aware base, resume goes to the presenter with no visibility check.
		if (mPresenter != null) {
			mPresenter.onFragmentResume();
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
			mPresenter.onFragmentDestoryView();
			// The presenter hears about view teardown before it is detached from this view.
			mPresenter.dettachView();
		}
		LogUtils.i(TAG, "onDestroyView");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The ref watcher gets the instance only after the framework's destroy work has run.
		SMPApp.getRefWatcher().watch(this);
	}
	@Override
	public void onClick(View v) {}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {}
	protected abstract T _onCreatePresenter();

	@LayoutRes
	public abstract int getContentViewLayoutID();

	public abstract void _onCreateView(View view, Bundle savedInstanceState);


}
