/*
 * Opens each agreement screen, waits until its WebView has been given HTML through
 * loadDataWithBaseURL, and compares the visible text with the matching field of the server's
 * about.json. Jsoup reduces both sides to plain text, so markup that the app wraps around the body
 * does not fail the test.
 */
package com.alnefen.archmage.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.alnefen.archmage.AppTestCase;
import com.alnefen.archmage.R;
import com.google.gson.JsonObject;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The service agreement (A5) and the privacy policy (A6), each with the server's text. */
public class AgreementPagesTest extends AppTestCase {

    private void assertShowsTheServersText(Class<? extends Activity> page, int webView, String field) {
        WebView web = Robolectric.buildActivity(page).setup().get().findViewById(webView);
        // The page is filled only after the server replies, so the looper runs until the WebView's
        // shadow has recorded a load.
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String expected = server.<JsonObject>data("about.json", JsonObject.class).get(field).getAsString();
        assertEquals(Jsoup.parse(expected).text(), Jsoup.parse(shadowOf(web).getLastLoadDataWithBaseURL().data).text());
    }

    @Test
    public void serviceAgreementPageShowsTheServersAgreement() {
        assertShowsTheServersText(ServiceAgreementActivity.class, R.id.service_agreement_web, "serviceAgreement");
    }

    @Test
    public void anAgreementTheServerLacksShowsABlankPage() {
        JsonObject about = server.data("about.json", JsonObject.class);
        about.remove("serviceAgreement");
        // The route now answers with the copy that lacks the field; the server is new for each
        // test, so other tests are unaffected.
        server.register("about/findAbout", request -> about);
        WebView web = Robolectric.buildActivity(ServiceAgreementActivity.class).setup().get().findViewById(R.id.service_agreement_web);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // A missing agreement gives an empty page, with no text at all and not the word null.
        assertEquals("", Jsoup.parse(shadowOf(web).getLastLoadDataWithBaseURL().data).text());
    }

    @Test
    public void privacyPageShowsTheServersPolicy() {
        // The privacy screen uses the same WebView id as the agreement screen.
        assertShowsTheServersText(PrivacyProtectionActivity.class, R.id.service_agreement_web, "privacyProtection");
    }
}
