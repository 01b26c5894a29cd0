/*
 * Sends requests through EasyHttp, configured for each test against the local BackendServer, with
 * RequestHandler as its handler, and checks how replies turn into results or errors. Reply records
 * onSucceed, onFail and onEnd. Made as an anonymous subclass, it carries the requested type, which
 * decides whether the body comes back as raw text or through Gson. send posts a request and runs
 * the main looper until onEnd, because the callbacks are delivered there. Expected values are read
 * from the server's own data files, so the assertions follow the fixtures.
 */
package com.alnefen.archmage.http.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.alnefen.archmage.R;
import com.alnefen.archmage.bean.AboutBean;
import com.alnefen.archmage.http.json.BannerJson;
import com.alnefen.archmage.http.request.FindAboutApi;
import com.alnefen.archmage.http.request.FindBannerByTypeApi;
import com.alnefen.archmage.http.response.ResponseBean;
import com.alnefen.archmage.http.server.TestServer;
import com.alnefen.archmage.server.BackendServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * RequestHandler's rules through real requests to the replacement server, sent as the app sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestHandlerTest {

    private final BackendServer server = new BackendServer();
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * EasyHttp.post needs a lifecycle owner; this one is set to RESUMED once and never moved, so
     * requests are always bound to a live owner.
     */
    private final LifecycleOwner owner = new LifecycleOwner() {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        {
            registry.setCurrentState(Lifecycle.State.RESUMED);
        }

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    };

    @Before
    public void setUp() throws Exception {
        // The address returned by start goes into archmage.host, the property the app's requests
        // are pointed by.
        System.setProperty("archmage.host", server.start(0));
        // as MyApp configures it
        EasyConfig.with(new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).build())
                .setServer(new TestServer())
                .setHandler(new RequestHandler(application))
                .setRetryCount(1)
                .into();
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that nothing run afterwards points at the stopped server.
        System.clearProperty("archmage.host");
    }

    @Test
    public void stringAndObjectGiveTheRawText() throws Exception {
        // The expected hotline is taken from the same about.json the server replies with.
        String hotline = server.<JsonObject>data("about.json", JsonObject.class).get("consumerHotline").getAsString();
        // Asking for String returns the body text unparsed, so it still parses as JSON and holds
        // the same hotline.
        String text = send(new FindAboutApi(), new Reply<String>() {}).result;
        assertEquals(hotline, new JSONObject(text).getString("consumerHotline"));
        // Asking for Object returns exactly the same raw text.
        assertEquals(text, send(new FindAboutApi(), new Reply<Object>() {}).result);
        // a plain new HttpCallback<Object>(listener) leaves the type a type variable
        Reply<Object> listener = new Reply<Object>() {};
        // The wrapper passes each outcome on to listener, and that listener is also the one send
        // watches for onEnd.
        send(new FindAboutApi(), new HttpCallback<Object>(listener), listener);
        assertEquals(text, listener.result);
    }

    @Test
    public void otherTypesGoThroughGson() throws Exception {
        String hotline = server.<JsonObject>data("about.json", JsonObject.class).get("consumerHotline").getAsString();
        // AboutBean is neither String nor Object, so Gson maps the body onto it.
        assertEquals(hotline, send(new FindAboutApi(), new Reply<AboutBean>() {}).result.getConsumerHotline());

        // Counts the entries of type 5 in banners.json, the number the filtered request should
        // return; two type-5 entries would give 2.
        int expected = 0;
        for (JsonElement banner : server.<JsonArray>data("banners.json", JsonArray.class)) {
            expected += banner.getAsJsonObject().get("type").getAsInt() == 5 ? 1 : 0;
        }
        // A parameterized List<BannerJson> works because the anonymous subclass keeps the full
        // generic type.
        List<BannerJson> banners = send(new FindBannerByTypeApi().setType(5), new Reply<List<BannerJson>>() {}).result;
        assertEquals(expected, banners.size());
        for (BannerJson banner : banners) {
            // Each mapped banner has a non-empty image path, which shows the JSON field names line
            // up with the class.
            assertFalse(banner.getImgPath().isEmpty());
        }
    }

    @Test
    public void failuresCarryReadableMessages() throws Exception {
        // a non-2xx reply fails with its body, whose hint the screens show
        Exception error = send(() -> "no/such/path", new Reply<AboutBean>() {}).error;
        // The body is JSON that reads as a ResponseBean, and its hint names the path the server
        // did not know.
        assertTrue(new Gson().fromJson(error.getMessage(), ResponseBean.class).getHint().contains("no/such/path"));

        // The about object cannot be read as a list, so the failure carries the app's data-explain
        // string instead of Gson's own message.
        error = send(new FindAboutApi(), new Reply<List<BannerJson>>() {}).error;
        assertEquals(application.getString(R.string.http_data_explain_error), error.getMessage());

        // With the server stopped the request cannot connect, and the failure carries the
        // server-error string.
        server.stop();
        error = send(new FindAboutApi(), new Reply<AboutBean>() {}).error;
        assertEquals(application.getString(R.string.http_server_error), error.getMessage());
    }

    private <T> Reply<T> send(IRequestApi api, Reply<T> reply) throws InterruptedException {
        return send(api, reply, reply);
    }

    /**
     * Sends the request and runs the main looper until the reply has ended.
     */
    private <T> Reply<T> send(IRequestApi api, OnHttpListener<?> callback, Reply<T> reply) throws InterruptedException {
        // The call runs off the main thread; the loop sleeps and idles the main looper so
        // delivered callbacks run, giving up after 1000 rounds of at least 10 ms each.
        EasyHttp.post(owner).api(api).request(callback);
        for (int i = 0; i < 1000 && !reply.ended; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when onEnd never arrived within those rounds.
        assertTrue(reply.ended);
        return reply;
    }

    /**
     * Records the outcome. Made as an anonymous subclass, its type argument is the reply's type.
     */
    private static class Reply<T> extends HttpCallback<T> {

        T result;
        Exception error;
        boolean ended;

        Reply() {
            // No listener is wrapped: this class overrides the callbacks itself and records what
            // they receive.
            super(null);
        }

        @Override
        public void onSucceed(T result) {
            this.result = result;
        }

        @Override
        public void onFail(Exception e) {
            error = e;
        }

        @Override
        public void onEnd(Call call) {
            // onEnd follows both success and failure, so send stops waiting in either case.
            ended = true;
        }
    }
}
