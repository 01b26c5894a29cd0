/*
 * Pages through hot items of one type from FindNewCaseApi, 15 at a time, into a RecyclerView
 * inside a SmartRefreshLayout. The subclass hooks (extra key, classification, title, adapter) are
 * the only differences between this screen and HotNewsActivity; the paging and click code are
 * shared. Pull-to-refresh reloads page 1. Load-more asks for the adapter's stored page number plus
 * one, so a failed load leaves the number unchanged and the next attempt retries the same page.
 * The title worked out in initData is also what a tapped row passes on to the detail screen.
 */
package com.alnefen.archmage.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.adapters.HotCaseAdapter;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.http.json.FindNewCaseJson;
import com.alnefen.archmage.http.request.FindNewCaseApi;
import com.alnefen.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * All hot cases (classification "0") of one type, "0" criminal or "1" civil, 15 a page, with
 * pull-to-refresh and load-more. A row opens the case under the screen's title.
 * {@link HotNewsActivity} is the same screen for news, through the hooks below.
 */
public class HotCaseActivity extends AppActivity implements
        OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    /**
     * Calls with a null or empty type open no screen.
     */
    public static void startActivity(Activity activity, String type) {
        startActivity(activity, HotCaseActivity.class, "hotcasetype", type);
    }

    /**
     * The shared starter takes the screen class and its extra key so HotNewsActivity can reuse the
     * empty-type guard; the key must match that screen's getTypeExtra or the type is lost.
     */
    protected static void startActivity(Activity activity, Class<? extends HotCaseActivity> screen,
                                        String typeExtra, String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        Intent intent = new Intent(activity, screen);
        intent.putExtra(typeExtra, type);
        activity.startActivity(intent);
    }

    private SmartRefreshLayout mRefreshLayout;
    private AppAdapter<FindNewCaseJson.ListBean> hotCaseAdapter;
    private String type;
    private String title;

    /** The intent extra that carries the type. */
    protected String getTypeExtra() {
        return "hotcasetype";
    }

    /** "0" hot cases, "1" news. */
    protected String getClassification() {
        return "0";
    }

    protected String getPageTitle(String type) {
        return "热门案例";
    }

    protected AppAdapter<FindNewCaseJson.ListBean> createAdapter() {
        return new HotCaseAdapter(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_hot_case;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.hotcase_refresh);
        RecyclerView recyclerView = findViewById(R.id.hotcase_rcy);
        hotCaseAdapter = createAdapter();
        hotCaseAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(hotCaseAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // The type is read first because both the title and the request below depend on it.
        type = getString(getTypeExtra());
        title = getPageTitle(type);
        setTitle(title);
        okFindNewCaseApi(1);
    }

    /**
     * Page 1 replaces the rows, a later page is appended; the last page is reached once the rows
     * reach the server's total.
     */
    private void okFindNewCaseApi(int page) {
        // The page and the page size are sent as strings; the size must stay in step with the
        // server's paging for the total check below to hold.
        EasyHttp.post(this)
                .api(new FindNewCaseApi()
                        .setType(type)
                        .setClassification(getClassification())
                        .setPage("" + page)
                        .setLimit("15"))
                .request(new HttpCallback<FindNewCaseJson>(this) {
                    @Override
                    public void onSucceed(FindNewCaseJson result) {
                        super.onSucceed(result);
                        // Page 1 also ends a pull-to-refresh, while later pages end a load-more,
                        // so each branch closes its own spinner.
                        if (page == 1) {
                            mRefreshLayout.finishRefresh();
                            hotCaseAdapter.setData(result.getList());
                        } else {
                            mRefreshLayout.finishLoadMore();
                            hotCaseAdapter.addData(result.getList());
                        }
                        hotCaseAdapter.setPageNumber(page);
                        // With a total of 32, pages give 15, 30 and then 32 rows, so only the
                        // third page marks the list as finished.
                        hotCaseAdapter.setLastPage(hotCaseAdapter.getItemCount() >= result.getTotal());
                        // Marking no more data stops load-more from firing again until a refresh
                        // resets it.
                        mRefreshLayout.setNoMoreData(hotCaseAdapter.isLastPage());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The callback cannot tell which gesture started the request, so both
                        // spinners are closed as failed.
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        okFindNewCaseApi(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        okFindNewCaseApi(hotCaseAdapter.getPageNumber() + 1);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        FindNewCaseJson.ListBean bean = hotCaseAdapter.getItem(position);
        if (bean != null) {
            // The row id is passed as text, together with this screen's title.
            CivilCaseInfoActivity.startActivity(this, title, "" + bean.getId());
        }
    }
}
