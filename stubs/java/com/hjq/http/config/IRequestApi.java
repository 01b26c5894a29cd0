// Stand-in for EasyHttp (com.hjq.http), which no registry serves: written from the app's callers.
package com.hjq.http.config;

/**
 * A request: its path below the server's host; its declared fields are the parameters.
 */
public interface IRequestApi {
    String getApi();
}
