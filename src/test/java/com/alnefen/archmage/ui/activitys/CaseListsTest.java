/*
 * Opens the case, hot case and news lists with the intents their static starters send, waits for
 * rows from the local server, and checks titles, row texts and the detail and search screens they
 * lead to. rows measures and lays out a RecyclerView at 1080 px wide so that it has child views
 * without a window. text and title read a row's TextView or the first TextView of a title bar.
 * Most expected strings come from the server's fixture data. One test registers its own paged
 * route to count requests and to check load-more and refresh.
 */
package com.alnefen.archmage.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.AppTestCase;
import com.alnefen.archmage.R;
import com.alnefen.archmage.server.BackendServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/** The case lists (CasesActivity), the hot case and news lists, and the detail screen they open. */
public class CaseListsTest extends AppTestCase {

    /**
     * Without a measure and layout pass the list has no child views; the 20000 px cap gives rows
     * below a screen's height views too, and each call lays out again so newly added rows appear.
     */
    static RecyclerView rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static String title(Activity activity, int barId) {
        // The bar's first child holds the title; the search button used later is its third child.
        return ((TextView) ((ViewGroup) activity.findViewById(barId)).getChildAt(0)).getText().toString();
    }

    @Test
    public void casesOfAKindOpenTheirDetailAndSearch() throws Exception {
        CasesActivity cases = open(CasesActivity.class, startedBy(host -> CasesActivity.startActivity(host, "3")));
        // waitUntil calls rows each time, so each check lays out again and sees rows the reply has
        // added; kind "3" has four rows in the fixture.
        waitUntil(() -> rows(cases, R.id.civicase_recyclerview).getChildCount() == 4);
        RecyclerView list = rows(cases, R.id.civicase_recyclerview);
        assertEquals("刑法检索", title(cases, R.id.civicase_titlebar));
        assertEquals("刑法第二百六十六条 诈骗罪", text(list, 0, R.id.civilcase_item_tv_title));
        // Rows in this list hide their source line.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.civilcase_item_tv_from).getVisibility());

        list.getChildAt(0).performClick();
        // The row's click sends the intent used here, and open checks that it targets
        // CivilCaseInfoActivity.
        CivilCaseInfoActivity detail = open(CivilCaseInfoActivity.class, shadowOf(cases).getNextStartedActivity());
        waitUntil(() -> ((TextView) detail.findViewById(R.id.civilcase_info_title)).length() > 0);
        assertEquals("刑法检索", detail.getTitle().toString());
        assertEquals("刑法第二百六十六条 诈骗罪", ((TextView) detail.findViewById(R.id.civilcase_info_title)).getText().toString());
        // A pull-to-refresh that fails ends too.
        CountDownLatch fail = new CountDownLatch(1);
        // The handler blocks on the latch, so the refresh stays in Refreshing until the test
        // releases it, and then it fails with a 500.
        server.register("newCase/findNewCaseById", request -> {
            fail.await();
            throw new BackendServer.Failure(500, "服务器错误");
        });
        SmartRefreshLayout detailRefresh = detail.findViewById(R.id.civilcase_info_SmartRefreshLayout);
        detailRefresh.autoRefresh();
        // Waiting for Refreshing first ensures the request is in flight before the latch is
        // released.
        waitUntil(() -> detailRefresh.getState() == RefreshState.Refreshing);
        fail.countDown();
        waitUntil(() -> detailRefresh.getState() == RefreshState.None);
        // The failed refresh ends and leaves the title already shown in place.
        assertEquals("刑法第二百六十六条 诈骗罪", ((TextView) detail.findViewById(R.id.civilcase_info_title)).getText().toString());

        ((ViewGroup) cases.findViewById(R.id.civicase_titlebar)).getChildAt(2).performClick();
        // The title bar's third child starts search with searchtype "0" and the list's kind "3" as
        // classifiction.
        Intent search = shadowOf(cases).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("0", search.getStringExtra("searchtype"));
        assertEquals("3", search.getStringExtra("classifiction"));
    }

    @Test
    public void loadMoreStopsAtTheTotalAndRefreshStartsOver() {
        // Forty items with ids and titles 1 to 40, served by BackendServer.page from the request's
        // page and limit, which default to 1 and 10.
        List<Map<String, Object>> all = new ArrayList<>();
        for (int id = 1; id <= 40; id++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", id);
            item.put("title", "案例" + id);
            all.add(item);
        }
        AtomicInteger calls = new AtomicInteger();
        server.register("newCase/findNewCase", request -> {
            calls.incrementAndGet();
            return BackendServer.page(all, request.getInt("page", 1), request.getInt("limit", 10));
        });
        CasesActivity cases = open(CasesActivity.class, startedBy(host -> CasesActivity.startActivity(host, "0")));
        SmartRefreshLayout refresh = cases.findViewById(R.id.civicase_refresh);
        // The counts 15, 30 and 40 show pages of 15 rows, with a short last page of 10.
        waitUntil(() -> cases.caseAdapter.getItemCount() == 15);
        refresh.autoLoadMore();
        waitUntil(() -> cases.caseAdapter.getItemCount() == 30 && refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        waitUntil(() -> cases.caseAdapter.getItemCount() == 40 && refresh.getState() == RefreshState.None);
        assertEquals("案例40", cases.caseAdapter.getItem(39).getTitle());
        // After the short last page no further request is sent: the call count stays the same and
        // the state still returns to None.
        int asked = calls.get();
        refresh.autoLoadMore();
        waitUntil(() -> refresh.getState() == RefreshState.None);
        assertEquals(asked, calls.get());
        assertEquals(40, cases.caseAdapter.getItemCount());

        // Refresh starts over from page one: 15 rows replace the 40, and one more load gives 30,
        // with item 30 at index 29.
        refresh.autoRefresh();
        waitUntil(() -> cases.caseAdapter.getItemCount() == 15 && refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        waitUntil(() -> cases.caseAdapter.getItemCount() == 30 && refresh.getState() == RefreshState.None);
        assertEquals("案例30", cases.caseAdapter.getItem(29).getTitle());
    }

    @Test
    public void hotCasesOfATypeOpenTheCase() {
        HotCaseActivity hot = open(HotCaseActivity.class, startedBy(host -> HotCaseActivity.startActivity(host, "0")));
        // Type "0" has three hot cases in the fixture.
        waitUntil(() -> rows(hot, R.id.hotcase_rcy).getChildCount() == 3);
        RecyclerView list = rows(hot, R.id.hotcase_rcy);
        assertEquals("热门案例", title(hot, R.id.hotcase_titlebar));
        assertEquals("深夜入户盗窃手机，男子被判有期徒刑一年", text(list, 0, R.id.hotcase_item_title));
        // The content line joins source and date with " | ".
        assertEquals("大法师编辑部 | 2021-01-15", text(list, 0, R.id.hotcase_item_content));

        list.getChildAt(2).performClick();
        Intent detail = shadowOf(hot).getNextStartedActivity();
        // The intent carries the list's title as infotype and the row's id as the string infoID;
        // the third row has id 15.
        assertEquals("热门案例", detail.getStringExtra("infotype"));
        assertEquals("15", detail.getStringExtra("infoID"));
    }

    @Test
    public void newsOfATypeOpenTheItemUnderItsTitle() {
        HotNewsActivity news = open(HotNewsActivity.class, startedBy(host -> HotNewsActivity.startActivity(host, "1")));
        // News type "1" has four rows, which use the is_item ids inside the same list id as the
        // hot cases.
        waitUntil(() -> rows(news, R.id.hotcase_rcy).getChildCount() == 4);
        RecyclerView list = rows(news, R.id.hotcase_rcy);
        assertEquals("新闻热点", title(news, R.id.hotcase_titlebar));
        assertEquals("离婚冷静期如何计算？一文读懂", text(list, 0, R.id.is_item_title));

        list.getChildAt(0).performClick();
        // A news item opens the same detail screen, titled with the list's title, with its source
        // set and its body loaded as HTML into a WebView.
        CivilCaseInfoActivity detail = open(CivilCaseInfoActivity.class, shadowOf(news).getNextStartedActivity());
        waitUntil(() -> ((TextView) detail.findViewById(R.id.civilcase_info_title)).length() > 0);
        assertEquals("新闻热点", detail.getTitle().toString());
        assertEquals("离婚冷静期如何计算？一文读懂", ((TextView) detail.findViewById(R.id.civilcase_info_title)).getText().toString());
        assertEquals("法治观察", ((TextView) detail.findViewById(R.id.civilcase_info_from)).getText().toString());
        WebView body = detail.findViewById(R.id.civilcase_info_content);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("任何一方不愿意离婚的"));
    }
}
