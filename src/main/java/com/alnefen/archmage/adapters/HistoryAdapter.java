/*
 * Shows search history as a list of plain strings, one text view per row, each row inflated from
 * layout_history_item.
 */
package com.alnefen.archmage.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.app.AppAdapter;
import com.alnefen.base.BaseAdapter;

/**
 *    desc   : 搜索历史
 */
public class HistoryAdapter extends AppAdapter<String> {

    public HistoryAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<ViewHolder>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder(R.layout.layout_history_item);
    }

    /**
     *    desc   : 历史条目
     */
    class HistoryViewHolder extends BaseAdapter<ViewHolder>.ViewHolder {
        private AppCompatTextView mHistoryTv;

        public HistoryViewHolder(int id) {
            super(id);
            mHistoryTv = findViewById(R.id.history_tv);
        }

        @Override
        public void onBindView(int position) {
            String history = getItem(position);
            // A null or empty string skips setText, so the text view keeps whatever it showed
            // before; for a fresh holder that is its initial text.
            if (!TextUtils.isEmpty(history)) {
                mHistoryTv.setText(history);
            }
        }
    }
}
