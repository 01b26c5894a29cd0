package com.alnefen.archmage.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.adapters.HotNewsAdapter;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.http.json.FindNewCaseJson;
import com.alnefen.archmage.http.request.FindNewCaseApi;
import com.alnefen.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * All news (classification "1") of one type, "0" criminal (刑事动态) or "1" civil (新闻热点), 15 a
 * page, with pull-to-refresh and load-more. A row opens the news item.
 */
public class HotNewsActivity extends AppActivity implements
        OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    /**
     * Calls with a null or empty type open no screen.
     */
    public static void startActivity(Activity activity, String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        Intent intent = new Intent(activity, HotNewsActivity.class);
        intent.putExtra("hotnewstype", type);
        activity.startActivity(intent);
    }

    private SmartRefreshLayout mRefreshLayout;
    private HotNewsAdapter hotNewsAdapter;
    private String type;
    private String title;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_hot_news;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.hotnews_refresh);
        RecyclerView recyclerView = findViewById(R.id.hotnews_rcy);
        hotNewsAdapter = new HotNewsAdapter(this);
        hotNewsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(hotNewsAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        type = getString("hotnewstype");
        title = "1".equals(type) ? "新闻热点" : "刑事动态";
        setTitle(title);
        okFindNewCaseApi(1);
    }

    /**
     * Page 1 replaces the rows, a later page is appended; the last page is reached once the rows
     * reach the server's total.
     */
    private void okFindNewCaseApi(int page) {
        EasyHttp.post(this)
                .api(new FindNewCaseApi()
                        .setType(type)
                        .setClassification("1")
                        .setPage("" + page)
                        .setLimit("15"))
                .request(new HttpCallback<FindNewCaseJson>(this) {
                    @Override
                    public void onSucceed(FindNewCaseJson result) {
                        super.onSucceed(result);
                        if (page == 1) {
                            mRefreshLayout.finishRefresh();
                            hotNewsAdapter.setData(result.getList());
                        } else {
                            mRefreshLayout.finishLoadMore();
                            hotNewsAdapter.addData(result.getList());
                        }
                        hotNewsAdapter.setPageNumber(page);
                        hotNewsAdapter.setLastPage(hotNewsAdapter.getItemCount() >= result.getTotal());
                        mRefreshLayout.setNoMoreData(hotNewsAdapter.isLastPage());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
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
        okFindNewCaseApi(hotNewsAdapter.getPageNumber() + 1);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        FindNewCaseJson.ListBean bean = hotNewsAdapter.getItem(position);
        if (bean != null) {
            CivilCaseInfoActivity.startActivity(this, title, "" + bean.getId());
        }
    }
}
