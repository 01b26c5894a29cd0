/*
 * Lists hotly discussed legal cases. Each row shows the title, a "publisher | time" line and a
 * cover image. Images load through GlideApp, from the server host plus the item's cover path when
 * there is one, or from the error drawable when there is not. Either way, each bind replaces the
 * image the row showed before.
 */
package com.alnefen.archmage.adapters;

import android.content.Context;
import android.text.TextUtils;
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
 * <p>法律论坛-热议案件适配器</p>
 *
 */
public class HotCaseAdapter extends AppAdapter<FindNewCaseJson.ListBean> {

    public HotCaseAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HotCaseViewHolder(R.layout.layout_law_hotcase_item);
    }

    class HotCaseViewHolder extends BaseAdapter<BaseAdapter.ViewHolder>.ViewHolder {
        private final AppCompatTextView mHotcaseItemTitle;
        private final AppCompatTextView mHotcaseItemContent;
        private final AppCompatImageView mHotcaseItemImg;

        public HotCaseViewHolder(int id) {
            super(id);
            mHotcaseItemTitle = findViewById(R.id.hotcase_item_title);
            mHotcaseItemContent = findViewById(R.id.hotcase_item_content);
            mHotcaseItemImg = findViewById(R.id.hotcase_item_img);
        }

        @Override
        public void onBindView(int position) {
            FindNewCaseJson.ListBean item = getItem(position);
            if (item!=null) {
                mHotcaseItemTitle.setText("" + item.getTitle());
                // Both parts are concatenated as they are, so a null publisher or time appears as
                // "null", as in "A | null".
                mHotcaseItemContent.setText(item.getPromulgator() + " | " + item.getPromulgatorTime());
                if (!TextUtils.isEmpty(item.getCoverPath())) {
                    RequestOptions originTask = RequestOptions.centerInsideTransform()
                            .override(100, 100)
                            .centerCrop()
                            .fitCenter();
                    // These options round the corners with a 20-pixel radius, show
                    // image_loading_bg while the request runs and show image_error_bg if it fails.
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(20))
                            .placeholder(R.drawable.image_loading_bg)
                            .error(R.drawable.image_error_bg);
                    // The URL is the host string followed directly by the cover path, with no
                    // separator inserted, so any slash between them must come from one of the two
                    // values.
                    GlideApp.with(getContext())
                            .load(new TestServer().getHost() + item.getCoverPath())
                            .apply(requestOptions)
                            .into(mHotcaseItemImg);
                } else {
                    // With no cover path, the error drawable is loaded into the view, so a reused
                    // holder never keeps an earlier case's cover.
                    GlideApp.with(getContext())
                            .load(R.drawable.image_error_bg)
                            .into(mHotcaseItemImg);
                }
            }
        }
    }
}
