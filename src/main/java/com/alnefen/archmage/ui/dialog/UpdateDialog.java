/*
 * Shows a version name and update log, and on the update button downloads the package from
 * mDownloadUrl with OkHttp into the app's external Downloads folder as update.apk. When done it
 * opens the system installer on that file through a FileProvider. The download runs on OkHttp's
 * background thread, and each view change is posted to mHandler on the main looper. Force mode
 * hides the close button, blocks cancelling and keeps the dialog open after the installer starts.
 * setDownloadUrl must be called before the update button is tapped.
 */
package com.alnefen.archmage.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alnefen.archmage.BuildConfig;
import com.alnefen.archmage.R;
import com.alnefen.base.BaseDialog;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *    desc   : 升级对话框：显示版本和更新内容，下载安装包后打开安装器
 */
public final class UpdateDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mNameView;
        private final TextView mContentView;
        private final ProgressBar mProgressView;
        private final TextView mUpdateView;
        private final TextView mCloseView;

        /**
         * Bound to the main looper because OkHttp callbacks run off the main thread and views may
         * only be changed on it.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        /** 下载地址 */
        private String mDownloadUrl;
        /** 是否强制更新 */
        private boolean mForceUpdate;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.update_dialog);
            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mProgressView = findViewById(R.id.pb_update_progress);
            mUpdateView = findViewById(R.id.tv_update_update);
            mCloseView = findViewById(R.id.tv_update_close);
            setOnClickListener(mUpdateView, mCloseView);
        }

        public Builder setVersionName(CharSequence name) {
            mNameView.setText(name);
            return this;
        }

        public Builder setUpdateLog(CharSequence text) {
            mContentView.setText(text);
            return this;
        }

        /**
         * 强制更新：不能取消，也没有关闭按钮
         */
        public Builder setForceUpdate(boolean force) {
            mForceUpdate = force;
            // Hiding close and blocking cancel leave no way to leave a forced update.
            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            setCancelable(!force);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v == mCloseView) {
                dismiss();
            } else if (v == mUpdateView) {
                downloadApk();
            }
        }

        /**
         * 下载安装包，完成后打开安装器
         */
        private void downloadApk() {
            // Disabled so a second tap cannot start a parallel download into the same file;
            // downloadFailed or installApk enables it again.
            mUpdateView.setEnabled(false);
            mProgressView.setProgress(0);
            mProgressView.setVisibility(View.VISIBLE);
            // A fixed name, so each download overwrites the previous package.
            File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
            new OkHttpClient().newCall(new Request.Builder().url(mDownloadUrl).build()).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    mHandler.post(() -> downloadFailed());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful() || body == null) {
                            // A non-2xx reply or a missing body takes the same catch path as a
                            // network error.
                            throw new IOException("HTTP " + response.code());
                        }
                        // Creates the folder if it is missing.
                        file.getParentFile().mkdirs();
                        long total = body.contentLength();
                        long done = 0;
                        byte[] buffer = new byte[8192];
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                            for (int read; (read = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, read);
                                done += read;
                                // Computed in long so done * 100 cannot overflow; e.g. total
                                // 2,000,000 and done 500,000 give 25. An unknown length (-1) keeps
                                // it at 0.
                                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                                // One post per buffer read; progress is a fresh local each pass,
                                // so the lambda captures that pass's value.
                                mHandler.post(() -> mProgressView.setProgress(progress));
                            }
                        }
                        // Posted only after both streams are closed, so the installer gets a
                        // complete file.
                        mHandler.post(() -> installApk(file));
                    } catch (IOException e) {
                        mHandler.post(() -> downloadFailed());
                    }
                }
            });
        }

        private void downloadFailed() {
            // Restores the dialog for a retry: button enabled again, progress hidden.
            mUpdateView.setEnabled(true);
            mProgressView.setVisibility(View.GONE);
            ToastUtils.show(R.string.update_download_fail);
        }

        /**
         * 通过 FileProvider 打开安装器
         */
        private void installApk(File file) {
            mProgressView.setProgress(100);
            mUpdateView.setEnabled(true);
            // The authority must match a FileProvider declared under the app id plus ".provider".
            Uri uri = FileProvider.getUriForFile(getContext(), BuildConfig.APPLICATION_ID + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI; NEW_TASK is needed because
            // the dialog's context need not be an Activity.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            // A forced update stays on screen until the new version is installed.
            if (!mForceUpdate) {
                dismiss();
            }
        }
    }
}
