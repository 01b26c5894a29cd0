/*
 * Runs the sentencing search screen, where a keyword typed into the edit field is looked up as a
 * list of crimes. Pressing the keyboard's search action, or tapping a saved history entry, posts
 * the keyword and the stored access token through EasyHttp to GetCrimeBycrimeApi. The reply is
 * shown as a crime list or as a not-found hint. The history panel, crime list and hint share the
 * space under the toolbar, and each path sets their visibility so that only one of them shows.
 * Picking a crime saves it in HistoryManager and opens SentencingFactActivity; without a token, a
 * search opens the login screen instead.
 */
package com.alnefen.archmage.ui.activitys.sentencing;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.adapters.HistoryAdapter;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.http.json.GetCrimeBycrimeJson;
import com.alnefen.archmage.http.request.GetCrimeBycrimeApi;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.HistoryManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.other.ActivityStackManager;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.ui.activitys.user.LoginMainActivity;
import com.alnefen.archmage.ui.dialog.WaitDialog;
import com.alnefen.base.BaseAdapter;
import com.alnefen.base.BaseDialog;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

import java.util.List;

/**
 * <p> 量刑 搜索界面
 */
public class SentencingSearchActivity extends AppActivity implements TextView.OnEditorActionListener, TextWatcher, BaseAdapter.OnItemClickListener {

    private AppCompatImageView mStgSearchBack;

    private AppCompatEditText mStgSearchEdit;

    private Toolbar mStgSearchToolbar;

    private RecyclerView mStgSearchRcv;
    /**
     * Built lazily by initData, onEditorAction or onTextChanged, whichever runs first, and then
     * reused; each of them attaches it to mStgSearchRcv only when that list has no adapter yet.
     */
    private HistoryAdapter historyAdapter;
    /**
     * Read again from HistoryManager each time the field is emptied, so a crime picked during this
     * visit shows up as a chip when the user clears the field.
     */
    private List<String> historyList;
    private LinearLayout mStgSearchHistoryView;

    private AppCompatImageView mStgSearchHistoryEmpty;

    /**
     * Read once in initData; a null value makes okGetCrimeBycrimeApi open the login screen instead
     * of sending a request.
     */
    private Tokeninfo tokenInfo;

    /**
     * Created on the first search and reused after that; both the success and failure callbacks
     * dismiss it.
     */
    private BaseDialog waitDialog;

    private RecyclerView mStgSearchCrimeRcv;
    /**
     * Created on the first non-empty result, with a click listener that looks up the tapped row in
     * this same adapter.
     */
    private CrimeAdapter crimeAdapter;

    /**
     * Shows the not-found message with the searched keyword in red.
     */
    private AppCompatTextView mStgSearchHint;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_sentencing_search;
    }

    @Override
    protected void initView() {
        mStgSearchBack = findViewById(R.id.stg_search_back);
        mStgSearchEdit = findViewById(R.id.stg_search_Edit);
        mStgSearchToolbar = findViewById(R.id.stg_search_toolbar);
        mStgSearchRcv = findViewById(R.id.stg_search_rcv);
        mStgSearchHistoryView = findViewById(R.id.stg_search_history_view);
        mStgSearchHistoryEmpty = findViewById(R.id.stg_search_history_empty);
        mStgSearchCrimeRcv = findViewById(R.id.stg_search_crime_rcv);
        mStgSearchHint = findViewById(R.id.stg_search_hint);

        // A flexbox layout lets the history entries sit side by side and flow onto new lines as
        // chips, rather than stacking in one column.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        mStgSearchRcv.setLayoutManager(flexboxLayoutManager);
        // 设置状态栏高度
        ImmersionBar.setTitleBar(this, mStgSearchToolbar);

        mStgSearchEdit.setOnEditorActionListener(this);
        mStgSearchEdit.addTextChangedListener(this);
        // The back arrow and the clear-history icon are both handled in onClick below.
        setOnClickListener(R.id.stg_search_back, R.id.stg_search_history_empty);
    }

    @Override
    protected void initData() {
        tokenInfo = AccountManager.getTokenInfo();
        // HistoryManager is set up with this context before the history list is read further down.
        HistoryManager.init(this);
        if(historyAdapter == null){
            historyAdapter = new HistoryAdapter(this);
            historyAdapter.setOnItemClickListener(this);
        }
        // This guard keeps the adapter from being attached again when the same shared setup runs
        // on later paths.
        if(mStgSearchRcv.getAdapter() == null){
            mStgSearchRcv.setAdapter(historyAdapter);
        }
        historyList = HistoryManager.getHistoryList();
        // A null or empty history hides the whole history panel rather than showing an empty box.
        if(historyList != null && historyList.size() > 0){
            historyAdapter.setData(historyList);
            mStgSearchHistoryView.setVisibility(View.VISIBLE);
        }else{
            mStgSearchHistoryView.setVisibility(View.GONE);
        }
        // On start, only the history panel may be visible; results and the hint appear only after
        // a search.
        mStgSearchCrimeRcv.setVisibility(View.GONE);
        mStgSearchHint.setVisibility(View.GONE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search key starts a query; any other editor action falls through and is not
        // consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Every space is removed, so "a b" is searched as "ab", and input made only of spaces
            // counts as empty.
            String crime = v.getText().toString().replace(" ","");
            // An empty search resets the screen the same way as clearing the field in
            // onTextChanged: history back, results and hint hidden, old rows dropped.
            if (TextUtils.isEmpty(crime)){
                historyList = HistoryManager.getHistoryList();
                if(historyList != null && historyList.size() > 0){
                    if(historyAdapter == null){
                        historyAdapter = new HistoryAdapter(this);
                        historyAdapter.setOnItemClickListener(this);
                    }
                    if(mStgSearchRcv.getAdapter() == null){
                        mStgSearchRcv.setAdapter(historyAdapter);
                    }
                    mStgSearchHistoryView.setVisibility(View.VISIBLE);
                    historyAdapter.setData(historyList);
                }else{
                    mStgSearchHistoryView.setVisibility(View.GONE);
                }
                mStgSearchHint.setVisibility(View.GONE);
                mStgSearchCrimeRcv.setVisibility(View.GONE);
                if(crimeAdapter != null && crimeAdapter.getItemCount() > 0){
                    crimeAdapter.clearData();
                }
            }else{
                // 根据 关键词 获取 罪名列表
                okGetCrimeBycrimeApi(crime);
            }
        }
        // Returning false leaves the event unconsumed in every case, including after a search has
        // started.
        return false;
    }

    /**
     * <p> 根据 关键词 获取 罪名列表
     */
    private void okGetCrimeBycrimeApi(String crime) {
        // Without a token, the user is sent to LoginMainActivity in a new task, and
        // ActivityStackManager is told to finish activities, with HomeActivity and
        // LoginMainActivity passed as arguments.
        if(tokenInfo == null){
            Intent intent = new Intent(this, LoginMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            ActivityStackManager.getInstance().finishAllActivities(HomeActivity.class,LoginMainActivity.class);
        }else{
            // Reusing one dialog and showing it only when hidden keeps repeated searches from
            // stacking several loading dialogs.
            if(waitDialog == null){
                waitDialog = new WaitDialog.Builder(this).show();
            }else if(!waitDialog.isShowing()){
                waitDialog.show();
            }
            PostRequest postRequest = EasyHttp.post(this)
                    .api(new GetCrimeBycrimeApi()
                            .setAccessToken(tokenInfo.getAccess_token())
                            .setCrime(crime)
                    );
            postRequest.request(new HttpCallback<GetCrimeBycrimeJson>(this){
                @Override
                public void onSucceed(GetCrimeBycrimeJson result) {
                    super.onSucceed(result);
                    if(waitDialog != null && waitDialog.isShowing()){
                        waitDialog.dismiss();
                    }
                    // Status 1 is the only success value; any other status, a null body or null
                    // data leaves the current views as they were, with the dialog already closed.
                    if(result == null || result.getStatus() != 1 || result.getData() == null){
                        return;
                    }
                    // A non-empty list switches the area to results, hiding both the history panel
                    // and the hint.
                    if(result.getData().size() > 0){
                        mStgSearchHint.setVisibility(View.GONE);
                        mStgSearchHistoryView.setVisibility(View.GONE);
                        mStgSearchCrimeRcv.setVisibility(View.VISIBLE);
                        if(crimeAdapter == null){
                            crimeAdapter = new CrimeAdapter(SentencingSearchActivity.this);
                            crimeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                                    GetCrimeBycrimeJson.DataBean item = crimeAdapter.getItem(position);
                                    if(item != null){
                                        // The picked crime is saved into history before the next
                                        // screen opens.
                                        HistoryManager.saveHistory(item.getCrime());
                                        Intent intent = new Intent(SentencingSearchActivity.this,SentencingFactActivity.class);
                                        // Both extras are passed as strings built by
                                        // concatenation, so a null crime or id arrives as the text
                                        // "null".
                                        intent.putExtra("crime",""+item.getCrime());
                                        intent.putExtra("crimeId",""+item.getId());
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                        if(mStgSearchCrimeRcv.getAdapter() == null){
                            mStgSearchCrimeRcv.setAdapter(crimeAdapter);
                        }
                        // New data replaces the adapter's rows, so one search never mixes with the
                        // results of the one before.
                        crimeAdapter.setData(result.getData());
                    }else{
                        // The keyword is HTML-escaped before it goes inside the red font tag, so
                        // input such as "a<b" becomes "a&lt;b" and shows literally instead of
                        // being parsed as markup.
                        mStgSearchHint.setText(Html.fromHtml("抱歉没有找到与<font color='red'>" + TextUtils.htmlEncode(crime) + "</font>相关的罪名"));
                        mStgSearchHint.setVisibility(View.VISIBLE);

                        mStgSearchHistoryView.setVisibility(View.GONE);
                        mStgSearchCrimeRcv.setVisibility(View.GONE);
                        // Old rows are cleared so stale results from an earlier search cannot
                        // reappear when the list is shown again.
                        if(crimeAdapter != null && crimeAdapter.getItemCount() > 0){
                            crimeAdapter.clearData();
                        }
                    }
                }

                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    if(waitDialog != null && waitDialog.isShowing()){
                        waitDialog.dismiss();
                    }
                    // On failure, the views stay as they were and only the exception message is
                    // shown as a toast.
                    toast(e.getMessage());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stg_search_back:
                finish();
                break;
            case R.id.stg_search_history_empty:
                // Both the on-screen chips and the stored history are cleared before the panel is
                // hidden, so the next empty field finds no history and keeps the panel hidden.
                historyAdapter.clearData();
                HistoryManager.clear();
                mStgSearchHistoryView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only emptying the field reacts here; typing does not search while the user types, and a
        // search needs the keyboard action.
        if (TextUtils.isEmpty(s)){
            historyList = HistoryManager.getHistoryList();
            if(historyList != null && historyList.size() > 0){
                if(historyAdapter == null){
                    historyAdapter = new HistoryAdapter(this);
                    historyAdapter.setOnItemClickListener(this);
                }
                if(mStgSearchRcv.getAdapter() == null){
                    mStgSearchRcv.setAdapter(historyAdapter);
                }
                mStgSearchHistoryView.setVisibility(View.VISIBLE);
                historyAdapter.setData(historyList);
            }else{
                mStgSearchHistoryView.setVisibility(View.GONE);
            }
            mStgSearchHint.setVisibility(View.GONE);
            mStgSearchCrimeRcv.setVisibility(View.GONE);
            if(crimeAdapter != null && crimeAdapter.getItemCount() > 0){
                crimeAdapter.clearData();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping a chip writes its text into the field, moves the cursor to the end and searches
        // at once; unlike onEditorAction, spaces in the entry are not removed.
        String item = historyAdapter.getItem(position);
        if(!TextUtils.isEmpty(item)){
            mStgSearchEdit.setText(item);
            mStgSearchEdit.setSelection(item.length());
            okGetCrimeBycrimeApi(item);
        }
    }

    /**
     *  罪名 适配器
     */
    class CrimeAdapter extends AppAdapter<GetCrimeBycrimeJson.DataBean> {

        /**
         * Binds crime results from GetCrimeBycrimeJson to one text row each.
         */
        public CrimeAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public BaseAdapter<ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same item layout; viewType is ignored.
            return new CrimeViewHolder(R.layout.layout_stg_search_crime_item);
        }

        class CrimeViewHolder extends ViewHolder {

            private AppCompatTextView mStgSearchCrimeItemContent;

            public CrimeViewHolder(int id) {
                super(id);
                mStgSearchCrimeItemContent = findViewById(R.id.stg_search_crime_item_content);
            }

            @Override
            public void onBindView(int position) {
                GetCrimeBycrimeJson.DataBean item = getItem(position);
                // A null item leaves the row's text untouched.
                if(item != null){
                    mStgSearchCrimeItemContent.setText(item.getCrime());
                }
            }
        }
    }


}
