/*
 * Shows search results grouped by key: each SearchJson row shows its key as an HTML-parsed title,
 * optionally prefixed by newTitle, and holds a nested, non-scrolling list of its ValueBean entries
 * in a SearchItemAdapter. A fresh child adapter is built on every bind, and its text-or-image mode
 * is picked from the first entry's cover path. Taps in a child list are forwarded through
 * OnSearchItemClickListener together with the group they belong to.
 */
package com.alnefen.archmage.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.http.json.SearchJson;
import com.alnefen.base.BaseAdapter;

/**
 * 提案搜索适配器
 */
public class SearchAdapter extends AppAdapter<SearchJson> {

    private final Context mContext;
    /**
     * Null when unset or when set from an empty string, so binds then show the key alone.
     */
    private String newTitle;

    public SearchAdapter(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }


    @NonNull
    @Override
    public BaseAdapter<ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchViewHolder(R.layout.layout_search_title_item);
    }

    class SearchViewHolder extends ViewHolder {

        private AppCompatTextView mSearchItemTitle;
        private LinearLayout mSearchItemMore;
        private RecyclerView mSearchItemRcv;

        private SearchItemAdapter searchItemAdapter;

        public SearchViewHolder(int id) {
            super(id);
            mSearchItemTitle = findViewById(R.id.search_item_title);
            mSearchItemMore = findViewById(R.id.search_item_more);
            mSearchItemRcv = findViewById(R.id.search_item_rcv);

        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            SearchJson item = getItem(position);
            if (item != null) {
                // With 9 entries the "more" view is INVISIBLE; from 10 entries up it is shown.
                if (item.getValue().size() < 10) {
                    mSearchItemMore.setVisibility(View.INVISIBLE);
                } else {
                    mSearchItemMore.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(newTitle)) {
                    mSearchItemTitle.setText(Html.fromHtml(item.getKey()));
                } else {
                    // Example: newTitle "A" and key "B" give "A — B" before HTML parsing.
                    mSearchItemTitle.setText(Html.fromHtml(newTitle + " — " + item.getKey()));
                }
                // Vertical scrolling is turned off so the nested list never scrolls on its own;
                // its rows scroll with the outer list.
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                mSearchItemRcv.setLayoutManager(layoutManager);
                searchItemAdapter = new SearchItemAdapter(mContext);
                searchItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull RecyclerView recyclerView, @NonNull View itemView, int position) {
                        SearchJson.ValueBean searchItem = searchItemAdapter.getItem(position);
                        if (searchItem != null) {
                            if (mOnSearchItemClickListener != null) {
                                // Passes the whole group item, not the tapped entry; position is
                                // the entry's index in the child list, which was filled from
                                // item.getValue(), so a receiver can get the entry as
                                // searchJson.getValue().get(position).
                                mOnSearchItemClickListener.onSearchItemClick(recyclerView, itemView, position, item);
                            }
                        }
                    }
                });
                mSearchItemRcv.setAdapter(searchItemAdapter);
                // The view type is set before setData and applies to every row: an empty cover
                // path on the first entry makes the whole group text rows (0), otherwise image
                // rows (1).
                if (TextUtils.isEmpty(item.getValue().get(0).getCoverPath())) {
                    searchItemAdapter.setItemViewType(0);
                }else {
                    searchItemAdapter.setItemViewType(1);
                }
                searchItemAdapter.setData(item.getValue());
            }
        }
    }

    public void setOnSearchItemClickListener(OnSearchItemClickListener onSearchItemClickListener) {
        this.mOnSearchItemClickListener = onSearchItemClickListener;
    }

    /**
     * Shared by every row's child click listener; while it is null, taps are ignored.
     */
    OnSearchItemClickListener mOnSearchItemClickListener;

    public interface OnSearchItemClickListener {

        void onSearchItemClick(RecyclerView recyclerView, View itemView, int position, SearchJson searchJson);
    }


    public void setNewTitle(String newContent) {
        if (!TextUtils.isEmpty(newContent)) {
            this.newTitle = newContent;
        } else {
            this.newTitle = null;
        }
    }
}
