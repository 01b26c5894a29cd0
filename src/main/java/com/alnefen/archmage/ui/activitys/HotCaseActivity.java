package com.alnefen.archmage.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.adapters.HotCaseAdapter;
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
 * All hot cases (classification "0") of one type, "0" criminal or "1" civil, 15 a page, with
 * pull-to-refresh and load-more. A row opens the case.
 */
public class HotCaseActivity extends AppActivity implements
        OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    /**
     * Calls with a null or empty type open no screen.
     */
    public static void startActivity(Activity activity, String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        Intent intent = new Intent(activity, HotCaseActivity.class);
        intent.putExtra("hotcasetype", type);
        activity.startActivity(intent);
    }

    private SmartRefreshLayout mRefreshLayout;
    private HotCaseAdapter hotCaseAdapter;
    private String type;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_hot_case;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.hotcase_refresh);
        RecyclerView recyclerView = findViewById(R.id.hotcase_rcy);
        hotCaseAdapter = new HotCaseAdapter(this);
        hotCaseAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(hotCaseAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        type = getString("hotcasetype");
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
                        .setClassification("0")
                        .setPage("" + page)
                        .setLimit("15"))
                .request(new HttpCallback<FindNewCaseJson>(this) {
                    @Override
                    public void onSucceed(FindNewCaseJson result) {
                        super.onSucceed(result);
                        if (page == 1) {
                            mRefreshLayout.finishRefresh();
                            hotCaseAdapter.setData(result.getList());
                        } else {
                            mRefreshLayout.finishLoadMore();
                            hotCaseAdapter.addData(result.getList());
                        }
                        hotCaseAdapter.setPageNumber(page);
                        hotCaseAdapter.setLastPage(hotCaseAdapter.getItemCount() >= result.getTotal());
                        mRefreshLayout.setNoMoreData(hotCaseAdapter.isLastPage());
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
        okFindNewCaseApi(hotCaseAdapter.getPageNumber() + 1);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        FindNewCaseJson.ListBean bean = hotCaseAdapter.getItem(position);
        if (bean != null) {
            CivilCaseInfoActivity.startActivity(this, "热门案例", "" + bean.getId());
        }
    }
}
