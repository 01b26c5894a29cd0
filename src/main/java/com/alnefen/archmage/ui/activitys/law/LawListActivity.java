/*
 * Shows the root nodes of one law catalogue and opens a detail screen for the entry the user taps.
 * startActivity stores the type in the lawlisttype extra. initData attaches the adapter and then
 * posts FindCivilLawManageRootNodeApi with that type, and the response list fills the adapter. A
 * click reads the bean back by its position and forwards its fields to LawInfoActivity.
 */
package com.alnefen.archmage.ui.activitys.law;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.http.request.FindCivilLawManageRootNodeApi;
import com.alnefen.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

/**
 * 目录列表
 */
public class LawListActivity extends AppActivity implements BaseAdapter.OnItemClickListener {

    private RecyclerView mLawListRcv;

    private LawListAdapter lawListAdapter;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_law_list;
    }

    public static void startActivity(Activity activity, String title) {

        // A null or empty title returns without starting the screen, so the type that
        // okFindCivilLawManageRootNodeApi later reads is never null when it starts here.
        if (TextUtils.isEmpty(title)) return;

        Intent intent = new Intent(activity, LawListActivity.class);
        intent.putExtra("lawlisttype", title);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        mLawListRcv = findViewById(R.id.law_list_rcv);
    }

    @Override
    protected void initData() {
        lawListAdapter = new LawListAdapter(this);
        lawListAdapter.setOnItemClickListener(this);
        mLawListRcv.setLayoutManager(new LinearLayoutManager(this));
        mLawListRcv.setAdapter(lawListAdapter);
        // This uses the same key that startActivity writes; the type must be present, because the
        // next method calls type.equals on it.
        String type = getIntent().getStringExtra("lawlisttype");

        okFindCivilLawManageRootNodeApi(type);
    }

    private void okFindCivilLawManageRootNodeApi(String type) {

        // Only 0 (civil law search) and 1 (criminal law search) set a title; any other type keeps
        // the default title but is still sent in the request.
        if (type.equals("0")) {
            setTitle("民法检索");
        } else if (type.equals("1")) {
            setTitle("刑法检索");
        }

        // The call is tied to this activity, and each override runs the base callback handler
        // before its own code.
        EasyHttp.post(this)
                .api(new FindCivilLawManageRootNodeApi()
                        .setType(type))
                .request(new HttpCallback<List<LawBean>>(this) {

                    @Override
                    public void onSucceed(List<LawBean> data) {
                        super.onSucceed(data);
                        // A null body leaves the list unchanged; a non-null list goes to setData.
                        if (data != null)
                            lawListAdapter.setData(data);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The exception's message is shown to the user as a toast.
                        toast(e.getMessage());
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        LawBean bean = lawListAdapter.getItem(position);
        // Passes the abbreviation, the total row count, and the type and id as strings; an id of
        // 12 becomes "12", and a null type becomes "null".
        if (bean != null)
            LawInfoActivity.startActivity(LawListActivity.this, bean.getAbbreviation(), lawListAdapter.getItemCount(), bean.getType() + "", bean.getId() + "");
    }

    /**
     * Every row inflates layout_civilcase_item and shows only its bean's title.
     */
    class LawListAdapter extends AppAdapter<LawBean> {

        public LawListAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseAdapter<BaseAdapter.ViewHolder>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LawListAdapter.LawListViewHolder(R.layout.layout_civilcase_item);
        }

        class LawListViewHolder extends ViewHolder {
            private AppCompatTextView mCivilcaseItemTvTitle;

            public LawListViewHolder(int id) {
                super(id);
                mCivilcaseItemTvTitle = findViewById(R.id.civilcase_item_tv_content);
            }

            @Override
            public void onBindView(int position) {
                LawBean bean = getItem(position);
                // When the bean is null, setText is skipped, so the row keeps the text it last
                // showed.
                if (bean != null)
                    mCivilcaseItemTvTitle.setText(bean.getTitle());
            }
        }
    }

    /**
     * One catalogue node from the root node response: id and parentId are numbers and the other
     * fields are strings, and this file reads only title, abbreviation, type and id.
     */
    class LawBean {
        private int id;
        private int parentId;
        private String title;
        private String type;
        private String abbreviation;  //简写
        private String context;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAbbreviation() {
            return abbreviation;
        }

        public void setAbbreviation(String abbreviation) {
            this.abbreviation = abbreviation;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }
}
