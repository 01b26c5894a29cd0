/*
 * Covers the me tab, the profile screen and each profile change, using the test server. Most tests
 * go through profile(), which logs in, opens the me tab and waits for the server's user name
 * before tapping into the profile, so the profile opens with the user already fetched. Each change
 * is checked in two places: in the user stored in AccountManager and in what a screen shows
 * afterwards. Server replies arrive asynchronously, which is why a waitUntil comes before every
 * assertion that depends on one.
 */
package com.alnefen.archmage.ui.activitys.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.manager.AccountManager;
import com.alnefen.archmage.ui.activitys.HomeActivity;
import com.alnefen.archmage.ui.activitys.ImageSelectActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The me tab (A7), the profile (A8) and its changes: avatar, nickname, mail, phone, password (A9-A13). */
public class ProfileTest extends AccountTestCase {

    /** Logged in, through the me tab to the profile, as a user gets there. */
    private MyInfoActivity profile() {
        login();
        HomeActivity home = meTab();
        // Tapping only after the name has arrived ensures the user was fetched before the profile
        // screen starts.
        waitUntil(() -> "演示用户".equals(text(home, R.id.me_tv_name)));
        home.findViewById(R.id.me_but_info).performClick();
        return next(MyInfoActivity.class);
    }

    @Test
    public void theMeTabAsksForALoginFirstThenShowsTheUser() {
        HomeActivity home = meTab();
        // Logged out, the header shows the register/login prompt, and the info and feedback
        // buttons both lead to the login screen, while the about button works without a login.
        assertEquals("注册/登录", text(home, R.id.me_tv_name));
        home.findViewById(R.id.me_but_info).performClick();
        started(LoginMainActivity.class);
        home.findViewById(R.id.me_but_idea).performClick();
        started(LoginMainActivity.class);
        home.findViewById(R.id.me_but_about).performClick();
        started(AboutActivity.class);

        // After the login, a new me tab fetches the name and the avatar. The loaded check passes
        // only once a Glide request for the head view has completed.
        login();
        HomeActivity again = meTab();
        waitUntil(() -> "演示用户".equals(text(again, R.id.me_tv_name)));
        waitUntil(() -> loaded(again, R.id.me_img_head));
        again.findViewById(R.id.me_but_idea).performClick();
        started(IdeaAvtivity.class);
        again.findViewById(R.id.me_but_set).performClick();
        started(MySetActivity.class);
    }

    @Test
    public void theProfileShowsTheUser() {
        MyInfoActivity info = profile();
        assertEquals("演示用户", text(info, R.id.info_tv_username));
        assertEquals("13800138000", text(info, R.id.info_tv_phone));
        assertEquals("demo@archmage.example", text(info, R.id.info_tv_email));
        info.findViewById(R.id.info_but_passwordchange).performClick();
        started(PasswordChangeActivity.class);
    }

    @Test
    public void aChosenImageBecomesTheHead() throws Exception {
        MyInfoActivity info = profile();
        // An image in the device's gallery
        ContentValues values = new ContentValues();
        // A gallery row named avatar.png is inserted into the media store. Its DATA column gives a
        // file path, and the test writes the demo head image, fetched from the test server, to
        // that path, creating the parent folders first.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "avatar.png");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        File image;
        try (Cursor row = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
             InputStream in = new URL(System.getProperty("archmage.host") + "img/head-demo.png").openStream()) {
            row.moveToFirst();
            image = new File(row.getString(0));
            image.getParentFile().mkdirs();
            Files.write(image.toPath(), in.readAllBytes());
        }
        // The image picker lists the gallery only with the media-images permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        info.findViewById(R.id.info_but_iconchange).performClick();
        ImageSelectActivity select = next(ImageSelectActivity.class);
        RecyclerView grid = select.findViewById(R.id.image_select_rcy);
        // The grid must list exactly the one inserted image.
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        // Robolectric does not deliver activity results by itself. The picker's result code and
        // intent are therefore handed back to the profile as the reply to the request the profile
        // started.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // No app crops here: the original goes up.
        waitUntil(() -> AccountManager.getUserInfo().getHeadPath().startsWith("upload/head/"));
        // The uploaded file is fetched back from the server and must match the gallery file byte
        // for byte, so the image is uploaded unchanged.
        try (InputStream in = new URL(System.getProperty("archmage.host") + AccountManager.getUserInfo().getHeadPath()).openStream()) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
        }
        waitUntil(() -> loaded(info, R.id.info_img_head));
    }

    @Test
    public void theNicknameChanges() {
        MyInfoActivity info = profile();
        info.findViewById(R.id.info_but_namechange).performClick();
        NameChangeActivity name = next(NameChangeActivity.class);
        // The name editor starts with the current name, and its save button is disabled while the
        // text is unchanged.
        assertEquals("演示用户", text(name, R.id.name_change_ed));
        assertFalse(name.findViewById(R.id.name_change_but).isEnabled());
        type(name, R.id.name_change_ed, "法律新人");
        name.findViewById(R.id.name_change_but).performClick();
        waitUntil(name::isFinishing);

        // A new me tab must show the new name, fetched again from the server.
        HomeActivity home = meTab();
        waitUntil(() -> "法律新人".equals(text(home, R.id.me_tv_name)));
    }

    /** Right after a login no profile is stored yet: the changes go to the server all the same. */
    @Test
    public void theNicknameAndPhoneChangeWithNoProfileStoredYet() {
        login();
        NameChangeActivity name = open(NameChangeActivity.class);
        // With no profile stored yet, the name editor starts empty, but saving must still reach
        // the server.
        assertEquals("", text(name, R.id.name_change_ed));
        type(name, R.id.name_change_ed, "法律新人");
        name.findViewById(R.id.name_change_but).performClick();
        waitUntil(name::isFinishing);

        BindNewPhoneActivity bind = open(BindNewPhoneActivity.class);
        type(bind, R.id.bind_new_Phone, "13900000002");
        bind.findViewById(R.id.bind_new_CountdownView).performClick();
        // The countdown turning disabled shows the code was sent, and only then is the code read
        // from the server.
        waitUntil(() -> !bind.findViewById(R.id.bind_new_CountdownView).isEnabled());
        type(bind, R.id.bind_new_EditText, server.smsCode("13900000002"));
        bind.findViewById(R.id.bind_new_But).performClick();
        // Binding the new phone starts the profile screen.
        started(MyInfoActivity.class);

        HomeActivity home = meTab();
        waitUntil(() -> "法律新人".equals(text(home, R.id.me_tv_name)));
        // The new phone must also end up in the stored user.
        assertEquals("13900000002", AccountManager.getUserInfo().getPhone());
    }

    @Test
    public void aMailIsBound() {
        MyInfoActivity info = profile();
        info.findViewById(R.id.info_but_bindmail).performClick();
        BindMailActivity mail = next(BindMailActivity.class);
        mail.findViewById(R.id.bindmail_but_submit).performClick();
        // An empty mail is refused on the device.
        assertEquals("请输入要绑定的邮箱", ShadowToast.getTextOfLatestToast());
        type(mail, R.id.bindmail_ed_mail, "me@example.com");
        mail.findViewById(R.id.bindmail_but_submit).performClick();
        waitForToast("绑定成功");
        assertTrue(mail.isFinishing());
        // The bound mail is stored in the local user as well.
        assertEquals("me@example.com", AccountManager.getUserInfo().getMail());
    }

    @Test
    public void thePhoneChangesInTwoSteps() {
        MyInfoActivity info = profile();
        info.findViewById(R.id.info_but_bindphone).performClick();
        BindPhoneActivity old = next(BindPhoneActivity.class);
        // The old phone is shown masked: its first three and last two digits stay, and the six
        // digits between them are replaced by stars.
        assertEquals("138******00", text(old, R.id.bind_Phone));
        // The code goes to the old phone already on the account, so no number is typed on this
        // screen.
        old.findViewById(R.id.bind_CountdownView).performClick();
        waitForToast("验证码发送成功");
        type(old, R.id.bind_EditText, server.smsCode("13800138000"));
        old.findViewById(R.id.bind_But).performClick();

        BindNewPhoneActivity bind = next(BindNewPhoneActivity.class);
        type(bind, R.id.bind_new_Phone, "13900000002");
        bind.findViewById(R.id.bind_new_CountdownView).performClick();
        // The test waits for the server to hold the code and for the countdown to lock. This makes
        // sure the typed code is the real one and the screen is in its sent state.
        waitUntil(() -> server.smsCode("13900000002") != null);
        waitUntil(() -> !bind.findViewById(R.id.bind_new_CountdownView).isEnabled());
        type(bind, R.id.bind_new_EditText, server.smsCode("13900000002"));
        assertTrue(bind.findViewById(R.id.bind_new_But).isEnabled());
        bind.findViewById(R.id.bind_new_But).performClick();

        MyInfoActivity shown = next(MyInfoActivity.class);
        // The profile shows the new number, and the demo account's password must now log in with
        // it.
        assertEquals("13900000002", text(shown, R.id.info_tv_phone));
        LoginMainActivity login = open(LoginMainActivity.class);
        type(login, R.id.login_main_et_username, "13900000002");
        type(login, R.id.login_main_et_password, "123456");
        login.findViewById(R.id.login_main_btn_login).performClick();
        started(HomeActivity.class);
    }

    @Test
    public void thePasswordChangesOnlyWithTheOldOne() {
        login();
        PasswordChangeActivity change = open(PasswordChangeActivity.class);
        type(change, R.id.passwordchange_old_password, "000000");
        type(change, R.id.passwordchange_new_password1, "abcdef");
        type(change, R.id.passwordchange_new_password2, "abcdef");
        change.findViewById(R.id.passwordchange_but).performClick();
        // A wrong old password is refused by the server and leaves the screen open. The same new
        // passwords then go through with the right old password, which closes the screen.
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());
        type(change, R.id.passwordchange_old_password, "123456");
        change.findViewById(R.id.passwordchange_but).performClick();
        waitForToast("密码修改成功");
        assertTrue(change.isFinishing());
    }
}
