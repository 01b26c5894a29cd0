/*
 * Checks AppAdapter's paging defaults and its list handling through a minimal subclass built on
 * the Robolectric application. No views are created, because the subclass returns no view holders.
 */
package com.alnefen.archmage.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.alnefen.base.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppAdapterTest {

    /** Like the screens' adapters, which hand getItemCount to getCount. */
    static class RowAdapter extends AppAdapter<String> {
        RowAdapter() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public BaseAdapter<?>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // No rows are ever displayed in these tests, so no holder is needed.
            return null;
        }

        @Override
        public int getItemCount() {
            return getCount();
        }
    }

    @Test
    public void pagingStartsAtPageOneAndAppends() {
        RowAdapter adapter = new RowAdapter();
        // A new adapter starts on page one and is not yet at the last page.
        assertEquals(1, adapter.getPageNumber());
        assertFalse(adapter.isLastPage());

        adapter.setData(new ArrayList<>(Arrays.asList("a", "b")));
        // addData appends after the rows given to setData: two plus one makes three, with "c" at
        // index 2.
        adapter.addData(Arrays.asList("c"));
        assertEquals(3, adapter.getItemCount());
        assertEquals("c", adapter.getItem(2));
    }

    @Test
    public void itemsOutOfRangeOrWithoutDataAreNull() {
        RowAdapter adapter = new RowAdapter();
        // A null list counts as empty, and reading any position returns null rather than throwing.
        adapter.setData(null);
        assertEquals(0, adapter.getItemCount());
        assertNull(adapter.getItem(0));

        List<String> rows = new ArrayList<>(Arrays.asList("a"));
        adapter.setData(rows);
        // With one row, index 1 (one past the end) and index -1 both return null.
        assertNull(adapter.getItem(1));
        assertNull(adapter.getItem(-1));

        // clearData drops the adapter's rows, so the count goes back to zero.
        adapter.clearData();
        assertEquals(0, adapter.getItemCount());
        // The caller's own list is left as it was.
        assertEquals(1, rows.size());
    }
}
