/*
 * Drives the home screen's criminal and civil law tabs, and the region picker they open, with data
 * from the test server. tab looks up a fragment of a given class. opens clicks a view and checks
 * the class of the next started activity, and one string extra in its six-argument form. row does
 * the same for a list's first item, which must open the case detail screen. The criminal tab is
 * ready right after setup, while the civil tab is first shown through menu item 0. The region test
 * checks that a picked region is saved and shown by both tabs.
 */
package com.alnefen.archmage.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.AppTestCase;
import com.alnefen.archmage.R;
import com.alnefen.archmage.ui.activitys.CasesActivity;
import com.alnefen.archmage.ui.activitys.CiviLawActivity;
import com.alnefen.archmage.ui.activitys.CivilCaseInfoActivity;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.ui.activitys.HotCaseActivity;
import com.alnefen.archmage.ui.activitys.HotNewsActivity;
import com.alnefen.archmage.ui.activitys.LocationActivity;
import com.alnefen.archmage.ui.activitys.SearchActivity;
import com.alnefen.archmage.ui.activitys.lawyer.LawyerMainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The civil and criminal home tabs, and the region picker they open. */
public class LawTabsTest extends AppTestCase {

    /**
     * Only fragments already added to the home count, so a tab that was never shown makes this
     * fail with the class name.
     */
    private static <F extends Fragment> F tab(HomeActivity home, Class<F> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getName());
    }

    /** Clicks the view and gives the intent it sent, which must open the screen. */
    private static Intent opens(HomeActivity home, View view, Class<?> screen) {
        view.performClick();
        // getNextStartedActivity removes the intent from Robolectric's record, so each call checks
        // a new start.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    private static void opens(HomeActivity home, View root, int id, Class<?> screen, String key, String value) {
        // For the location entries, a null key and a null value are passed, so in practice only
        // the target screen is checked.
        assertEquals(value, opens(home, root.findViewById(id), screen).getStringExtra(key));
    }

    private static Intent row(HomeActivity home, View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // The first row's view holder exists only once the list is laid out, so row is called
        // after the data wait.
        return opens(home, list.findViewHolderForAdapterPosition(0).itemView, CivilCaseInfoActivity.class);
    }

    /** The row of that region, scrolled into view. */
    private static View region(RecyclerView regions, int position) {
        // A row out of view has no view holder until it is scrolled to, so the test scrolls and
        // waits for the holder before returning it.
        regions.scrollToPosition(position);
        waitUntil(() -> regions.findViewHolderForAdapterPosition(position) != null);
        return regions.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void showTab(HomeActivity home, int index) {
        BottomNavigationView navigation = home.findViewById(R.id.home_navigation);
        navigation.setSelectedItemId(navigation.getMenu().getItem(index).getItemId());
        // The condition is always true; the wait is there so pending main-thread work, such as the
        // tab switch, runs before the caller looks for the fragment.
        waitUntil(() -> true);
    }

    @Test
    public void criminalTabShowsItsContentAndOpensEveryEntry() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CriminalLawFragment tab = tab(home, CriminalLawFragment.class);
        // Three server-driven parts are awaited: four news items, one case and the image path
        // list.
        waitUntil(() -> tab.hotNewsAdapter.getItemCount() == 4 && tab.hotCaseAdapter.getItemCount() == 1
                && tab.imagePaths != null);
        assertEquals(2, tab.imagePaths.size());
        // Image paths must be absolute URLs on the server's base URL.
        assertTrue(tab.imagePaths.get(0).startsWith(server.baseUrl()));
        assertEquals("深夜入户盗窃手机，男子被判有期徒刑一年", tab.hotCaseAdapter.getItem(0).getTitle());
        View root = tab.getView();
        // Before any region is picked, the address shows the default region label.
        assertEquals("地区", ((TextView) root.findViewById(R.id.xlaw_tv_address)).getText().toString());

        // Each entry passes a type code as a string extra. The criminal tab sends 0, except 3 for
        // the law search, and the civil tab below sends 1.
        opens(home, root, R.id.xlaw_but_cases, CasesActivity.class, "casetype", "0");
        opens(home, root, R.id.xlaw_but_xlawsearching, CasesActivity.class, "casetype", "3");
        opens(home, root, R.id.xlaw_but_criminal_dynamic, HotNewsActivity.class, "hotnewstype", "0");
        opens(home, root, R.id.xlaw_allnews, HotNewsActivity.class, "hotnewstype", "0");
        opens(home, root, R.id.xlaw_allcase, HotCaseActivity.class, "hotcasetype", "0");
        opens(home, root, R.id.xlaw_but_lawyer, LawyerMainActivity.class, "lawyertype", "0");
        opens(home, root, R.id.xlaw_search, SearchActivity.class, "searchtype", "0");
        opens(home, root, R.id.xlaw_but_location, LocationActivity.class, null, null);
        // Row intents carry the section label as infotype and the item's id as infoID.
        Intent news = row(home, root, R.id.xlaw_rcy_news);
        assertEquals("刑事动态", news.getStringExtra("infotype"));
        assertEquals("16", news.getStringExtra("infoID"));
        assertEquals("13", row(home, root, R.id.xlaw_rcy_case).getStringExtra("infoID"));

        // Emptying the adapter before a pull-to-refresh proves that the four items are loaded
        // again by the refresh, not left over from the first load.
        tab.hotNewsAdapter.clearData();
        ((SmartRefreshLayout) root.findViewById(R.id.xlaw_SmartRefreshLayout)).autoRefresh();
        waitUntil(() -> tab.hotNewsAdapter.getItemCount() == 4);
    }

    @Test
    public void civilTabShowsItsContentAndOpensEveryEntry() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The civil tab is menu item 0 and is added only when shown.
        showTab(home, 0);
        CivilLawFragment tab = tab(home, CivilLawFragment.class);
        waitUntil(() -> tab.hotNewsAdapter.getItemCount() == 4 && tab.hotCaseAdapter.getItemCount() == 1
                && tab.imagePaths != null);
        assertEquals(2, tab.imagePaths.size());
        assertTrue(tab.imagePaths.get(0).startsWith(server.baseUrl()));
        assertEquals("邻居装修致楼下漏水，法院判赔维修费用", tab.hotCaseAdapter.getItem(0).getTitle());
        View root = tab.getView();
        assertEquals("地区", ((TextView) root.findViewById(R.id.mlaw_tv_address)).getText().toString());

        opens(home, root, R.id.mlaw_but_civilcase, CasesActivity.class, "casetype", "1");
        opens(home, root, R.id.mlaw_but_civillaw, CiviLawActivity.class, null, null);
        opens(home, root, R.id.mlaw_but_attorney, LawyerMainActivity.class, "lawyertype", "1");
        opens(home, root, R.id.mlaw_but_hotnews, HotNewsActivity.class, "hotnewstype", "1");
        opens(home, root, R.id.mlaw_allnews, HotNewsActivity.class, "hotnewstype", "1");
        opens(home, root, R.id.mlaw_allcase, HotCaseActivity.class, "hotcasetype", "1");
        opens(home, root, R.id.mlaw_ed_seek, SearchActivity.class, "searchtype", "1");
        opens(home, root, R.id.mlaw_but_location, LocationActivity.class, null, null);
        Intent news = row(home, root, R.id.mlaw_rcy_news);
        assertEquals("新闻热点", news.getStringExtra("infotype"));
        assertEquals("5", news.getStringExtra("infoID"));
        Intent hotCase = row(home, root, R.id.mlaw_rcy_case);
        assertEquals("热门案例", hotCase.getStringExtra("infotype"));
        assertEquals("1", hotCase.getStringExtra("infoID"));

        tab.hotNewsAdapter.clearData();
        ((SmartRefreshLayout) root.findViewById(R.id.mlaw_SmartRefreshLayout)).autoRefresh();
        waitUntil(() -> tab.hotNewsAdapter.getItemCount() == 4);
    }

    @Test
    public void aPickedRegionIsSavedAndShownOnBothTabs() {
        // The controller is kept so the home can be paused and resumed after the picker closes.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View criminal = tab(home, CriminalLawFragment.class).getView();
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class,
                opens(home, criminal.findViewById(R.id.xlaw_but_location), LocationActivity.class)).setup().get();
        RecyclerView regions = picker.findViewById(R.id.location_rcy);
        // The picker lists seven regions, with the whole-country entry first. region() scrolls to
        // row 6 before clicking it.
        assertEquals(7, regions.getAdapter().getItemCount());
        assertEquals("全国", ((TextView) regions.getChildAt(0).findViewById(R.id.location_item_address)).getText().toString());
        region(regions, 6).performClick();
        // Picking a region closes the picker at once.
        assertTrue(picker.isFinishing());

        // The criminal tab shows the picked region after the home is paused and resumed, and the
        // civil tab shows it once it is opened.
        controller.pause().resume();
        assertEquals("成都", ((TextView) criminal.findViewById(R.id.xlaw_tv_address)).getText().toString());
        showTab(home, 0);
        View civil = tab(home, CivilLawFragment.class).getView();
        assertEquals("成都", ((TextView) civil.findViewById(R.id.mlaw_tv_address)).getText().toString());

        picker = Robolectric.buildActivity(LocationActivity.class,
                opens(home, civil.findViewById(R.id.mlaw_but_location), LocationActivity.class)).setup().get();
        regions = picker.findViewById(R.id.location_rcy);
        // A reopened picker marks the saved region with a visible check box. The first row's check
        // box is invisible, but it keeps its space in the layout.
        assertEquals(View.VISIBLE, region(regions, 6).findViewById(R.id.location_item_checkbox).getVisibility());
        assertEquals(View.INVISIBLE, region(regions, 0).findViewById(R.id.location_item_checkbox).getVisibility());
    }
}
