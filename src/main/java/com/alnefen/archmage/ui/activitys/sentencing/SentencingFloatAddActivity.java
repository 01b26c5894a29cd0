/*
 * Shows a two-level list of floats for one crime and highlights the floats the server returns
 * after one of them is tapped. initData reads crime, ids and sign from the launching intent. Sign
 * "1" loads the general list and any other value loads the guilt list, and each request is posted
 * with the stored access token or an empty string. Each list reply builds an outer adapter of
 * groups, and every group row holds a nested list of floats. Tapping a float posts its group id
 * and float id, replaces the matching static id set with the reply's ids and refreshes the outer
 * adapter, so each row's highlight is worked out again from that set; onDestroy empties and nulls
 * both sets.
 */
package com.alnefen.archmage.ui.activitys.sentencing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.http.json.GetGeneralFloatListJson;
import com.alnefen.archmage.http.json.GetGuiltJson;
import com.alnefen.archmage.http.request.GetFloatApi;
import com.alnefen.archmage.http.request.GetFloatJson;
import com.alnefen.archmage.http.request.GetGeneralFloatListApi;
import com.alnefen.archmage.http.request.GetGuiltFloatListApi;
import com.alnefen.archmage.http.request.GetGuiltFloatsApi;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.other.ActivityStackManager;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.widget.views.WrapRecyclerView;
import com.alnefen.base.BaseAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * initData uses mStgFloatAddTitlebar and mStgFloatAddRcv, so it relies on initView having bound
 * them first. onClick handles only the cancel and confirm buttons.
 */
public class SentencingFloatAddActivity extends AppActivity {

    private TitleBar mStgFloatAddTitlebar;
    private WrapRecyclerView mStgFloatAddRcv;
    private AppCompatTextView mStgFloatAddButCancel;

    /**
     * Copied from the intent extras in initData. crime titles the screen and is forwarded on
     * confirm, ids is posted by either list request, and sign picks which list loads.
     */
    private  String crime,ids,sign;

    private AppCompatTextView mStgFloatAddButConfirm;
    /**
     * Only one of the two adapters is built per screen, chosen by sign. Each float-request
     * callback refreshes the adapter its own list created.
     */
    private GetGeneralAdapter getGeneralAdapter;
    private GetGuiltAdapter getGuiltAdapter;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_sentencing_float_add;
    }

    @Override
    protected void initView() {
        mStgFloatAddTitlebar = findViewById(R.id.stg_float_add_titlebar);
        mStgFloatAddRcv = findViewById(R.id.stg_float_add_rcv);
        mStgFloatAddButCancel = findViewById(R.id.stg_float_add_but_cancel);
        mStgFloatAddButConfirm = findViewById(R.id.stg_float_add_but_confirm);
        // Registers both buttons; onClick below tells them apart by view id.
        setOnClickListener(R.id.stg_float_add_but_cancel,R.id.stg_float_add_but_confirm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.stg_float_add_but_cancel:
                // Cancel only closes this screen, and onDestroy then drops both selection sets.
                finish();
                break;
            case R.id.stg_float_add_but_confirm:
                // HomeActivity and this class are passed to the stack manager before the result
                // screen starts. Only crime goes into the bundle, so ids, sign and the selection
                // sets are not passed on.
                ActivityStackManager.getInstance().finishAllActivities(HomeActivity.class,SentencingFloatAddActivity.class);
                Intent intent = new Intent(SentencingFloatAddActivity.this,SentencingResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("crime",crime);
                intent.putExtras(bundle);
                startActivity(intent);
                // Calling finish() after startActivity closes this screen once the result screen
                // is launched, and that runs onDestroy, which nulls the static sets.
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        crime = getIntent().getStringExtra("crime");
        ids =  getIntent().getStringExtra("ids");
        sign =  getIntent().getStringExtra("sign");

        // The crime string is also used as the page title.
        mStgFloatAddTitlebar.setTitle(crime);

        mStgFloatAddRcv.setLayoutManager(new LinearLayoutManager(this));

        // The footer is added once, before any adapter exists, and each list reply then sets a new
        // adapter on this same view.
        mStgFloatAddRcv.addFooterView(R.layout.layout_stg_footer_view);

        // A missing token is replaced by an empty string, so each request below gets a non-null
        // access token.
        Tokeninfo tokeninfo = AccountManager.getTokenInfo();
        if(tokeninfo!=null){
            access_token = tokeninfo.getAccess_token();
        }else {
            access_token = "";
        }
       // Only the exact string "1" selects the general list; any other value, such as "2", loads
       // the guilt list.
       if(sign.equals("1")){
           okGetGeneralFloatListApi();
       }else {
           okGetGuiltFloatListApi();
       }
    }
   /**
    * Set in initData before either list request and reused by both float requests.
    */
   private String access_token;
    /**
     * Posts the token and ids for the general groups. On a non-null reply it builds a fresh
     * GetGeneralAdapter, wires it so that a tap on an inner float calls okGetFloatApi, attaches it
     * to the list and fills it with the reply's data.
     */
    private void okGetGeneralFloatListApi() {
        EasyHttp.post(this)
                .api(new GetGeneralFloatListApi()
                        .setAccessToken(access_token)
                        .setIds(ids))
                .request(new HttpCallback<GetGeneralFloatListJson>(this) {
                    @Override
                    public void onSucceed(GetGeneralFloatListJson result) {
                        super.onSucceed(result);
                        // A null reply sets no adapter and no listener, so no float can be tapped.
                        if (result != null) {
                            // A fresh adapter per reply, so the old adapter's listener and data
                            // are dropped along with it.
                            getGeneralAdapter = new GetGeneralAdapter(SentencingFloatAddActivity.this);
                            getGeneralAdapter.setOnGetGeneralItemClickListener(new GetGeneralAdapter.OnGetGeneralItemClickListener() {
                                @Override
                                public void onGetGeneralItemClick(RecyclerView recyclerView, View itemView, int position, GetGeneralFloatListJson.DataBean dataBean, GetGeneralFloatListJson.DataBean.GeneralfloatBean items) {
                                    okGetFloatApi(dataBean,items);
                                }
                            });

                            // Attaching replaces any adapter set earlier on this list.
                            mStgFloatAddRcv.setAdapter(getGeneralAdapter);

                            getGeneralAdapter.setData(result.getData());

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure only goes through the base callback, and the list stays as it
                        // was.
                        super.onFail(e);
                    }


                });
    }

    /**
     * Asks the server which floats go with the tapped one. The group id is sent as typeid and the
     * float id as id, each made a string by joining it to an empty string; for example, group 7
     * and float 15 post typeid "7" and id "15".
     */
    private void okGetFloatApi(GetGeneralFloatListJson.DataBean dataBean,GetGeneralFloatListJson.DataBean.GeneralfloatBean items) {
        EasyHttp.post(this)
                .api(new GetFloatApi()
                        .setAccessToken(access_token)
                        .setTypeid(""+dataBean.getId())
                        .setId(""+items.getId()))
                .request(new HttpCallback<GetFloatJson>(this) {
                    @Override
                    public void onSucceed(GetFloatJson result) {
                        super.onSucceed(result);
                        if (result != null) {
                            // Created on the first reply. Until then the set is null and every row
                            // binds as unselected.
                            if(selectedFloatIds==null){
                                selectedFloatIds = new HashSet<>();
                            }
                            // Clearing first means the set holds only the latest reply. If a tap
                            // on float 15 returned ids 15 and 16 and a later tap returns 20, the
                            // set becomes {20}, not {15, 16, 20}.
                            if(selectedFloatIds.size()>0){
                                selectedFloatIds.clear();
                            }
                           // An empty reply leaves the set empty but not null, so every row draws
                           // as unselected.
                           if(result.getData().size()>0){
                               for (GetFloatJson.DataBean floatBean:result.getData()){
                                   selectedFloatIds.add(floatBean.getId());
                               }
                           }
                            // Refreshing the outer adapter rebinds each group, which builds new
                            // inner adapters whose rows read selectedFloatIds again. Refreshing a
                            // single inner list would only redraw that one group.
                            getGeneralAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }


                });
    }

    /**
     * Guilt twin of okGetGeneralFloatListApi, posting the same token and ids. A tap on an inner
     * guilt float leads to okGetGuiltFloatsApi.
     */
    private void okGetGuiltFloatListApi() {
        EasyHttp.post(this)
                .api(new GetGuiltFloatListApi()
                        .setAccessToken(access_token)
                        .setIds(ids))
                .request(new HttpCallback<GetGuiltJson>(this) {
                    @Override
                    public void onSucceed(GetGuiltJson result) {
                        super.onSucceed(result);
                        if (result != null) {
                            // Built anew for each reply, just as the general adapter is.
                            getGuiltAdapter = new GetGuiltAdapter(SentencingFloatAddActivity.this);
                            getGuiltAdapter.setOnGetGuiltItemClickListener(new GetGuiltAdapter.OnGetGuiltItemClickListener() {
                                @Override
                                public void onGetGuiltItemClick(RecyclerView recyclerView, View itemView, int position, GetGuiltJson.DataBean dataBean, GetGuiltJson.DataBean.GuiltfloatBean items) {
                                    okGetGuiltFloatsApi(dataBean,items);
                                }
                            });

                            mStgFloatAddRcv.setAdapter(getGuiltAdapter);

                            getGuiltAdapter.setData(result.getData());

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }


                });
    }

    /**
     * Guilt counterpart of okGetFloatApi. It fills selectedGuiltIds, and the general list never
     * reads that set.
     */
    private void okGetGuiltFloatsApi(GetGuiltJson.DataBean dataBean,GetGuiltJson.DataBean.GuiltfloatBean items) {
        EasyHttp.post(this)
                .api(new GetGuiltFloatsApi()
                        .setAccessToken(access_token)
                        .setTypeid(""+dataBean.getId())
                        .setId(""+items.getId()))
                .request(new HttpCallback<GetFloatJson>(this) {
                    @Override
                    public void onSucceed(GetFloatJson result) {
                        super.onSucceed(result);
                        if (result != null) {
                            if(selectedGuiltIds==null){
                                selectedGuiltIds = new HashSet<>();
                            }
                            // Same replace-not-merge rule as the general set: each reply fully
                            // replaces the earlier ids.
                            if(selectedGuiltIds.size()>0){
                                selectedGuiltIds.clear();
                            }
                            if(result.getData().size()>0){
                                for (GetFloatJson.DataBean floatBean:result.getData()){
                                    selectedGuiltIds.add(floatBean.getId());
                                }
                            }
                            // Rebinding the outer guilt adapter is what makes the nested rows read
                            // selectedGuiltIds again.
                            getGuiltAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }


                });
    }
    // Ids of the floats currently shown as selected
    private static Set<Integer> selectedGuiltIds;
    /**
     * Static, so every instance of this activity shares it and the static nested adapters' row
     * holders read it directly, without a reference to the activity. It outlives any single
     * adapter and is reset only by the next reply or in onDestroy.
     */
    private static Set<Integer> selectedFloatIds;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both sets are nulled, not just cleared, so any row bound afterwards takes the null
        // branch and draws as unselected.
        if(selectedFloatIds!=null){
            selectedFloatIds.clear();
            selectedFloatIds=null;
        }
        if(selectedGuiltIds!=null){
            selectedGuiltIds.clear();
            selectedGuiltIds=null;
        }
    }

    /**
     * Outer adapter for the general groups. It has one row per group, showing the group's name as
     * its title and a nested list of its floats.
     */
    static class GetGeneralAdapter extends AppAdapter<GetGeneralFloatListJson.DataBean> {
        private OnGetGeneralItemClickListener mOnGetGeneralItemClickListener;

        public GetGeneralAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public BaseAdapter<ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every group row uses the same layout, and viewType is ignored.
            return new GetGeneralViewHolder(R.layout.sentencing_item);

        }

        /**
         * The one listener, set by okGetGeneralFloatListApi. With none set, taps on inner floats
         * do nothing.
         */
        public void setOnGetGeneralItemClickListener(OnGetGeneralItemClickListener onGetGeneralItemClickListener) {
            mOnGetGeneralItemClickListener = onGetGeneralItemClickListener;
        }

        public interface OnGetGeneralItemClickListener {
            /**
             * position is the float's index inside its group's inner list, not the index of the
             * group.
             */
            void onGetGeneralItemClick(RecyclerView recyclerView, View itemView, int position,GetGeneralFloatListJson.DataBean dataBean,GetGeneralFloatListJson.DataBean.GeneralfloatBean items);
        }

        class GetGeneralViewHolder extends BaseAdapter<BaseAdapter.ViewHolder>.ViewHolder {
            private AppCompatTextView mStgItemTitle;
            private RecyclerView mStgItemRcv;
            /**
             * Replaced by a new inner adapter on every bind.
             */
            private GetGeneralItemAdapter getGeneralItemAdapter;

            public GetGeneralViewHolder(int id) {
                super(id);
                mStgItemTitle = findViewById(R.id.stg_item_title);
                mStgItemRcv = findViewById(R.id.stg_item_rcv);
                // The layout manager is set once per holder, while the inner adapter is swapped on
                // each bind.
                mStgItemRcv.setLayoutManager(new LinearLayoutManager(getContext()));
            }
            @Override
            public void onBindView(int position) {

                final GetGeneralFloatListJson.DataBean item = getItem(position);

                if (item != null) {
                    mStgItemTitle.setText("" + item.getName());

                    // A new inner adapter on each bind lets a notifyDataSetChanged on the outer
                    // adapter rebuild every visible group's rows against the current selection
                    // set.
                    getGeneralItemAdapter = new GetGeneralItemAdapter(getContext());
                    getGeneralItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView recyclerView, View itemView, int i) {
                            // The group is looked up again at tap time from the position captured
                            // in this bind, and the float comes from the holder's current inner
                            // adapter.
                            GetGeneralFloatListJson.DataBean dataBean = getItem(position);
                            GetGeneralFloatListJson.DataBean.GeneralfloatBean items = getGeneralItemAdapter.getItem(i);
                            // Both lookups must be non-null before the tap is passed on.
                            if (dataBean != null && items != null)
                                if (mOnGetGeneralItemClickListener != null) {
                                    mOnGetGeneralItemClickListener.onGetGeneralItemClick(recyclerView, itemView, i,dataBean,items);
                                }

                        }
                    });

                    mStgItemRcv.setAdapter(getGeneralItemAdapter);

                    // Filled after the adapter is attached, from the group's own float list.
                    getGeneralItemAdapter.setData(item.getGeneralfloat());

                }
            }
            /**
             * Adapter for the floats of one group. Each row's highlighted state comes only from
             * selectedFloatIds.
             */
            class GetGeneralItemAdapter extends AppAdapter<GetGeneralFloatListJson.DataBean.GeneralfloatBean> {

                public GetGeneralItemAdapter(Context context) {
                    super(context);
                }

                @NonNull
                @Override
                public BaseAdapter<ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    // Every float row shares one layout, whatever the viewType.
                    return new GetGeneralItemViewHolder(R.layout.sentencinglinearlayoutitem_item);

                }

                class GetGeneralItemViewHolder extends BaseAdapter<BaseAdapter.ViewHolder>.ViewHolder {
                    private AppCompatTextView mStgitem1Content;
                    private AppCompatImageView mStgitem1RightIcon;
                    private RelativeLayout mStgitem1CheckableLayout;

                    public GetGeneralItemViewHolder(int id) {
                        super(id);
                        mStgitem1Content = findViewById(R.id.stgitem1_content);
                        mStgitem1RightIcon = findViewById(R.id.stgitem1_right_icon);
                        mStgitem1CheckableLayout = findViewById(R.id.stgitem1_checkableLayout);
                    }

                    @Override
                    public void onBindView(int position) {
                        GetGeneralFloatListJson.DataBean.GeneralfloatBean item = getItem(position);
                        if (item != null) {
                            mStgitem1Content.setText(item.getName());
                            // Before any float reply the set is null, so every row gets the
                            // unselected background, icon and text colour.
                            if(selectedFloatIds==null){
                                mStgitem1CheckableLayout.setBackground(getDrawable(R.drawable.stg_base_false_shape));
                                mStgitem1RightIcon.setBackground(getDrawable(R.drawable.stg_right_false_icon_shap));
                                mStgitem1Content.setTextColor(getContext().getResources().getColor(R.color.stg_tv_false));
                            }else {

                                // Whether the float's id is in the set decides its look. With the
                                // set {15, 16}, the row for id 15 gets the selected shapes and
                                // black text, while id 17 gets the unselected ones.
                                if(selectedFloatIds.contains(item.getId())){
                                    mStgitem1CheckableLayout.setBackground(getDrawable(R.drawable.stg_base_true_shape));
                                    mStgitem1RightIcon.setBackground(getDrawable(R.drawable.stg_right_true_icon_shap));
                                    mStgitem1Content.setTextColor(getContext().getResources().getColor(R.color.black));
                                }else {
                                    mStgitem1CheckableLayout.setBackground(getDrawable(R.drawable.stg_base_false_shape));
                                    mStgitem1RightIcon.setBackground(getDrawable(R.drawable.stg_right_false_icon_shap));
                                    mStgitem1Content.setTextColor(getContext().getResources().getColor(R.color.stg_tv_false));
                                }

                            }

                        }
                    }
                }
            }
        }
    }



    /**
     * Guilt counterpart of GetGeneralAdapter, built only when sign is not "1". It follows the same
     * steps, but its rows read selectedGuiltIds.
     */
    static class GetGuiltAdapter extends AppAdapter<GetGuiltJson.DataBean> {
        private OnGetGuiltItemClickListener mGetGuiltItemClickListener;

        public GetGuiltAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public BaseAdapter<ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GetGuiltViewHolder(R.layout.sentencing_item);

        }

        /**
         * Set by okGetGuiltFloatListApi. With no listener, inner taps are dropped.
         */
        public void setOnGetGuiltItemClickListener(OnGetGuiltItemClickListener onGetGuiltItemClickListener) {
            mGetGuiltItemClickListener = onGetGuiltItemClickListener;
        }

        public interface OnGetGuiltItemClickListener {
            /**
             * As in the general listener, position is the index inside the inner list.
             */
            void onGetGuiltItemClick(RecyclerView recyclerView, View itemView, int position,GetGuiltJson.DataBean dataBean,GetGuiltJson.DataBean.GuiltfloatBean items);
        }

        class GetGuiltViewHolder extends BaseAdapter<BaseAdapter.ViewHolder>.ViewHolder {
            private AppCompatTextView mStgItemTitle;
            private RecyclerView mStgItemRcv;
            private GetGuiltItemAdapter getGuiltItemAdapter;

            public GetGuiltViewHolder(int id) {
                super(id);
                mStgItemTitle = findViewById(R.id.stg_item_title);
                mStgItemRcv = findViewById(R.id.stg_item_rcv);
                mStgItemRcv.setLayoutManager(new LinearLayoutManager(getContext()));
            }
            @Override
            public void onBindView(int position) {

                final GetGuiltJson.DataBean item = getItem(position);

                if (item != null) {
                    mStgItemTitle.setText("" + item.getName());

                    // Rebuilt on every bind, so that an outer refresh reads the guilt selection
                    // again.
                    getGuiltItemAdapter = new GetGuiltItemAdapter(getContext());
                    getGuiltItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView recyclerView, View itemView, int i) {
                            // Group and float are fetched at tap time, and a null for either stops
                            // the tap.
                            GetGuiltJson.DataBean dataBean = getItem(position);
                            GetGuiltJson.DataBean.GuiltfloatBean items = getGuiltItemAdapter.getItem(i);
                            if (dataBean != null && items != null)
                                if (mGetGuiltItemClickListener != null) {
                                    mGetGuiltItemClickListener.onGetGuiltItemClick(recyclerView, itemView, i,dataBean,items);
                                }

                        }
                    });

                    mStgItemRcv.setAdapter(getGuiltItemAdapter);

                    // Fed from this group's own guilt float list.
                    getGuiltItemAdapter.setData(item.getGuiltfloat());

                }
            }
            /**
             * Inner adapter for one guilt group's floats; each row's look depends on
             * selectedGuiltIds.
             */
            class GetGuiltItemAdapter extends AppAdapter<GetGuiltJson.DataBean.GuiltfloatBean> {

                public GetGuiltItemAdapter(Context context) {
                    super(context);
                }

                @NonNull
                @Override
                public BaseAdapter<ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    // Same row layout as the general float rows.
                    return new GetGuiltItemViewHolder(R.layout.sentencinglinearlayoutitem_item);

                }

                class GetGuiltItemViewHolder extends BaseAdapter<BaseAdapter.ViewHolder>.ViewHolder {
                    private AppCompatTextView mStgitem1Content;
                    private AppCompatImageView mStgitem1RightIcon;
                    private RelativeLayout mStgitem1CheckableLayout;

                    public GetGuiltItemViewHolder(int id) {
                        super(id);
                        mStgitem1Content = findViewById(R.id.stgitem1_content);
                        mStgitem1RightIcon = findViewById(R.id.stgitem1_right_icon);
                        mStgitem1CheckableLayout = findViewById(R.id.stgitem1_checkableLayout);
                    }

                    @Override
                    public void onBindView(int position) {
                        GetGuiltJson.DataBean.GuiltfloatBean item = getItem(position);
                        if (item != null) {
                            mStgitem1Content.setText(item.getName());

                            // Guilt rows read selectedGuiltIds only. Before the first reply they
                            // are all drawn unselected.
                            if(selectedGuiltIds==null){
                                mStgitem1CheckableLayout.setBackground(getDrawable(R.drawable.stg_base_false_shape));
                                mStgitem1RightIcon.setBackground(getDrawable(R.drawable.stg_right_false_icon_shap));
                                mStgitem1Content.setTextColor(getContext().getResources().getColor(R.color.stg_tv_false));
                            }else {

                                // An id found in the set gets the selected background, icon and
                                // black text, and any other id gets the unselected ones.
                                if(selectedGuiltIds.contains(item.getId())){
                                    mStgitem1CheckableLayout.setBackground(getDrawable(R.drawable.stg_base_true_shape));
                                    mStgitem1RightIcon.setBackground(getDrawable(R.drawable.stg_right_true_icon_shap));
                                    mStgitem1Content.setTextColor(getContext().getResources().getColor(R.color.black));
                                }else {
                                    mStgitem1CheckableLayout.setBackground(getDrawable(R.drawable.stg_base_false_shape));
                                    mStgitem1RightIcon.setBackground(getDrawable(R.drawable.stg_right_false_icon_shap));
                                    mStgitem1Content.setTextColor(getContext().getResources().getColor(R.color.stg_tv_false));
                                }

                            }
                        }
                    }
                }
            }
        }
    }
}
