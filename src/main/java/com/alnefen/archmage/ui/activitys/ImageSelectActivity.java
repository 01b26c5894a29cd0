/*
 * Lets the user pick one image from the device gallery and returns its file path to the caller as
 * a one-element list. start launches the screen and hands the path to the listener only on
 * RESULT_OK. After the read permission is granted, images are queried from MediaStore, newest
 * first, and shown in a grid through ImageAdapter. A tap sets the result and closes the screen. On
 * denial, or when no image file exists, the hint view is shown.
 */
package com.alnefen.archmage.ui.activitys;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.glide.GlideApp;
import com.alnefen.archmage.other.PermissionCallback;
import com.alnefen.base.BaseActivity;
import com.alnefen.base.BaseAdapter;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择图片：列出设备上的图片，点中的那张的路径交给调用方
 */
public class ImageSelectActivity extends AppActivity {

    /**
     * The same key is used to write the result in initView and to read it in start, so the two
     * must match.
     */
    private static final String INTENT_KEY_OUT_IMAGE_LIST = "imageList";

    public interface OnPhotoSelectListener {
        void onSelected(List<String> data);
    }

    /**
     * The listener runs only when a non-null list came back, so it never sees an empty result from
     * Back.
     */
    public static void start(BaseActivity activity, OnPhotoSelectListener listener) {
        activity.startActivityForResult(new Intent(activity, ImageSelectActivity.class), (resultCode, data) -> {
            // Leaving with Back hands nothing on.
            if (resultCode == RESULT_OK && data != null && data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST) != null) {
                listener.onSelected(data.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST));
            }
        });
    }

    private AppCompatTextView mHintView;
    private ImageAdapter mAdapter;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_image_select;
    }

    @Override
    protected void initView() {
        mHintView = findViewById(R.id.image_select_hint);
        mAdapter = new ImageAdapter(this);
        mAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // putStringArrayListExtra needs an ArrayList, so the immutable singleton list is
            // copied into one.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST,
                    new ArrayList<>(Collections.singletonList(mAdapter.getItem(position)))));
            finish();
        });
        ((RecyclerView) findViewById(R.id.image_select_rcy)).setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // From API 33 the media permission replaces storage read access for images, so the name is
        // picked by SDK level.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        XXPermissions.with(this).permission(permission).request(new PermissionCallback() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                loadImages();
            }

            @Override
            public void noPermission(List<String> denied, boolean never) {
                // The default toast and settings redirect still run; the hint then explains the
                // empty screen.
                PermissionCallback.super.noPermission(denied, never);
                mHintView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 图库里的图片，新的在前；文件已不在的略过
     */
    private void loadImages() {
        List<String> images = new ArrayList<>();
        // try-with-resources closes the cursor; a null cursor skips the loop and yields an empty
        // list.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file is gone or is not a regular file are dropped so that the tap
                // never returns a dead path.
                if (path != null && new File(path).isFile()) {
                    images.add(path);
                }
            }
        }
        mAdapter.setData(images);
        // The hint doubles as the empty-state text when the gallery has no usable images.
        mHintView.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static final class ImageAdapter extends AppAdapter<String> {

        ImageAdapter(@NonNull AppActivity activity) {
            super(activity);
        }

        @NonNull
        @Override
        public BaseAdapter<ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder inflates its own row layout, so the view type is ignored.
            return new ImageViewHolder();
        }

        final class ImageViewHolder extends ViewHolder {

            private final AppCompatImageView mImageView;

            ImageViewHolder() {
                super(R.layout.layout_image_select_item);
                mImageView = findViewById(R.id.image_select_item_img);
            }

            @Override
            public void onBindView(int position) {
                // getItem is the stored path string, which Glide loads directly; centerCrop fills
                // the square cell.
                GlideApp.with(getContext()).load(getItem(position)).centerCrop().into(mImageView);
            }
        }
    }
}
