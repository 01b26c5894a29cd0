/*
 * Shows the additional penalties that can be appended for one crime, grouped under headings, and
 * lets the user pick among them. initData reads the crime and ids from the intent, wires the
 * adapter and its click listener, and then posts the request that fills the groups. A tap on an
 * entry goes through AppendItemClickListener to okGetAnaAddPunishApi, whose AnaAddPunishCallback
 * rewrites the static selectedList and refreshes the outer adapter. Every inner row then styles
 * itself by whether its id is in that set. Confirm opens the result screen and cancel finishes.
 */
package com.alnefen.archmage.ui.activitys.sentencing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.http.json.GetAddPunishJson;
import com.alnefen.archmage.http.request.GetAddPunishApi;
import com.alnefen.archmage.http.request.GetAnaAddPunishApi;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.widget.views.WrapRecyclerView;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.Set;

/**
 * sentencing
 * activity 追加刑罚
 */
public class SentencingAppendActivity extends AppActivity {
    /**
     * Ids of the selected additional penalties, shared by every instance. Null means nothing is
     * selected. Only the server response in AnaAddPunishCallback fills it, and onDestroy
     * resets it.
     */
    static Set<Integer> selectedList;

    /**
     *  适配adapter
     */
    AppendAdapter appendAdapter;
    private TitleBar mStgAppendTitlebar;
    private WrapRecyclerView mStgAppendRcv;
    /**
     * Set to an empty string when no token info is stored, and sent with both requests.
     */
    private String access_token ;
    /**
     * Crime name from the intent, used as the title bar text and forwarded to the result screen.
     */
    private String crime ;
    /**
     * Raw ids string from the intent, sent with the group request.
     */
    private  String ids ;

    private AppCompatTextView mStgAppendButCancel;
    private AppCompatTextView mStgAppendButConfirm;


    @Override
    protected int initLayoutId() {
        return R.layout.activity_sentencing_append;
    }

    @Override
    protected void initView() {
        mStgAppendTitlebar = findViewById(R.id.stg_append_titlebar);
        mStgAppendRcv = findViewById(R.id.stg_append_rcv);
        mStgAppendButCancel = findViewById(R.id.stg_append_but_cancel);
        mStgAppendButConfirm = findViewById(R.id.stg_append_but_confirm);
        // Only these two buttons get click handling, and their clicks are routed to onClick below.
        setOnClickListener(R.id.stg_append_but_confirm, R.id.stg_append_but_cancel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.stg_append_but_confirm:
                // Only the crime name goes into the bundle. The chosen penalties stay in the
                // static selectedList, which this activity keeps until it is destroyed.
                Intent intent =new Intent(this,SentencingResultActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("crime",crime);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.stg_append_but_cancel:
                finish();
                break;
                default:

        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
      crime=  intent.getStringExtra("crime");
        ids= intent.getStringExtra("ids");
        // Without token info the token becomes an empty string rather than null.
        Tokeninfo tokenInfo = AccountManager.getTokenInfo();
        if(tokenInfo!=null){
            access_token = tokenInfo.getAccess_token();
        }else{
            access_token ="";
        }
        mStgAppendTitlebar.setTitle(crime);
        // The adapter and its listener must exist before either request returns, because both
        // success callbacks use appendAdapter.
        appendAdapter = new AppendAdapter(this);
        appendAdapter.setmOnAppendItemClickListener(new AppendItemClickListener(this));
        mStgAppendRcv.setAdapter(appendAdapter);

        okGetAddPunishApi();
    }

    /**
     * 获取所属数据
     */
    private void okGetAddPunishApi(){
        // Posts the token and ids. On success the groups replace the adapter's data, and a null
        // result changes nothing on screen.
        EasyHttp.post(this)
                .api(new GetAddPunishApi()
                .setAccessToken(access_token)
                        .setIds(""+ids)
                )
                .request(new HttpCallback<GetAddPunishJson>(this) {
                    @Override
                    public void onSucceed(GetAddPunishJson result) {
                        super.onSucceed(result);
                        if(result !=null){
                           appendAdapter.setData(result.getData());
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    /**
     * 选择附加刑并刷新选中项
     */
    @CheckNet
    final void okGetAnaAddPunishApi(GetAddPunishJson.DataBean.InfoaddpunishBean bean){
        toast("我点击了");
        // Sends the tapped entry's id with a fixed base number of "0". AnaAddPunishCallback
        // handles the reply, with the activity passed as its HTTP listener.
        EasyHttp.post(this)
                .api(new GetAnaAddPunishApi()
                        .setAccessToken(access_token)
                        .setId(bean.getId())
                        .setBaseNumber("0")
                )
                .request(new AnaAddPunishCallback(this, this));


    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing and then nulling the shared set means the next instance starts in the null
        // branch of the inner bind, where every entry is drawn unselected.
        if(selectedList!=null){
            selectedList.clear();
            selectedList = null;
        }
    }

    /**
     * 追加刑罚列表适配器
     */
    static class AppendAdapter extends AppAdapter<GetAddPunishJson.DataBean> {
        /**
         * Kept so that each row can build its inner adapter and layout manager with the same
         * context.
         */
        private final Context mContext;
        /**
         * Set by initData. While it is null, taps on inner entries are ignored.
         */
        private OnAppendItemClickListener mOnAppendItemClickListener;

        public void setmOnAppendItemClickListener(OnAppendItemClickListener mOnAppendItemClickListener) {
            this.mOnAppendItemClickListener = mOnAppendItemClickListener;
        }

        public AppendAdapter(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppendViewHolder(R.layout.sentencing_item);
        }

        /**
         * Receives the inner list's view, the tapped row, its position in the inner list, and the
         * tapped entry bean.
         */
        public interface OnAppendItemClickListener {
            void onAppendItemClick(RecyclerView recyclerView, View itemView, int position, GetAddPunishJson.DataBean.InfoaddpunishBean bean);
        }

        class AppendViewHolder extends AppAdapter<GetAddPunishJson.DataBean>.ViewHolder {

              private AppCompatTextView mStgItemTitle;
              private RecyclerView mStgItemRcv;

            private AppendItemAdapter appendItemAdapter;
            public AppendViewHolder(int id) {
                super(id);
                mStgItemTitle = findViewById(R.id.stg_item_title);
                mStgItemRcv = findViewById(R.id.stg_item_rcv);

            }

            @Override
            public void onBindView(int position) {
                GetAddPunishJson.DataBean item = getItem(position);

                if(item !=null){
                    mStgItemTitle.setText(""+item.getDescription());

                    // Each bind builds a fresh inner adapter and layout manager. A
                    // notifyDataSetChanged on the outer adapter therefore redraws every inner row
                    // against the current selectedList.
                    appendItemAdapter = new AppendItemAdapter(mContext);
                    mStgItemRcv.setLayoutManager(new LinearLayoutManager(mContext));
                    appendItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                            // Here position is the tap position inside the inner list and shadows
                            // the outer bind position. Taps whose position yields no item are
                            // skipped.
                            GetAddPunishJson.DataBean.InfoaddpunishBean item = appendItemAdapter.getItem(position);
                            if(item!=null ){
                                if(mOnAppendItemClickListener!=null){
                                    mOnAppendItemClickListener.onAppendItemClick(recyclerView,itemView,position,item);
                                }
                            }
                        }
                    });
                    mStgItemRcv.setAdapter(appendItemAdapter);
                    // The entry list comes from the group bean and is handed over after the
                    // adapter is attached.
                    appendItemAdapter.setData(item.getInfoaddpunish());
                }
            }

        }

        /**
         * Lists the entries of one group. Its rows read the enclosing activity's static
         * selectedList to choose their style.
         */
        class AppendItemAdapter extends AppAdapter<GetAddPunishJson.DataBean.InfoaddpunishBean> {

            public AppendItemAdapter(Context context) {
                super(context);
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new AppendItemViewHolder(R.layout.sentencinglinearlayoutitem_item);
            }

            class AppendItemViewHolder extends AppAdapter<GetAddPunishJson.DataBean.InfoaddpunishBean>.ViewHolder {

                private AppCompatTextView mStgitem1Content;
                private AppCompatImageView mStgitem1RightIcon;
                private RelativeLayout mStgitem1CheckableLayout;

                public AppendItemViewHolder(int id) {
                    super(id);
                    mStgitem1Content = findViewById(R.id.stgitem1_content);
                    mStgitem1RightIcon = findViewById(R.id.stgitem1_right_icon);
                    mStgitem1CheckableLayout = findViewById(R.id.stgitem1_checkableLayout);

                }

                @Override
                public void onBindView(int position) {
                    GetAddPunishJson.DataBean.InfoaddpunishBean item = getItem(position);
                    if(item != null){
                        mStgitem1Content.setText(""+item.getAddCrime());
                        // There are three cases. With no set yet, the entry gets the unselected
                        // shapes and grey text. If the set contains the item id, it gets the
                        // selected shapes with black text. Otherwise it is drawn unselected. For
                        // example, with selectedList {3, 7} an entry with id 7 is drawn selected
                        // and one with id 5 is not.
                        if(selectedList==null){
                            mStgitem1CheckableLayout.setBackground(getDrawable(R.drawable.stg_base_false_shape));
                            mStgitem1RightIcon.setBackground(getDrawable(R.drawable.stg_right_false_icon_shap));
                            mStgitem1Content.setTextColor(getContext().getResources().getColor(R.color.stg_tv_false));
                        }else{
                            if(selectedList.contains(item.getId())){
                                mStgitem1CheckableLayout.setBackground(getDrawable(R.drawable.stg_base_true_shape));
                                mStgitem1RightIcon.setBackground(getDrawable(R.drawable.stg_right_true_icon_shap));
                                mStgitem1Content.setTextColor(getContext().getResources().getColor(R.color.black));
                            }else{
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
