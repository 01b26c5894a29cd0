/*
 * Lets the user pick sentencing circumstances for the crime named in the launching intent. The
 * "sign" extra chooses which POST endpoint fills the list and which heading is shown. Results
 * appear as chips that wrap across lines. Each tap toggles the item's id in a shared set, and the
 * adapter reads that set to colour each chip. Confirm joins the selected ids and opens
 * SentencingFloatAddActivity with the crime, the ids and the sign, while cancel closes the screen.
 */
package com.alnefen.archmage.ui.activitys.sentencing;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.SingleClick;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.http.json.GetGeneralFloatJson;
import com.alnefen.archmage.http.request.GetGeneralFloatApi;
import com.alnefen.archmage.http.request.GetGuiltFloatApi;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.widget.views.WrapRecyclerView;
import com.alnefen.base.BaseAdapter;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.HashSet;
import java.util.Set;

public class SentencingFloatActivity extends AppActivity implements BaseAdapter.OnItemClickListener {

    private WrapRecyclerView mStgAddcrimesRcv;
    private TitleBar mStgAddcrimesTitlebar;
    private AddCrimesAdapter addCrimesAdapter;

    private String access_token, crime, sign;//1表示加刑情节，2表示减刑情节
    /**
     * Ids of tapped items. It stays null until the first tap, which onBindView treats as nothing
     * selected. Being a HashSet, each id is held once, and its iteration order, not tap order,
     * decides the order of the ids sent on.
     */
    private Set<Integer> selectedList;
    private AppCompatTextView mStgAddcrimesButCancel;
    private AppCompatTextView mStgAddcrimesButConfirm;
    private AppCompatTextView stgAddcrimesItemTitle;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_sentencing_float;
    }

    @Override
    protected void initView() {
        mStgAddcrimesTitlebar = findViewById(R.id.stg_addcrimes_titlebar);
        mStgAddcrimesRcv = findViewById(R.id.stg_addcrimes_rcv);
        stgAddcrimesItemTitle = findViewById(R.id.stg_addcrimes_item_title);
        mStgAddcrimesButCancel = findViewById(R.id.stg_addcrimes_but_cancel);
        mStgAddcrimesButConfirm = findViewById(R.id.stg_addcrimes_but_confirm);
        // Flexbox wraps the item chips onto several lines, and STRETCH makes the chips in one line
        // share that line's height.
        final FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        mStgAddcrimesRcv.setLayoutManager(layoutManager);

        setOnClickListener(R.id.stg_addcrimes_but_cancel, R.id.stg_addcrimes_but_confirm);
    }

    @Override
    protected void initData() {
        // Without saved token info the request still goes out, carrying an empty access token.
        Tokeninfo tokenInfo = AccountManager.getTokenInfo();
        if (tokenInfo != null) {
            access_token = tokenInfo.getAccess_token();
        } else {
            access_token = "";
        }
        sign = getIntent().getStringExtra("sign");
        crime = getIntent().getStringExtra("crime");
        mStgAddcrimesTitlebar.setTitle(crime);

        addCrimesAdapter = new AddCrimesAdapter(this);
        addCrimesAdapter.setOnItemClickListener(this);
        mStgAddcrimesRcv.setAdapter(addCrimesAdapter);

        mStgAddcrimesRcv.addFooterView(R.layout.layout_stg_footer_view);


        // sign picks both the heading text and the endpoint, and any value other than "1" takes
        // the second branch.
        if (sign.equals("1")) {
            stgAddcrimesItemTitle.setText("加刑情节");
            okGetGeneralFloatApi();
        } else {
            stgAddcrimesItemTitle.setText("减刑情节");
            okGetGuiltFloatApi();
        }
    }

    /**
     * Both endpoints answer with GetGeneralFloatJson, so one adapter shows either list. A null
     * result leaves the list unchanged, and a failure is left to the base callback's handling.
     */
    private void okGetGuiltFloatApi() {
        EasyHttp.post(this)
                .api(new GetGuiltFloatApi().setAccessToken(access_token))
                .request(new HttpCallback<GetGeneralFloatJson>(this) {

                    @Override
                    public void onSucceed(GetGeneralFloatJson result) {
                        super.onSucceed(result);
                        if (result != null) {
                            addCrimesAdapter.setData(result.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    /**
     * Same flow as okGetGuiltFloatApi, against the endpoint used when sign is "1".
     */
    private void okGetGeneralFloatApi() {
        EasyHttp.post(this)
                .api(new GetGeneralFloatApi().setAccessToken(access_token))
                .request(new HttpCallback<GetGeneralFloatJson>(this) {

                    @Override
                    public void onSucceed(GetGeneralFloatJson result) {
                        super.onSucceed(result);
                        if (result != null) {
                            addCrimesAdapter.setData(result.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stg_addcrimes_but_confirm:
                // Builds a comma-separated id string with no trailing comma, because count reaches
                // the set size only on the last id. For example {3, 7} gives "3,7" and {5} gives
                // "5".
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuffer stringBuffer = new StringBuffer();
                    int count = 0;
                    for (int i : selectedList) {
                        count++;
                        if (count < selectedList.size()) {
                            stringBuffer.append(i + ",");
                        } else {
                            stringBuffer.append(i);
                        }
                    }
                    Intent intent = new Intent(this, SentencingFloatAddActivity.class);
                    intent.putExtra("crime", crime);
                    intent.putExtra("ids", stringBuffer.toString());
                    // Anything other than "1" is passed on as "2", matching the branch taken in
                    // initData.
                    if (sign.equals("1")) {
                        intent.putExtra("sign", "1");
                    } else {
                        intent.putExtra("sign", "2");
                    }
                    startActivity(intent);
                } else {
                    toast("请选择情节");

                }
                break;
            case R.id.stg_addcrimes_but_cancel:
                finish();
                break;
        }
    }


    /**
     * Adapter over the fetched items; its view holders read selectedList from the enclosing
     * activity rather than keeping their own selection state.
     */
    class AddCrimesAdapter extends AppAdapter<GetGeneralFloatJson.DataBean> {


        public AddCrimesAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AddCrimesViewHolder(R.layout.sentencinggridlayoutitem_item);
        }

        final class AddCrimesViewHolder extends ViewHolder {

            private AppCompatTextView mStgitem2Content;
            private RelativeLayout mStgitem2CheckableLayout;

            AddCrimesViewHolder(int id) {
                super(id);
                mStgitem2Content = findViewById(R.id.stgitem2_content);
                mStgitem2CheckableLayout = findViewById(R.id.stgitem2_checkableLayout);
            }

            @Override
            public void onBindView(int position) {
                GetGeneralFloatJson.DataBean bean = getItem(position);
                if (bean != null) {
                    // Before any tap every chip is drawn with the unselected colours. Afterwards
                    // each chip is coloured by whether the set holds its id.
                    if (selectedList != null) {
                        mStgitem2Content.setText("" + bean.getName());
                        //只判断数据中是否包含这些id
                        if (selectedList.contains(bean.getId())) {
                            mStgitem2Content.setTextColor(getColor(R.color.white));
                            mStgitem2CheckableLayout.setBackground(getDrawable(R.drawable.stg_gridlayoutitem_true_shape));
                        } else {
                            mStgitem2Content.setTextColor(getColor(R.color.stg_tv_false));
                            mStgitem2CheckableLayout.setBackground(getDrawable(R.drawable.stg_gridlayoutitem_false_shape));
                        }
                    } else {
                        mStgitem2Content.setText("" + bean.getName());
                        mStgitem2Content.setTextColor(getColor(R.color.stg_tv_false));
                        mStgitem2CheckableLayout.setBackground(getDrawable(R.drawable.stg_gridlayoutitem_false_shape));
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Adds the tapped item's id if absent or removes it if present, creating the set on first
        // use.
        GetGeneralFloatJson.DataBean item = addCrimesAdapter.getItem(position);
        if (item != null) {
            if (selectedList == null) {
                selectedList = new HashSet<>();
            }

            if (selectedList.contains(item.getId())) {
                selectedList.remove(item.getId());
            } else {
                selectedList.add(item.getId());
            }
            // Rebinds every item so each chip's colours follow the updated set.
            addCrimesAdapter.notifyDataSetChanged();
        }
    }
}
