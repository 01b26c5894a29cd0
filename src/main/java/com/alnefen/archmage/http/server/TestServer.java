/*
 * Supplies the host that the HTTP client puts before each request path; getPath adds no further
 * prefix.
 */
package com.alnefen.archmage.http.server;

import com.hjq.http.config.IRequestServer;

/**
 *  description: 服务器配置
 */
public class TestServer implements IRequestServer {

    @Override
    public String getHost() {
        // The archmage.host system property, when set, replaces the built-in default address.
        return System.getProperty("archmage.host", "http://203.0.113.10:8888/");
    }

    @Override
    public String getPath() {
        return "";
    }
}
