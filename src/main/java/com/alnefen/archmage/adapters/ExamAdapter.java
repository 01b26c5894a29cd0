/*
 * Lists exam papers. Each row shows the paper's title and a question count worked out from the
 * item's comma-separated question bank IDs.
 */
package com.alnefen.archmage.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.http.json.FindQuestionJson;
import com.alnefen.base.BaseAdapter;

/**
 * <p>模拟试卷适配器</p>
 *
 */
public class ExamAdapter extends AppAdapter<FindQuestionJson.ListBean> {

    public ExamAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder inflates layout_exam_item, and viewType is ignored, so every row uses the
        // same layout.
        return new ExamHolder(R.layout.layout_exam_item);
    }

    class ExamHolder extends BaseAdapter<ViewHolder>.ViewHolder {
        private final AppCompatTextView examTvTitle;
        private final AppCompatTextView examTvYear;

        public ExamHolder(int id) {
            super(id);
            examTvTitle = findViewById(R.id.exam_tv_title);
            examTvYear = findViewById(R.id.exam_tv_year);
        }

        @Override
        public void onBindView(int position) {
            FindQuestionJson.ListBean item = getItem(position);
            if (item!=null) {
                // Concatenating with "" turns a null title into the text "null".
                examTvTitle.setText("" + item.getTitle());
                if (TextUtils.isEmpty(item.getQuestionBankIds())) {
                    examTvYear.setText("共 0 题");
                } else {
                    // The count is the number of split pieces: "3,7,9" gives 3 and shows "共 3 题".
                    // Trailing empty pieces are dropped, so "3,7," gives 2.
                    String[] split = item.getQuestionBankIds().split(",");
                    examTvYear.setText("共 " + split.length + " 题");
                }
            }
        }
    }
}
