/*
 * Binds a group's ValueBean entries as either text rows or image rows, each showing the title and
 * the publisher plus publish time, with the divider hidden on the last row. The row layout comes
 * from a single adapter-wide mode set through setItemViewType before data arrives, not from
 * per-position view types. Image rows load the cover from the TestServer host joined with the
 * entry's cover path, through Glide with rounded corners.
 */
package com.alnefen.archmage.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.glide.GlideApp;
import com.alnefen.archmage.http.json.SearchJson;
import com.alnefen.archmage.http.server.TestServer;
import com.alnefen.base.BaseAdapter;

public class SearchItemAdapter extends AppAdapter<SearchJson.ValueBean>  {

    private int TEXTITEM=0;
    private int IMAGEITEM=1;
    /**
     * Mode for all rows: 0 picks the text layout, 1 the image layout, and any other value falls
     * back to text.
     */
    private int mItemViewType=0;

    public SearchItemAdapter(@NonNull Context context) {
        super(context);
    }

    public void setItemViewType(int itemViewType) {
        mItemViewType = itemViewType;
    }

    @NonNull
    @Override
    public BaseAdapter<ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType argument is not consulted; only mItemViewType decides the layout.
        if (mItemViewType==TEXTITEM){
            return new SearchTextItemViewHolder(R.layout.layout_search_tv_item);
        }else if (mItemViewType==IMAGEITEM){
            return new SearchImageItemViewHolder(R.layout.layout_search_image_item);
        }
        return new SearchTextItemViewHolder(R.layout.layout_search_tv_item);
    }

    class SearchTextItemViewHolder extends ViewHolder{

        private AppCompatTextView mSearchTvItemTitle;
        private AppCompatTextView mSearchTvItemTag;
        private final View mSearchTvItemLine;

        public SearchTextItemViewHolder(int id) {
            super(id);
            mSearchTvItemTitle = findViewById(R.id.search_tv_item_title);
            mSearchTvItemTag = findViewById(R.id.search_tv_item_tag);
            mSearchTvItemLine = findViewById(R.id.search_tv_item_line);


        }

        @Override
        public void onBindView(int position) {
            SearchJson.ValueBean item = getItem(position);
            if (item != null) {
                mSearchTvItemTitle.setText(item.getTitle());
                // Two spaces separate publisher and time; a null part prints as "null" through
                // string concatenation.
                mSearchTvItemTag.setText(item.getPromulgator() + "  " + item.getPromulgatorTime());
                Log.i("BindViewtag","position == "+position);
                Log.i("BindViewtag","getItemCount == "+(getItemCount()-1));
                // GONE removes the divider's space on the last row; with 5 entries only position 4
                // hides it.
                mSearchTvItemLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            }
        }
    }

    class SearchImageItemViewHolder extends ViewHolder {


        private AppCompatTextView mSearchImageItemTitle;
        private AppCompatTextView mSearchImageItemTag;
        private AppCompatImageView mSearchImageItemImg;
        private final View mSearchImageItemLine;

        public SearchImageItemViewHolder(int id) {
            super(id);
            mSearchImageItemTitle = findViewById(R.id.search_image_item_title);
            mSearchImageItemTag = findViewById(R.id.search_image_item_tag);
            mSearchImageItemImg = findViewById(R.id.search_image_item_img);
            mSearchImageItemLine = findViewById(R.id.search_image_item_line);
        }

        @Override
        public void onBindView(int position) {
            SearchJson.ValueBean item = getItem(position);
            if (item != null) {
                mSearchImageItemTitle.setText(item.getTitle());
                mSearchImageItemTag.setText(item.getPromulgator() + "  " + item.getPromulgatorTime());

                // A new TestServer is created on each bind just to read its host, which is
                // prefixed directly to the cover path with no separator added.
                String url = new TestServer().getHost() + item.getCoverPath();
                loadSearchImageItemImg(mSearchImageItemImg, url);
                mSearchImageItemLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            }
        }

    }

    private void loadSearchImageItemImg(AppCompatImageView mSearchImageItemImg, String url) {
        Log.i("ImageItem","url == "+url);
        RequestOptions options = RequestOptions.centerInsideTransform()
                .override(100, 100)
                .centerCrop()
                .fitCenter();
        // The request applies options1: 20-pixel rounded corners, a loading placeholder while it
        // runs and an error image if the load fails.
        RequestOptions options1 = RequestOptions.bitmapTransform(new RoundedCorners(20)).placeholder(R.drawable.image_loading_bg).error(R.drawable.image_error_bg);

        // Loading into the same ImageView on rebind replaces Glide's earlier request for that
        // view, so recycled rows do not keep an older cover.
        GlideApp.with(getContext()).load(url).apply(options1).into(mSearchImageItemImg);

    }
}
