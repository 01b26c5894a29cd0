/*
 * Home fragment hosted by HomeActivity, showing a rounded auto-playing banner, four shortcut
 * buttons, an address label, a search entry and two lists (hot news and hot cases) that are filled
 * over HTTP. initView binds the views and configures the banner and the refresh layout. initData
 * attaches the two adapters, each with its own click listener object, and sends the three
 * requests. Pull-to-refresh sends the same three requests again. onResume and onPause start and
 * stop banner autoplay, and onResume also rewrites the address label from LocationManager.
 */
package com.alnefen.archmage.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.alnefen.archmage.R;
import com.alnefen.archmage.adapters.HotCaseAdapter;
import com.alnefen.archmage.adapters.HotNewsAdapter;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.app.AppFragment;
import com.alnefen.archmage.glide.BannerImageLoader;
import com.alnefen.archmage.http.json.BannerJson;
import com.alnefen.archmage.http.json.FindNewCaseJson;
import com.alnefen.archmage.http.request.FindBannerByTypeApi;
import com.alnefen.archmage.http.request.FindNewCaseApi;
import com.alnefen.archmage.http.server.TestServer;
import com.alnefen.archmage.manager.LocationManager;
import com.alnefen.archmage.ui.activitys.CasesActivity;
import com.alnefen.archmage.ui.activitys.CiviLawActivity;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.ui.activitys.HotCaseActivity;
import com.alnefen.archmage.ui.activitys.HotNewsActivity;
import com.alnefen.archmage.ui.activitys.LocationActivity;
import com.alnefen.archmage.ui.activitys.SearchActivity;
import com.alnefen.archmage.ui.activitys.lawyer.LawyerMainActivity;
import com.alnefen.archmage.utils.DisplayUtil;
import com.alnefen.archmage.widget.views.WrapRecyclerView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class CivilLawFragment extends AppFragment<HomeActivity> implements View.OnClickListener, OnBannerListener, OnRefreshLoadMoreListener {

    private RadioButton mButCivilCase;
    private RadioButton mButCivillaw;
    private RadioButton mButHotNews;
    private RadioButton mButAttonrney;

    private RelativeLayout mButLocation;

    private AppCompatTextView mTvAddress;
    private AppCompatTextView mEditSeek;

    private WrapRecyclerView mlawRcyNews;
    private WrapRecyclerView mlawRcyCase;

    private LinearLayout mlawAllcase;
    private LinearLayout mlawAllnews;
    private LinearLayout mlawViewBar;
    private Toolbar clfToolBar;

    private SmartRefreshLayout mMlawSmartRefreshLayout;

    /**
     * Created lazily by the banner callbacks and reused, so a failed or empty load clears whatever
     * paths an earlier load left in it.
     */
    List<String> imagePaths;
    /**
     * Package-visible because the click listener objects read rows from it by position.
     */
    HotNewsAdapter hotNewsAdapter;
    /**
     * Read by HotCaseClickListener to find the row that was tapped.
     */
    HotCaseAdapter hotCaseAdapter;

    Banner mlawBanner;

    public static CivilLawFragment newInstance() {
        return new CivilLawFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mlaw;
    }

    @Override
    protected void initView() {

        clfToolBar = findViewById(R.id.clf_toolbar);
        mlawViewBar = findViewById(R.id.mlaw_viewbar);
        mlawBanner = findViewById(R.id.mlaw_banner);
        mTvAddress = findViewById(R.id.mlaw_tv_address);
        mButLocation = findViewById(R.id.mlaw_but_location);

        mButHotNews = findViewById(R.id.mlaw_but_hotnews);
        mButAttonrney = findViewById(R.id.mlaw_but_attorney);
        mButCivilCase = findViewById(R.id.mlaw_but_civilcase);
        mButCivillaw = findViewById(R.id.mlaw_but_civillaw);

        mEditSeek = findViewById(R.id.mlaw_ed_seek);
        mlawRcyCase = findViewById(R.id.mlaw_rcy_case);
        mlawRcyNews = findViewById(R.id.mlaw_rcy_news);
        mlawAllcase = findViewById(R.id.mlaw_allcase);
        mlawAllnews = findViewById(R.id.mlaw_allnews);
        mMlawSmartRefreshLayout = findViewById(R.id.mlaw_SmartRefreshLayout);

        // The value is in pixels, not dp, so the gap between icon and text changes with screen
        // density.
        mButCivilCase.setCompoundDrawablePadding(22);
        mButCivillaw.setCompoundDrawablePadding(22);
        mButHotNews.setCompoundDrawablePadding(22);
        mButAttonrney.setCompoundDrawablePadding(22);

        // ImmersionBar pads the toolbar so its content sits below the status bar.
        ImmersionBar.setTitleBar(getAttachActivity(), clfToolBar);

        //设置 Banner 的圆角
        mlawBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rectangle is rebuilt from the view's current width and height, so the
                // rounded corners follow any later size change; the 8 dp radius is converted to
                // pixels for the attached activity.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        DisplayUtil.dip2px(getAttachActivity(), 8.0F));  // Change corner radius
            }
        });

        // Without this the outline only shapes the shadow, and the images would still draw with
        // square corners.
        mlawBanner.setClipToOutline(true);

        //简单使用
        mlawBanner.setDelayTime(3000)
                .setOnBannerListener(this)
                .setBannerStyle(1)
                .setImageLoader(new BannerImageLoader())
                .setBannerAnimation(Transformer.Default)
                .setIndicatorGravity(6)
                .isAutoPlay(true);

        // Pull-to-refresh and load-more both report back to this fragment.
        mMlawSmartRefreshLayout.setOnRefreshLoadMoreListener(this);

        // Each id here needs a matching case in onClick, or the tap falls into the default branch
        // and does nothing.
        setOnClickListener(R.id.mlaw_but_civillaw,
                R.id.mlaw_but_civilcase,
                R.id.mlaw_but_attorney,
                R.id.mlaw_but_location,
                R.id.mlaw_but_hotnews,
                R.id.mlaw_ed_seek,
                R.id.mlaw_allcase,
                R.id.mlaw_allnews);
    }

    @Override
    protected void initData() {
        //热点新闻
        hotNewsAdapter = new HotNewsAdapter(getAttachActivity());
        // The listener keeps this fragment so that on click it can read hotNewsAdapter and the
        // attached activity.
        hotNewsAdapter.setOnItemClickListener(new HotNewsClickListener(this));
        mlawRcyNews.setAdapter(hotNewsAdapter);

        hotCaseAdapter = new HotCaseAdapter(getAttachActivity());
        hotCaseAdapter.setOnItemClickListener(new HotCaseClickListener(this));
        mlawRcyCase.setAdapter(hotCaseAdapter);

        // The three requests run independently; each callback fills only its own view, in whatever
        // order the responses arrive.
        okBanner();
        okFindNewCaseApi_HotCase();
        okFindNewCaseApi_HotNews();
    }

    /**
     * Request code that onActivityResult checks, together with RESULT_OK, before it reads an
     * address.
     */
    public static final int LOCATION = 101;

    @CheckNet
    private void okFindNewCaseApi_HotNews() {
        // Asks for type "1" and classification "1" with no page or limit set.
        EasyHttp.post(this)
                .api(new FindNewCaseApi().setType("1").setClassification("1")).request(new HttpCallback<FindNewCaseJson>(this) {
            @Override
            public void onSucceed(FindNewCaseJson result) {
                super.onSucceed(result);
                // A null or empty list leaves the current rows in place, so a refresh that comes
                // back empty does not blank the news list.
                if (result != null
                        && result.getList() != null
                        && result.getList().size() > 0
                ) {
                    hotNewsAdapter.clearData();
                    hotNewsAdapter.setData(result.getList());
                }
            }
        });
    }

    @CheckNet
    private void okFindNewCaseApi_HotCase() {
        EasyHttp.post(this)
                .api(new FindNewCaseApi().setType("1").setClassification("0").setPage("1").setLimit("1")).request(new HttpCallback<FindNewCaseJson>(this) {
            @Override
            public void onSucceed(FindNewCaseJson result) {
                super.onSucceed(result);
                if (result != null
                        && result.getList() != null
                        && result.getList().size() > 0

                ) {
                    hotCaseAdapter.clearData();
                    // clearData comes first so that a refresh replaces the rows instead of
                    // appending to them.
                    hotCaseAdapter.setData(result.getList());
                }
            }
        });
    }

    @CheckNet
    private void okBanner() {
        // Requests banner type 5; the callback is bound to the attached activity, not to the
        // fragment.
        EasyHttp.post(this).api(new FindBannerByTypeApi().setType(5))
                .request(new HttpCallback<List<BannerJson>>(getAttachActivity()) {

                    @Override
                    public void onSucceed(List<BannerJson> result) {
                        super.onSucceed(result);
                        // A non-empty result replaces imagePaths with a new list built from every
                        // entry, in server order.
                        if (result != null && result.size() > 0) {
                            imagePaths = new ArrayList<>();
                            for (BannerJson item : result) {
                                // Entries with isLocal "0" get the TestServer host prepended; for
                                // example imgPath "b.png" becomes the host followed by "b.png".
                                if (item != null && item.getIsLocal() != null && item.getIsLocal().equals("0")) {
                                    imagePaths.add(new TestServer().getHost() + item.getImgPath());
                                } else {
                                    // Any other entry keeps its path as given; the string
                                    // concatenation turns a null path into the text "null".
                                    imagePaths.add("" + item.getImgPath());
                                }
                            }
                            mlawBanner.setImages(imagePaths).start();
                        } else {
                            // With no entries the banner is given a single placeholder path
                            // "null", so it still has one page to show.
                            if (imagePaths == null) imagePaths = new ArrayList<>();
                            imagePaths.clear();
                            imagePaths.add("null");
                            mlawBanner.setImages(imagePaths).start();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request gets the same single placeholder page as an empty
                        // result.
                        super.onFail(e);
                        if (imagePaths == null) imagePaths = new ArrayList<>();
                        imagePaths.clear();
                        imagePaths.add("null");
                        mlawBanner.setImages(imagePaths).start();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Every target gets the argument "1"; the hot-news button and the all-news link both open
        // HotNewsActivity.
        switch (view.getId()) {
            case R.id.mlaw_but_civilcase:
                CasesActivity.startActivity(getAttachActivity(), "1");
                break;
            case R.id.mlaw_but_civillaw:
                startActivity(CiviLawActivity.class);
                break;
            case R.id.mlaw_but_attorney:
                LawyerMainActivity.startActivity(getAttachActivity(), "1");
                break;
            case R.id.mlaw_but_location:
                startActivity(LocationActivity.class);
                break;
            case R.id.mlaw_but_hotnews:
                HotNewsActivity.startActivity(getAttachActivity(), "1");
                break;
            case R.id.mlaw_ed_seek:
                SearchActivity.startActivity(getAttachActivity(), "1");
                break;
            case R.id.mlaw_allcase:
                HotCaseActivity.startActivity(getAttachActivity(), "1");
                break;
            case R.id.mlaw_allnews:
                HotNewsActivity.startActivity(getAttachActivity(), "1");
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Autoplay resumes here because onPause stops it.
        mlawBanner.startAutoPlay();
        // Read on every resume, so an address stored in LocationManager while another screen was
        // open shows up on return; an empty value puts back the default label.
        if (!TextUtils.isEmpty(LocationManager.getLoction())) {
            mTvAddress.setText(LocationManager.getLoction());
        } else {
            mTvAddress.setText("地区");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mlawBanner.stopAutoPlay();
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class's setting.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The address extra is read only when the result is RESULT_OK and the request code is
        // LOCATION.
        if (resultCode == Activity.RESULT_OK && requestCode == LOCATION) {
            String address = data.getStringExtra("address");
            mTvAddress.setText(address);
        }
    }

    /**
     * Banner taps are received but ignored.
     */
    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more loads nothing; the footer is simply closed after 1000 ms.
        postDelayed(() -> mMlawSmartRefreshLayout.finishLoadMore(), 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh sends the same three requests as initData.
        okBanner();
        okFindNewCaseApi_HotCase();
        okFindNewCaseApi_HotNews();
        // The spinner closes after a fixed 3000 ms, whether or not the responses have arrived.
        postDelayed(() -> mMlawSmartRefreshLayout.finishRefresh(), 3000);
    }
}
