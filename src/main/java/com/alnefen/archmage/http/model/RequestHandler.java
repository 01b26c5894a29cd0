/*
 * Adapts every HTTP reply to the callback's declared type, where the whole body is the result with
 * no wrapper object. requestSucceed hands back the raw Response, the body text, or a Gson-parsed
 * object, and turns a non-2xx reply into an Exception that carries the body. requestFail then
 * swaps network and parse failures for localized messages and passes any other exception through
 * unchanged.
 */
package com.alnefen.archmage.http.model;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;

import com.alnefen.archmage.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hjq.http.config.IRequestHandler;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *    desc   : 请求处理类：整个响应体即为回调的类型，没有外层包装
 */
public final class RequestHandler implements IRequestHandler {

    private static final Gson GSON = new Gson();

    private final Application mApplication;

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSucceed(LifecycleOwner lifecycle, Response response, Type type) throws Exception {
        // Returning before the body is read leaves the stream to the caller.
        if (Response.class.equals(type)) {
            return response;
        }
        ResponseBody body = response.body();
        // The body can be read only once, so it is read here a single time and reused below; a
        // missing body counts as empty text.
        String text = body != null ? body.string() : "";
        // A 500 reply with an empty body, for example, becomes the server-error string followed by
        // " (500)".
        if (!response.isSuccessful()) {
            // 失败的响应体（带 hint 的 JSON）就是异常信息，调用方自己解析
            throw new Exception(text.isEmpty() ? mApplication.getString(R.string.http_server_error) + " (" + response.code() + ")" : text);
        }
        // String、Object 和未确定的泛型都拿原文，调用方再用 toString() 解析
        if (String.class.equals(type) || Object.class.equals(type) || !(type instanceof Class || type instanceof ParameterizedType)) {
            return text;
        }
        // Only a plain Class or a ParameterizedType gets this far, and Gson parses the text into
        // it.
        return GSON.fromJson(text, type);
    }

    @Override
    public Exception requestFail(LifecycleOwner lifecycle, Exception e) {
        // This check must come before the IOException check, because UnknownHostException is a
        // subclass of IOException and would otherwise get the server-error text.
        if (e instanceof UnknownHostException) {
            return new Exception(mApplication.getString(R.string.common_network_hint), e);
        }
        if (e instanceof IOException) {
            return new Exception(mApplication.getString(R.string.http_server_error), e);
        }
        if (e instanceof JsonParseException) {
            return new Exception(mApplication.getString(R.string.http_data_explain_error), e);
        }
        // A plain Exception thrown by requestSucceed lands here, so its message (the failed body)
        // stays intact.
        return e;
    }
}
