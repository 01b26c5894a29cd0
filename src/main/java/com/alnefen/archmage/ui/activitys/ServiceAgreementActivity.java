/*
 * Renders one text field of the app's about record as HTML in a WebView. initView sets up the
 * WebView. initData uses the record that AboutManager holds when its page text is non-empty.
 * Otherwise it posts FindAboutApi, caches the returned record and renders that instead. Both paths
 * choose the field through getPageText, so a subclass overriding it shows another field the same
 * way. getNewData rewrites paragraph and image markup before the string is loaded.
 */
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

public class ServiceAgreementActivity extends AppActivity {

    /**
     * Assigned in initView; both the cached and the network loading paths draw into it.
     */
    private WebView mServiceAgreementWeb;
    @Override
    protected int initLayoutId() {
        return R.layout.activity_service_agreement;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        mServiceAgreementWeb = findViewById(R.id.service_agreement_web);
        WebSettings webSettings = mServiceAgreementWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        // Returning false lets this WebView load a tapped link itself, in place, instead of
        // handing the URL to another app.
        mServiceAgreementWeb.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // The check is strictly greater than LOLLIPOP, so it runs on API 22 and above and skips
        // API 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Lets http sub-resources such as images load regardless of the page's scheme.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);
    }

    @Override
    protected void initData() {
        // Called before getAboutBean is read below.
        AboutManager.init(this);
        // The cached path needs a record whose page text is neither null nor empty; an empty
        // cached text falls through to the network request.
        if(AboutManager.getAboutBean() != null && !TextUtils.isEmpty(getPageText(AboutManager.getAboutBean()))){
            /* 加载 html 代码 */
            loadServiceAgreement(mServiceAgreementWeb,getPageText(AboutManager.getAboutBean()));
        } else {
            // A network fetch is made whenever the cache cannot supply this page's text.
            okFindAboutApi();
        }
    }

    /**
     * 页面显示的文本：用户协议（隐私政策页覆盖它）
     */
    protected String getPageText(AboutBean aboutBean) {
        return aboutBean.getServiceAgreement();
    }

    private void loadServiceAgreement(WebView mServiceAgreementWeb, String serviceAgreement) {
        // The base URL is null, so the string is rendered as raw HTML after getNewData has
        // rewritten its image markup. A missing text shows a blank page.
        mServiceAgreementWeb.loadDataWithBaseURL(null, getNewData(serviceAgreement == null ? "" : serviceAgreement), "text/html", "utf-8", null);
    }

    /**
     * No failure callback is overridden here, so a failed request loads nothing and the page stays
     * blank.
     */
    private void okFindAboutApi() {
        EasyHttp.post(this)
                .api(new FindAboutApi())
                .request(new HttpCallback<AboutBean>(this){
                    @Override
                    public void onSucceed(AboutBean result){
                        super.onSucceed(result);
                        // A null result skips both caching and rendering.
                        if (result != null ){
                            // Caching the record lets the next open of this page take the cached
                            // path in initData.
                            AboutManager.saveAboutBean(result);
                            loadServiceAgreement(mServiceAgreementWeb, getPageText(result));
                        }
                    }
                });
    }

    /**
     * 获取修改后的html数据
     */
    private String getNewData(String data) {
        // Jsoup wraps the fragment in a full html/head/body document, and that whole document is
        // what gets returned.
        Document doc = Jsoup.parse(data);
        // Selects only paragraphs that contain an image somewhere inside them.
        Elements elements = doc.select("p:has(img)");
        for (Element element : elements) {
            // The width comes from the device screen, e.g. a 1080-pixel-wide screen gives the
            // attribute value "1080px".
            element.attr("max-width", DisplayUtil.getScreenWidth(getContext()) + "px")
                    .attr("height", "auto");
            // Replaces any style the paragraph already had.
            element.attr("style", "text-align:center");  //设置居中
        }

        Elements imgElements = doc.select("img");
        for (Element imgElement : imgElements) {
            imgElement.attr("max-width", "80%").attr("height", "auto");
            // Overwrites the image's inline style, capping it at 80% of its container's width with
            // height scaled to match.
            imgElement.attr("style", "max-width:80%;height:auto");
        }
        return doc.toString();
    }
}
