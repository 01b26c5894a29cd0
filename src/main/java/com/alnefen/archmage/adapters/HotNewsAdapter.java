/*
 * Shows the latest news items on the first page. Each row has a title, a "publisher | time" line,
 * a cover image loaded through GlideApp and a divider line, which is shown under every row except
 * the last. The image URL is built from the server host and the item's cover path, and the error
 * drawable is used when the path is empty.
 */
package com.alnefen.archmage.adapters;

import android.content.Context;
import android.text.TextUtils;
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
import com.alnefen.archmage.http.json.FindNewCaseJson;
import com.alnefen.archmage.http.server.TestServer;
import com.alnefen.base.BaseAdapter;

/**
 * <p>首次页面最新资讯</p>
 *
 */
public class HotNewsAdapter extends AppAdapter<FindNewCaseJson.ListBean> {

    public HotNewsAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates layout_issues_item.
        return new HotNewsViewHolder(R.layout.layout_issues_item);
    }

    class HotNewsViewHolder extends BaseAdapter<BaseAdapter.ViewHolder>.ViewHolder {
        private final AppCompatTextView mIsItemTitle;
        private final AppCompatTextView isItemPromulgator;
        private final AppCompatImageView isItemImg;
        /**
         * Divider under the row; its visibility is worked out again from the position on every
         * bind.
         */
        private final View mIsItemLine;

        public HotNewsViewHolder(int id) {
            super(id);
            mIsItemTitle = findViewById(R.id.is_item_title);
            isItemPromulgator = findViewById(R.id.is_item_promulgator);
            isItemImg = findViewById(R.id.is_item_img);
            mIsItemLine = findViewById(R.id.is_item_line);
        }

        @Override
        public void onBindView(int position) {
            FindNewCaseJson.ListBean item = getItem(position);
            if (item!=null) {
                // With 4 items, only position 3 hides the divider. INVISIBLE keeps the divider's
                // space in the layout. The VISIBLE branch brings the divider back when a holder
                // last used for the final row is bound to another position.
                if (position == getItemCount() - 1) {
                    mIsItemLine.setVisibility(View.INVISIBLE);
                } else {
                    mIsItemLine.setVisibility(View.VISIBLE);
                }
                mIsItemTitle.setText("" + item.getTitle());
                // String concatenation prints a null publisher or time as "null".
                isItemPromulgator.setText(item.getPromulgator() + " | " + item.getPromulgatorTime());
                if (!TextUtils.isEmpty(item.getCoverPath())) {
                    RequestOptions originTask = RequestOptions.centerInsideTransform()
                            .override(100, 100)
                            .centerCrop()
                            .fitCenter();

                    // Corners are rounded with a 20-pixel radius; image_loading_bg shows during
                    // the load, and image_error_bg replaces it if the request fails.
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20))
                            .placeholder(R.drawable.image_loading_bg)
                            .error(R.drawable.image_error_bg);
                    // The host and the cover path are joined with no separator added, and the
                    // result is the full image address that is requested.
                    GlideApp.with(getContext())
                            .load(new TestServer().getHost() + item.getCoverPath())
                            .apply(requestOptions)
                            .into(isItemImg);
                } else {
                    // An empty or null cover path loads the error drawable in place of any
                    // previous image.
                    GlideApp.with(getContext())
                            .load(R.drawable.image_error_bg)
                            .into(isItemImg);
                }
            }
        }
    }
}
