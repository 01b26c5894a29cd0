// Stand-in for EasyHttp (com.hjq.http), which no registry serves: written from the app's callers.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.OnHttpListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A form POST to host + path + api. The request class's declared fields are the parameters, under
 * their HttpRename name or their own; null fields are left out. A File field makes it multipart.
 * Callbacks run on the main thread and stop, and the call is cancelled, once the owner is destroyed.
 */
public final class PostRequest {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner mLifecycleOwner;
    private IRequestApi mRequestApi;

    public PostRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public PostRequest api(IRequestApi api) {
        mRequestApi = api;
        return this;
    }

    public void request(OnHttpListener<?> listener) {
        EasyConfig config = EasyConfig.getInstance();
        IRequestServer server = config.getServer();
        String url = server.getHost() + server.getPath() + mRequestApi.getApi().trim();
        Request request;
        try {
            request = new Request.Builder().url(url).post(createBody()).build();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (config.isLogEnabled()) {
            Log.d("EasyHttp", "POST " + url);
        }
        new Exchange(config, config.getClient().newCall(request), listener).start();
    }

    private RequestBody createBody() throws IllegalAccessException {
        Map<String, Object> params = new LinkedHashMap<>();
        boolean multipart = false;
        for (Field field : mRequestApi.getClass().getDeclaredFields()) {
            if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            multipart |= field.getType() == File.class;
            HttpRename rename = field.getAnnotation(HttpRename.class);
            Object value = field.get(mRequestApi);
            if (value != null) {
                params.put(rename != null ? rename.value() : field.getName(), value);
            }
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return form.build();
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                body.addFormDataPart(entry.getKey(), encode(file.getName()), RequestBody.create(
                        MediaType.parse(type != null ? type : "application/octet-stream"), file));
            } else {
                body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return body.build();
    }

    private static String encode(String name) {
        try {
            return URLEncoder.encode(name, "UTF-8");
        } catch (IOException e) {
            return name;
        }
    }

    /**
     * The type the reply is turned into: the listener's type argument (a TypeVariable for a raw
     * HttpCallback instance).
     */
    private static Type resultType(Object listener) {
        Type[] interfaces = listener.getClass().getGenericInterfaces();
        Type type = interfaces.length > 0 ? interfaces[0] : listener.getClass().getGenericSuperclass();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }

    /**
     * One call with its retries, bound to the owner's lifecycle.
     */
    private final class Exchange implements Callback, LifecycleEventObserver {

        private final EasyConfig mConfig;
        private final OnHttpListener mListener;
        private volatile Call mCall;
        private int mRetries;

        Exchange(EasyConfig config, Call call, OnHttpListener<?> listener) {
            mConfig = config;
            mCall = call;
            mListener = listener;
        }

        void start() {
            onMain(() -> {
                if (!alive()) {
                    return;
                }
                mLifecycleOwner.getLifecycle().addObserver(this);
                mListener.onStart(mCall);
                mCall.enqueue(this);
            });
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                source.getLifecycle().removeObserver(this);
                mCall.cancel();
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // This stub clones and re-enqueues a timed-out call at once, whereas EasyHttp waits
            // its configured retry time before each retry.
            if (e instanceof SocketTimeoutException && mRetries < mConfig.getRetryCount() && alive()) {
                mRetries++;
                mCall = call.clone();
                mCall.enqueue(this);
                return;
            }
            fail(e);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(Call call, Response response) {
            try {
                Object result = mConfig.getHandler().requestSucceed(mLifecycleOwner, response, resultType(mListener));
                finish(() -> mListener.onSucceed(result));
            } catch (Exception e) {
                fail(e);
            } finally {
                response.close();
            }
        }

        private void fail(Exception e) {
            Exception error = mConfig.getHandler().requestFail(mLifecycleOwner, e);
            finish(() -> mListener.onFail(error));
        }

        private void finish(Runnable outcome) {
            onMain(() -> {
                mLifecycleOwner.getLifecycle().removeObserver(this);
                if (alive()) {
                    outcome.run();
                    mListener.onEnd(mCall);
                }
            });
        }

        private boolean alive() {
            return mLifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED && !mCall.isCanceled();
        }

        private void onMain(Runnable runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                MAIN.post(runnable);
            }
        }
    }
}
