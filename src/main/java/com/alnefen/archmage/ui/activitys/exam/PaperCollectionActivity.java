/*
 * Entry screen for collected questions, showing the count in each of two categories and refreshing
 * the counts on every resume. A missing login token sends the user to the login screen instead of
 * making the request. Each count row opens ExamInfoActivity in collection mode with that
 * category's code, but only when the shown count is at least 1.
 */
package com.alnefen.archmage.ui.activitys.exam;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.http.json.QuestionBanByCollectedCountJson;
import com.alnefen.archmage.http.request.QuestionBanByCollectedCountApi;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.info.Tokeninfo;
import com.alnefen.archmage.other.ActivityStackManager;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.ui.activitys.user.LoginMainActivity;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

/**
 * 收藏 界面入口
 * */
public class PaperCollectionActivity extends AppActivity {

    /**
     * Past-paper count text, set from the server reply and read back in onClick to decide whether
     * to open the list.
     */
    AppCompatTextView mExamCollectionTv1;
    private RelativeLayout mExamCollectionBut1;

    /**
     * Mock-practice count text, used the same way as the first.
     */
    AppCompatTextView mExamCollectionTv2;
    private RelativeLayout mExamCollectionBut2;


    @Override
    protected int initLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initView() {

        mExamCollectionTv1 = findViewById(R.id.exam_collection_tv1);
        mExamCollectionBut1 = findViewById(R.id.exam_collection_but1);

        mExamCollectionTv2 = findViewById(R.id.exam_collection_tv2);
        mExamCollectionBut2 = findViewById(R.id.exam_collection_but2);

        setOnClickListener(R.id.exam_collection_but1, R.id.exam_collection_but2);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        Tokeninfo tokenInfo = AccountManager.getTokenInfo();
        if (tokenInfo==null){
            // No token: starts the login screen in a new task, then calls the stack manager's
            // finishAllActivities with HomeActivity and LoginMainActivity; the return skips the
            // count request.
            Intent login_intent = new Intent(this, LoginMainActivity.class);
            login_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(login_intent);
            ActivityStackManager.getInstance().finishAllActivities(HomeActivity.class  , LoginMainActivity.class);
            return;
        }

        okQuestionBanByCollectedCountApi(tokenInfo);
    }

    @CheckNet
    private void okQuestionBanByCollectedCountApi(Tokeninfo tokenInfo) {
        // Requests the per-category counts using the token and user id.
        QuestionBanByCollectedCountApi questionBanByCollectedCountApi =
                new QuestionBanByCollectedCountApi()
                        .setAccessToken(tokenInfo.getAccess_token())
                        .setUserId(""+tokenInfo.getId());
        EasyHttp.post(this)
                .api(questionBanByCollectedCountApi)
                .request(new HttpCallback<List<QuestionBanByCollectedCountJson>>(this) {
                    @Override
                    public void onSucceed(List<QuestionBanByCollectedCountJson> result) {
                        super.onSucceed(result);

                        if (result!=null && result.size()>0){

                            for (QuestionBanByCollectedCountJson ban : result){
                                Log.i("tionBanByColle",  "ban == "+new Gson().toJson(ban));

                                // A category may arrive as its label or as a code: "历年真题" or "0"
                                // fills the first count, "模拟练习题" or "1" the second; any other key
                                // changes neither.
                                if (ban.getKey().equals("历年真题") || ban.getKey().equals("0")){
                                    mExamCollectionTv1.setText(""+ban.getValue());
                                }
                                if (ban.getKey().equals("模拟练习题") || ban.getKey().equals("1")){
                                    mExamCollectionTv2.setText(""+ban.getValue());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.exam_collection_but1:
                String pastCount = mExamCollectionTv1.getText().toString();
                // The count is parsed from the label; an empty label or a value below 1 shows a
                // toast instead of opening the list.
                if (TextUtils.isEmpty(pastCount) || Integer.valueOf(pastCount)<1){
                    toast("您还没有收藏历年真题");
                }else {
                    // For example, a count of "3" opens mode "2" (collection), with examType "1"
                    // for toggling and questionId "1" as the collection category.
                    ExamInfoActivity.startActivity(PaperCollectionActivity.this,"2" ,"1","1");
                }

                break;
            case R.id.exam_collection_but2:
                String mockCount = mExamCollectionTv2.getText().toString();
                if (TextUtils.isEmpty(mockCount) || Integer.valueOf(mockCount)<1){
                    toast("您还没有收藏模拟题");
                }else {
                    // Mock category: mode "2" with examType "2" and category "2".
                    ExamInfoActivity.startActivity(PaperCollectionActivity.this,"2" ,"2","2");
                }
                break;
        }
    }
}
