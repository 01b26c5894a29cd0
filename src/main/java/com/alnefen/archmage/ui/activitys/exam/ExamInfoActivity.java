/*
 * Shows a paged list of exam questions, one per page, in one of two modes chosen by the launch
 * extras. In mode "1" the questionId extra holds a paper serialized as JSON and the paper's
 * questions are fetched; in any other mode the questions the user has collected are fetched, with
 * questionId sent as the collection type. Either reply fills questionIdJsonList, which the pager
 * adapter shares, and findQuestionBanByQuestionIdJson tracks the question on screen. The star
 * toggles that question's collected flag on the server and copies the new flag into the shared
 * list.
 */
package com.alnefen.archmage.ui.activitys.exam;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.SingleClick;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.http.json.FindQuestionBanByQuestionIdJson;
import com.alnefen.archmage.http.json.FindQuestionJson;
import com.alnefen.archmage.http.json.QuestionBanIsCollectionJson;
import com.alnefen.archmage.http.request.FindQuestionBanByQuestionIdApi;
import com.alnefen.archmage.http.request.QuestionBanByCollectedApi;
import com.alnefen.archmage.http.request.QuestionBanIsCollectionApi;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.ui.fragments.ExamInfoFragment;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

/**
 * [考试，收藏题] 题目所在界面
 * */
public class ExamInfoActivity extends AppActivity
        implements ViewPager.OnPageChangeListener {

    private TitleBar mExamInfoTitlebar;
    private ViewPager mExamInfoViewpager;
    private LinearLayout mExamInfoBottombar;

    // 题目类型
    private AppCompatTextView mExamInfotype;
    //题目数量
    private AppCompatTextView mExamInfoNumber;
    // 当前题目
    private AppCompatTextView mExamInfoFlag;
    // 信息栏
    private AppCompatTextView mExamInfoLine;
    // 收藏按钮
    private AppCompatImageView mExamInfoStar;

    //预览界面传来的试卷id+收藏过来的总数内容id
    private String questionId;
    //预览界面传来的-试卷类型
    private String examType;

    /**
     * Loaded question list; the pager adapter holds this same list object, so flags changed here
     * reach fragments the adapter creates later.
     */
    private List<FindQuestionBanByQuestionIdJson> questionIdJsonList;
    /**
     * Question currently on screen: page 0 once loaded, then updated by onPageSelected; null until
     * a non-empty list arrives.
     */
    private FindQuestionBanByQuestionIdJson findQuestionBanByQuestionIdJson;

    /**
     * Left null when no one is logged in, and then access_token and id stay null too.
     */
    private Tokeninfo tokenInfo;
    private String access_token;
    private String id;

    /**
     * Launches the screen only after checking the extras: an empty type or questionId returns
     * silently, and in mode "1" questionId must parse as a paper JSON object or nothing starts,
     * which lets initData parse it again without checks.
     */
    public static void startActivity(Activity activity,
                                     String question_type,
                                     String examType,
                                     String questionId){
        if (TextUtils.isEmpty(question_type)||TextUtils.isEmpty(questionId)){
            return;
        }
        if (question_type.equals("1")){
            FindQuestionJson.ListBean paper =null;
            try {
                paper = new Gson().fromJson(questionId , FindQuestionJson.ListBean.class);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (paper==null){
                return;
            }
        }
        // The extra keys here must match the ones initData reads back.
        Intent intent = new Intent(activity,ExamInfoActivity.class);
        intent.putExtra("examinfotype",question_type);
        intent.putExtra("questionId",questionId);
        intent.putExtra("examtype",examType);
        activity.startActivity(intent);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_exam_info;
    }

    @Override
    protected void initView() {
        mExamInfoTitlebar = findViewById(R.id.exam_info_titlebar);
        mExamInfoViewpager = findViewById(R.id.exam_info_viewpager);
        mExamInfoBottombar = findViewById(R.id.exam_info_bottombar);

        mExamInfotype = findViewById(R.id.exam_info_type);
        mExamInfoNumber = findViewById(R.id.exam_info_number);
        mExamInfoFlag = findViewById(R.id.exam_info_flag);
        mExamInfoLine = findViewById(R.id.exam_info_flag_line);
        mExamInfoStar = findViewById(R.id.exam_info_star);

        setOnClickListener(R.id.exam_info_star);
    }

    @Override
    protected void initData() {
        // Read before the request methods run, because they send access_token and id.
        tokenInfo = AccountManager.getTokenInfo();
        if (tokenInfo!=null){
            access_token = tokenInfo.getAccess_token();
            id = tokenInfo.getId();
        }

        String question_type = getIntent().getStringExtra("examinfotype");
        //预览界面传来的试卷id+收藏过来的总数内容id
        questionId = getIntent().getStringExtra("questionId");
        //预览界面传来的-试卷类型
        examType = getIntent().getStringExtra("examtype");
        // Mode "1" re-parses the paper JSON that startActivity already validated; the title comes
        // from the paper, and the paper id drives the question request.
        if (question_type.equals("1")){
            FindQuestionJson.ListBean paper = new Gson().fromJson(questionId , FindQuestionJson.ListBean.class);
            setTitle(paper.getTitle());

            //通过id获取题目信息
            okFindQuestionBanByQuestionIdApi(paper);
        }else {
            setTitle("收藏题");
            // Without a token no request is made, so the pager stays empty and the star stays
            // inert.
            if (TextUtils.isEmpty(access_token)){
                toast("请登录后查看");
            }else {
                //根据收藏题查看对应信息
                okQuestionBanByCollectedApi();
            }
        }


    }

    /**
     * Fetches the collected questions of one category; questionId is the category code, for
     * example "1" or "2" from the collection entry screen. An empty or null reply leaves the pager
     * without an adapter.
     */
    private void okQuestionBanByCollectedApi() {
        QuestionBanByCollectedApi questionBanByCollectedApi =
                new QuestionBanByCollectedApi()
                        .setAccessToken(access_token)
                        .setUserId(""+id)
                        .setType(questionId);
        EasyHttp.post(this)
                .api(questionBanByCollectedApi)
                .request(new HttpCallback<List<FindQuestionBanByQuestionIdJson>>(this) {
                    @Override
                    public void onSucceed(List<FindQuestionBanByQuestionIdJson> result) {
                        super.onSucceed(result);

                        if (result!=null){
                            if (result.size()>0){

                                questionIdJsonList =result;

                                viewPageraddOnPageChange(questionIdJsonList);
                            }
                        }
                    }
                });
    }

    /**
     * Acts only when the current question has a non-empty flag; before any list loads, the null
     * current question throws inside the try, the flag stays null, and the tap is ignored.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.exam_info_star:
                String collection = null;
                try {
                    collection = findQuestionBanByQuestionIdJson.getCollection();
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(collection)){
                    okQuestionBanIsCollectionApi( collection );
                }
                break;
        }
    }

    /**
     * 是否为收藏题。操作请求
     */
    private void okQuestionBanIsCollectionApi( final String  collection) {
        // The question tapped, which the reply updates even when another page shows by then.
        final FindQuestionBanByQuestionIdJson question = findQuestionBanByQuestionIdJson;
        // The current flag is sent unchanged as the operation, and examType is sent as the type,
        // for example "1" or "2" when opened from the collection screen.
        QuestionBanIsCollectionApi questionBanIsCollectionApi =
                new QuestionBanIsCollectionApi()
                        .setAccessToken(access_token)
                        .setUserId(""+id)
                        .setQuestionBankId(""+findQuestionBanByQuestionIdJson.getId())  /* 题目id*/
                        .setOperation(""+collection)     /* 0 == 要收藏题， 1 == 取消收藏题*/
                        .setType(examType);
        EasyHttp.post(this)
                .api(questionBanIsCollectionApi)
                .request(new HttpCallback<QuestionBanIsCollectionJson>(this) {
                    @Override
                    public void onSucceed(QuestionBanIsCollectionJson result) {
                        super.onSucceed(result);

                       if (result!=null){
                            // Any status other than "success" leaves both the list flag and the
                            // star as they were.
                            if (result.getStatus().equals("success")){

                                // Uses the state captured at click time: "0" becomes "1" with a
                                // filled star, and anything else becomes "0" with an empty star.
                                // The star changes only while the tapped question still shows.
                                if (collection.equals("0")){

                                    synchronizationQuestionIdJsonList(question , "1");
                                    if (question == findQuestionBanByQuestionIdJson) {
                                        mExamInfoStar.setImageDrawable(getDrawable(R.drawable.star_true));
                                    }
                                }else {
                                    synchronizationQuestionIdJsonList(question , "0");
                                    if (question == findQuestionBanByQuestionIdJson) {
                                        mExamInfoStar.setImageDrawable(getDrawable(R.drawable.star_false));
                                    }
                                }
                            }
                       }
                    }

                    // Failures are only reported as a toast of the exception message; the flag is
                    // not changed.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        toast(""+e.getMessage());
                    }
                });
    }

    /**
     * Writes the new flag into each list entry whose getId() compares equal under == to the given
     * question's, so the shared list keeps the server state for pages rebuilt later.
     */
    private void synchronizationQuestionIdJsonList(FindQuestionBanByQuestionIdJson findQuestionBanByQuestionIdJson , String collection) {
        for (int i=0;i<questionIdJsonList.size();i++){
            if (questionIdJsonList.get(i).getId() == findQuestionBanByQuestionIdJson.getId()){

                questionIdJsonList.get(i).setCollection(collection);
            }
        }
    }

    /**
     * A guest request sends only the paper id; a logged-in one also sends the token and user id.
     */
    private void okFindQuestionBanByQuestionIdApi(FindQuestionJson.ListBean paper) {
        FindQuestionBanByQuestionIdApi findQuestionBanByQuestionIdApi =  new FindQuestionBanByQuestionIdApi();

        if (tokenInfo==null){
            findQuestionBanByQuestionIdApi
                    .setQuestionId(""+paper.getId()); /*试卷id*/
        }else {
            findQuestionBanByQuestionIdApi
                    .setAccessToken(access_token)
                    .setUserId(""+id)
                    .setQuestionId(""+paper.getId());
        }

        EasyHttp.post(this)
                .api(findQuestionBanByQuestionIdApi)
                .request(new HttpCallback<List<FindQuestionBanByQuestionIdJson>>(this) {
                    @Override
                    public void onSucceed(List<FindQuestionBanByQuestionIdJson> result) {
                        super.onSucceed(result);

                        if (result!=null){

                            if (result.size()>0){
                                questionIdJsonList =result;

                                viewPageraddOnPageChange(questionIdJsonList);
                            }
                        }
                    }
                });
    }

    /**
     * Fills the header for page 0 and then attaches the adapter; the page listener is added
     * afterwards, so the first page's header comes from here, not from onPageSelected, and both
     * places must stay in step.
     */
    private void viewPageraddOnPageChange(List<FindQuestionBanByQuestionIdJson> result ){
            findQuestionBanByQuestionIdJson = result.get(0);

            mExamInfoLine.setVisibility(View.VISIBLE);
            // Page counter is 1-based and starts at the first question.
            mExamInfoFlag.setText("1");

            mExamInfoNumber.setText(""+result.size());

            // Type "0" shows single choice, "1" multiple choice, and any other value the generic
            // label.
            if (findQuestionBanByQuestionIdJson.getType().equals("0")){   // 题目类型. 0==单选题 1==多选题
                mExamInfotype.setText("单选题");
            }else if (findQuestionBanByQuestionIdJson.getType().equals("1")){
                mExamInfotype.setText("多选题");
            }else {
                mExamInfotype.setText("其他");
            }

            String collection = findQuestionBanByQuestionIdJson.getCollection();
            // An empty flag hides the star but keeps its space (INVISIBLE), and onClick then
            // ignores taps.
            if (TextUtils.isEmpty(collection)){

                mExamInfoStar.setVisibility(View.INVISIBLE);
            }else {
                mExamInfoStar.setVisibility(View.VISIBLE);

                // "0" shows the empty star and any other non-empty value the filled one.
                if (collection.equals("0")){    // 0==要收藏题， 1==取消收藏题
                    mExamInfoStar.setImageDrawable(getDrawable(R.drawable.star_false));
                }else {
                    mExamInfoStar.setImageDrawable(getDrawable(R.drawable.star_true));
                }
            }
            mExamInfoViewpager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager() , result));
            mExamInfoViewpager.addOnPageChangeListener(this);
    }

    /**
     * Pager adapter whose fragments each receive one question as a JSON string;
     * FragmentStatePagerAdapter creates them on demand.
     */
    class MyFragmentAdapter extends FragmentStatePagerAdapter {

        List<FindQuestionBanByQuestionIdJson> mQuestions;

        public MyFragmentAdapter( FragmentManager fm , List<FindQuestionBanByQuestionIdJson> list) {
            super(fm);

            mQuestions = list;
        }

        @Override
        public Fragment getItem(int position) {
            // The question is serialized when the fragment is created, so the fragment sees the
            // collected flag as it was at that moment.
            String json = new Gson().toJson(mQuestions.get(position));
            return ExamInfoFragment.newInstance(json);
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return mQuestions == null ? 0 : mQuestions.size();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Shows the 1-based position: selecting position 2 shows "3".
        mExamInfoFlag.setText(""+(position+1));

        // Switches the current question that the star click and toggle reply refer to, then
        // redraws the type label and star as for page 0.
        findQuestionBanByQuestionIdJson = questionIdJsonList.get(position);
        if (findQuestionBanByQuestionIdJson==null){
            return;
        }
        if (findQuestionBanByQuestionIdJson.getType().equals("0")){   // 题目类型. 0==单选题 1==多选题
            mExamInfotype.setText("单选题");
        }else if (findQuestionBanByQuestionIdJson.getType().equals("1")){
            mExamInfotype.setText("多选题");
        }else {
            mExamInfotype.setText("其他");
        }

        String collection = findQuestionBanByQuestionIdJson.getCollection();
        if (TextUtils.isEmpty(collection)){
            mExamInfoStar.setVisibility(View.INVISIBLE);
        }else {
            mExamInfoStar.setVisibility(View.VISIBLE);

            if (collection.equals("0")){    // 0==要收藏题， 1==取消收藏题
                mExamInfoStar.setImageDrawable(getDrawable(R.drawable.star_false));
            }else {
                mExamInfoStar.setImageDrawable(getDrawable(R.drawable.star_true));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the adapter when the activity is destroyed.
        mExamInfoViewpager.setAdapter(null);
    }
}
