package com.alnefen.archmage.other;

import android.app.Application;

/**
 *    desc   : 友盟客户端
 */
public final class UmengClient {

    /**
     * 初始化友盟
     */
    public static void init(Application application) {
        // The analytics stand-in in stubs/ sends nothing and needs no start-up: events go
        // straight to MobclickAgent.onEvent.
    }
}
