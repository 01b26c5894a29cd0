/*
 * Shows the list of facts for a crime passed in as the "crime" and "crimeId" intent extras, lets
 * the user pick one, and sends the resulting selection on to the next sentencing screen. initData
 * reads the access token and loads the facts through GetFactsApi into the inner adapter. When the
 * reply's msg is "1", a numeric dialog must supply a positive amount before rows can be used.
 * Tapping a row posts GetPunishTimeApi, and the ids it returns replace the shared selected set,
 * which the view holder reads to draw each row as checked or unchecked. Confirm calls GetISBaseApi
 * to choose which activity opens next.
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
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.http.json.BaseResultJson;
import com.alnefen.archmage.http.json.GetFactsJson;
import com.alnefen.archmage.http.json.GetISBaseJson;
import com.alnefen.archmage.http.json.GetPunishTimeJson;
import com.alnefen.archmage.http.json.GetUpperJson;
import com.alnefen.archmage.http.request.GetFactsApi;
import com.alnefen.archmage.http.request.GetISBaseApi;
import com.alnefen.archmage.http.request.GetPunishTimeApi;
import com.alnefen.archmage.http.request.GetUpperApi;
import com.alnefen.archmage.http.response.ResponseBean;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.ui.dialog.AdderSubtracterDialog;
import com.alnefen.archmage.widget.views.WrapRecyclerView;
import com.alnefen.base.BaseAdapter;
import com.alnefen.base.BaseDialog;
import com.alnefen.base.action.AnimAction;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 事实
 */
public class SentencingFactActivity extends AppActivity implements BaseAdapter.OnItemClickListener {

    /**
     * Bound in initView; initData later uses the title bar and list, so these lookups must already
     * be done when initData runs.
     */
    private TitleBar mStgTitlebar;
    private WrapRecyclerView mStgRcv;
    private AppCompatTextView mStgButCancel, mStgButConfirm;

    /**
     * Created in initData only when both intent extras are non-empty; otherwise it stays null and
     * the screen closes.
     */
    private AppSentencingAdapter baseSentencingAdapter;
    /**
     * access_token is "" when AccountManager has no token info, and it is still sent. crimes is
     * crime without its last character; it is set only when msg is "1" and is used in the amount
     * dialog's title and toast.
     */
    private String access_token, crime, crimes;
    /**
     * Ids of the facts the server marks as selected. It is replaced as a whole on each successful
     * GetPunishTimeApi reply, read by onBindView, and passed on as "base_selected".
     */
    private Set<Integer> selected = new HashSet<>();
    /**
     * Amount from the dialog, sent as the penalty. It stays 0 until a positive value is confirmed,
     * because onConfirm stores only values above 0.
     */
    private int money = 0;
    /**
     * msg from the facts reply; the value "1" means an amount must be entered before rows can be
     * tapped.
     */
    private String msg;


    @Override
    protected int initLayoutId() {
        return R.layout.activity_sentencingfact;
    }

    @Override
    protected void initView() {
        mStgTitlebar = findViewById(R.id.stg_titlebar);
        mStgRcv = findViewById(R.id.stg_rcv);
        mStgButCancel = findViewById(R.id.stg_but_cancel);
        mStgButConfirm = findViewById(R.id.stg_but_confirm);
        // Both buttons are routed to onClick below.
        setOnClickListener(R.id.stg_but_confirm, R.id.stg_but_cancel);
    }

    @Override
    public void onLeftClick(View v) {
        // Title bar left button: posts GetUpperApi and closes the screen on success and on failure
        // alike, without looking at the result.
        EasyHttp.post(this).api(new GetUpperApi().setAccessToken(access_token))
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
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel closes the screen directly, with no request.
            case R.id.stg_but_cancel:
                finish();
                break;
            case R.id.stg_but_confirm:
                // selected is filled only by a GetPunishTimeApi reply, so confirm does nothing but
                // toast until at least one row tap has succeeded.
                if (selected.size() > 0) {
                    okGetISBaseApi();
                } else {
                    toast("请选择");
                }
                break;
        }
    }

    /**
     * Asks the server whether the base step applies. Status 1 opens SentencingBaseActivity with
     * the crime and the selected ids; any other status opens SentencingResultActivity with only
     * the crime. On failure it only logs, and the screen stays open.
     */
    private void okGetISBaseApi() {
        EasyHttp.post(this).api(new GetISBaseApi().setAccessToken(access_token))
                .request(new HttpCallback<GetISBaseJson>(this) {
                    @Override
                    public void onSucceed(GetISBaseJson result) {
                        super.onSucceed(result);
                        Log.i("GetISAddPunishApi", "result == " + result);
                        int status = result.getStatus();
                        if (status == 1) {
                            Intent intent = new Intent(SentencingFactActivity.this, SentencingBaseActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("crime", crime);
                            // The cast works because the field is created as a HashSet, which is
                            // Serializable.
                            bundle.putSerializable("base_selected", (Serializable) selected);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(SentencingFactActivity.this, SentencingResultActivity.class);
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

    @Override
    protected void initData() {
        Tokeninfo tokeninfo = AccountManager.getTokenInfo();
        if (tokeninfo != null) {
            access_token = tokeninfo.getAccess_token();
        } else {
            access_token = "";
        }

        Intent intent = getIntent();
        crime = intent.getStringExtra("crime");
        String crimeId = intent.getStringExtra("crimeId");
        // If either extra is missing or empty, the screen finishes at once and no adapter or
        // request is set up.
        if (TextUtils.isEmpty(crime) || TextUtils.isEmpty(crimeId)) {
            finish();
        } else {
            mStgTitlebar.setTitle(crime);
            baseSentencingAdapter = new AppSentencingAdapter(this);
            baseSentencingAdapter.setOnItemClickListener(this);
            mStgRcv.setAdapter(baseSentencingAdapter);
            // The footer is attached after the adapter is set on the list.
            mStgRcv.addFooterView(R.layout.layout_stg_footer_view);
            EasyHttp.post(this).api(new GetFactsApi()
                    .setAccessToken(access_token)
                    .setCrimeId(crimeId))
                    .request(new HttpCallback<GetFactsJson>(this) {
                        @Override
                        public void onSucceed(GetFactsJson result) {
                            super.onSucceed(result);
                            // Only a non-null reply with status 1 fills the list; any other reply
                            // shows the generic data error, and the list stays empty.
                            if (result != null && result.getStatus() == 1) {
                                msg = result.getMsg();
                                // With outside touch and auto-dismiss both off, the dialog closes
                                // only through the listener below.
                                if (msg.equals("1")) {
                                    // Drops the final character, so a crime name of 4 characters
                                    // leaves its first 3 for the prompt.
                                    crimes = crime.substring(0, crime.length() - 1);
                                    new AdderSubtracterDialog.Builder(SentencingFactActivity.this)
                                            // 动画样式
                                            .setAnimStyle(AnimAction.ANIM_SCALE)
                                            .setCanceledOnTouchOutside(false)
                                            .setAutoDismiss(false)
                                            .setTitle("请输入 " + crimes + " 金额")
                                            .setListener(new AdderSubtracterDialog.Builder.OnListener() {
                                                @Override
                                                public void onConfirm(BaseDialog dialog, int value) {
                                                    // A value of 0 or below keeps the dialog open and
                                                    // shows a toast. Cancel closes both the dialog and
                                                    // this screen.
                                                    if (value > 0) {
                                                        money = value;
                                                        dialog.dismiss();
                                                    } else {
                                                        toast(crimes + "金额要大于0");
                                                    }
                                                }

                                                @Override
                                                public void onCancel(BaseDialog dialog) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            }).show();
                                }
                                // The list is filled whether or not the amount dialog was shown,
                                // so rows are visible behind it.
                                baseSentencingAdapter.setData(result.getData());
                            } else {
                                toast(getString(R.string.http_data_explain_error));
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            try {
                                // The failure message is parsed as a ResponseBean JSON to show its
                                // hint; if parsing throws, the raw exception message is shown
                                // instead.
                                ResponseBean responseBean = new Gson().fromJson(e.getMessage(), ResponseBean.class);
                                toast(responseBean.getHint());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                toast(e.getMessage());
                            }
                        }
                    });
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // While an amount is required and money is still 0, a tap only reopens the amount dialog,
        // and the row must be tapped again after a value is entered. When msg is not "1", money
        // stays 0 and is sent as a penalty of 0.
        if (money < 1 && msg.equals("1")) {
            new AdderSubtracterDialog.Builder(SentencingFactActivity.this)
                    // 动画样式
                    .setAnimStyle(AnimAction.ANIM_SCALE)
                    .setCanceledOnTouchOutside(false)
                    .setAutoDismiss(false)
                    .setTitle("请输入 " + crimes + " 金额")
                    .setListener(new AdderSubtracterDialog.Builder.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog, int value) {
                            if (value > 0) {
                                money = value;
                                dialog.dismiss();
                            } else {
                                toast(crimes + "金额要大于0");
                            }
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
        } else {
            // The request uses the tapped row's id and lxrangeId together with the current amount.
            GetFactsJson.DataBean dataBean = baseSentencingAdapter.getItem(position);
            EasyHttp.post(SentencingFactActivity.this)
                    .api(new GetPunishTimeApi().setAccessToken(access_token)
                            .setId(dataBean.getId())
                            .setLxrangeId(dataBean.getLxrangeId())
                            .setPenalty(money))
                    .request(new HttpCallback<GetPunishTimeJson>(this) {
                        @Override
                        public void onSucceed(GetPunishTimeJson result) {
                            super.onSucceed(result);
                            // Any status other than 1 leaves the selection and the list unchanged.
                            if (result.getStatus() == 1) {
                                // The selection is replaced rather than toggled. For example,
                                // reply ids 3, 7, 7 give {3, 7}, and an empty or null data list
                                // leaves every row unselected.
                                selected.clear();
                                if (result.getData() != null && result.getData().size() > 0) {
                                    for (GetPunishTimeJson.DataBean dataBean : result.getData()) {
                                        if (!selected.contains(dataBean.getId())) {
                                            selected.add(dataBean.getId());
                                        }
                                    }
                                    // The whole list is redrawn, because any row's state may have
                                    // changed.
                                    baseSentencingAdapter.notifyDataSetChanged();
                                } else {
                                    baseSentencingAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            try {
                                ResponseBean responseBean = new Gson().fromJson(e.getMessage(), ResponseBean.class);
                                toast(responseBean.getHint());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                toast(e.getMessage());
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("FactActivityTAG", "onDestroy");
        // The set is cleared and set to null only when it has entries; an empty set is left as it
        // is.
        if (selected != null && selected.size() > 0) {
            selected.clear();
            selected = null;
        }
    }

    /**
     * Adapter over the fact items; the item count comes from AppAdapter's getCount, and each
     * holder inflates the shared item layout.
     */
    class AppSentencingAdapter extends AppAdapter<GetFactsJson.DataBean> {

        protected AppSentencingAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseAdapter<ViewHolder>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseSentencingViewHolder(R.layout.sentencinglinearlayoutitem_item);
        }

        @Override
        public int getItemCount() {
            return getCount();
        }

        private class BaseSentencingViewHolder extends BaseAdapter<ViewHolder>.ViewHolder {

            private final AppCompatTextView stgItemContent;
            private final AppCompatImageView stgItemRightIcon;
            private final RelativeLayout stgItemCheckableLayout;

            public BaseSentencingViewHolder(int id) {
                super(id);
                stgItemContent = findViewById(R.id.stgitem1_content);
                stgItemRightIcon = findViewById(R.id.stgitem1_right_icon);
                stgItemCheckableLayout = findViewById(R.id.stgitem1_checkableLayout);
            }

            @Override
            public void onBindView(int position) {
                // A row is drawn as chosen (black text and the "true" shapes) only when its id is
                // in selected; otherwise it gets the "false" shapes and the stg_tv_false colour.
                // Each branch sets the background, icon, colour and text, so a recycled holder
                // keeps nothing from its previous row.
                GetFactsJson.DataBean dataBean = AppSentencingAdapter.this.getItem(position);
                // An empty selection goes straight to the unselected branch, for example right
                // after the list first loads.
                if (dataBean != null && selected.size() > 0) {
                    if (selected.contains(dataBean.getId())) {
                        stgItemContent.setTextColor(getContext().getResources().getColor(R.color.black));
                        stgItemCheckableLayout.setBackground(getDrawable(R.drawable.stg_base_true_shape));
                        stgItemRightIcon.setBackground(getDrawable(R.drawable.stg_right_true_icon_shap));
                        stgItemContent.setText(dataBean.getDescription());
                    } else {
                        stgItemCheckableLayout.setBackground(getDrawable(R.drawable.stg_base_false_shape));
                        stgItemRightIcon.setBackground(getDrawable(R.drawable.stg_right_false_icon_shap));
                        stgItemContent.setTextColor(getContext().getResources().getColor(R.color.stg_tv_false));
                        stgItemContent.setText(dataBean.getDescription());
                    }
                } else {
                    stgItemCheckableLayout.setBackground(getDrawable(R.drawable.stg_base_false_shape));
                    stgItemRightIcon.setBackground(getDrawable(R.drawable.stg_right_false_icon_shap));
                    stgItemContent.setTextColor(getContext().getResources().getColor(R.color.stg_tv_false));
                    stgItemContent.setText(dataBean.getDescription());
                }
            }
        }
    }
}
