/*
 * Shows the base sentencing factors for a crime and lets the user pick them, keeping the server's
 * reply as the current selection. The launch intent gives a crime title and a set of integer ids;
 * initData joins the ids, fetches grouped factors with GetBaseApi and feeds them to a two-level
 * list where each group row owns an inner list of factors. A tap on a factor reaches the
 * activity's listener, which may open a number dialog, then posts GetanaBaseApi. The returned
 * records replace the static selectedItem set, and a full refresh recolours every factor row from
 * it. The confirm button asks GetISAddPunishApi whether to go on to the append screen or straight
 * to results.
 */
package com.alnefen.archmage.ui.activitys.sentencing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.http.json.BaseResultJson;
import com.alnefen.archmage.http.json.GetBaseJson;
import com.alnefen.archmage.http.json.GetISAddPunishJson;
import com.alnefen.archmage.http.json.GetUpperJson;
import com.alnefen.archmage.http.json.GetanaBaseJson;
import com.alnefen.archmage.http.request.GetBaseApi;
import com.alnefen.archmage.http.request.GetISAddPunishApi;
import com.alnefen.archmage.http.request.GetUpperApi;
import com.alnefen.archmage.http.request.GetanaBaseApi;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.ui.dialog.AdderSubtracterDialog;
import com.alnefen.archmage.widget.views.WrapRecyclerView;
import com.alnefen.base.BaseAdapter;
import com.alnefen.base.BaseDialog;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SentencingBaseActivity extends AppActivity {

    private TitleBar mStgBaseTitlebar;
    private AppCompatTextView mStgBaseTvTitle;
    private WrapRecyclerView mStgBaseRcv;
    private AppCompatTextView mStgBaseButCancel;
    private AppCompatTextView mStgBaseButConfirm;
    /**
     * Crime name from the launch intent; it becomes the title bar text and is passed on to
     * whichever screen confirm opens.
     */
    private String crime;
    /**
     * Integer ids from the launch intent; initData closes the activity when this is null or empty,
     * so later code can rely on at least one id.
     */
    private Set<Integer> base_selected;
    private SentrncingAppAdapter sentencingAdapter;
    /**
     * Comma-joined form of base_selected, such as "4,7"; it is sent with GetBaseApi and forwarded
     * to the append screen.
     */
    private String ids;
    /**
     * Token from AccountManager, or an empty string when no token info exists; it is attached to
     * every request this screen sends.
     */
    private String access_token;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_sentencing_base;
    }

    @Override
    protected void initView() {
        mStgBaseTitlebar = findViewById(R.id.stg_base_titlebar);
        mStgBaseButCancel = findViewById(R.id.stg_base_but_cancel);
        mStgBaseButConfirm = findViewById(R.id.stg_base_but_confirm);
        mStgBaseRcv = findViewById(R.id.stg_base_rcv);
        // Both buttons route to onClick below. initData uses mStgBaseTitlebar and mStgBaseRcv, so
        // these lookups must have run before it.
        setOnClickListener(R.id.stg_base_but_cancel, R.id.stg_base_but_confirm);
    }

    @Override
    public void onLeftClick(View view) {
        EasyHttp.post(this)
                .api(new GetUpperApi().setAccessToken(access_token))
                .request(new HttpCallback<BaseResultJson<GetUpperJson>>(this) {

                    @Override
                    public void onSucceed(BaseResultJson<GetUpperJson> result) {
                        super.onSucceed(result);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        finish();
                    }
                });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        crime = intent.getStringExtra("crime");
        // The caller must store this extra as a serializable Set of Integer, because the cast is
        // not checked here.
        base_selected = (Set<Integer>) intent.getSerializableExtra("base_selected");
        // With no ids there is nothing to query, so the screen closes before any list or network
        // setup.
        if (base_selected == null || base_selected.size() < 1) {
            finish();
            return;
        }
        // Joined once here and reused by both the factor request and the append screen.
        ids = getIdString(base_selected);
        mStgBaseTitlebar.setTitle(crime);
        Tokeninfo tokenInfo = AccountManager.getTokenInfo();
        if (tokenInfo != null) {
            access_token = tokenInfo.getAccess_token();
        } else {
            access_token = "";
        }

        sentencingAdapter = new SentrncingAppAdapter(SentencingBaseActivity.this);
        // Receives every tap on an inner factor row, forwarded by SentrncingAppAdapter together
        // with the tapped InfobaseBean.
        sentencingAdapter.setOnSentrncingBaseItemClick(new SentrncingAppAdapter.OnSentrncingBaseItemClickListener() {
            @Override
            public void onSentrncingBaseItemClick(RecyclerView recyclerView, View itemView, int position, GetBaseJson.DataBean.InfobaseBean item) {
                if (item != null) {
                    // size counts selected records whose id differs from the tapped item, so it
                    // falls short of the set size only when some record matches. With selected ids
                    // {3,5}, tapping id 5 gives size 1 < 2, so the item is already selected;
                    // tapping id 7 gives size 2, so it is not. An empty set gives 0, which is not
                    // below 0, so the item counts as unselected.
                    int size = 0;
                    if (selectedItem == null) {
                        selectedItem = new HashSet<>();
                    }
                    if (selectedItem.size() > 0) {
                        for (GetanaBaseJson.DataBean bean : selectedItem) {
                            if(item.getId() != bean.getId()){
                                size++;
                            }
                        }
                    }
                    // An already selected factor is sent with base number 0, and the server's
                    // reply decides the new selection.
                    if (size < selectedItem.size()) {
                        okGetanaBaseApi(0, item);
                    } else {
                        // A factor without a unit needs no amount, so it is sent straight away
                        // with 0.
                        if (TextUtils.isEmpty(item.getUnit())) {
                            okGetanaBaseApi(0, item);
                        } else {
                            // -1 marks a missing bound; onConfirm skips any check whose bound is
                            // -1.
                            int defaultValue = 0;
                            int maxValue = -1;
                            int minValue = -1;
                            // For the unit "元" no upper bound is read, so maxValue stays -1 and
                            // only the minimum is enforced.
                            if (!item.getUnit().equals("元")) {
                                if (!TextUtils.isEmpty(item.getUpperValue()))
                                    maxValue = Integer.parseInt(item.getUpperValue());
                            }
                            // Values are parsed as decimal ints from the item's text fields. For
                            // example, LxBase "12", UpperValue "36" and BaseKind "6" open the
                            // dialog at 12 with an allowed range of 6 to 36.
                            if (!TextUtils.isEmpty(item.getLxBase()))
                                defaultValue = Integer.parseInt(item.getLxBase());
                            if (!TextUtils.isEmpty(item.getBaseKind()))
                                minValue = Integer.parseInt(item.getBaseKind());
                            Log.i("finalTAG", "defaultValue == " + defaultValue);
                            Log.i("finalTAG", "maxValue == " + maxValue);
                            Log.i("finalTAG", "minValue == " + minValue);
                            // The anonymous listener can only capture effectively final locals, so
                            // the bounds are copied first.
                            int finalMaxValue = maxValue;
                            int finalMinValue = minValue;
                            new AdderSubtracterDialog.Builder(SentencingBaseActivity.this)
                                    .setDefaultValue(defaultValue)
                                    .setMaxValue(maxValue)
                                    .setMinValue(minValue)
                                    .setTitle(item.getHeadTxt() + "(" + item.getUnit() + ")")
                                    .setAutoDismiss(false)
                                    .setCanceledOnTouchOutside(false)
                                    .setListener(new AdderSubtracterDialog.Builder.OnListener() {

                                        @Override
                                        public void onConfirm(BaseDialog dialog, int total) {
                                            // With a max of 36, a total of 40 shows a toast and
                                            // returns with the dialog still open; a total of 36
                                            // passes.
                                            if (finalMaxValue != -1) {
                                                if (total > finalMaxValue) {
                                                    toast("不可大于" + finalMaxValue + item.getUnit());
                                                    return;
                                                }
                                            }
                                            if (finalMinValue != -1) {
                                                if (total < finalMinValue) {
                                                    toast("不可小于" + finalMinValue + item.getUnit());
                                                    return;
                                                }
                                            }
                                            // The dialog is dismissed only after both checks pass,
                                            // and then the chosen total is posted for this factor.
                                            dialog.dismiss();
                                            okGetanaBaseApi(total, item);
                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                }
            }
        });
        // The adapter and footer are attached before any data arrives; the list fills when
        // GetBaseApi returns.
        mStgBaseRcv.setAdapter(sentencingAdapter);
        mStgBaseRcv.addFooterView(R.layout.layout_stg_footer_view);

        // Loads the factor groups for the joined ids. On success the whole outer list is replaced;
        // onFail adds nothing to the base callback, so the list keeps whatever it had.
        EasyHttp.post(this)
                .api(new GetBaseApi()
                        .setAccessToken(access_token)
                        .setIds(ids))
                .request(new HttpCallback<GetBaseJson>(this) {

                    @Override
                    public void onSucceed(GetBaseJson result) {
                        super.onSucceed(result);
                        sentencingAdapter.setData(result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stg_base_but_cancel:
                finish();
                break;
            // Confirm does not send the selection itself; it only asks the server which screen
            // comes next.
            case R.id.stg_base_but_confirm:
                okGetISAddPunishApi();
                break;
            default:
                break;
        }
    }

    /**
     * Branches on status. A status of 1 opens SentencingAppendActivity with crime and ids, and any
     * other value opens SentencingResultActivity with crime only. This activity is not finished in
     * either case.
     */
    private void okGetISAddPunishApi() {
        EasyHttp.post(this)
                .api(new GetISAddPunishApi().setAccessToken(access_token))
                .request(new HttpCallback<GetISAddPunishJson>(this) {

                    @Override
                    public void onSucceed(GetISAddPunishJson result) {
                        super.onSucceed(result);
                        Log.i("GetISAddPunishApi", "result == " + result);
                        if (result.getStatus() == 1) {
                            Intent intent = new Intent(SentencingBaseActivity.this, SentencingAppendActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("crime", crime);
                            bundle.putString("ids", ids);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(SentencingBaseActivity.this, SentencingResultActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("crime", crime);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Log.i("GetISAddPunishApi", "e == " + e.getMessage());
                    }
                });
    }

    /**
     * Posts one factor id with its base number, both as strings. The reply is treated as the full
     * selection: non-empty data replaces selectedItem, and empty or null data clears it. Either
     * way the outer adapter is told to redraw, so every row recolours.
     */
    private void okGetanaBaseApi(int base_number, GetBaseJson.DataBean.InfobaseBean infobaseBean) {
        EasyHttp.post(this)
                .api(new GetanaBaseApi()
                        .setAccessToken(access_token)
                        .setId(infobaseBean.getId() + "")
                        .setBaseNumber(base_number + ""))
                .request(new HttpCallback<GetanaBaseJson>(this) {

                    @Override
                    public void onSucceed(GetanaBaseJson result) {
                        super.onSucceed(result);
                        if (result.getData() != null && result.getData().size() > 0) {
                            if (selectedItem == null) {
                                selectedItem = new HashSet<>();
                            }
                            // Clearing before addAll ensures records the server no longer returns
                            // stop showing as selected.
                            selectedItem.clear();
                            selectedItem.addAll(result.getData());
                        } else {
                            if (selectedItem != null && selectedItem.size() > 0) {
                                selectedItem.clear();
                            }
                        }
                        sentencingAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        Log.i("GetanaBaseApi", "e == " + e.getMessage());
                    }
                });
    }

    /**
     * Joins the ids with commas in the set's iteration order, so {2,9} yields "2,9" or "9,2"
     * depending on that order. Only the last element gets no trailing comma, and an empty set
     * gives an empty string.
     */
    private String getIdString(Set<Integer> base_selected) {
        List<String> list = new ArrayList<>();
        for (Integer v : base_selected) {
            list.add(String.valueOf(v));
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                sb.append(list.get(i));
            } else {
                sb.append(list.get(i)+",");
            }
        }
        return sb.toString();
    }

    /**
     * Outer list with one row per factor group, each holding its own inner list of factors.
     * Because the class is static, its holders read the selection through the static selectedItem
     * field rather than through an activity instance.
     */
    static class SentrncingAppAdapter extends AppAdapter<GetBaseJson.DataBean> {


        /**
         * Set by the activity; every inner row forwards its taps through it.
         */
        private SentrncingAppAdapter.OnSentrncingBaseItemClickListener mOnSentrncingBaseItemClickListener;

        protected SentrncingAppAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SentrncingBaseViewHolder(R.layout.sentencing_item);
        }

        class SentrncingBaseViewHolder extends AppAdapter<GetBaseJson.DataBean>.ViewHolder {

            private AppCompatTextView stgItemTitle;
            private RecyclerView stgItemRcv;
            private SentencingAppItemAdapter sentencingBaseItemAdapter;

            public SentrncingBaseViewHolder(int id) {
                super(id);
                stgItemTitle = findViewById(R.id.stg_item_title);
                stgItemRcv = findViewById(R.id.stg_item_rcv);
            }

            @Override
            public void onBindView(int position) {
                GetBaseJson.DataBean item = getItem(position);
                if (item != null) {
                    stgItemTitle.setText(item.getDescription() + "");
                    stgItemRcv.setLayoutManager(new LinearLayoutManager(getContext()));
                    sentencingBaseItemAdapter = new SentencingAppItemAdapter(getContext(),position);
                    sentencingBaseItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                            if (mOnSentrncingBaseItemClickListener != null) {
                                GetBaseJson.DataBean.InfobaseBean infobaseBean = sentencingBaseItemAdapter.getItem(position);
                                mOnSentrncingBaseItemClickListener.onSentrncingBaseItemClick(recyclerView, itemView, position, infobaseBean);
                            }
                        }
                    });
                    // View type 0 is the only type used: getItemViewType returns it for every
                    // position and onCreateViewHolder ignores it.
                    sentencingBaseItemAdapter.setLayoutViewType(0);
                    sentencingBaseItemAdapter.setData(item.getInfobase());
                    stgItemRcv.setAdapter(sentencingBaseItemAdapter);
                }
            }

        }

        class SentencingAppItemAdapter extends AppAdapter<GetBaseJson.DataBean.InfobaseBean> {

            private int LINEARLAYOUT = 0;
            int layoutViewType = 0;

            protected SentencingAppItemAdapter(Context context,int position) {
                super(context);
            }

            public void setLayoutViewType(int layoutViewtype) {
                this.layoutViewType = layoutViewtype;
            }

            @Override
            public int getItemViewType(int position) {
                return this.layoutViewType;
            }

            @Override
            public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Every view type gets the same linear row holder.
                return new SentencingLinearLayoutItemViewHolder(R.layout.sentencinglinearlayoutitem_item);
            }

            @Override
            public int getItemCount() {
                return getCount();
            }

            /**
             * LinearLayout布局的ViewHolder
             */
            private class SentencingLinearLayoutItemViewHolder extends ViewHolder {

                private final AppCompatTextView stgItemContent;
                private final AppCompatImageView stgItemRightIcon;
                private final RelativeLayout stgItem1CheckableLayout;


                public SentencingLinearLayoutItemViewHolder(int id) {
                    super(id);
                    stgItemContent = findViewById(R.id.stgitem1_content);
                    stgItemRightIcon = findViewById(R.id.stgitem1_right_icon);
                    stgItem1CheckableLayout = findViewById(R.id.stgitem1_checkableLayout);
                }

                @Override
                public void onBindView(int position) {
                    GetBaseJson.DataBean.InfobaseBean item = getItem(position);
                    if (item != null) {
                        if (selectedItem == null) {
                            stgItem1CheckableLayout.setBackground(getDrawable(R.drawable.stg_base_false_shape));
                            stgItemContent.setText("" + item.getAddCrime());
                            stgItemRightIcon.setBackground(getDrawable(R.drawable.stg_right_false_icon_shap));
                            stgItemContent.setTextColor(getContext().getResources().getColor(R.color.stg_tv_false));
                        } else {
                            int size = 0;
                            for (GetanaBaseJson.DataBean bean : selectedItem) {
                                if(item.getId() != bean.getId()){
                                    size++;
                                }
                            }
                            // Selected rows get the true background shapes and black text; all
                            // others get the false shapes and the stg_tv_false colour.
                            if (size < selectedItem.size()) {
                                stgItemContent.setText("" + item.getAddCrime());
                                stgItem1CheckableLayout.setBackground(getDrawable(R.drawable.stg_base_true_shape));
                                stgItemRightIcon.setBackground(getDrawable(R.drawable.stg_right_true_icon_shap));
                                stgItemContent.setTextColor(getContext().getResources().getColor(R.color.black));
                            } else {
                                stgItem1CheckableLayout.setBackground(getDrawable(R.drawable.stg_base_false_shape));
                                stgItemContent.setText("" + item.getAddCrime());
                                stgItemRightIcon.setBackground(getDrawable(R.drawable.stg_right_false_icon_shap));
                                stgItemContent.setTextColor(getContext().getResources().getColor(R.color.stg_tv_false));
                            }
                        }
                    }
                }
            }
        }


        /**
         * Only one listener is kept; a later call replaces the earlier one.
         */
        public void setOnSentrncingBaseItemClick(SentrncingAppAdapter.OnSentrncingBaseItemClickListener onSentrncingBaseItemClickListener) {
            mOnSentrncingBaseItemClickListener = onSentrncingBaseItemClickListener;
        }

        /**
         * Carries the inner recycler, the tapped view, the position inside the inner list and the
         * tapped factor, which the activity checks for null.
         */
        public interface OnSentrncingBaseItemClickListener {
            void onSentrncingBaseItemClick(RecyclerView recyclerView, View itemView, int position, GetBaseJson.DataBean.InfobaseBean item);
        }

    }

    /**
     * Shared by every instance of this activity and by the static adapter. It is written only from
     * GetanaBaseApi replies and read when drawing rows and handling taps, and it stays null until
     * the first reply or tap creates it.
     */
    static Set<GetanaBaseJson.DataBean> selectedItem;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("FactActivityTAG", "onDestroy");
        if (selectedItem != null && selectedItem.size() > 0) {
            selectedItem.clear();
            selectedItem = null;
        }
    }
}
