/*
 * Base RecyclerView adapter that holds the item list and the paging state for subclasses that load
 * pages. The page number starts at 1 and the last-page flag starts false. setData replaces the
 * list and refreshes everything. addData appends and notifies only the inserted range. getItem
 * returns null for a missing list or an out-of-range position.
 */
package com.alnefen.archmage.app;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alnefen.base.BaseAdapter;

import java.util.List;

/**
 *    desc   : RecyclerView 适配器业务基类，带数据和分页
 */
@SuppressWarnings("rawtypes")
public abstract class AppAdapter<T> extends BaseAdapter {

    /** 列表数据 */
    private List<T> mDataSet;
    /** 当前列表的页码，默认为第一页，用于分页加载功能 */
    private int mPageNumber = 1;
    /** 是否是最后一页，默认为false，用于分页加载功能 */
    private boolean mLastPage;

    public AppAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Delegates, so a subclass that overrides getCount changes the count RecyclerView sees.
        return getCount();
    }

    /**
     * 获取数据总数，子类的 getItemCount 可以交给它
     */
    public int getCount() {
        if (mDataSet == null) {
            return 0;
        }
        return mDataSet.size();
    }

    /**
     * 设置新的数据，可以为空
     */
    public void setData(@Nullable List<T> data) {
        // The caller's list is kept by reference, and later addData calls append into that same
        // list.
        mDataSet = data;
        notifyDataSetChanged();
    }

    /**
     * 追加一些数据
     */
    public void addData(List<T> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        // An absent or empty list takes the setData path: the new list replaces it and everything
        // is refreshed.
        if (mDataSet == null || mDataSet.size() == 0) {
            setData(data);
        } else {
            // The held list must be mutable here; an unmodifiable list throws.
            mDataSet.addAll(data);
            // The start index is the old size: with 3 items and 2 appended, the size becomes 5 and
            // the range starts at 3 with a count of 2.
            notifyItemRangeInserted(mDataSet.size() - data.size(), data.size());
        }
    }

    /**
     * 清空当前数据
     */
    public void clearData() {
        // The list is let go rather than cleared, since it may still be the caller's own.
        setData(null);
    }

    /**
     * 获取某个位置上的数据，超出范围时为空
     */
    public T getItem(int position) {
        if (mDataSet == null || position < 0 || position >= mDataSet.size()) {
            return null;
        }
        return mDataSet.get(position);
    }

    /**
     * 获取当前页码
     */
    public int getPageNumber() {
        return mPageNumber;
    }

    /**
     * 设置当前页码
     */
    public void setPageNumber(int number) {
        mPageNumber = number;
    }

    /**
     * 当前是否为最后一页
     */
    public boolean isLastPage() {
        return mLastPage;
    }

    /**
     * 设置是否为最后一页
     */
    public void setLastPage(boolean last) {
        mLastPage = last;
    }
}
