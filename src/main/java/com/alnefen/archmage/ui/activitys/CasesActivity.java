/*
 * Shows a paged list of cases from the server, with pull-to-refresh and load-more. The launcher's
 * "casetype" extra is mapped in initData to a type and classification pair, which every request,
 * item click and row binding reuses. The first load, refresh and load-more each post a
 * FindNewCaseApi request with a limit of 15. Their results go to NewCaseQueryCallback,
 * RefreshCallback and LoadMoreCallback, which write straight into caseAdapter and mRefreshLayout.
 * The adapter holds the page number and last-page flag that load-more reads to choose the next
 * page.
 */
package com.alnefen.archmage.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.http.json.NewCaseJson;
import com.alnefen.archmage.http.request.FindNewCaseApi;
import com.alnefen.archmage.widget.views.WrapRecyclerView;
import com.alnefen.base.BaseAdapter;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class CasesActivity extends AppActivity implements
        OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    /**
     * Returns without starting anything when type is null or empty; otherwise passes it as the
     * "casetype" extra that initData reads.
     */
    public static void startActivity(Activity activity, String type){
        if(TextUtils.isEmpty(type)){
            return;
        }
        Intent intent = new Intent(activity,CasesActivity.class);
        intent.putExtra("casetype",type);
        activity.startActivity(intent);
    }
    /**
     * Left package-visible so the callback classes can end the refresh and load-more animations on
     * it.
     */
    SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mWrapRecyclerView;
    private TitleBar mTitlebar;
    /**
     * Also package-visible: the callbacks replace or append its items and update its page number
     * and last-page flag.
     */
    CivilCaseAdapter caseAdapter;
    /**
     * Sent as the request's type; set in initData and not always equal to the raw extra.
     */
    private String type;
    private String classification;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_civilcase;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.civicase_refresh);
        mWrapRecyclerView = findViewById(R.id.civicase_recyclerview);
        mTitlebar = findViewById(R.id.civicase_titlebar);
        mWrapRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity handles both pull-to-refresh and load-more through onRefresh and
        // onLoadMore.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mTitlebar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View titleBar) {
                Log.i("extUtil", "我传的："+ classification);
                SearchActivity.startActivity(CasesActivity.this,type,classification);
            }
        });
    }

    @Override
    protected void initData() {
        // Mapping: "0" gives type "0" with classification "2", "1" gives type "1" with "2", and
        // "3" gives type "0" with "3". Because "3" sends type "0", later checks use classification
        // to tell it apart from "0".
        type = getIntent().getStringExtra("casetype");
        if(type.equals("0")) {
            setTitle("刑事案例");
            type = "0";
            classification = "2";
        }
        else if(type.equals("1")) {
            setTitle("民事案例");
            type = "1";
            classification = "2";
        }else if(type.equals("3")) {
            setTitle("刑法检索");
            type = "0";
            classification = "3";
        }

        // The adapter is set before the first request so the callback has something to fill.
        caseAdapter = new CivilCaseAdapter(this);
        caseAdapter.setOnItemClickListener(this);
        mWrapRecyclerView.setAdapter(caseAdapter);
        // Loads page 1 when the screen opens; NewCaseQueryCallback handles the result.
        okQueryNewCaseApi();
    }
    @CheckNet
    private void okQueryNewCaseApi() {
        EasyHttp.post(CasesActivity.this)
                .api(new FindNewCaseApi()
                        .setType(type)
                        .setClassification(classification)
                        .setPage("1")
                        .setLimit("15"))
                .request(new NewCaseQueryCallback(this,CasesActivity.this));

    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Waits one second before asking the server again for page 1; RefreshCallback replaces the
        // list and resets paging.
        postDelayed(() -> {
            EasyHttp.post(CasesActivity.this)
                    .api(new FindNewCaseApi()
                            .setType(type)
                            .setClassification(classification)
                            .setPage("1")
                            .setLimit("15"))
                    .request(new RefreshCallback(this,CasesActivity.this));
        }, 1000);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        postDelayed(() -> {
            // Once the adapter is on its last page, this ends the load-more animation and shows
            // no-more-data without sending a request.
            if ( caseAdapter.isLastPage()) {
                // 设置成功并显示通知
                mRefreshLayout.finishLoadMore();
                // 设置是否有更多的数据
                mRefreshLayout.setNoMoreData( caseAdapter.isLastPage());
                return;
            }
            // The next page is the adapter's page number plus one. For example, after a refresh
            // sets it to 1, this requests "2". LoadMoreCallback raises the number only when the
            // page it gets back has items.
            EasyHttp.post(CasesActivity.this)
                    .api(new FindNewCaseApi()
                            .setType(type)
                            .setClassification(classification)
                            .setPage( (  caseAdapter.getPageNumber()+ 1) + "")
                            .setLimit("15"))
                    .request(new LoadMoreCallback(this,CasesActivity.this));

        }, 1000);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        NewCaseJson.ListBean listBean = caseAdapter.getItem(position);
        // A null item causes no navigation.
        if (listBean != null) {
            // The detail title comes from the same type and classification pair that initData
            // chose.
            if (type.equals("0")) {
                if (classification.equals("2")) {
                    CivilCaseInfoActivity.startActivity(CasesActivity.this, "刑事案例", listBean.getId() + "");
                } else if(classification.equals("3")){
                    CivilCaseInfoActivity.startActivity(CasesActivity.this, "刑法检索", listBean.getId() + "");
                }
            } else if (type.equals("1")) {
                CivilCaseInfoActivity.startActivity(CasesActivity.this, "民事案例", listBean.getId() + "");
            }
        }
    }

    /**
     * Non-static inner class, so its view holders can read the activity's type and classification
     * while binding.
     */
    public class CivilCaseAdapter extends AppAdapter<NewCaseJson.ListBean> {

        protected CivilCaseAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseAdapter<ViewHolder>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CivilCaseViewHolder(R.layout.layout_civilcase_item);
        }

        @Override
        public int getItemCount() {
            // Reports the size of the data held by AppAdapter; the callbacks compare this count
            // with the server total.
            return getCount();
        }

        private class CivilCaseViewHolder extends ViewHolder {
            private final AppCompatTextView mTvTitle;
            private final AppCompatTextView mTvFrom;
            private final View mTvlinen;


            public CivilCaseViewHolder(int layoutId) {
                super(layoutId);
                mTvTitle = findViewById(R.id.civilcase_item_tv_title);
                mTvFrom = findViewById(R.id.civilcase_item_tv_from);
                mTvlinen = findViewById(R.id.civilcase_item_linen);

            }

            @Override
            public void onBindView(int position) {
                NewCaseJson.ListBean item = getItem(position);
                if (item != null) {
                    // Concatenating with "" turns the title and time values into text before they
                    // are set.
                    mTvTitle.setText("" + item.getTitle());
                    mTvFrom.setText("" + item.getPromulgatorTime());
                }
                // The time line is hidden only for type "0" with classification "3" and shown for
                // type "0" with "2"; rows of type "1" keep whatever visibility they had.
                if (type.equals("0")) {
                    if (classification.equals("3")) {
                        mTvFrom.setVisibility(View.GONE);
                    } else {
                        mTvFrom.setVisibility(View.VISIBLE);
                    }
                }
                // The last row's divider is made INVISIBLE rather than GONE, so the row keeps its
                // height.
                if (position == getItemCount() - 1) {
                    mTvlinen.setVisibility(View.INVISIBLE);
                } else {
                    mTvlinen.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
