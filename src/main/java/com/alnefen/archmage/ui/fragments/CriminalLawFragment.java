/*
 * Home-tab screen with a rounded, auto-playing image banner, a hot-case list, a criminal-news list
 * and shortcut buttons that open other activities. initView binds and styles the views. initData
 * then attaches the two adapters and sends three requests. Their callbacks (BannerCallback,
 * HotCaseCallback, HotNewsCallback) write straight into the package-private xlawBanner, imagePaths
 * and adapter fields, so those fields must be set before the requests go out. Pull-to-refresh
 * repeats the same three requests. The banner's auto-play follows the fragment's resume and pause.
 */
package com.alnefen.archmage.ui.fragments;

import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.adapters.HotCaseAdapter;
import com.alnefen.archmage.adapters.HotNewsAdapter;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.aop.SingleClick;
import com.alnefen.archmage.app.AppFragment;
import com.alnefen.archmage.glide.BannerImageLoader;
import com.alnefen.archmage.http.json.FindNewCaseJson;
import com.alnefen.archmage.http.request.FindBannerByTypeApi;
import com.alnefen.archmage.http.request.FindNewCaseApi;
import com.alnefen.archmage.manager.LocationManager;
import com.alnefen.archmage.ui.activitys.CasesActivity;
import com.alnefen.archmage.ui.activitys.CivilCaseInfoActivity;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.ui.activitys.HotCaseActivity;
import com.alnefen.archmage.ui.activitys.HotNewsActivity;
import com.alnefen.archmage.ui.activitys.LocationActivity;
import com.alnefen.archmage.ui.activitys.SearchActivity;
import com.alnefen.archmage.ui.activitys.lawyer.LawyerMainActivity;
import com.alnefen.archmage.utils.DisplayUtil;
import com.alnefen.archmage.widget.views.WrapRecyclerView;
import com.alnefen.base.BaseAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

/**
 * 刑法页面
 */
public class CriminalLawFragment extends AppFragment<HomeActivity> implements OnBannerListener, OnRefreshLoadMoreListener {

    /**
     * Package-private rather than private because BannerCallback sets its images from outside this
     * class.
     */
    Banner xlawBanner;
    private WrapRecyclerView mXlawRcyCase;
    private WrapRecyclerView mXlawRcyNews;
    private RadioButton mXlawButCases, mXlawButCriminalDynamic, mXlawButLawyer, mXlawButXlawSearching;
    private LinearLayout mXlawAllcase, mXlawAllnews;
    private AppCompatTextView mXlawseek;
    private SmartRefreshLayout mXlawSmartRefreshLayout;
    private Toolbar xlawViewBar;
    private RelativeLayout mXlawLocation;
    private AppCompatTextView mXlawTvAddress;

    /**
     * Filled from outside by HotCaseCallback and HotNewsCallback, so both must exist before their
     * requests are sent.
     */
    HotCaseAdapter hotCaseAdapter;
    HotNewsAdapter hotNewsAdapter;
    /**
     * Written only by BannerCallback, and null until the first banner response or failure arrives.
     */
    List<String> imagePaths;

    public static CriminalLawFragment newInstance() {
        return new CriminalLawFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xlaw;
    }

    @Override
    protected void initView() {

        xlawBanner = findViewById(R.id.xlaw_banner);
        xlawViewBar = findViewById(R.id.xlaw_toolbar);
        mXlawRcyCase = findViewById(R.id.xlaw_rcy_case);
        mXlawRcyNews = findViewById(R.id.xlaw_rcy_news);
        mXlawButCases = findViewById(R.id.xlaw_but_cases);
        mXlawButCriminalDynamic = findViewById(R.id.xlaw_but_criminal_dynamic);
        mXlawButLawyer = findViewById(R.id.xlaw_but_lawyer);
        mXlawAllcase = findViewById(R.id.xlaw_allcase);
        mXlawAllnews = findViewById(R.id.xlaw_allnews);
        mXlawButXlawSearching = findViewById(R.id.xlaw_but_xlawsearching);
        mXlawSmartRefreshLayout = findViewById(R.id.xlaw_SmartRefreshLayout);
        mXlawseek = findViewById(R.id.xlaw_search);
        mXlawLocation = findViewById(R.id.xlaw_but_location);
        mXlawTvAddress = findViewById(R.id.xlaw_tv_address);


        //为图标调整文字间的空隙
        mXlawButCases.setCompoundDrawablePadding(22);
        mXlawButXlawSearching.setCompoundDrawablePadding(22);
        mXlawButLawyer.setCompoundDrawablePadding(22);
        mXlawButCriminalDynamic.setCompoundDrawablePadding(22);

        getStatusBarConfig();
        // ImmersionBar.setTitleBar pads the toolbar by the status bar height so its content sits
        // below the status bar.
        ImmersionBar.setTitleBar(getAttachActivity(), xlawViewBar);
        //轮播图样式
        xlawBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is rebuilt from the view's current width and height with an 8 dp
                // corner radius converted to pixels, so the rounded shape follows size changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtil.dip2px(getAttachActivity(), 8f));
            }
        });
        // Without clipping the outline would only shape the shadow; with it, the banner images are
        // cut to the rounded corners.
        xlawBanner.setClipToOutline(true);
        //设置图片加载器
        xlawBanner.setDelayTime(3000).setOnBannerListener(this)
                .setBannerStyle(1)
                .setImageLoader(new BannerImageLoader())
                .setBannerAnimation(Transformer.Default)
                .setIndicatorGravity(6)
                .isAutoPlay(true);
        //下拉刷新、上拉加载监听
        mXlawSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Only the ids listed here reach onClick; an id left out never reaches its case there.
        setOnClickListener(R.id.xlaw_but_lawyer, R.id.xlaw_but_criminal_dynamic, R.id.xlaw_but_cases,
                R.id.xlaw_allcase, R.id.xlaw_allnews, R.id.xlaw_but_xlawsearching, R.id.xlaw_search, R.id.xlaw_but_location);
    }

    @Override
    public void onClick(View v) {
        // Each case opens its target through that activity's static starter and passes a string
        // code as-is. Both the dynamic-news button and the all-news link open HotNewsActivity with
        // the same code.
        switch (v.getId()) {
            case R.id.xlaw_but_lawyer://律师入口
                LawyerMainActivity.startActivity(getAttachActivity(), "0");
                break;
            case R.id.xlaw_but_criminal_dynamic://刑事动态
                HotNewsActivity.startActivity(getAttachActivity(), "0");
                break;
            case R.id.xlaw_but_cases://更多案例
                CasesActivity.startActivity(getAttachActivity(), "0");
                break;
            case R.id.xlaw_allcase://热门案例
                HotCaseActivity.startActivity(getAttachActivity(), "0");
                break;
            case R.id.xlaw_allnews://刑事动态
                HotNewsActivity.startActivity(getAttachActivity(), "0");
                break;
            case R.id.xlaw_but_xlawsearching://刑法检索
                // Reuses CasesActivity, passing "3" instead of the "0" that the cases button
                // sends.
                CasesActivity.startActivity(getAttachActivity(), "3");
                break;
            case R.id.xlaw_search: //搜索
                SearchActivity.startActivity(getAttachActivity(), "0");
                break;
            case R.id.xlaw_but_location: //地区选择
                // The address label is refreshed from LocationManager in onResume when this
                // fragment returns to the front.
                startActivity(LocationActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {

        hotCaseAdapter = new HotCaseAdapter(getAttachActivity());
        hotCaseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            @CheckNet
            @SingleClick
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                FindNewCaseJson.ListBean bean = hotCaseAdapter.getItem(position);
                if (bean != null) {
                    // The id is turned into a string by concatenation. The first string is a label
                    // naming the hot-case list.
                    CivilCaseInfoActivity.startActivity(getAttachActivity(), "热门案例", "" + bean.getId());
                }
            }
        });
        // Adapters are attached before the requests below are sent, so a fast response always
        // finds an adapter to fill.
        mXlawRcyCase.setAdapter(hotCaseAdapter);
        hotNewsAdapter = new HotNewsAdapter(getAttachActivity());
        hotNewsAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            @CheckNet
            @SingleClick
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                FindNewCaseJson.ListBean bean = hotNewsAdapter.getItem(position);
                if (bean != null) {
                    CivilCaseInfoActivity.startActivity(getAttachActivity(), "刑事动态", "" + bean.getId());
                }
            }
        });
        mXlawRcyNews.setAdapter(hotNewsAdapter);

        okBanner();
        okFindNewCaseApi_HotCase();
        okFindNewCaseApi_HotNews();

    }

    /**
     * Asks for page 1 of type "0", classification "0" with a limit of "1", all sent as strings.
     * The fragment itself serves as the callback's OnHttpListener.
     */
    @CheckNet
    private void okFindNewCaseApi_HotCase() {
        //热门案例
        EasyHttp.post(this)
                .api(new FindNewCaseApi()
                        .setType("0")
                        .setClassification("0")
                        .setPage("1")
                        .setLimit("1"))
                .request(new HotCaseCallback(this,this));
    }

    /**
     * Same request as the hot-case one but with classification "1" and up to 15 items, answered by
     * HotNewsCallback.
     */
    @CheckNet
    private void okFindNewCaseApi_HotNews() {
        //刑事动态
        EasyHttp.post(this)
                .api(new FindNewCaseApi()
                        .setType("0")
                        .setClassification("1")
                        .setPage("1")
                        .setLimit("15"))
                .request(new HotNewsCallback(this,this));
    }

    /**
     * Requests the banner list for type 6. Unlike the two list requests, it passes the host
     * activity rather than this fragment as the OnHttpListener.
     */
    @CheckNet
    private void okBanner() {
        //加载网络轮播图图片
        EasyHttp.post(this)
                .api(new FindBannerByTypeApi()
                        .setType(6))
                .request(new BannerCallback(this,getAttachActivity()));
    }

    /**
     * 下拉刷新回调
     *
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Repeats the initial loads; their callbacks replace the banner images and list rows
        // instead of appending.
        okBanner();
        okFindNewCaseApi_HotCase();
        okFindNewCaseApi_HotNews();
        // The refresh indicator closes after a fixed 3000 ms whether or not the three responses
        // have arrived.
        postDelayed(() -> mXlawSmartRefreshLayout.finishRefresh(), 3000);

    }

    /**
     * 上拉加载更多
     *
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // No further page is requested; the load-more indicator just closes after 1000 ms.
        postDelayed(() -> mXlawSmartRefreshLayout.finishLoadMore(), 1000);
    }

    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-play restarts here and stops in onPause, so the banner does not keep cycling while
        // the fragment is hidden.
        xlawBanner.startAutoPlay();
        // Shows the stored location, or the default label "地区" when it is null or empty.
        if (!TextUtils.isEmpty(LocationManager.getLoction())) {
            mXlawTvAddress.setText(LocationManager.getLoction());
        } else {
            mXlawTvAddress.setText("地区");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        xlawBanner.stopAutoPlay();
    }
}
