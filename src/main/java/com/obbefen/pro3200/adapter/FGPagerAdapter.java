/*
 * Turns a list of data items into one fragment page each: subclasses supply the fragment type, a
 * key and an argument Bundle, and getItem combines them when the pager needs a page. setDatas
 * compares the new list with the current one. When they differ it removes the cached fragments,
 * replaces the list and notifies. Because getItemPosition returns POSITION_NONE, every page is
 * then rebuilt with fresh arguments. Created fragments are tracked by position through weak
 * references so getFragment can reach live pages, and subclasses may cap the page count through
 * getMaxCountLimit.
 */
package com.obbefen.pro3200.adapter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.obbefen.pro3200.R;
import com.obbefen.pro3200.bean.GroupItemInfo;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.LogUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 按数据列表创建Fragment页面的FragmentPager基类
 */
public abstract class FGPagerAdapter<T extends Fragment, D extends Serializable> extends FragmentStatePagerAdapter {

    private static final String TAG = "FGPagerAdapter";
    private static final int[] PageTitle_PlaceHolder_RESIDS = new int[]{R.string.vibrtion_real_time_group_format_placeholder_1, R.string.vibrtion_real_time_group_format_placeholder_2};

    /**
     * Maps position to fragment; filled in getItem and emptied by clearCachedFragments. The weak
     * references do not keep removed fragments alive.
     */
    private SparseArray<WeakReference<Fragment>> mFragments = new SparseArray<>(3);
    protected List<D> mDatas = new ArrayList<>(3);
    private FragmentManager mFragmentManager                = null;
    /**
     * Set only by the two-argument setDatas. The one-argument overload leaves the previous value
     * in place, and subclasses read it in createArgs.
     */
    protected GroupItemInfo mSelectedGroupItem              = null;

    public FGPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }

    /**
     * Sentinel meaning no cap; any other value returned by getMaxCountLimit caps getCount.
     */
    protected static final int MAX_COUNT_NO_LIMIT = -999;

    protected int getMaxCountLimit() {
        return MAX_COUNT_NO_LIMIT;
    }

    /**
     * 创建实例
     * @return 实例
     */
    public abstract T newInstance();

    /**
     * 获取Key值
     * @param data 业务上的具体数据结构体
     * @return 数据结构的key值
     */
    public abstract int getKey(@NonNull D data);

    /**
     * 构造Args
     * @param data 业务上的具体数据结构体
     * @return args参数
     */
    public abstract Bundle createArgs(@NonNull D data);

    private void clearCachedFragments() {
        if (mFragments == null) {
            return;
        }

        // All removals go into one transaction, and commit schedules it rather than running it at
        // once.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        int                 size        = mFragments.size();
        for (int i = 0; i < size; i++) {
            WeakReference<Fragment> weakReference = mFragments.valueAt(i);
            if (weakReference != null) {
                Fragment fg = weakReference.get();
                if (fg != null) {
                    transaction.remove(fg);
                }
            }
        }
        transaction.commit();
        mFragments.clear();
    }

    public void setDatas(ArrayList<D> datas, GroupItemInfo selectedGroupItem) {
        mSelectedGroupItem = selectedGroupItem;
        setDatas(datas);
    }

    public void setDatas(ArrayList<D> datas) {
        if (mFragments == null) {
            mFragments = new SparseArray<>(3);
        }
        if (mDatas == null) {
            mDatas = new ArrayList<>(3);
        }

        // Null or empty input clears pages only if there were any, so repeated empty calls do not
        // notify.
        if (datas == null || datas.size() == 0) {
            if (mDatas.size() != 0) {
                clearCachedFragments();
                mDatas.clear();
                notifyDataSetChanged();
            }
            return;
        }

        //1、首次加载数据
        if (mDatas.size() == 0) {
            clearCachedFragments();
            mDatas.addAll(datas);
            notifyDataSetChanged();
            return;
        }

        //2、数据量变化 或者 内部数据改变
        if ((mDatas.size() != datas.size() || !mDatas.equals(datas))) {
            clearCachedFragments();
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fg = null;
        int      key;
        D        mData = mDatas.get(position);

        // Arguments are built here, when the pager first needs the page, so any subclass field
        // read by createArgs takes its value at that moment.
        fg  = newInstance();
        key = getKey(mData);
        LogUtils.i(TAG, null + " : " + key);
        Bundle args = createArgs(mData);
        fg.setArguments(args);

        mFragments.put(position, new WeakReference<>(fg));
        return fg;
    }

    public Fragment getFragment(int position) {
        if (mFragments == null) {
            return null;
        }
        WeakReference<Fragment> weakReference = mFragments.get(position);
        if (weakReference == null) {
            return null;
        }
        return weakReference.get();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and recreate every page instead of keeping
        // existing ones.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        if (mDatas == null) {
            return 0;
        }

        if (getMaxCountLimit() == MAX_COUNT_NO_LIMIT) {
            return mDatas.size();
        } else {
            // With a cap of 2 and five items the pager shows two pages; with one item it shows
            // one.
            return mDatas.size() > getMaxCountLimit() ? getMaxCountLimit() : mDatas.size();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * Position 3 takes placeholder index 3 % 2 = 1, and the chosen string is formatted into the
     * group title resource.
     */
    protected String getDefaultPlaceHolderText(int position) {
        return CommonUtils.getString(R.string.vibrtion_real_time_group_format_title, CommonUtils.getString(PageTitle_PlaceHolder_RESIDS[position % PageTitle_PlaceHolder_RESIDS.length]));
    }
}
