package com.alnefen.archmage.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows footer views after the items of whatever adapter it is given. The
 * footers stay when the adapter is replaced; no headers, so item positions are the adapter's own.
 */
public class WrapRecyclerView extends RecyclerView {

    private final List<View> mFooterViews = new ArrayList<>();
    private WrapAdapter mWrapAdapter;

    public WrapRecyclerView(@NonNull Context context) {
        super(context);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Works before a layout manager is set too: the layout's sizes are read against a plain
     * parent, and the RecyclerView converts them when it lays the footer out.
     */
    public View addFooterView(@LayoutRes int id) {
        View view = LayoutInflater.from(getContext()).inflate(id, new FrameLayout(getContext()), false);
        mFooterViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyItemInserted(mWrapAdapter.getItemCount() - 1);
        }
        return view;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    /**
     * The given adapter's rows, then one row per footer (view types from Integer.MIN_VALUE up).
     * The RecyclerView's observer is registered on the given adapter too: as positions are the
     * same, its notifications need no translation.
     */
    @SuppressWarnings("unchecked")
    private final class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int count = mAdapter.getItemCount();
            return position < count ? mAdapter.getItemViewType(position) : Integer.MIN_VALUE + position - count;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType < Integer.MIN_VALUE + mFooterViews.size()) {
                View footer = mFooterViews.get(viewType - Integer.MIN_VALUE);
                // The layout manager's own kind of params (FlexboxLayoutManager casts to its own), at the footer's size.
                LayoutParams params = getLayoutManager().generateDefaultLayoutParams();
                params.width = footer.getLayoutParams().width;
                params.height = footer.getLayoutParams().height;
                footer.setLayoutParams(params);
                return new ViewHolder(footer) {};
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position < mAdapter.getItemCount()) {
                mAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (position < mAdapter.getItemCount()) {
                mAdapter.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            mAdapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void registerAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            super.registerAdapterDataObserver(observer);
            mAdapter.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(@NonNull AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
            mAdapter.unregisterAdapterDataObserver(observer);
        }
    }
}
