/*
 * Pager adapter that serves fragments from a list filled by addFragment, with only the current
 * page resumed. On each update, startUpdate sets how many pages the ViewPager keeps beside the
 * current one, using lazy mode.
 */
package com.alnefen.archmage.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : ViewPager 的 Fragment 适配器，只有当前页进入 resume，懒加载由此触发
 */
public final class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    /** Fragment 集合 */
    private final List<F> mFragmentSet = new ArrayList<>();

    /** 懒加载模式：只保留相邻的页面，否则一次创建所有页面 */
    private boolean mLazyMode;

    public FragmentPagerAdapter(FragmentActivity activity) {
        // Pages are managed by the activity's support fragment manager.
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public F getItem(int position) {
        // A position outside the added fragments throws IndexOutOfBoundsException.
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    public void addFragment(F fragment) {
        mFragmentSet.add(fragment);
    }

    public void setLazyMode(boolean lazy) {
        mLazyMode = lazy;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        // Lazy mode keeps one neighbour on each side; otherwise the limit equals the page count,
        // so with 4 pages the limit is 4 and all of them stay created.
        if (container instanceof ViewPager) {
            ((ViewPager) container).setOffscreenPageLimit(mLazyMode ? 1 : getCount());
        }
    }
}
