package com.alnefen.archmage.widget.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void countdownCountsDownThenRestoresAndStopEndsAtOnce() {
        CountdownView view = new CountdownView(activity);
        view.setText("获取验证码");
        activity.setContentView(view);
        view.setTotalTime(3);

        view.start();
        assertFalse(view.isEnabled());
        assertEquals("3 秒", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1 秒", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.isEnabled());
        assertEquals("获取验证码", view.getText().toString());

        view.start();
        view.stop();
        assertTrue(view.isEnabled());
        assertEquals("获取验证码", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("获取验证码", view.getText().toString());
    }

    @Test
    public void footerFollowsTheItemsOfEveryAdapter() {
        WrapRecyclerView list = new WrapRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        TextView footer = (TextView) list.addFooterView(android.R.layout.simple_list_item_1);

        Rows first = new Rows(2);
        list.setAdapter(first);
        assertRows(list, 2, footer);
        first.count = 4;
        first.notifyDataSetChanged();
        assertRows(list, 4, footer);

        list.setAdapter(new Rows(1));
        assertRows(list, 1, footer);
    }

    private static void assertRows(WrapRecyclerView list, int items, TextView footer) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(items + 1, list.getChildCount());
        assertEquals("0", ((TextView) list.getChildAt(0)).getText().toString());
        assertSame(footer, list.getChildAt(items));
    }

    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(position));
        }
    }
}
