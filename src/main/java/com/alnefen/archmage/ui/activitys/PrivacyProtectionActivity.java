package com.alnefen.archmage.ui.activitys;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.bean.AboutBean;
import com.alnefen.archmage.http.request.FindAboutApi;
import com.alnefen.archmage.manager.AboutManager;
import com.alnefen.archmage.utils.DisplayUtil;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 隐私政策：与用户协议页相同，优先使用缓存的关于信息，否则从服务器获取
 */
public class PrivacyProtectionActivity extends AppActivity {

    private WebView mPrivacyProtectionWeb;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_privacy_protection;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        mPrivacyProtectionWeb = findViewById(R.id.privacy_protection_web);
        WebSettings webSettings = mPrivacyProtectionWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        mPrivacyProtectionWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);
    }

    @Override
    protected void initData() {
        AboutManager.init(this);
        if (AboutManager.getAboutBean() != null && !TextUtils.isEmpty(AboutManager.getAboutBean().getPrivacyProtection())) {
            loadPrivacyProtection(AboutManager.getAboutBean().getPrivacyProtection());
        } else {
            okFindAboutApi();
        }
    }

    private void loadPrivacyProtection(String privacyProtection) {
        mPrivacyProtectionWeb.loadDataWithBaseURL(null, getNewData(privacyProtection), "text/html", "utf-8", null);
    }

    private void okFindAboutApi() {
        EasyHttp.post(this)
                .api(new FindAboutApi())
                .request(new HttpCallback<AboutBean>(this) {
                    @Override
                    public void onSucceed(AboutBean result) {
                        super.onSucceed(result);
                        if (result != null) {
                            AboutManager.saveAboutBean(result);
                            loadPrivacyProtection(result.getPrivacyProtection());
                        }
                    }
                });
    }

    /**
     * 获取修改后的html数据：图片居中，宽度不超过页面的 80%
     */
    private String getNewData(String data) {
        Document doc = Jsoup.parse(data);
        for (Element element : doc.select("p:has(img)")) {
            element.attr("max-width", DisplayUtil.getScreenWidth(getContext()) + "px").attr("height", "auto");
            element.attr("style", "text-align:center");
        }
        Elements imgElements = doc.select("img");
        for (Element imgElement : imgElements) {
            imgElement.attr("max-width", "80%").attr("height", "auto");
            imgElement.attr("style", "max-width:80%;height:auto");
        }
        return doc.toString();
    }
}
