/*
 * Search screen for case content that is opened with a search type and, optionally, a category.
 * initData fills in the category buttons or a fixed hint from the launch extras. Tapping a
 * category button, or launching with a category, sets mClassification, which narrows the search.
 * Pressing the keyboard search key sends a POST request through okFindNewCaseConditionApi. Groups
 * with empty value lists are dropped, and the rest go into a non-scrolling list, or a "nothing
 * found" message is shown. initData and onClick rely on the views that initView binds, so initView
 * has to run first.
 */
package com.alnefen.archmage.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.adapters.SearchAdapter;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.aop.SingleClick;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.http.json.SearchJson;
import com.alnefen.archmage.http.request.FindNewCaseConditionApi;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：搜索activity
 */
public class SearchActivity extends AppActivity implements SearchAdapter.OnSearchItemClickListener {

    /**
     * Toolbar handed to ImmersionBar so the title bar sits below the status bar.
     */
    private Toolbar seekStatusBar;

    /**
     * mSeekBack and mSearchBack are bound to the same R.id.search_back view; onClick swaps the
     * icon through mSearchBack.
     */
    private AppCompatImageView mSeekBack, mSearchClear, mSearchBack, mSearchType;
    private AppCompatEditText mSeekEdit;
    private AppCompatTextView mSearchType1, mSearchType2, mSearchType3, mSearchType4;
    AppCompatTextView mSearchTypeViewTv;
    private View mSearchTypeLine1, mSearchTypeLine2, mSearchTypeLine3;
    LinearLayout mSearchTypeView, mSearchTypeButView;
    RecyclerView mSearchRcv;
    /**
     * Raw "searchtype" extra: "0" or "1" picks a set of category labels in initData, and it is
     * sent as the type of every search request.
     */
    private String searchType;
    /**
     * Category code "0" to "3", set either from the launch extra or by a category button. When it
     * is null or empty, the search covers the whole type, and the back button exits instead of
     * resetting.
     */
    private String mClassification;
    /**
     * True when the screen was launched with a category, so the back button always finishes
     * without returning to the category picker.
     */
    private boolean isSingle;

    /**
     * Created on the first non-empty result and then reused for later searches.
     */
    SearchAdapter searchAdapter;

    /**
     * Passes a null category, so no category extra is added and the screen opens on the category
     * picker.
     */
    public static void startActivity(Activity activity, String type) {
        startActivity(activity, type, null);
    }

    /**
     * Does nothing for an empty type. The extra keys "searchtype" and "classifiction" must match
     * the keys read in initData exactly, spelling included.
     */
    public static void startActivity(Activity activity, String type, String classification) {
        if (TextUtils.isEmpty(type))
            return;

        final Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("searchtype", type);

        // An empty category is left out of the intent, so initData reads null and takes the picker
        // branch.
        if (!TextUtils.isEmpty(classification)) {
            intent.putExtra("classifiction", classification);
        }

        activity.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_search;
    }


    @Override
    protected void initView() {
        seekStatusBar = findViewById(R.id.search_statusBarView);
        mSeekBack = findViewById(R.id.search_back);
        mSeekEdit = findViewById(R.id.search_Edit);
        mSearchBack = findViewById(R.id.search_back);
        mSearchType = findViewById(R.id.search_type);
        mSearchClear = findViewById(R.id.search_clear);
        mSearchType1 = findViewById(R.id.search_type1);
        mSearchType2 = findViewById(R.id.search_type2);
        mSearchType3 = findViewById(R.id.search_type3);
        mSearchType4 = findViewById(R.id.search_type4);
        mSearchTypeLine1 = findViewById(R.id.search_type_line1);
        mSearchTypeLine2 = findViewById(R.id.search_type_line2);
        mSearchTypeLine3 = findViewById(R.id.search_type_line3);
        mSearchTypeView = findViewById(R.id.search_type_view);
        mSearchRcv = findViewById(R.id.search_rcv);
        mSearchTypeButView = findViewById(R.id.search_type_but_view);
        mSearchTypeViewTv = findViewById(R.id.search_type_view_tv);

        // Returning false stops the RecyclerView from scrolling vertically by itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止竖向滚动
                return false;
            }
        };

        mSearchRcv.setLayoutManager(linearLayoutManager);

        ImmersionBar.setTitleBar(this, seekStatusBar);


        // Shows the clear icon only while there is text. INVISIBLE rather than GONE keeps its
        // space in the layout.
        mSeekEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mSearchClear.setVisibility(View.INVISIBLE);
                } else {
                    mSearchClear.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSeekEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Reacts only to the IME search action. Spaces are stripped before the empty
                // check, so "a b" is sent as "ab" and input of only spaces triggers the toast
                // instead of a request. Returning false lets the default editor handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = v.getText().toString();
                    content = content.replaceAll(" ", "");
                    if (TextUtils.isEmpty(content)) {
                        toast("请输入搜索内容");
                    } else {
                        okFindNewCaseConditionApi(content);
                    }
                }
                return false;
            }
        });

        // Routes taps on the back, clear and four category views to onClick.
        setOnClickListener(R.id.search_back, R.id.search_clear, R.id.search_type1, R.id.search_type2, R.id.search_type3, R.id.search_type4);

    }


    /**
     * Sends the category only when one is chosen, so an empty mClassification produces a search
     * across the whole searchType.
     */
    @CheckNet
    private void okFindNewCaseConditionApi(String content) {

        FindNewCaseConditionApi findNewCaseConditionApi = new FindNewCaseConditionApi();

        if (TextUtils.isEmpty(mClassification)) {
            findNewCaseConditionApi.setType(searchType).setTitle(content);
        } else {
            findNewCaseConditionApi.setType(searchType).setClassification(mClassification).setTitle(content);
        }


        // The callback is bound to this activity, and the result is a list of groups, each with a
        // key and a value list.
        EasyHttp.post(this)
                .api(findNewCaseConditionApi)
                .request(new HttpCallback<List<SearchJson>>(this) {
                    @Override
                    public void onSucceed(List<SearchJson> result) {
                        super.onSucceed(result);
                        // A null or empty response changes nothing on screen, so earlier results
                        // and messages stay visible.
                        if (result != null && result.size() > 0) {
                            List<SearchJson> newResult = null;
                            // Keeps only groups whose value list has items. For three groups with
                            // value sizes 2, 0 and null, newResult holds just the first group.
                            for (int i = 0; i < result.size(); i++) {
                                if (result.get(i).getValue() != null && result.get(i).getValue().size() > 0) {
                                    if (newResult == null) {
                                        newResult = new ArrayList<>();
                                    }
                                    newResult.add(result.get(i));
                                }
                            }

                            if (newResult != null && newResult.size() > 0) {

                                if (searchAdapter == null) {
                                    searchAdapter = new SearchAdapter(SearchActivity.this);
                                    searchAdapter.setOnSearchItemClickListener(SearchActivity.this);

                                }
                                // The adapter is attached once, and later searches only replace
                                // its data.
                                if (mSearchRcv.getAdapter() == null) {
                                    mSearchRcv.setAdapter(searchAdapter);
                                }

                                // Shortens long queries for display, for example "abcdefghij" (10
                                // chars) becomes "abcdefg...", while a 7-char query is kept whole.
                                String newContent = content;
                                if (content.length() > 7) {
                                    newContent = content.substring(0, 7) + "...";
                                }

                                // Hides the picker/message area and passes the query to the
                                // adapter wrapped in a red font tag.
                                mSearchTypeView.setVisibility(View.GONE);
                                searchAdapter.setNewTitle("<font color='red'>" + newContent + "</font>");
                                searchAdapter.setData(newResult);

                            } else {
                                // Every group was empty, so the same truncation is used in the
                                // "nothing found" message. The category buttons are hidden, but
                                // the message stays.
                                String newContent = content;
                                if (content.length() > 7) {
                                    newContent = content.substring(0, 7) + "...";
                                }

                                mSearchTypeView.setVisibility(View.VISIBLE);
                                mSearchTypeViewTv.setVisibility(View.VISIBLE);
                                mSearchTypeViewTv.setText(Html.fromHtml("未搜索到与<font color='red'>" + newContent + "</font>相关的内容"));

                                mSearchTypeButView.setVisibility(View.GONE);

                                // Clears results from an earlier search so they are not shown
                                // under the "nothing found" message.
                                if (searchAdapter != null) {
                                    if (searchAdapter.getItemCount() > 0) {
                                        searchAdapter.clearData();
                                    }
                                }

                            }

                        }

                    }

                    // Failures are only passed on to the base callback, and the views are left as
                    // they were.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    @Override
    protected void initData() {
        // startActivity always supplies a non-empty type, and the category extra may be null.
        searchType = getIntent().getStringExtra("searchtype");
        String classification = getIntent().getStringExtra("classifiction");

        // Only "0" and "1" are handled. Any other type leaves the buttons as the layout defines
        // them.
        switch (searchType) {
            case "0": //刑法

                // No category given: the picker is shown with four labels, and back may reset
                // rather than exit.
                if (TextUtils.isEmpty(classification)) {
                    isSingle = false;
                    loadTextView(mSearchType1, "热门案例");
                    loadTextView(mSearchType2, "刑事动态");
                    loadTextView(mSearchType3, "刑事案例");
                    loadTextView(mSearchType4, "刑法检索");

                } else {
                    // Category given: the picker area is hidden, and the hint and mClassification
                    // are set only for a recognized code. An unknown code leaves mClassification
                    // null, so searches go unfiltered.
                    isSingle = true;
                    Log.i("extUtil", "刑法");
                    Log.i("extUtil", "我接受的 == " + classification);
                    mSearchTypeView.setVisibility(View.GONE);
                    mSearchTypeViewTv.setVisibility(View.GONE);
                    mSearchTypeButView.setVisibility(View.GONE);

                    // These codes match the ones the category buttons assign in onClick, "0" for
                    // search_type1 through "3" for search_type4.
                    switch (classification) {
                        case "0": //热门案例
                            mSeekEdit.setHint("搜索热门案例");
                            mClassification = classification;
                            break;
                        case "1": //刑事动态
                            mSeekEdit.setHint("搜索刑事动态");
                            mClassification = classification;
                            break;
                        case "2": //刑事案例
                            mSeekEdit.setHint("搜索刑事案例");
                            mClassification = classification;
                            break;
                        case "3": //刑法检索
                            mSeekEdit.setHint("搜索刑法检索");
                            mClassification = classification;
                            break;
                    }
                }
                break;
            case "1": //民法

                // Civil type has three categories, so the fourth button and the divider before it
                // are hidden.
                if (TextUtils.isEmpty(classification)) {
                    isSingle = false;
                    loadTextView(mSearchType1, "热门案例");
                    loadTextView(mSearchType2, "新闻热点");
                    loadTextView(mSearchType3, "民事案例");
                    loadTextView(mSearchType4, "民法检索", View.GONE);
                    mSearchTypeLine3.setVisibility(View.GONE);

                } else {

                    isSingle = true;
                    Log.i("extUtil", "民法");
                    Log.i("extUtil", "我接受的 == " + classification);
                    mSearchTypeView.setVisibility(View.GONE);
                    mSearchTypeViewTv.setVisibility(View.GONE);
                    mSearchTypeButView.setVisibility(View.GONE);

                    // Only "0" to "2" are valid here. Code "3" falls through and leaves
                    // mClassification unset.
                    switch (classification) {
                        case "0": //热门案例
                            mSeekEdit.setHint("搜索热门案例");
                            mClassification = classification;
                            break;
                        case "1": //新闻热点
                            mSeekEdit.setHint("搜索新闻热点");
                            mClassification = classification;
                            break;
                        case "2": //民事案例
                            mSeekEdit.setHint("搜索民事案例");
                            mClassification = classification;
                            break;
                    }
                }

                break;

        }


    }

    /**
     * Shortcut that always makes the view visible.
     */
    private void loadTextView(AppCompatTextView textView, String text) {
        loadTextView(textView, text, View.VISIBLE);
    }

    /**
     * An empty label keeps the view's current text, but the visibility is still applied.
     */
    private void loadTextView(AppCompatTextView textView, String text, int visibility) {

        if (!TextUtils.isEmpty(text))
            textView.setText(text);
        textView.setVisibility(visibility);

    }


    @Override
    @SingleClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                // Three outcomes: a screen launched with a category exits, no chosen category
                // exits, and a category chosen on the picker is undone.
                if (isSingle) {
                    finish();
                } else {
                    if (TextUtils.isEmpty(mClassification)) {
                        finish();
                    } else {

                        // Resets to the picker state: restores the prompt, shows the buttons,
                        // clears the query and swaps the icon back to the left arrow. The category
                        // buttons set the delete icon, so the icon shows whether back resets or
                        // exits.
                        mSearchTypeView.setVisibility(View.VISIBLE);
                        mSearchTypeViewTv.setText("搜索指定内容");
                        mSearchTypeViewTv.setVisibility(View.VISIBLE);
                        mSearchTypeButView.setVisibility(View.VISIBLE);
                        mSeekEdit.setHint("搜索");
                        mSeekEdit.setText("");
                        mSearchBack.setImageDrawable(getDrawable(R.drawable.arrows_left_ic));
                        // Clearing the category means the next back press exits.
                        mClassification = null;
                        if (searchAdapter != null)
                            if (searchAdapter.getItemCount() > 0) {
                                searchAdapter.clearData();
                            }
                    }

                }


                break;
            case R.id.search_clear:

                // Emptying the text also hides the clear icon through the TextWatcher.
                mSeekEdit.setText("");
                // Without a chosen category, the picker comes back. With one, only the message
                // text is hidden, so the search stays narrowed.
                if (TextUtils.isEmpty(mClassification)) {
                    mSearchTypeView.setVisibility(View.VISIBLE);
                    mSearchTypeViewTv.setVisibility(View.VISIBLE);
                    mSearchTypeButView.setVisibility(View.VISIBLE);
                } else {
                    mSearchTypeViewTv.setVisibility(View.GONE);
                }
                // Removes any shown results after the query is cleared.
                if (searchAdapter != null)
                    if (searchAdapter.getItemCount() > 0) {
                        searchAdapter.clearData();
                    }
                break;
            case R.id.search_type1:   //hintTypeTextView
                // The hint is built from the button's current label, which initData set for the
                // active type.
                mSeekEdit.setHint("搜索" + mSearchType1.getText().toString());
                mSearchTypeView.setVisibility(View.GONE);
                mSearchBack.setImageDrawable(getDrawable(R.drawable.arrows_delete_black_ic));
                // The delete icon on the back button marks that a category is chosen and that back
                // will reset it.
                mClassification = "0";


                break;
            case R.id.search_type2: //hintTypeTextView
                mSeekEdit.setHint("搜索" + mSearchType2.getText().toString());
                mSearchTypeView.setVisibility(View.GONE);
                mSearchBack.setImageDrawable(getDrawable(R.drawable.arrows_delete_black_ic));
                // Same steps as search_type1, with code "1".
                mClassification = "1";

                break;
            case R.id.search_type3: //hintTypeTextView
                mSeekEdit.setHint("搜索" + mSearchType3.getText().toString());
                mSearchTypeView.setVisibility(View.GONE);
                mSearchBack.setImageDrawable(getDrawable(R.drawable.arrows_delete_black_ic));
                // Same steps, with code "2".
                mClassification = "2";

                break;
            case R.id.search_type4: //hintTypeTextView
                mSeekEdit.setHint("搜索" + mSearchType4.getText().toString());
                mSearchTypeView.setVisibility(View.GONE);
                mSearchBack.setImageDrawable(getDrawable(R.drawable.arrows_delete_black_ic));
                // Code "3" is only reachable when this button is visible, which initData does for
                // type "0".
                mClassification = "3";

                break;
        }

    }

    @Override
    public void onSearchItemClick(RecyclerView recyclerView, View itemView, int position, SearchJson searchJson) {

        // position indexes into this group's value list. The item id is turned into a String and
        // opened together with the group key.
        if (searchJson != null && searchJson.getValue() != null && searchJson.getValue().get(position) != null)
            CivilCaseInfoActivity.startActivity(this, searchJson.getKey(), searchJson.getValue().get(position).getId() + "");
    }
}
