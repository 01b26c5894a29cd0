/*
 * Pages through the full charge list from GetCrimeListApi into a RecyclerView inside a
 * SmartRefreshLayout. Refresh loads page 1, and load-more asks for the adapter's stored page
 * number plus one. A tapped charge opens SentencingFactActivity with its name and id. Failures
 * show the server's hint when the error message is the failed reply's JSON, and the raw message
 * otherwise. The adapter is created in initData, before the first request, and both paging
 * callbacks use it.
 */
package com.alnefen.archmage.ui.activitys.sentencing;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.http.json.GetCrimeBycrimeJson;
import com.alnefen.archmage.http.request.GetCrimeListApi;
import com.alnefen.archmage.http.response.ResponseBean;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.base.BaseAdapter;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * <p> 全部罪名：分页列出所有罪名，点击进入量刑事实（登录由打开它的量刑页先行检查）
 */
public class AllChargesActivity extends AppActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    private SmartRefreshLayout mAllChargesRefresh;
    private RecyclerView mAllChargesRcy;
    private ChargeAdapter chargeAdapter;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_all_charges;
    }

    @Override
    protected void initView() {
        mAllChargesRefresh = findViewById(R.id.all_charges_refresh);
        mAllChargesRcy = findViewById(R.id.all_charges_rcy);
        // The listener is set in initView while the adapter is attached in initData, which runs
        // later; onLoadMore expects chargeAdapter to exist by then.
        mAllChargesRefresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        chargeAdapter = new ChargeAdapter(this);
        chargeAdapter.setOnItemClickListener(this);
        mAllChargesRcy.setAdapter(chargeAdapter);
        okGetCrimeListApi(1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        okGetCrimeListApi(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        okGetCrimeListApi(chargeAdapter.getPageNumber() + 1);
    }

    /**
     * 获取第 page 页罪名：第一页替换列表，之后的页追加；列表数够了总数即为最后一页，不再上拉加载
     */
    private void okGetCrimeListApi(int page) {
        // Without a stored token an empty string is sent, so the request still goes out and the
        // server decides.
        EasyHttp.post(this)
                .api(new GetCrimeListApi()
                        .setAccessToken(AccountManager.getTokenInfo() == null ? "" : AccountManager.getTokenInfo().getAccess_token())
                        .setCurrent(page))
                .request(new HttpCallback<GetCrimeBycrimeJson>(this) {
                    @Override
                    public void onSucceed(GetCrimeBycrimeJson result) {
                        super.onSucceed(result);
                        // Both spinners are closed because this callback serves refresh and
                        // load-more alike.
                        mAllChargesRefresh.finishRefresh();
                        mAllChargesRefresh.finishLoadMore();
                        // Only status 1 with a data list changes the rows; any other reply leaves
                        // them as they were.
                        if (result != null && result.getStatus() == 1 && result.getData() != null) {
                            if (page == 1) {
                                chargeAdapter.setData(result.getData());
                            } else {
                                chargeAdapter.addData(result.getData());
                            }
                            chargeAdapter.setPageNumber(page);
                            // getCount is compared with the server's total count; with 45 charges
                            // at 20 a page, page 3 brings 45 rows and marks the end.
                            chargeAdapter.setLastPage(chargeAdapter.getCount() >= result.getCount());
                            // Here load-more is switched off entirely, unlike setNoMoreData, until
                            // a refresh re-runs this check.
                            mAllChargesRefresh.setEnableLoadMore(!chargeAdapter.isLastPage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        mAllChargesRefresh.finishRefresh(false);
                        mAllChargesRefresh.finishLoadMore(false);
                        // RequestHandler puts a failed reply's body into the exception message, so
                        // this tries to read its hint as ResponseBean.
                        try {
                            toast(new Gson().fromJson(e.getMessage(), ResponseBean.class).getHint());
                        } catch (Exception ex) {
                            // Any parse failure, including a message that is not JSON or is null,
                            // falls back to the message itself.
                            toast(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        GetCrimeBycrimeJson.DataBean item = chargeAdapter.getItem(position);
        if (item != null) {
            Intent intent = new Intent(this, SentencingFactActivity.class);
            // Both extras are passed as strings, the id made into text by concatenation.
            intent.putExtra("crime", "" + item.getCrime());
            intent.putExtra("crimeId", "" + item.getId());
            startActivity(intent);
        }
    }

    /**
     * 罪名 适配器
     */
    class ChargeAdapter extends AppAdapter<GetCrimeBycrimeJson.DataBean> {

        /**
         * ChargeAdapter is an inner class, so each instance holds a reference to this activity.
         */
        ChargeAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChargeViewHolder(R.layout.layout_stg_search_crime_item);
        }

        class ChargeViewHolder extends BaseAdapter.ViewHolder {

            private final AppCompatTextView mChargeItemContent;

            ChargeViewHolder(int id) {
                super(id);
                mChargeItemContent = findViewById(R.id.stg_search_crime_item_content);
            }

            @Override
            public void onBindView(int position) {
                // getItem can return null, and a null row is left with its recycled text.
                GetCrimeBycrimeJson.DataBean item = getItem(position);
                if (item != null) {
                    mChargeItemContent.setText(item.getCrime());
                }
            }
        }
    }
}
