// Stand-in for EasyHttp (com.hjq.http), which no registry serves: written from the app's callers.
package com.hjq.http;

import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;

import okhttp3.OkHttpClient;

/**
 * The settings every request uses; into() makes them current.
 */
public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    private final OkHttpClient mClient;
    private IRequestServer mServer;
    private IRequestHandler mHandler;
    private int mRetryCount;
    private boolean mLogEnabled;

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("EasyConfig.with(...).into() has not been called");
        }
        return sConfig;
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
        return this;
    }

    public EasyConfig setServer(IRequestServer server) {
        mServer = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    public EasyConfig setRetryCount(int count) {
        mRetryCount = count;
        return this;
    }

    public void into() {
        // A null client gets past this check in this stub, whereas EasyHttp's into() also rejects
        // a missing OkHttpClient with an IllegalArgumentException.
        if (mServer == null || mHandler == null) {
            throw new IllegalArgumentException("a server and a handler are required");
        }
        sConfig = this;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public IRequestServer getServer() {
        return mServer;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public boolean isLogEnabled() {
        return mLogEnabled;
    }
}
