// Stand-in for EasyHttp (com.hjq.http), which no registry serves: written from the app's callers.
package com.hjq.http.config;

/**
 * The server every request goes to: host + path + the request's api.
 */
public interface IRequestServer {

    String getHost();

    default String getPath() {
        return "";
    }
}
