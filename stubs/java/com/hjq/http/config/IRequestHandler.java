// Stand-in for EasyHttp (com.hjq.http), which no registry serves: written from the app's callers.
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Turns a reply into the callback's type, and any failure into the exception the callback gets.
 */
public interface IRequestHandler {

    Object requestSucceed(LifecycleOwner lifecycle, Response response, Type type) throws Exception;

    Exception requestFail(LifecycleOwner lifecycle, Exception e);
}
