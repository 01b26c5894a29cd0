/*
 * Shows one exam question. newInstance stores a JSON string in the arguments, and onViewCreated
 * parses it with Gson into a FindQuestionBanByQuestionIdJson. It then fills the question text,
 * answer, description and a list of answer options. The options string is split into blocks that
 * the inner AnswerOptionsAdapter renders as a label plus its text. Nothing is filled in if the
 * argument is empty, fails to parse, or has no answer options.
 */
package com.alnefen.archmage.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.DebugLog;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.http.json.FindQuestionBanByQuestionIdJson;
import com.alnefen.base.BaseAdapter;
import com.alnefen.base.action.ActivityAction;
import com.alnefen.base.action.BundleAction;
import com.alnefen.base.action.ClickAction;
import com.alnefen.base.action.HandlerAction;
import com.alnefen.base.action.ResourcesAction;
import com.google.gson.Gson;

import java.util.Arrays;

public class ExamInfoFragment extends Fragment implements
        ActivityAction, BundleAction, ClickAction, HandlerAction, ResourcesAction {
    /**
     * Root view inflated once and reused; findViewById below searches inside it, so it only works
     * after onCreateView.
     */
    private View mView;

    private AppCompatTextView mExamInfoContext,mExamInfoDescription,mExamInfoDescriptionTv;
    private RecyclerView mExamInfoAnswerOptions;

    @Override
    public Bundle getBundle() {
        return getArguments();
    }

    @Override
    public <V extends View> V findViewById(int id) {
        return mView.findViewById(id);
    }

    /**
     * The JSON string is put under the key "examinfo", which onViewCreated reads back with
     * getString.
     */
    public static ExamInfoFragment newInstance(String stringJson) {
        ExamInfoFragment fragment = new ExamInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("examinfo", stringJson);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only when mView is null keeps the same view, with its filled-in text, if the
        // fragment's view is created again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_examinfo, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mExamInfoContext = findViewById(R.id.exam_info_context);
        mExamInfoAnswerOptions = findViewById(R.id.exam_info_answerOptions);
        mExamInfoDescription = findViewById(R.id.exam_info_description);
        mExamInfoDescriptionTv = findViewById(R.id.exam_info_description_vi);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()){
            @Override
            public boolean canScrollVertically() {
                //Y轴 上下不可滑动
                return false;
            }
        };
        mExamInfoAnswerOptions.setLayoutManager(linearLayoutManager);

        String examInfo = getArguments().getString("examinfo");
        if (TextUtils.isEmpty(examInfo))
            return;

        FindQuestionBanByQuestionIdJson listBean = null;
        // A malformed string is only printed as a stack trace; listBean stays null and the check
        // below skips loading.
        try {
            Gson gson = new Gson();
            listBean = gson.fromJson(examInfo, FindQuestionBanByQuestionIdJson.class);//json转Bean类
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (listBean != null && !TextUtils.isEmpty(listBean.getAnswerOptions()))
            loadExamInfoContext(listBean);

    }

    @DebugLog("试题加载")
    private void loadExamInfoContext(FindQuestionBanByQuestionIdJson listBean) {
        mExamInfoContext.setText(listBean.getContext() + "");

        answerOptionsAdapter = new AnswerOptionsAdapter(getActivity());
        mExamInfoAnswerOptions.setAdapter(answerOptionsAdapter);

        // Options are separated by a blank line (CRLF twice), e.g. "A. x\r\n\r\nB. y" gives the
        // two items "A. x" and "B. y".
        answerOptionsAdapter.setData(Arrays.asList(listBean.getAnswerOptions().split("\r\n\r\n")));

        mExamInfoDescriptionTv.setText(listBean.getAnswer());
        mExamInfoDescription.setText(listBean.getDescription());
    }

    private AnswerOptionsAdapter answerOptionsAdapter;

    /**
     * Adapter over the option strings produced by the split in loadExamInfoContext; each item is
     * bound by AnswerOptionsViewHolder.
     */
    class AnswerOptionsAdapter extends AppAdapter<String> {
        public AnswerOptionsAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseAdapter<ViewHolder>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AnswerOptionsViewHolder(R.layout.layout_exam_info_answeroption_item);
        }

        final class AnswerOptionsViewHolder extends ViewHolder {

            AppCompatTextView mExamInfoAnsweroptionItemOption;
            AppCompatTextView mExamInfoAnsweroptionItemContent;

            public AnswerOptionsViewHolder(int id) {
                super(id);
                mExamInfoAnsweroptionItemOption = findViewById(R.id.exam_info_answeroption_item_option);
                mExamInfoAnsweroptionItemContent = findViewById(R.id.exam_info_answeroption_item_content);
            }

            @Override
            public void onBindView(int position) {
                // All spaces are stripped first. The first character then becomes the option
                // label, and everything from index 2 becomes its text, skipping the character
                // right after the label. For example, "A. x y" becomes "A.xy", which gives "A" and
                // "xy". Empty items are left unbound.
                String item = getItem(position).replaceAll(" ", "");
                Log.i("Answer", "item(" + position + ") == " + item);
                if (!TextUtils.isEmpty(item)) {
                    mExamInfoAnsweroptionItemOption.setText(item.substring(0, 1));
                    mExamInfoAnsweroptionItemContent.setText(item.substring(2));
                }
            }
        }
    }

}
