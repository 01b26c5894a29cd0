/*
 * Shows one civil case in detail. startActivity passes a type and an id as extras; initData reads
 * them, uses the type as the screen title, configures the WebView and requests the case by id. A
 * successful response fills the title and source text views and loads the case body into the
 * WebView after getNewData rewrites its image markup. Pull-to-refresh repeats the same request,
 * and the refresh and load-more indicators are closed by the callbacks here, not by any new data.
 */
package com.alnefen.archmage.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatTextView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.http.json.NewCaseInfoJson;
import com.alnefen.archmage.http.request.FindNewCaseByIdApi;
import com.alnefen.archmage.utils.DisplayUtil;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CivilCaseInfoActivity extends AppActivity implements OnRefreshLoadMoreListener {
    private AppCompatTextView mCivilcaseInfoTitle;
    private AppCompatTextView mCivilcaseInfoFrom;
    private WebView mCivilcaseInfoContent;
    private SmartRefreshLayout mCivilcaseInfoSmartRefreshLayout; //智能刷新布局
    /**
     * Both are set only in initData from the intent extras, and infoId is what every request,
     * including each refresh, sends to the server.
     */
    private String infoType,infoId;

    /**
     * Does nothing when either argument is null or empty, so the activity is only started with
     * both extras; the extra keys here must match the ones read in initData.
     */
    public static void startActivity(Activity activity, String infoType,String infoId) {
        if(TextUtils.isEmpty(infoType)||TextUtils.isEmpty(infoId)){
            return;
        }
        Intent intent = new Intent(activity, CivilCaseInfoActivity.class);
        intent.putExtra("infotype",infoType);
        intent.putExtra("infoID",infoId);
        activity.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_civilcase_info;
    }

    @Override
    protected void initView() {
        mCivilcaseInfoTitle= findViewById(R.id.civilcase_info_title);
        mCivilcaseInfoFrom= findViewById(R.id.civilcase_info_from);
        mCivilcaseInfoContent= findViewById(R.id.civilcase_info_content);
        mCivilcaseInfoSmartRefreshLayout= findViewById(R.id.civilcase_info_SmartRefreshLayout);
        mCivilcaseInfoSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Keeps load-more enabled, even though onLoadMore fetches nothing and only closes its
        // indicator after a second.
        mCivilcaseInfoSmartRefreshLayout.setNoMoreData(false);
    }

    @Override
    protected void initData() {
      infoType = getIntent().getStringExtra("infotype");
      // The type string doubles as the screen title.
      setTitle(infoType);
      infoId = getIntent().getStringExtra("infoID");
        WebSettings webSettings = mCivilcaseInfoContent.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setDisplayZoomControls(false);//不显示webview缩放按钮
        mCivilcaseInfoContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;//return false实现覆盖原WebView打开
            }
        });
        mCivilcaseInfoContent.setOnLongClickListener(new View.OnLongClickListener() {//屏蔽文本长按选择
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own text selection
                // never starts.
                return true;
            }
        });
        // Mixed-content mode is set only above API 21, that is from API 22 on, and lets an https
        // page load http resources such as images.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        // The request is sent last, so the WebView is fully configured before onSucceed loads
        // content into it.
        okQueryFindNewCaseByIdApi();
    }
    private void okQueryFindNewCaseByIdApi(){
        EasyHttp.post(this)
                .api(new FindNewCaseByIdApi()
                        .setId(infoId)).request(new HttpCallback<NewCaseInfoJson>(this) {
            @Override
            public void onSucceed(NewCaseInfoJson result) {
                super.onSucceed(result);
                if(result!=null){
                    mCivilcaseInfoTitle.setText(""+result.getTitle());
                    mCivilcaseInfoFrom.setText(""+result.getPromulgator());
                    // The body goes through getNewData before loading, so its images are sized by
                    // the inline styles added there.
                    mCivilcaseInfoContent.loadDataWithBaseURL(null, getNewData(result.getContext()), "text/html", "utf-8", null);
                }
                // The indicator is closed a second after success, and only if this call came from
                // a pull-to-refresh; the first load from initData leaves it untouched.
                if(mCivilcaseInfoSmartRefreshLayout.isRefreshing()){
                    postDelayed(() -> mCivilcaseInfoSmartRefreshLayout.finishRefresh(),1000);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A failed pull-to-refresh closes its indicator too.
                if(mCivilcaseInfoSmartRefreshLayout.isRefreshing()){
                    mCivilcaseInfoSmartRefreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Parses the body with Jsoup, which wraps a fragment in html, head and body elements, and
     * returns the whole rewritten document as a string. Each attr("style", ...) call replaces any
     * style the server sent on that element rather than merging with it.
     */
    private String getNewData(String content) {
        Document document = Jsoup.parse(content);
        //获取所有包含图片的p元素
        Elements elements = document.select("p:has(img)");
        for (Element element : elements) {
            // On a 1080-pixel-wide screen this sets max-width="1080px" and height="auto" as plain
            // attributes on the paragraph.
            element.attr("max-width", DisplayUtil.getScreenWidth(getContext())  + "px").attr("height", "auto");
            //设置图片居中
            element.attr("style", "text-align:center");
        }
        // Images are handled after their paragraphs; the inline style limits a 1200-pixel-wide
        // image to 80% of its container's width, with height scaled to keep its proportions.
        Elements elements2 = document.select("img");
        for (Element element2 : elements2) {
            element2.attr("max-width", "80%").attr("height", "auto");
            //限制图片宽度
            element2.attr("style", "max-width:80%;height:auto");
        }
        return document.toString();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Nothing is loaded; the indicator is closed after one second if it is still showing.
        postDelayed(() -> {
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadMore();
            }
        },1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Re-requests the same infoId; the callbacks in okQueryFindNewCaseByIdApi close the
        // refresh indicator.
        okQueryFindNewCaseByIdApi();
    }
}
