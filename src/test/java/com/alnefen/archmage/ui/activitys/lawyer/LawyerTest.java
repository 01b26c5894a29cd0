/*
 * Robolectric tests that open the lawyer list from the home screen's criminal and civil law tabs
 * and check its rows, its specialty and region filters, a lawyer's details screen and the contact
 * dialog. Each test builds HomeActivity, then openFromTab turns the intent Home started into a
 * running LawyerMainActivity. The region picker and the details screen are built the same way,
 * from the intent the current screen started. rows reads one text view from each attached list
 * child, and assertNames polls those texts until the expected names appear. Filters go through the
 * real UI: pickSpecialty uses the popup grid, and pickRegion uses the LocationActivity picker and
 * then pauses and resumes the list screen.
 */
package com.alnefen.archmage.ui.activitys.lawyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.AppTestCase;
import com.alnefen.archmage.R;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.ui.activitys.LocationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** W1-W3: the lawyer list from the law tabs, its filters, a lawyer's details and contacting them. */
@Config(qualifiers = "h1000dp")
public class LawyerTest extends AppTestCase {

    /**
     * The criminal tab's six lawyers in list order. rows only reads attached children, so every
     * row must be laid out at once; the class's h1000dp qualifier gives the list that height.
     */
    private static final String[] CRIMINAL = {"孙立新", "周航", "吴倩", "郑伟", "冯晓东", "何婷"};

    /**
     * Clicks the tab, waits for the tab's page to supply the entry button, clicks it, and builds
     * the lawyer list from the intent HomeActivity recorded. The controller is returned so callers
     * can drive its lifecycle later.
     */
    private ActivityController<LawyerMainActivity> openFromTab(HomeActivity home, int tab, int entry) {
        home.findViewById(tab).performClick();
        // The entry view is not there until the tab's content has been shown, so clicking it at
        // once could find null.
        waitUntil(() -> home.findViewById(entry) != null);
        home.findViewById(entry).performClick();
        // setup takes the screen through create, start and resume, so its list request has been
        // issued when this returns.
        return Robolectric.buildActivity(LawyerMainActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /**
     * Collects the text of view id from each child the RecyclerView has laid out, in screen order.
     * Rows not laid out are not read.
     */
    private static List<String> rows(Activity lawyers, int id) {
        RecyclerView list = lawyers.findViewById(R.id.lawyer_rcy);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Waits for the list to show these names, then checks it. */
    private static void assertNames(Activity lawyers, String... names) {
        // The rows fill asynchronously, so this polls for the exact list rather than comparing
        // once.
        try {
            waitUntil(() -> rows(lawyers, R.id.lawyer_tv_name).equals(Arrays.asList(names)));
        } catch (AssertionError timedOut) {
            // On timeout the same comparison is repeated with assertEquals, so the failure shows
            // the expected and actual names instead of a bare timeout.
            assertEquals(Arrays.asList(names), rows(lawyers, R.id.lawyer_tv_name));
        }
    }

    /** Picks a specialty in the popup grid, as a user would; returns the grid's texts. */
    private static List<String> pickSpecialty(Activity lawyers, String specialty) {
        lawyers.findViewById(R.id.lawyer_goodfield).performClick();
        // The condition is already true, so this gives waitUntil a single pass before the popup is
        // fetched.
        waitUntil(() -> true);
        PopupWindow popup = shadowOf(lawyers.getApplication()).getLatestPopupWindow();
        // The dimming mask must be visible while the popup is open. The later checks show that
        // picking a cell hides it again.
        assertEquals(View.VISIBLE, lawyers.findViewById(R.id.lawyer_mask).getVisibility());
        RecyclerView grid = popup.getContentView().findViewById(R.id.menu_rcy);
        List<String> cells = new ArrayList<>();
        View picked = null;
        // Records every cell's text in grid order and keeps the row whose text equals specialty,
        // so the caller can check the whole menu as well as the pick.
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells.add(((TextView) grid.getChildAt(i).findViewById(R.id.menu_dialog_item_tv)).getText().toString());
            if (cells.get(i).equals(specialty)) {
                picked = grid.getChildAt(i);
            }
        }
        picked.performClick();
        // Picking a cell must close the popup and hide the mask in the same click.
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, lawyers.findViewById(R.id.lawyer_mask).getVisibility());
        return cells;
    }

    /** Picks the region in the region picker, then comes back to the list. */
    private static void pickRegion(ActivityController<LawyerMainActivity> lawyers, String region) {
        lawyers.get().findViewById(R.id.lawyer_region).performClick();
        // The picker is built from the intent the list screen started, as the app would open it.
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class,
                shadowOf(lawyers.get()).getNextStartedActivity()).setup().get();
        RecyclerView regions = picker.findViewById(R.id.location_rcy);
        for (int i = 0; i < regions.getChildCount(); i++) {
            if (((TextView) regions.getChildAt(i).findViewById(R.id.location_item_address)).getText().toString().equals(region)) {
                regions.getChildAt(i).performClick();
            }
        }
        // Tapping the matching region must finish the picker.
        assertTrue(picker.isFinishing());
        // Pauses and resumes the list screen, as happens when the finished picker uncovers it. The
        // following assertions expect the list to reflect the chosen region after this.
        lawyers.pause().resume();
    }

    /**
     * Both tabs are opened from the same HomeActivity. Criminal rows all carry the criminal lawyer
     * type, and civil rows carry the civil one.
     */
    @Test
    public void eachLawTabListsItsOwnLawyers() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Activity criminal = openFromTab(home, R.id.home_xlaw, R.id.xlaw_but_lawyer).get();
        assertNames(criminal, CRIMINAL);
        assertEquals(Arrays.asList("刑诉律师", "刑诉律师", "刑诉律师", "刑诉律师", "刑诉律师", "刑诉律师"),
                rows(criminal, R.id.lawyer_tv_lawyertype));
        assertEquals("刑事辩护、经济犯罪", rows(criminal, R.id.lawyer_tv_specialty).get(0));
        // With no region chosen yet, the region button shows its default label.
        assertEquals("地区", text(criminal, R.id.lawyer_region));

        Activity civil = openFromTab(home, R.id.home_mlaw, R.id.mlaw_but_attorney).get();
        assertNames(civil, "张明远", "李静", "王海涛", "陈雪", "刘洋", "赵敏");
        assertEquals("民诉律师", rows(civil, R.id.lawyer_tv_lawyertype).get(0));
    }

    /**
     * Worked through: 刑事辩护 keeps four of the six, adding 上海 leaves 周航, and 成都 leaves none. Going
     * back to 全部领域 while still in 成都 shows 何婷, and 全国 restores all six. The filters combine: each
     * pick narrows or widens from the other filter's current value.
     */
    @Test
    public void specialtyAndRegionNarrowTheListAndAllLiftsThem() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ActivityController<LawyerMainActivity> controller = openFromTab(home, R.id.home_xlaw, R.id.xlaw_but_lawyer);
        LawyerMainActivity lawyers = controller.get();
        assertNames(lawyers, CRIMINAL);

        // The popup lists 全部领域 first, then the nine specialties in this order.
        assertEquals(Arrays.asList("全部领域", "婚姻家庭", "合同纠纷", "劳动争议", "房产纠纷", "交通事故", "刑事辩护", "经济犯罪", "职务犯罪"),
                pickSpecialty(lawyers, "刑事辩护"));
        assertNames(lawyers, "孙立新", "周航", "郑伟", "冯晓东");
        assertEquals("刑事辩护", text(lawyers, R.id.lawyer_goodfield));

        pickRegion(controller, "上海");
        assertNames(lawyers, "周航");
        assertEquals("上海", text(lawyers, R.id.lawyer_region));

        // Nobody in 成都 defends criminal cases: the earlier rows go and the empty-result text shows.
        pickRegion(controller, "成都");
        assertNames(lawyers);
        // An empty result shows the hint view, which the next specialty pick hides again.
        assertEquals(View.VISIBLE, lawyers.findViewById(R.id.lawyer_mask_hint).getVisibility());
        assertEquals("没有查询到", text(lawyers, R.id.lawyer_mask_hint));

        pickSpecialty(lawyers, "全部领域");
        assertNames(lawyers, "何婷");
        assertEquals(View.GONE, lawyers.findViewById(R.id.lawyer_mask_hint).getVisibility());

        pickRegion(controller, "全国");
        assertNames(lawyers, CRIMINAL);
        assertEquals("全国", text(lawyers, R.id.lawyer_region));
    }

    /**
     * Clicks the row at index row among the laid-out children, then builds the details screen from
     * the intent the list started.
     */
    private static LawyerInfoActivity openDetails(Activity lawyers, int row) {
        ((RecyclerView) lawyers.findViewById(R.id.lawyer_rcy)).getChildAt(row).performClick();
        return Robolectric.buildActivity(LawyerInfoActivity.class, shadowOf(lawyers).getNextStartedActivity()).setup().get();
    }

    @Test
    public void detailsShowTheChosenLawyer() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity lawyers = openFromTab(home, R.id.home_xlaw, R.id.xlaw_but_lawyer).get();
        assertNames(lawyers, CRIMINAL);

        // Index 3 in CRIMINAL is 郑伟, so the details must show that row's lawyer and no other.
        LawyerInfoActivity info = openDetails(lawyers, 3);
        assertEquals("郑伟", text(info, R.id.lawyer_info_name));
        assertEquals("刑诉律师", text(info, R.id.lawyer_info_lawyertype));
        assertEquals("深圳", text(info, R.id.lawyer_info_area2));
        assertEquals("深圳前海律师事务所", text(info, R.id.lawyer_info_lawfirmname2));
        assertEquals("11年", text(info, R.id.lawyer_info_workingYears));
        assertEquals("刑事辩护/职务犯罪", text(info, R.id.lawyer_info_specialty));
    }

    @Test
    public void contactingRecordsItAndDialsOrCopies() {
        // A logged-in user is set up first, because contacting is recorded on the server against
        // the user.
        loginDemoUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Activity lawyers = openFromTab(home, R.id.home_xlaw, R.id.xlaw_but_lawyer).get();
        assertNames(lawyers, CRIMINAL);

        LawyerInfoActivity info = openDetails(lawyers, 0);
        info.findViewById(R.id.lawyer_info_but).performClick();
        // The server's contact list grows by one id per contact, in order: 7 after the first
        // lawyer, then 8 after the second.
        waitUntil(() -> server.contactedLawyers(1).equals(Arrays.asList(7)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("010-8470-6601", ((TextView) dialog.findViewById(R.id.lawyer_bottom_landlinephone_tv)).getText().toString());
        assertEquals("13911000007", ((TextView) dialog.findViewById(R.id.lawyer_bottom_phone_tv)).getText().toString());
        // The landline icon starts a dial intent with a tel: URI holding the shown number and
        // closes the dialog.
        dialog.findViewById(R.id.lawyer_bottom_landlinephone_img).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-8470-6601", dial.getDataString());
        assertFalse(dialog.isShowing());

        // 周航 has no landline: that row is hidden; his WeChat id is copied.
        info = openDetails(lawyers, 1);
        info.findViewById(R.id.lawyer_info_but).performClick();
        waitUntil(() -> server.contactedLawyers(1).equals(Arrays.asList(7, 8)));
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.lawyer_bottom_landlinephone_view).getVisibility());
        // Tapping the WeChat id puts it on the clipboard, shows a toast and closes the dialog.
        dialog.findViewById(R.id.lawyer_bottom_wechat_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("zhouhang_sh", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制微信号至粘贴板", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
