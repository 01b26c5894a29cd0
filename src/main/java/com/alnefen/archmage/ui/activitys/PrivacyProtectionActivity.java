/*
 * Reuses the user-agreement screen with its own layout and shows the about record's privacy-policy
 * text in place of the agreement text.
 */
package com.alnefen.archmage.ui.activitys;

import com.alnefen.archmage.R;
import com.alnefen.archmage.bean.AboutBean;

/**
 * 隐私政策：与用户协议页相同，优先使用缓存的关于信息，否则从服务器获取
 */
public class PrivacyProtectionActivity extends ServiceAgreementActivity {

    @Override
    protected int initLayoutId() {
        return R.layout.activity_privacy_protection;
    }

    @Override
    protected String getPageText(AboutBean aboutBean) {
        return aboutBean.getPrivacyProtection();
    }
}
