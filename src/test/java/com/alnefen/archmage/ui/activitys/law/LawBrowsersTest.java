/*
 * Tests the civil law browser and the law reader against the server: keyword search, the popup
 * table of contents, paging through articles, and rows rebound as a RecyclerView reuses them. pick
 * opens the tree popup and clicks rows found by row, which searches the visible nested lists
 * depth-first. The tests then wait on the article adapter's item count. Two tests first fetch the
 * server's own tree handler with route, then register a wrapper that delays or extends its answer,
 * so the wrapper calls the original handler and not itself.
 */
package com.alnefen.archmage.ui.activitys.law;

import static com.alnefen.archmage.ui.activitys.SearchTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.AppTestCase;
import com.alnefen.archmage.R;
import com.alnefen.archmage.server.BackendServer;
import com.alnefen.archmage.ui.activitys.CiviLawActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** The civil law browser (CiviLawActivity), and the law catalogue (LawListActivity) with its reader (LawInfoActivity). */
public class LawBrowsersTest extends AppTestCase {

    /**
     * The server path that answers with the table of contents. Both screens fetch their tree from
     * it.
     */
    private static final String TREE = "civilLawManage/findCivilLawManageTree";

    private static RecyclerView articles(Activity screen) {
        return screen.findViewById(R.id.civilaw_rcy);
    }

    /**
     * Reads the view holder at adapter position 0, so the first article must already be laid out.
     */
    private static String first(Activity screen) {
        RecyclerView list = articles(screen);
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.civilaw_item_tv)).getText().toString();
    }

    /** Opens the table of contents and clicks the rows with these titles, one level after another. */
    private static void pick(Activity screen, String... titles) {
        // Opening the tree shows the popup and the mask behind it. Picking a row that has no
        // children closes both.
        screen.findViewById(R.id.civilaw_but_tree).performClick();
        PopupWindow tree = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tree.isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.civilaw_mask).getVisibility());
        for (String title : titles) {
            // Each level appears only after its parent row has been clicked and its children have
            // loaded, so every title is waited for.
            waitUntil(() -> row(tree.getContentView(), title) != null);
            row(tree.getContentView(), title).performClick();
        }
        assertFalse(tree.isShowing());
        assertEquals(View.GONE, screen.findViewById(R.id.civilaw_mask).getVisibility());
    }

    /**
     * Depth-first search: in a visible list, each row's own title is checked before its nested
     * list. Lists that are not shown return null, so rows in collapsed branches never match.
     */
    private static View row(View view, String title) {
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                if (title.equals(((TextView) item.findViewById(R.id.tree_item_tv)).getText().toString())) {
                    return item;
                }
                View inner = row(item.findViewById(R.id.tree_item_rcy), title);
                if (inner != null) {
                    return inner;
                }
            }
        } else if (view instanceof android.view.ViewGroup) {
            // Any other container is searched only through its first child, which leads from the
            // popup's root to its list.
            return row(((android.view.ViewGroup) view).getChildAt(0), title);
        }
        return null;
    }

    @Test
    public void civilLawArticlesBySearchAndByTheTree() {
        CiviLawActivity law = Robolectric.buildActivity(CiviLawActivity.class).setup().get();
        // With no filter the browser lists 20 articles.
        waitUntil(() -> articles(law).getAdapter().getItemCount() == 20);
        EditText search = law.findViewById(R.id.civilaw_ed_search);

        // A search narrows the list to 2 articles. A search with no match hides the list and shows
        // the empty hint. An empty search brings back all 20.
        submit(search, "离婚");
        waitUntil(() -> articles(law).getAdapter().getItemCount() == 2);
        submit(search, "没有这一条");
        waitUntil(() -> law.findViewById(R.id.civilaw_null_hint).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, articles(law).getVisibility());
        submit(search, "");
        waitUntil(() -> articles(law).getAdapter().getItemCount() == 20);

        // Picking three levels of the tree narrows the list to the 4 articles of that section,
        // starting with article 13.
        pick(law, "第一编 总则", "第二章 自然人", "第一节 民事权利能力和民事行为能力");
        waitUntil(() -> articles(law).getAdapter().getItemCount() == 4);
        assertTrue(first(law).startsWith("第十三条 自然人从出生时"));
    }

    @Test
    public void aLawFromTheCatalogueReadsPageByPageUntilItsLastArticle() {
        LawListActivity catalogue = open(LawListActivity.class, startedBy(host -> LawListActivity.startActivity(host, "0")));
        assertEquals("民法检索", catalogue.getTitle().toString());
        RecyclerView laws = catalogue.findViewById(R.id.law_list_rcv);
        // The catalogue opened with "0" is titled for civil law search and lists a single law.
        waitUntil(() -> laws.getAdapter().getItemCount() == 1 && laws.getChildCount() == 1);
        assertEquals("中华人民共和国民法典",
                ((TextView) laws.getChildAt(0).findViewById(R.id.civilcase_item_tv_content)).getText().toString());
        laws.getChildAt(0).performClick();
        Intent intent = shadowOf(catalogue).getNextStartedActivity();
        LawInfoActivity reader = open(LawInfoActivity.class, intent);
        assertEquals("民法典", reader.getTitle().toString());

        SmartRefreshLayout refresh = reader.findViewById(R.id.lawinfo_smartrefreshLayout);
        // The reader pages in steps: 15 articles first, 20 after one load-more, and still 20 after
        // another. autoLoadMore then returns false because no further page is loaded.
        waitUntil(() -> articles(reader).getAdapter().getItemCount() == 15);
        refresh.autoLoadMore();
        waitUntil(() -> articles(reader).getAdapter().getItemCount() == 20 && refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        waitUntil(() -> refresh.getState() == RefreshState.None);
        assertEquals(20, articles(reader).getAdapter().getItemCount());
        assertFalse(refresh.autoLoadMore());

        // A new search lists its first page, and its further pages load again.
        submit(reader.findViewById(R.id.civilaw_ed_search), "");
        waitUntil(() -> articles(reader).getAdapter().getItemCount() == 15);
        assertTrue(refresh.autoLoadMore());
        waitUntil(() -> articles(reader).getAdapter().getItemCount() == 20 && refresh.getState() == RefreshState.None);
    }

    @Test
    public void theTreeOpenedBeforeItsAnswerShowsItWhenItComes() throws Exception {
        // The latch blocks the server's tree reply until the button has been clicked, so the popup
        // opens before its data arrives and must fill in when the data comes.
        CountDownLatch answer = new CountDownLatch(1);
        BackendServer.Handler tree = server.route(TREE);
        server.register(TREE, request -> {
            answer.await();
            return tree.handle(request);
        });
        LawInfoActivity reader = open(LawInfoActivity.class,
                startedBy(host -> LawInfoActivity.startActivity(host, "刑法", 1, "1", "2")));
        reader.findViewById(R.id.civilaw_but_tree).performClick();
        answer.countDown();
        pick(reader, "第一编 总则", "第一章 刑法的任务、基本原则和适用范围");
        waitUntil(() -> articles(reader).getAdapter().getItemCount() == 3);
    }

    /** A leaf row bound to the row view of an expanded node, as a reused view is, shows no child list. */
    @SuppressWarnings("unchecked")
    private static void assertALeafShowsNoChildrenOfTheRowItReuses(Activity screen, String branch) {
        // Expands the branch, waits until the top row's nested list is visible, then rebinds that
        // same holder to the last top-level node. That node is a leaf, so its nested list must be
        // gone.
        screen.findViewById(R.id.civilaw_but_tree).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitUntil(() -> row(content, branch) != null);
        row(content, branch).performClick();
        RecyclerView top = content.findViewById(R.id.ppw_tree_rcy);
        waitUntil(() -> top.findViewHolderForAdapterPosition(0) != null
                && top.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tree_item_rcy).getVisibility() == View.VISIBLE);
        RecyclerView.ViewHolder expanded = top.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) top.getAdapter()).onBindViewHolder(expanded, top.getAdapter().getItemCount() - 1);
        assertEquals("附则", ((TextView) expanded.itemView.findViewById(R.id.tree_item_tv)).getText().toString());
        assertEquals(View.GONE, expanded.itemView.findViewById(R.id.tree_item_rcy).getVisibility());
        // Picking the leaf itself collapses the tree again.
        top.findViewHolderForAdapterPosition(top.getAdapter().getItemCount() - 1).itemView.performClick();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLeafAtTheTopOfEitherTreeShowsNoChildren() {
        // The server's tables of contents with a last part that has no chapters.
        BackendServer.Handler tree = server.route(TREE);
        server.register(TREE, request -> {
            // The real answer is copied into a new list and a leaf with an empty children list is
            // appended, so it becomes the last top-level node of each tree.
            List<Map<String, Object>> nodes = new ArrayList<>((List<Map<String, Object>>) tree.handle(request));
            Map<String, Object> leaf = new LinkedHashMap<>();
            leaf.put("id", 999);
            leaf.put("title", "附则");
            leaf.put("children", new ArrayList<>());
            nodes.add(leaf);
            return nodes;
        });
        // Both screens read the same route, so each one receives the appended leaf.
        assertALeafShowsNoChildrenOfTheRowItReuses(Robolectric.buildActivity(CiviLawActivity.class).setup().get(), "第一编 总则");
        assertALeafShowsNoChildrenOfTheRowItReuses(open(LawInfoActivity.class,
                startedBy(host -> LawInfoActivity.startActivity(host, "刑法", 1, "1", "2"))), "第一编 总则");
    }

    @Test
    public void theReaderSearchesAndFiltersByTheTreeThroughRefresh() {
        LawInfoActivity reader = open(LawInfoActivity.class,
                startedBy(host -> LawInfoActivity.startActivity(host, "刑法", 1, "1", "2")));
        // The criminal law reader lists 9 articles, and a search narrows them to 1.
        waitUntil(() -> articles(reader).getAdapter().getItemCount() == 9);
        EditText search = reader.findViewById(R.id.civilaw_ed_search);
        submit(search, "盗窃");
        waitUntil(() -> articles(reader).getAdapter().getItemCount() == 1);

        // Picking from the tree clears the search box and lists that chapter's 3 articles. A
        // pull-to-refresh keeps the tree filter, so there are still 3 articles, starting with
        // article one.
        pick(reader, "第一编 总则", "第一章 刑法的任务、基本原则和适用范围");
        waitUntil(() -> articles(reader).getAdapter().getItemCount() == 3);
        assertEquals("", search.getText().toString());
        SmartRefreshLayout refresh = reader.findViewById(R.id.lawinfo_smartrefreshLayout);
        refresh.autoRefresh();
        waitUntil(() -> refresh.getState() == RefreshState.None);
        assertEquals(3, articles(reader).getAdapter().getItemCount());
        assertTrue(first(reader).startsWith("第一条"));
    }
}
