/*
 * App-wide Glide module; apart from registering the module, it only turns off manifest parsing.
 */
package com.alnefen.archmage.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 *    desc   : Glide 全局配置，注解处理器由它生成 GlideApp
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // 不解析清单中的旧式模块
        return false;
    }
}
