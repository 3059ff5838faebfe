package com.galdero.booking;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.galdero.booking.util.AppPref;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Does the host's part for the tests: the server stand-in on a free port, the app pointed at it
 * through its settings (api.base.url, paytm.base.url), FirebaseApp set up from the app's own
 * resources, and a way to let the main looper run until the server's answer has arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        String root = "http://127.0.0.1:" + server.getPort() + "/";
        System.setProperty("api.base.url", root + "api/");
        System.setProperty("paytm.base.url", root);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetState() throws Exception {
        server.reset();
        // FileProvider keeps the paths of the first test's cache folder; each test has its own.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        Context context = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context);
        }
    }

    /** Runs what the test left queued, e.g. ButterKnife's re-enabling of clicks, which is shared by every test. */
    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static AppPref pref() {
        return new AppPref(context());
    }

    /** The prefs that SignIn saves for the seeded owner (1) or user (2). */
    protected static AppPref signInSeeded(boolean owner) {
        AppPref p = pref();
        p.saveString(p.USER_ID, owner ? "1" : "2");
        p.saveString(p.USER_Name, owner ? "Ravi Patel" : "Meera Shah");
        p.saveString(p.Phone_Number, owner ? "9876500001" : "9876500002");
        p.saveString(p.Type, owner ? "owner" : "user");
        p.saveString(p.LoginBy, "login");
        p.setBoolean(p.isLogin, true);
        p.setBoolean(p.isOwner, owner);
        return p;
    }

    /** Runs the main looper until cond holds: OkHttp's threads post their answers to it. */
    protected static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Runs run with the app's API pointed at a server that gives every call the answer json: for an
     * answer the server stand-in never gives.
     */
    protected static void withAnswer(String json, Callable<?> run) throws Exception {
        HttpServer stub = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        stub.createContext("/", ex -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        stub.start();
        String api = System.getProperty("api.base.url");
        System.setProperty("api.base.url", "http://127.0.0.1:" + stub.getAddress().getPort() + "/api/");
        try {
            run.call();
        } finally {
            System.setProperty("api.base.url", api);
            stub.stop(0);
        }
    }

    /** Runs the main looper until it has had nothing to do for a while (calls in flight answered). */
    protected static void settle() throws Exception {
        int quiet = 0;
        while (quiet < 15) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    /** The text of the TextView with that id under v. */
    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The activity that the given one started last, created and resumed as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
