/*
 * Base adapter whose holders bind themselves: onBindViewHolder hands each position to the holder's
 * onBindView. It records the RecyclerView it is attached to, gives it a LinearLayoutManager when
 * it has none, and lets holders inflate against it. An item click listener set before the holders
 * are created is reported with the RecyclerView, the item view and the position.
 */
package com.alnefen.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.base.action.ResourcesAction;

/**
 *    desc   : RecyclerView 适配器基类
 */
@SuppressWarnings("rawtypes")
public abstract class BaseAdapter<VH extends BaseAdapter.ViewHolder>
        extends RecyclerView.Adapter<VH> implements ResourcesAction {

    /** 上下文对象 */
    private final Context mContext;

    /** RecyclerView 对象 */
    private RecyclerView mRecyclerView;

    /** 条目点击监听器 */
    private OnItemClickListener mItemClickListener;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.onBindView(position);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * 获取 RecyclerView 对象
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 设置 RecyclerView 条目点击监听，在 setAdapter 之前设置
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Under WrapRecyclerView the wrapper forwards this call, so the stored view is the
        // WrapRecyclerView itself.
        mRecyclerView = recyclerView;
        // 用户设置了布局管理器就不再设置默认的
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // After this, getRecyclerView returns null until the adapter is attached again.
        mRecyclerView = null;
    }

    /**
     * Gives a holder a generic findViewById. A member that a holder inherits from an interface
     * stays generic even where the holder names the raw BaseAdapter.ViewHolder as its superclass.
     */
    public interface ViewFinder {

        View getItemView();

        default <V extends View> V findViewById(@IdRes int id) {
            return getItemView().findViewById(id);
        }
    }

    /**
     * 条目 ViewHolder
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ViewFinder {

        /**
         * The attached RecyclerView is the parent, so the layout root's sizes apply, but the view
         * is not added to it.
         */
        public ViewHolder(@LayoutRes int id) {
            this(LayoutInflater.from(getContext()).inflate(id, getRecyclerView(), false));
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // This is checked once per holder, so a listener set after holders exist never reaches
            // them.
            if (mItemClickListener != null) {
                itemView.setOnClickListener(this);
            }
        }

        public abstract void onBindView(int position);

        @Override
        public View getItemView() {
            return itemView;
        }

        @Override
        public void onClick(View view) {
            // A holder that has been removed reports NO_POSITION (-1), and the range check drops
            // it.
            int position = getLayoutPosition();
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            // Only clicks on the row itself are reported; child views given this listener are
            // ignored here.
            if (view == itemView && mItemClickListener != null) {
                mItemClickListener.onItemClick(mRecyclerView, view, position);
            }
        }
    }

    /**
     * RecyclerView 条目点击监听类
     */
    public interface OnItemClickListener {

        /**
         * 当 RecyclerView 某个条目被点击时回调
         *
         * @param recyclerView      RecyclerView 对象
         * @param itemView          被点击的条目对象
         * @param position          被点击的条目位置
         */
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }
}
