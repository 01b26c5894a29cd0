/*
 * Shows past exam papers grouped by year as a list of year sections, each holding a nested list of
 * that year's papers. Clicks in a nested list pass up through the outer adapter's listener to the
 * activity. The activity turns the chosen paper into JSON and opens the exam info screen with it.
 * Data loads in two chained requests: the years response builds one section per non-empty year,
 * then the papers response fills each section with matching papers and drops the empty ones before
 * handing the list to the adapter. The papersDataList field is shared between the two callbacks.
 */
package com.alnefen.archmage.ui.activitys.exam;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.adapters.ExamPaperAdapter;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.aop.DebugLog;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.http.json.FindQuestionJson;
import com.alnefen.archmage.http.request.FindQuestionApi;
import com.alnefen.archmage.http.request.FindQuestionYearApi;
import com.alnefen.base.BaseAdapter;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 历年真题
 */
public class PreviousExamPapersActivity extends AppActivity {
    private RecyclerView recyclerView;
    PapersItemAdapter papersItemAdapter;
    /**
     * Set only by the years callback, and only when that response has at least one entry. The
     * papers callback reads it, which is safe because the papers request is sent only after this
     * list holds at least one section.
     */
    List<PapersData> papersDataList;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_papers;
    }


    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.papers_main_rcy);
        // Vertical scrolling is turned off for this list, so it never scrolls on its own. The
        // nested lists built in onBindView do the same.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PreviousExamPapersActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initData() {
        // recyclerView is assigned in initView, so initView must have run before this method or
        // the setAdapter call below fails.
        papersItemAdapter = new PapersItemAdapter(PreviousExamPapersActivity.this);
        papersItemAdapter.setOnPapersItemClickListener(new PapersItemAdapter.OnPapersItemClickListener() {
            @Override
            public void onPapersItemClick(int position, FindQuestionJson.ListBean findQuestionJson) {
                if (findQuestionJson != null) {
                    // The paper is passed as a Gson JSON string, together with two fixed "1"
                    // arguments.
                    ExamInfoActivity.startActivity(PreviousExamPapersActivity.this, "1", "1", "" + new Gson().toJson(findQuestionJson));
                }
            }
        });
        recyclerView.setAdapter(papersItemAdapter);
        // Loading starts only after the adapter is attached, so the later setData call always has
        // a target.
        okFindQuestionYearApi();
    }

    /**
     * Outer adapter with one row per year. Item clicks arrive from the nested ExamPaperAdapter of
     * each row, not from the rows themselves.
     */
    static class PapersItemAdapter extends AppAdapter<PapersData> {
        private final Context mContext;

        public PapersItemAdapter(@NonNull Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public BaseAdapter<ViewHolder>.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new PapersItemViewHolder(R.layout.layout_papers_main_item);
        }

        public class PapersItemViewHolder extends PapersItemAdapter.ViewHolder {

            private AppCompatTextView mPapersItemTitle;
            private RecyclerView mPapersItemRcv;
            private ExamPaperAdapter examPaperAdapter;

            public PapersItemViewHolder(int id) {
                super(id);
                mPapersItemTitle = findViewById(R.id.papers_item_title);
                mPapersItemRcv = findViewById(R.id.papers_item_rcv);
            }

            /**
             * A new ExamPaperAdapter and layout manager are created on every bind. Entries with a
             * null or empty paper list are skipped, and the papers callback removes such entries
             * before calling setData.
             */
            @Override
            public void onBindView(int position) {
                PapersData papersData = getItem(position);
                if (papersData != null) {
                    if (papersData.getFindQuestionJson() != null && papersData.getFindQuestionJson().size() > 0) {
                        mPapersItemTitle.setText(papersData.getYear() + "真题法考卷");
                        examPaperAdapter = new ExamPaperAdapter(mContext);
                        examPaperAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                                // Here position is the index inside this year's nested list. That
                                // same inner index is what reaches onPapersItemClick.
                                FindQuestionJson.ListBean findQuestionJson = examPaperAdapter.getItem(position);
                                // The outer listener field is read at click time, so a listener
                                // set after a row was bound still receives its clicks.
                                if (mOnPapersItemClickListener != null && findQuestionJson != null) {
                                    mOnPapersItemClickListener.onPapersItemClick(position, findQuestionJson);
                                }
                            }
                        });
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        mPapersItemRcv.setLayoutManager(linearLayoutManager);
                        mPapersItemRcv.setAdapter(examPaperAdapter);
                        examPaperAdapter.setData(papersData.getFindQuestionJson());
                    }
                }
            }
        }

        OnPapersItemClickListener mOnPapersItemClickListener;

        public void setOnPapersItemClickListener(OnPapersItemClickListener onPapersItemClickListener) {
            mOnPapersItemClickListener = onPapersItemClickListener;
        }

        interface OnPapersItemClickListener {
            void onPapersItemClick(int position, FindQuestionJson.ListBean papersData);
        }
    }

    /**
     * Inner class pairing a year string with the papers whose year field equals it.
     */
    class PapersData {
        String year;
        List<FindQuestionJson.ListBean> findQuestionJson;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public List<FindQuestionJson.ListBean> getFindQuestionJson() {
            return findQuestionJson;
        }

        public void setFindQuestionJson(List<FindQuestionJson.ListBean> findQuestionJson) {
            this.findQuestionJson = findQuestionJson;
        }

    }

    /**
     * Empty year strings are skipped. For example, ["2020", "", "2019"] yields two sections. The
     * papers request is sent only when at least one section was built.
     */
    @CheckNet
    @DebugLog("获取试卷年份")
    private void okFindQuestionYearApi() {
        EasyHttp.post(this)
                .api(new FindQuestionYearApi())
                .request(new HttpCallback<List<String>>(this) {

                    @Override
                    public void onSucceed(List<String> data) {
                        super.onSucceed(data);
                        if (data != null && data.size() > 0) {
                            papersDataList = new ArrayList<>();
                            for (String year : data) {
                                if (!TextUtils.isEmpty(year)) {
                                    PapersData papersData = new PapersData();
                                    papersData.setYear(year);
                                    papersDataList.add(papersData);
                                }
                            }
                            if(papersDataList.size()>0){
                                okFindQuestionApi();
                            }
                        }

                    }
                });
    }

    @CheckNet
    @DebugLog("获取试卷列表")
    final void okFindQuestionApi() {
        // One request with type "1" and limit "999" fetches the papers for every year at once.
        // Grouping by year is done locally below.
        EasyHttp.post(this)
                .api(new FindQuestionApi()
                        .setType("1")
                        .setLimit("999"))
                .request(new HttpCallback<FindQuestionJson>(this) {

                    @Override
                    public void onSucceed(FindQuestionJson data) {
                        super.onSucceed(data);

                        if (data != null && data.getList() != null && data.getList().size() > 0) {
                            // For each section, the whole response list is scanned, and papers
                            // whose getYear() equals the section's year are collected. Example:
                            // sections 2020 and 2019 with papers from 2020, 2020 and 2018 give
                            // 2020 → two papers and 2019 → none. The 2018 paper has no section and
                            // is dropped.
                            for (int i = 0; i < papersDataList.size(); i++) {
                                String year = papersDataList.get(i).getYear();
                                List<FindQuestionJson.ListBean> findQuestionJsonList = new ArrayList<>();
                                Log.i("papersDataList", "getList == " + new Gson().toJson(data.getList()));
                                for (FindQuestionJson.ListBean findQuestionJson : data.getList()) {
                                    if (year.equals(findQuestionJson.getYear())) {
                                        findQuestionJsonList.add(findQuestionJson);
                                    }
                                }
                                papersDataList.get(i).setFindQuestionJson(findQuestionJsonList);
                            }
                            // Sections that got no papers are removed. Continuing the example,
                            // 2019 is removed and only 2020 reaches the adapter.
                            for (int i = 0; i < papersDataList.size(); i++) {
                                PapersData papersData = papersDataList.get(i);
                                if (papersData.getFindQuestionJson() == null || papersData.getFindQuestionJson().size() < 1) {
                                    papersDataList.remove(i);
                                    // stay on this index, the next entry has moved into it
                                    i--;
                                }
                            }
                            Log.i("papersDataList", "papersDataList == " + new Gson().toJson(papersDataList));
                            // When the papers response is null or empty, setData is never called
                            // and the adapter keeps its current contents.
                            papersItemAdapter.setData(papersDataList);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The exception message is shown as a toast. Concatenating with "" turns a
                        // null message into the text "null".
                        toast("" + e.getMessage());
                    }
                });
    }


}
