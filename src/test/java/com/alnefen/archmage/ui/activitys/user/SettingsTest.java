/*
 * Tests the feedback, about and settings screens against the test server. Feedback and settings
 * are opened after a login; about is opened without one. confirmDialog presses confirm on the
 * latest dialog, which accepts the push-switch and logout prompts. The settings test checks that
 * the push switch survives reloading the stored settings, that an update is offered only after a
 * newer package is published, and that logging out clears the account store.
 */
package com.alnefen.archmage.ui.activitys.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.manager.AppSetManage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Feedback (A14), about (A15) and the settings (A16). */
public class SettingsTest extends AccountTestCase {

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
    }

    @Test
    public void feedbackIsSentOnTheFirstTapOfSubmit() {
        login();
        IdeaAvtivity idea = open(IdeaAvtivity.class);
        ViewGroup bar = idea.getTitleBar();
        View submit = null;
        // The submit action has no view id, so it is found in the title bar as the text view
        // showing the submit label.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView && "提交".contentEquals(((TextView) bar.getChildAt(i)).getText())) {
                submit = bar.getChildAt(i);
            }
        }
        type(idea, R.id.idea_Edit, "好 用");
        submit.performClick();
        // Text that is too short is refused on the device.
        assertEquals("请填写三字以上的内容", ShadowToast.getTextOfLatestToast());

        type(idea, R.id.idea_Edit, "希望增加更多案例");
        // The hint counts down from a limit. The 8 characters typed leave 192, so the limit is
        // 200.
        assertEquals("剩余字数：192", text(idea, R.id.idea_LengthHint));
        submit.performClick();
        waitForToast("提交成功");
        // The server must have received exactly this one text.
        assertEquals(Collections.singletonList("希望增加更多案例"), server.feedback());
        assertTrue(idea.isFinishing());
    }

    @Test
    public void aboutShowsTheServersContacts() {
        AboutActivity about = open(AboutActivity.class);
        // The contacts come from the server, so the hotline is awaited first; the other fields are
        // read only after it has appeared.
        waitUntil(() -> "400-800-1234".equals(text(about, R.id.about_consumer_hotline)));
        assertEquals("https://www.archmage.example", text(about, R.id.about_official_website_address));
        assertEquals("dafashi_law", text(about, R.id.about_official_website_wechat));
    }

    @Test
    public void settingsKeepTheSwitchCheckForUpdatesAndLogOut() {
        login();
        MySetActivity set = open(MySetActivity.class);
        assertEquals("1.00.20", text(set, R.id.set_tv_version));
        assertEquals("已开启", text(set, R.id.set_tv_push));
        set.findViewById(R.id.set_tv_push).performClick();
        confirmDialog();
        assertEquals("已关闭", text(set, R.id.set_tv_push));
        assertFalse(AppSetManage.getPush());
        // Reloading the settings from storage must still give off, so the switch is saved and not
        // only held in memory.
        AppSetManage.init(RuntimeEnvironment.getApplication());
        assertFalse(AppSetManage.getPush());

        set.findViewById(R.id.set_but_version).performClick();
        // Before a newer package is published, the check reports that the current version is the
        // latest.
        waitForToast("当前已是最新版本");
        server.publishApk("1.00.21", 21012203, "修复问题", false);
        // After the newer version is published, a new settings screen offers an update dialog that
        // names that version.
        MySetActivity again = open(MySetActivity.class);
        again.findViewById(R.id.set_but_version).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_name) != null);
        assertEquals("1.00.21", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_name)).getText().toString());

        again.findViewById(R.id.set_tv_edit).performClick();
        confirmDialog();
        // Logging out opens the login screen, clears the token, the user and the account
        // preferences, and a new settings screen hides the logout entry.
        started(LoginMainActivity.class);
        assertNull(AccountManager.getTokenInfo());
        assertNull(AccountManager.getUserInfo());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(View.GONE, open(MySetActivity.class).findViewById(R.id.set_tv_edit).getVisibility());
    }
}
