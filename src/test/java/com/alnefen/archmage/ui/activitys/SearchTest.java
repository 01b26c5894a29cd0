/*
 * Drives SearchActivity through its category buttons, search field and back button. Results from
 * the local server are grouped by keyword and category in an outer RecyclerView, and each group
 * row holds an inner list. submit sends the same editor action the keyboard would, so the screen's
 * own action handling runs. The divider check rebinds the last row's holder to position 0, showing
 * that visibility is set on every bind and not only when a view is created.
 */
package com.alnefen.archmage.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.AppTestCase;
import com.alnefen.archmage.R;

import org.junit.Test;

/** Searching cases and news by category (SearchActivity). */
public class SearchTest extends AppTestCase {

    /** Types the text and sends the editor action the layout asks the keyboard for. */
    public static void submit(EditText field, String text) {
        field.setText(text);
        // Masking the IME options keeps only the action the layout asked for, so the code handling
        // that action receives it.
        field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
    }

    /** The last row's divider hides; that row's view bound to the first row, as a reused view is, shows it. */
    @SuppressWarnings("unchecked")
    private static void assertOnlyTheLastRowHidesItsDivider(RecyclerView rows, int divider) {
        // The holder is looked up by position, so the last row must already have been laid out.
        int last = rows.getAdapter().getItemCount() - 1;
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(last);
        assertEquals(View.GONE, holder.itemView.findViewById(divider).getVisibility());
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) rows.getAdapter()).onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(divider).getVisibility());
    }

    @Test
    public void searchInAPickedCategoryOpensAResult() {
        // Started with "0", the screen shows its category buttons; search_type4's label is checked
        // here.
        SearchActivity search = open(SearchActivity.class, startedBy(host -> SearchActivity.startActivity(host, "0")));
        assertEquals("刑法检索", text(search.getWindow().getDecorView(), R.id.search_type4));
        // Picking search_type3 sets the field's hint for that category, while the not-found view
        // stays hidden.
        search.findViewById(R.id.search_type3).performClick();
        EditText field = search.findViewById(R.id.search_Edit);
        assertEquals("搜索刑事案例", field.getHint().toString());
        assertEquals(View.GONE, search.findViewById(R.id.search_type_view).getVisibility());

        // The space is dropped from the keyword: "盗 窃" comes back as the group title "盗窃 — 刑事案例".
        submit(field, "盗 窃");
        RecyclerView groups = search.findViewById(R.id.search_rcv);
        waitUntil(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 1);
        View group = groups.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("盗窃 — 刑事案例", text(group, R.id.search_item_title));
        RecyclerView found = group.findViewById(R.id.search_item_rcv);
        // The group's inner list holds four results, and only its last row hides its divider.
        assertEquals(4, found.getAdapter().getItemCount());
        assertEquals("盗窃罪案例1：多次盗窃的认定", text(found.getChildAt(0), R.id.search_tv_item_title));
        assertOnlyTheLastRowHidesItsDivider(found, R.id.search_tv_item_line);
        found.getChildAt(0).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals("刑事案例", detail.getStringExtra("infotype"));
        // The result's intent carries the category name as infotype and its id, 20, as a string.
        assertEquals("20", detail.getStringExtra("infoID"));

        // Back clears the search: the buttons show again, the hint is the plain one, and the
        // result list is empty.
        search.findViewById(R.id.search_back).performClick();
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_type_but_view).getVisibility());
        assertEquals("搜索", field.getHint().toString());
        assertEquals(0, groups.getAdapter().getItemCount());
    }

    @Test
    public void aPresetCategorySaysWhenNothingIsFound() {
        // With the second argument the category is preset, so the hint names hot cases straight
        // away.
        SearchActivity search = open(SearchActivity.class, startedBy(host -> SearchActivity.startActivity(host, "1", "0")));
        EditText field = search.findViewById(R.id.search_Edit);
        assertEquals("搜索热门案例", field.getHint().toString());
        // The not-found view stays hidden until a search returns nothing.
        assertEquals(View.GONE, search.findViewById(R.id.search_type_view).getVisibility());

        submit(field, "漏水");
        RecyclerView groups = search.findViewById(R.id.search_rcv);
        waitUntil(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 1);
        assertEquals("漏水 — 热门案例", text(groups.findViewHolderForAdapterPosition(0).itemView, R.id.search_item_title));

        // Three hot cases with covers: rows with images.
        submit(field, "，");
        // Waits for one group whose inner list has laid out three rows, so the image rows'
        // dividers can be checked.
        waitUntil(() -> groups.getChildCount() == 1
                && ((RecyclerView) groups.getChildAt(0).findViewById(R.id.search_item_rcv)).getChildCount() == 3);
        assertOnlyTheLastRowHidesItsDivider(groups.getChildAt(0).findViewById(R.id.search_item_rcv), R.id.search_image_item_line);

        submit(field, "没有这样的案例");
        // A search with no match shows the not-found view with the keyword inside its message,
        // hides the category buttons and leaves no groups.
        waitUntil(() -> search.findViewById(R.id.search_type_view).getVisibility() == View.VISIBLE);
        assertEquals("未搜索到与没有这样的案例相关的内容", text(search.getWindow().getDecorView(), R.id.search_type_view_tv));
        assertEquals(View.GONE, search.findViewById(R.id.search_type_but_view).getVisibility());
        assertEquals(0, groups.getAdapter().getItemCount());
    }
}
