/*
 * Lists practice papers with a title and a five-star difficulty rating. Each bind first resets all
 * five star images to the unlit drawable. The fall-through switch then lights stars from the
 * difficulty downward. The result therefore depends only on the current item and not on what the
 * holder showed before.
 */
package com.alnefen.archmage.adapters;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.archmage.http.json.FindQuestionJson;
import com.alnefen.base.BaseAdapter;

/**
 * <p>模拟试卷适配器</p>
 *
 */
public class ExamPaperAdapter extends AppAdapter<FindQuestionJson.ListBean> {

    public ExamPaperAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<BaseAdapter.ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates layout_papers_item, whatever the view type.
        return new ExamPaperViewHolder(R.layout.layout_papers_item);
    }

    class ExamPaperViewHolder extends BaseAdapter<ViewHolder>.ViewHolder {
        private final AppCompatTextView papersTitle;
        /**
         * Stars 1 to 5 are held in order, and star N is lit when the difficulty is at least N.
         */
        private final AppCompatImageView papersStar1;
        private final AppCompatImageView papersStar2;
        private final AppCompatImageView papersStar3;
        private final AppCompatImageView papersStar4;
        private final AppCompatImageView papersStar5;

        public ExamPaperViewHolder(int id) {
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
            if (item!=null) {
                papersTitle.setText("" + item.getTitle());
                Log.i("FindQuestionJson","getDifficulty == " + item.getDifficulty());
                // The reset must come before the lighting step. Otherwise a holder bound again for
                // another row would keep stars from its last item; for example, a 5-star row
                // reused for a 2-star one would still show stars 3 to 5 lit.
                for (AppCompatImageView star : new AppCompatImageView[]{papersStar1, papersStar2, papersStar3, papersStar4, papersStar5}) {
                    star.setImageDrawable(getDrawable(R.drawable.star_false));
                }
                // Fall through so that a difficulty of N lights up stars N down to 1
                switch (item.getDifficulty()) {
                    // Difficulty 3 enters at case 3 and falls through cases 2 and 1, lighting
                    // stars 3, 2 and 1. A difficulty of 0, a negative value or anything above 5
                    // matches no case, so all five stars stay unlit.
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
