/*
 * Lists practice papers. initData attaches ExerciseAdapter and requests questions of type "2" with
 * a limit of "999", and a non-empty result replaces the adapter's data. Each row shows the paper's
 * title and lights one to five stars by difficulty. Tapping a row serializes that item to JSON
 * with Gson and hands it to ExamInfoActivity.
 */
package com.alnefen.archmage.ui.activitys;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppActivity;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.http.json.FindQuestionJson;
import com.alnefen.archmage.http.request.FindQuestionApi;
import com.alnefen.archmage.ui.activitys.exam.ExamInfoActivity;
import com.alnefen.base.BaseAdapter;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public class ExerciseActivity extends AppActivity implements BaseAdapter.OnItemClickListener {
    private RecyclerView exerciseRcy;
    private ExerciseAdapter exerciseAdapter;
    @Override
    protected int initLayoutId() {
        return R.layout.activity_exercise;
    }

    @Override
    protected void initView() {
        exerciseRcy = findViewById(R.id.exercise_rcy);
    }

    @Override
    protected void initData() {
        exerciseAdapter = new ExerciseAdapter(this);
        // The activity itself is the click listener, so onItemClick reads the tapped row back from
        // the adapter by position.
        exerciseAdapter.setOnItemClickListener(this);
        exerciseRcy.setAdapter(exerciseAdapter);
        okFindQuestionApi();
    }
    private void okFindQuestionApi(){
        EasyHttp.post(this)
                .api(new FindQuestionApi().setType("2").setLimit("999"))
                .request(new HttpCallback<FindQuestionJson>(this) {
                    @Override
                    public void onSucceed(FindQuestionJson result) {
                        super.onSucceed(result);
                        // A null result, a null list or an empty list leaves whatever the adapter
                        // already shows in place.
                        if(result!=null&&result.getList()!=null&&result.getList().size()>0){
                            exerciseAdapter.setData(result.getList());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // On failure the exception message is shown as a toast, and nothing
                        // retries the request.
                        toast(""+e.getMessage());
                    }
                });
    }
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        FindQuestionJson.ListBean item = exerciseAdapter.getItem(position);
        if(item!=null){
            // The whole item travels as a JSON string, together with the fixed arguments "1" and
            // "2".
            ExamInfoActivity.startActivity(ExerciseActivity.this,"1","2",""+new Gson().toJson(item));
        }

    }

    /**
     * Every row, whatever its view type, is inflated from layout_papers_item and bound through
     * ExerciseViewHolder.
     */
    class ExerciseAdapter extends AppAdapter<FindQuestionJson.ListBean> {
        public ExerciseAdapter(@NonNull Context context) {
            super(context);
        }

        @NonNull
        @Override
        public BaseAdapter<ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ExerciseViewHolder(R.layout.layout_papers_item);
        }

        final class ExerciseViewHolder extends BaseAdapter<ViewHolder>.ViewHolder {

            private final AppCompatTextView papersTitle;
            private final AppCompatImageView papersStar1;
            private final AppCompatImageView papersStar2;
            private final AppCompatImageView papersStar3;
            private final AppCompatImageView papersStar4;
            private final AppCompatImageView papersStar5;

            /**
             * Looks up the title and the five star views once per holder, so binding only sets
             * text and images.
             */
            public ExerciseViewHolder(int id) {
                super(id);
                papersTitle = findViewById(R.id.papers_p_title);
                papersStar1 = findViewById(R.id.papers_p_star1);
                papersStar2 = findViewById(R.id.papers_p_star2);
                papersStar3 = findViewById(R.id.papers_p_star3);
                papersStar4 = findViewById(R.id.papers_p_star4);
                papersStar5 = findViewById(R.id.papers_p_star5);
            }

            @Override
            public void onBindView(int position) {
                FindQuestionJson.ListBean item = getItem(position);
                if (item != null) {
                    papersTitle.setText("" + item.getTitle());
                    Log.i("FindQuestionJson","getDifficulty == "+item.getDifficulty());
                    // All five stars are reset first because holders are recycled; without this a
                    // row could keep stars lit from the item bound to it before.
                    for (AppCompatImageView star : new AppCompatImageView[]{papersStar1, papersStar2, papersStar3, papersStar4, papersStar5}) {
                        star.setImageDrawable(getDrawable(R.drawable.star_false));
                    }
                    // 按难度依次点亮星星，case 有意贯穿
                    switch (item.getDifficulty()) {
                        // For difficulty 3 execution enters at case 3 and lights stars 3, 2 and 1,
                        // leaving 4 and 5 off; a difficulty of 0, a negative value or anything
                        // above 5 matches no case, and no star is lit.
                        case 5:
                            papersStar5.setImageDrawable(getDrawable(R.drawable.star_t));
                        case 4:
                            papersStar4.setImageDrawable(getDrawable(R.drawable.star_t));
                        case 3:
                            papersStar3.setImageDrawable(getDrawable(R.drawable.star_t));
                        case 2:
                            papersStar2.setImageDrawable(getDrawable(R.drawable.star_t));
                        case 1:
                            papersStar1.setImageDrawable(getDrawable(R.drawable.star_t));
                    }
                }
            }
        }
    }
}
