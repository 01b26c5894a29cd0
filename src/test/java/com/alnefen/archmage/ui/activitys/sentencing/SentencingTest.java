/*
 * Robolectric tests that walk the sentencing screens (Fact, Base, Append, Result, Float and
 * FloatAdd, plus the search, all-charges and image screens) against the test server. Where a rule
 * must hold on the server side, the tests post to that server directly. openKept records each
 * controller in screens so closeScreens can destroy it after the test, and openStarted builds the
 * next screen from the intent that startedSkippingOthers finds. row and tapRow find list rows by
 * their text, chosen reads a row's selection from its text colour, and enter fills the number
 * dialog. result and floatThenResult step forward through the screens and read the verdict through
 * reserved.
 */
package com.alnefen.archmage.ui.activitys.sentencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.AppTestCase;
import com.alnefen.archmage.R;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.server.BackendServer;
import com.alnefen.archmage.ui.activitys.CivilCaseInfoActivity;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.ui.activitys.user.LoginMainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.bar.TitleBar;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The sentencing jobs G1-G11 through the screens against the replacement server, and the rules they rest on:
 * amount bands, quantity bounds, deselecting, each stage of worked example A, a new crime starting over.
 */
public class SentencingTest extends AppTestCase {

    /**
     * Controllers of the screens each test opened, in opening order. Only screens opened through
     * openKept are added.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Closes every screen opened, as leaving them would: their onDestroy resets the steps' shared selections. */
    @After
    public void closeScreens() {
        // Destroys them newest first, the order a back stack unwinds in.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
    }

    @Test
    public void tabOpensAChargeAfterLoginAndMoreListsAllCharges() {
        // The first charge comes without a logo.
        BackendServer.Handler charges = server.route("infocrimeSort/getCrime");
        // route fetches the current handler before register replaces it, so the new handler can
        // delegate to it and strip logoUrl from the first entry of the reply.
        server.register("infocrimeSort/getCrime", request -> {
            JsonObject reply = server.gson.toJsonTree(charges.handle(request)).getAsJsonObject();
            reply.getAsJsonArray("data").get(0).getAsJsonObject().remove("logoUrl");
            return reply;
        });
        HomeActivity home = openKept(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // The click shows the sentencing page, whose charge grid and search button the test uses
        // next.
        home.findViewById(R.id.home_fbut_speech).performClick();
        View grid = home.findViewById(R.id.sentencing_rcv);
        tapRow(grid, "盗窃罪");
        // Before login, tapping a charge starts the login screen rather than the Fact screen.
        startedSkippingOthers(LoginMainActivity.class);

        loginDemoUser();
        tapRow(grid, "盗窃罪");
        // After login, the same tap starts Fact with the charge name and its id as string extras.
        Intent fact = startedSkippingOthers(SentencingFactActivity.class);
        assertEquals("盗窃罪", fact.getStringExtra("crime"));
        assertEquals("1", fact.getStringExtra("crimeId"));
        home.findViewById(R.id.sentencing_search).performClick();
        startedSkippingOthers(SentencingSearchActivity.class);

        // The 更多 cell opens AllChargesActivity, which lists five charges. Tapping one starts Fact
        // in the same way as the grid does.
        tapRow(grid, "更多");
        AllChargesActivity all = openStarted(AllChargesActivity.class);
        tapRow(all, "交通肇事罪");
        assertEquals(5, ((RecyclerView) all.findViewById(R.id.all_charges_rcy)).getAdapter().getItemCount());
        fact = startedSkippingOthers(SentencingFactActivity.class);
        assertEquals("交通肇事罪", fact.getStringExtra("crime"));
        assertEquals("5", fact.getStringExtra("crimeId"));
    }

    @Test
    public void searchFindsChargesAndKeepsTheTappedOnesAsHistory() {
        loginDemoUser();
        SentencingSearchActivity search = openKept(SentencingSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SentencingSearchActivity.class));
        View history = search.findViewById(R.id.stg_search_history_view);
        // History stays hidden until a charge has been tapped from the results.
        assertEquals(View.GONE, history.getVisibility());
        search("抢劫", search);
        TextView hint = search.findViewById(R.id.stg_search_hint);
        waitUntil(() -> hint.getVisibility() == View.VISIBLE);
        // A search with no match shows a hint that repeats the query.
        assertEquals("抱歉没有找到与抢劫相关的罪名", hint.getText().toString());

        // The query 诈 骗, with a space, still finds 诈骗罪, whose id is 4.
        search("诈 骗", search);
        tapRow(search, "诈骗罪");
        Intent fact = startedSkippingOthers(SentencingFactActivity.class);
        assertEquals("4", fact.getStringExtra("crimeId"));

        // A second search screen shows the tapped charge as history.
        SentencingSearchActivity again = openKept(SentencingSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SentencingSearchActivity.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.stg_search_history_view).getVisibility());
        // Tapping a history entry copies it into the field and shows the result list again.
        tapRow(again, "诈骗罪");
        waitUntil(() -> again.findViewById(R.id.stg_search_crime_rcv).getVisibility() == View.VISIBLE);
        EditText edit = again.findViewById(R.id.stg_search_Edit);
        assertEquals("诈骗罪", edit.getText().toString());
        // Clearing the field shows the history again, and the clear control hides it.
        edit.setText("");
        assertEquals(View.VISIBLE, again.findViewById(R.id.stg_search_history_view).getVisibility());
        again.findViewById(R.id.stg_search_history_empty).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.stg_search_history_view).getVisibility());
    }

    /** Theft worked through: the verdict after each stage, through Fact, Base, Append, Result, Float, FloatAdd. */
    @Test
    public void theftWorkedExampleStageByStage() {
        loginDemoUser();
        SentencingFactActivity fact = openFact("盗窃罪", "1");
        // Theft first asks for an amount. 5000 falls in the 数额较大 band, which must then be tapped.
        enter("5000");
        tapRow(fact, "数额较大");
        waitUntil(() -> chosen(fact, "数额较大"));
        fact.findViewById(R.id.stg_but_confirm).performClick();
        SentencingBaseActivity base = openStarted(SentencingBaseActivity.class);
        // Stage 1, the starting point: 6 months + 1 per full 3000 yuan above 1000.
        assertEquals("有期徒刑七个月", result(base));
        // Stage 2, the base sentence: 4 thefts add 4 months, burglary 3.
        tapRow(base, "多次盗窃");
        assertEquals("盗窃次数(次)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_title)).getText().toString());
        enter("4");
        waitUntil(() -> chosen(base, "多次盗窃"));
        tapRow(base, "入户盗窃");
        waitUntil(() -> chosen(base, "多次盗窃") && chosen(base, "入户盗窃"));
        // 7 + 4 + 3 = 14 months, shown as one year two months. result(base) leaves base open, so
        // the test can keep choosing on it.
        assertEquals("有期徒刑一年二个月", result(base));
        // Stage 3, the additional penalty: a fine.
        base.findViewById(R.id.stg_base_but_confirm).performClick();
        SentencingAppendActivity append = openStarted(SentencingAppendActivity.class);
        tapRow(append, "并处罚金");
        waitUntil(() -> chosen(append, "并处罚金"));
        append.findViewById(R.id.stg_append_but_confirm).performClick();
        SentencingResultActivity result = openStarted(SentencingResultActivity.class);
        assertEquals("有期徒刑一年二个月，并处罚金", reserved(result));
        // Stage 4, the floats: a repeat offence adds 10 %, then surrender takes 20 %.
        result = floatThenResult(result, R.id.sentencing_result_but_generalfloat, "累犯", "前罪为拘役");
        assertEquals("有期徒刑一年三个月，并处罚金", reserved(result));
        result = floatThenResult(result, R.id.sentencing_result_but_guiltfloat, "自首", "自首");
        // 14 × 1.1 = 15.4 gave 15 months. The expected 13 fits both percentages applied to the
        // 14-month base (14 × 0.9 = 12.6), not 20% off 15, which would give 12.
        assertEquals("有期徒刑一年一个月，并处罚金", reserved(result));
        String chosenText = ((TextView) result.findViewById(R.id.sentencing_result_infostapunishtime)).getText().toString();
        assertTrue(chosenText.contains("多次盗窃") && chosenText.contains("入户盗窃") && chosenText.contains("并处罚金"));
        // The result screen lists every chosen circumstance from Base, Append and the floats, and
        // the general float line starts with the chosen category.
        assertTrue(((TextView) result.findViewById(R.id.sentencing_result_generalfloat)).getText().toString().startsWith("所选情节  累犯"));
    }

    @Test
    public void resultShowsRelatedCasesAndBannerImageAndGoesHome() {
        loginDemoUser();
        // Drink driving goes from Fact straight to Result, with no Base or Append step.
        SentencingFactActivity fact = openFact("危险驾驶罪", "3");
        tapRow(fact, "醉酒驾驶");
        waitUntil(() -> chosen(fact, "醉酒驾驶"));
        fact.findViewById(R.id.stg_but_confirm).performClick();
        SentencingResultActivity result = openStarted(SentencingResultActivity.class);
        assertEquals("拘役二个月，并处罚金", reserved(result));
        assertTrue(((TextView) result.findViewById(R.id.sentencing_result_crime)).getText().toString().contains("醉酒驾驶机动车的"));

        // A related case opens CivilCaseInfoActivity, tagged 相关案例, with that case's id as a
        // string.
        tapRow(result, "醉酒驾驶撞上护栏");
        Intent info = startedSkippingOthers(CivilCaseInfoActivity.class);
        assertEquals("相关案例", info.getStringExtra("infotype"));
        assertEquals("14", info.getStringExtra("infoID"));

        Banner banner = result.findViewById(R.id.sentencing_result_banner);
        // The banner fills its pager asynchronously, so the test waits for a first image view
        // before tapping it.
        waitUntil(() -> firstImage(banner) != null);
        firstImage(banner).performClick();
        SentencingImageActivity image = openStarted(SentencingImageActivity.class);
        ImageView picture = image.findViewById(R.id.sentencing_image_img);
        // The result banner's picture (a solid 1565C0 square on the server), not the layout's placeholder.
        waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0) == 0xFF1565C0);

        // The result's back arrow must finish both the result and the Fact screen underneath it.
        backArrow(result.findViewById(R.id.sentencing_result_titlebar));
        assertTrue(fact.isFinishing() && result.isFinishing());
    }

    @Test
    public void amountPicksTheFactWhoseBandHoldsIt() {
        loginDemoUser();
        SentencingFactActivity fact = openFact("盗窃罪", "1");
        // Fact opens with the amount dialog already shown.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("请输入 盗窃 金额", ((TextView) shown.findViewById(R.id.tv_ui_title)).getText().toString());
        EditText field = shown.findViewById(R.id.adder_tv_content);
        // With an empty field, the add button puts Integer.MAX_VALUE in the field, and the dialog
        // stays open.
        field.setText("");
        shown.findViewById(R.id.adder_but_add).performClick();
        assertTrue(shown.isShowing());
        assertEquals(String.valueOf(Integer.MAX_VALUE), field.getText().toString());
        // 0 is refused with a toast, and the dialog stays open for another entry.
        Dialog amount = enter("0");
        assertEquals("盗窃金额要大于0", ShadowToast.getTextOfLatestToast());
        assertTrue(amount.isShowing());
        // 500 is accepted by the dialog, but tapping 数额较大 selects nothing: the server refuses the
        // amount for that band, and confirming with nothing chosen shows 请选择.
        enter("500");
        tapRow(fact, "数额较大");
        JsonObject refused = post("infostapunishtime/getPunishTime", "id", "11", "lxrangeId", "1", "penalty", "500");
        assertEquals("金额500元不在任何量刑幅度内", refused.get("msg").getAsString());
        fact.findViewById(R.id.stg_but_confirm).performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());

        SentencingFactActivity again = openFact("盗窃罪", "1");
        enter("50000");
        tapRow(again, "数额较大");
        // With 50000, tapping 数额较大 selects 数额巨大 instead, the fact whose band holds the amount.
        waitUntil(() -> chosen(again, "数额巨大"));
        assertFalse(chosen(again, "数额较大"));
        again.findViewById(R.id.stg_but_confirm).performClick();
        assertEquals("有期徒刑三年二个月，并处罚金", result(openStarted(SentencingBaseActivity.class)));
    }

    /** Quantities outside a circumstance's bounds are refused by the screen and by the server; a second tap deselects. */
    @Test
    public void quantityBoundsAndDeselectingInEachStep() {
        loginDemoUser();
        SentencingFactActivity fact = openFact("故意伤害罪", "2");
        // Three taps check toggling: select, deselect, select again, each confirmed by the row
        // colour.
        tapRow(fact, "轻伤");
        waitUntil(() -> chosen(fact, "轻伤"));
        tapRow(fact, "轻伤");
        waitUntil(() -> !chosen(fact, "轻伤"));
        tapRow(fact, "轻伤");
        waitUntil(() -> chosen(fact, "轻伤"));
        fact.findViewById(R.id.stg_but_confirm).performClick();
        SentencingBaseActivity base = openStarted(SentencingBaseActivity.class);

        // 另致他人轻伤 takes a count from 1 to 10. 11 and 0 are each refused with their own toast, and
        // the dialog stays open.
        tapRow(base, "另致他人轻伤");
        Dialog quantity = enter("11");
        assertEquals("不可大于10人", ShadowToast.getTextOfLatestToast());
        enter("0");
        assertEquals("不可小于1人", ShadowToast.getTextOfLatestToast());
        assertTrue(quantity.isShowing());
        // The server refuses the same out-of-range count with status 0 when posted directly, so
        // the bound does not rest on the screen alone.
        JsonObject refused = post("infobase/getanaBase", "id", "202", "baseNumber", "11");
        assertEquals(0, refused.get("status").getAsInt());
        assertEquals("轻微伤人数应在1至10人之间", refused.get("msg").getAsString());
        enter("2");
        waitUntil(() -> chosen(base, "另致他人轻伤"));
        // A second tap on a chosen base circumstance deselects it.
        tapRow(base, "另致他人轻伤");
        waitUntil(() -> !chosen(base, "另致他人轻伤"));

        base.findViewById(R.id.stg_base_but_confirm).performClick();
        SentencingAppendActivity append = openStarted(SentencingAppendActivity.class);
        tapRow(append, "持凶器伤害他人");
        waitUntil(() -> chosen(append, "持凶器伤害他人"));
        tapRow(append, "持凶器伤害他人");
        waitUntil(() -> !chosen(append, "持凶器伤害他人"));
        append.findViewById(R.id.stg_append_but_confirm).performClick();
        // With nothing left chosen in Base or Append, the verdict is the bare one year.
        assertEquals("有期徒刑一年", reserved(openStarted(SentencingResultActivity.class)));
    }

    @Test
    public void choosingAnotherCrimeStartsOver() {
        loginDemoUser();
        SentencingFactActivity theft = openFact("盗窃罪", "1");
        enter("5000");
        tapRow(theft, "数额较大");
        waitUntil(() -> chosen(theft, "数额较大"));
        theft.findViewById(R.id.stg_but_confirm).performClick();
        SentencingBaseActivity base = openStarted(SentencingBaseActivity.class);
        tapRow(base, "入户盗窃");
        waitUntil(() -> chosen(base, "入户盗窃"));

        // Opening Fact for another crime, while theft's Base still has 入户盗窃 chosen, must start
        // from empty selections.
        SentencingFactActivity driving = openFact("危险驾驶罪", "3");
        tapRow(driving, "醉酒驾驶");
        waitUntil(() -> chosen(driving, "醉酒驾驶"));
        driving.findViewById(R.id.stg_but_confirm).performClick();
        SentencingResultActivity result = openStarted(SentencingResultActivity.class);
        assertEquals("拘役二个月，并处罚金", reserved(result));
        assertFalse(((TextView) result.findViewById(R.id.sentencing_result_infostapunishtime)).getText().toString().contains("入户盗窃"));
    }

    /** With no token info stored, Fact goes on with the token it opened with, and Base opens and closes. */
    @Test
    public void theStepsNeedNoStoredTokenInfo() {
        loginDemoUser();
        SentencingFactActivity fact = openFact("故意伤害罪", "2");
        // Stored token info is cleared after Fact has opened, so the steps that follow run with
        // none stored.
        AccountManager.clear();
        tapRow(fact, "轻伤");
        waitUntil(() -> chosen(fact, "轻伤"));
        fact.findViewById(R.id.stg_but_confirm).performClick();
        SentencingBaseActivity base = openStarted(SentencingBaseActivity.class);
        backArrow(base.findViewById(R.id.stg_base_titlebar));
        waitUntil(base::isFinishing);
    }

    /** Back arrow of Base and Fact: the screen waits for the server to step back, then closes; cancel closes. */
    @Test
    public void backArrowStepsBackOnTheServer() {
        loginDemoUser();
        SentencingFactActivity fact = openFact("故意伤害罪", "2");
        tapRow(fact, "轻伤");
        waitUntil(() -> chosen(fact, "轻伤"));
        fact.findViewById(R.id.stg_but_confirm).performClick();
        SentencingBaseActivity base = openStarted(SentencingBaseActivity.class);
        tapRow(base, "另致他人轻微伤");
        enter("1");
        waitUntil(() -> chosen(base, "另致他人轻微伤"));
        // Base does not finish on the click. It finishes only after the server has answered.
        backArrow(base.findViewById(R.id.stg_base_titlebar));
        assertFalse(base.isFinishing());
        waitUntil(base::isFinishing);
        // The server's analysis is read directly, to see its state after Base stepped back.
        assertEquals(12, post("anacrime/getAnacrime").getAsJsonArray("data").get(0).getAsJsonObject().get("punishTime").getAsInt());
        backArrow(fact.findViewById(R.id.stg_titlebar));
        assertFalse(fact.isFinishing());
        waitUntil(fact::isFinishing);
        // After Fact steps back too, the server answers with status 0.
        assertEquals(0, post("anacrime/getAnacrime").get("status").getAsInt());

        SentencingFactActivity again = openFact("故意伤害罪", "2");
        // Cancel finishes Fact at once, without waiting.
        again.findViewById(R.id.stg_but_cancel).performClick();
        assertTrue(again.isFinishing());
    }

    /** From the result, a float category, then one of its circumstances, then the recomputed result. */
    private SentencingResultActivity floatThenResult(SentencingResultActivity result, int button, String category, String item) {
        // Opens Float from the result's button, picks a category and confirms. It then picks one
        // circumstance in FloatAdd and waits until that circumstance is chosen before confirming,
        // and returns the new Result screen.
        result.findViewById(button).performClick();
        SentencingFloatActivity floats = openStarted(SentencingFloatActivity.class);
        tapRow(floats, category);
        floats.findViewById(R.id.stg_addcrimes_but_confirm).performClick();
        SentencingFloatAddActivity add = openStarted(SentencingFloatAddActivity.class);
        tapRow(add, item);
        waitUntil(() -> chosen(add, item));
        add.findViewById(R.id.stg_float_add_but_confirm).performClick();
        return openStarted(SentencingResultActivity.class);
    }

    /** The verdict with the choices so far: on from Base through Append (theft has additional penalties). */
    private String result(SentencingBaseActivity base) {
        // Confirming Base starts Append. Append is confirmed with whatever it holds, and the new
        // Result's verdict is returned.
        base.findViewById(R.id.stg_base_but_confirm).performClick();
        openStarted(SentencingAppendActivity.class).findViewById(R.id.stg_append_but_confirm).performClick();
        return reserved(openStarted(SentencingResultActivity.class));
    }

    /**
     * The verdict text arrives asynchronously, so this waits until it is non-empty before reading
     * it.
     */
    private static String reserved(SentencingResultActivity result) {
        TextView reserved = result.findViewById(R.id.sentencing_result_tv_reserved);
        waitUntil(() -> reserved.length() > 0);
        return reserved.getText().toString();
    }

    /**
     * Builds Fact with the crime name and its id as extras, as the charge grid sends them.
     */
    private SentencingFactActivity openFact(String crime, String crimeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SentencingFactActivity.class)
                .putExtra("crime", crime).putExtra("crimeId", crimeId);
        SentencingFactActivity fact = openKept(SentencingFactActivity.class, intent);
        RecyclerView facts = fact.findViewById(R.id.stg_rcv);
        // Waits until the fact list holds more than one item, so that rows can be found by later
        // taps.
        waitUntil(() -> facts.getAdapter().getItemCount() > 1);
        return fact;
    }

    /** Opens the screen and keeps it, to be closed after the test. */
    private <T extends Activity> T openKept(Class<T> screen, Intent intent) {
        // setup takes the screen to resumed, and the controller is recorded for closeScreens.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Opens the screen the app last asked for, once it has asked. */
    private <T extends Activity> T openStarted(Class<T> screen) {
        return openKept(screen, startedSkippingOthers(screen));
    }

    /** Waits for the app to start the screen, passing over other screens it started. */
    private static Intent startedSkippingOthers(Class<? extends Activity> screen) {
        // Each pass drains the queue of started intents. Intents for other classes are consumed
        // and dropped, and the first intent for screen ends the wait.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda hand the match out.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent intent = app.getNextStartedActivity(); intent != null; intent = app.getNextStartedActivity()) {
                if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void search(String text, SentencingSearchActivity search) {
        EditText edit = search.findViewById(R.id.stg_search_Edit);
        edit.setText(text);
        // Sends the IME search action, as the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Types into the shown number dialog and confirms it. */
    private static Dialog enter(String number) {
        // Waits for the latest dialog to be showing, since the dialog opens asynchronously after a
        // tap.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.adder_tv_content)).setText(number);
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        // The dialog is returned so callers can check whether it stayed open after a refused
        // entry.
        return dialog;
    }

    private static void tapRow(Activity screen, String text) {
        // Searches the whole window, so rows in dialogs attached elsewhere are not found.
        tapRow(screen.getWindow().getDecorView(), text);
    }

    /** Taps the list row that shows the text, once it shows. */
    private static void tapRow(View root, String text) {
        View[] row = new View[1];
        // The array holds the found row across the lambda. The wait ends once a matching row
        // exists.
        waitUntil(() -> (row[0] = row(root, text)) != null);
        row[0].performClick();
    }

    /** A chosen row's text is black (the others grey). */
    private static boolean chosen(Activity screen, String text) {
        View row = row(screen.getWindow().getDecorView(), text);
        // False while the row is not found, so waiting for a deselection also ends if the row is
        // gone.
        return row != null && ((TextView) row.findViewById(R.id.stgitem1_content)).getCurrentTextColor() == screen.getColor(R.color.black);
    }

    /** The last list row showing the text: an inner list's row rather than the group around it. */
    private static View row(View view, String text) {
        View found = null;
        // Matching is by substring, so 数额较大 also matches any longer text that contains it.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            // Climbs from the matching text until a view whose parent is a RecyclerView. In a list
            // nested inside another list's row, that is the inner row.
            for (View v = view; v.getParent() instanceof View && found == null; v = (View) v.getParent()) {
                found = v.getParent() instanceof RecyclerView ? v : null;
            }
        }
        // Children are searched after the view itself, and any non-null match replaces found, so a
        // deeper or later match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View inner = row(((ViewGroup) view).getChildAt(i), text);
            found = inner != null ? inner : found;
        }
        return found;
    }

    private static View firstImage(Banner banner) {
        // The banner's first child is taken as its pager. Its first child is the first image, or
        // null before the banner has filled it.
        ViewGroup pager = (ViewGroup) banner.getChildAt(0);
        return pager.getChildCount() > 0 ? pager.getChildAt(0) : null;
    }

    /** The title bar's back part (the stand-in's children: title, back, right). */
    private static void backArrow(TitleBar bar) {
        // Index 1 of the bar's children is the back part.
        bar.getChildAt(1).performClick();
    }

    /** A request as the app sends it, with the logged-in user's token. */
    private JsonObject post(String path, String... fields) {
        // The token comes from AccountManager's stored info, so the user must be logged in. fields
        // is read as name/value pairs and must have an even length.
        FormBody.Builder form = new FormBody.Builder().add("access_token", AccountManager.getTokenInfo().getAccess_token());
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // The host is read from the archmage.host system property, and path is appended to it.
        Request request = new Request.Builder().url(System.getProperty("archmage.host") + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            // An I/O failure is rethrown as AssertionError, so the test fails rather than
            // erroring.
            throw new AssertionError(e);
        }
    }
}
