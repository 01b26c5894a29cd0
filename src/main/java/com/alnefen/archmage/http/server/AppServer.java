/*
 * Supplies the base URL that every request path is joined to.
 */
package com.alnefen.archmage.http.server;

import com.hjq.http.config.IRequestServer;

/**
 *  接口地址
 */
public class AppServer implements IRequestServer {

    /**
     * 配置域名
     */
    @Override
    public String getHost() {
        // The system property archmage.host overrides the default when it is set.
        return System.getProperty("archmage.host", "http://203.0.113.10:8888/");
    }
}
