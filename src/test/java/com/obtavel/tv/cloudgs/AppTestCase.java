package com.obtavel.tv.cloudgs;

import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.AppUtils;
import com.obtavel.tv.cloudgs.util.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubhost.AppStart;
import stubserver.ApiServer;

/**
 * Runs the app in Robolectric against the API stand-in, started once on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Base URL of ApiServer, chosen once per test class; apiServerDown(false) and each test's end
     * point requests back at it.
     */
    protected static String server;
    private static JsonObject savedData;
    private static final List<HttpServer> ownServers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so test classes never clash over a fixed one.
        server = ApiServer.start(0);
        System.setProperty("cloudgs.api.server", server);
    }

    /**
     * The shared sandbox keeps statics between tests: the exit count, and the default EventBus that
     * BaseApplication installs for each app.
     */
    @After
    public void forgetSandboxState() throws Exception {
        // A test may have pointed requests elsewhere with apiServerDown; this undoes it before the
        // next test.
        System.setProperty("cloudgs.api.server", server);
        for (HttpServer s : ownServers) s.stop(0);
        ownServers.clear();
        // savedData is set only if the test called editServerData, so untouched data is never
        // replaced.
        if (savedData != null) serverDataField().set(null, savedData);
        savedData = null;
        ShadowAppUtils.exits = 0;
        // Clearing the default instance makes the next EventBus.getDefault() build a new bus, so
        // subscribers of a finished test's activities get no events.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The stand-in's data, which this test may change: it is put back when the test ends. */
    protected static JsonObject editServerData() throws Exception {
        JsonObject data = (JsonObject) serverDataField().get(null);
        // Only the first call in a test takes the snapshot; a later call would otherwise save
        // already-edited data.
        if (savedData == null) savedData = data.deepCopy();
        return data;
    }

    private static Field serverDataField() throws Exception {
        Field field = ApiServer.class.getDeclaredField("data");
        field.setAccessible(true);
        return field;
    }

    /** Points the app's requests at a port where nothing listens (up: back at the stand-in). */
    protected static void apiServerDown(boolean down) throws IOException {
        String url = server;
        if (down) {
            // The port is bound and then released when the try ends, so it is free but nothing
            // listens: requests fail at once with a refused connection.
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                url = "http://127.0.0.1:" + socket.getLocalPort();
            }
        }
        System.setProperty("cloudgs.api.server", url);
    }

    /** A server on this machine that answers every request with body after delayMs, until the test ends. */
    protected static String answeringServer(long delayMs, String type, byte[] body) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.createContext("/", exchange -> {
            try {
                // An interrupted sleep still sends the answer, only earlier.
                Thread.sleep(delayMs);
            } catch (InterruptedException ignored) {
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            // The length is fixed up front, so the body must be written in full before close.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // Each request gets its own thread, so one delayed answer does not hold up the next
        // request.
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        ownServers.add(s);
        return "http://127.0.0.1:" + s.getAddress().getPort();
    }

    /** Runs the main looper, its clock keeping pace with the real one, until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Real time bounds the wait: 15 s, whatever the looper's clock says.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Each round advances the main looper by 40 ms, so posted and delayed app work keeps
            // running while the condition is polled.
            AppStart.pump(40);
        }
    }

    /** Logs in at the stand-in as the login screen and the phone do, and saves the user through UserHelper. */
    protected static void saveLoggedInUser() throws Exception {
        // Only Data.Code of the answer is used; the form's single field is sent empty.
        String code = data(post("api/Tv/CreateLoginQRCode", "x", "")).get("Code").getAsString();
        // Confirming first, as the phone would, makes SearchForLogin answer with the user and
        // token.
        ApiServer.confirmLogin(code);
        JsonObject user = data(post("api/Tv/SearchForLogin", "Code", code));
        UserHelper.saveUserData(user.toString());
        UserHelper.saveUserToken(user.get("Token").getAsString());
    }

    private static JsonObject data(String answer) {
        // Answers wrap their payload in a "Data" object.
        return new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("Data");
    }

    /** AppUtils.exitApp ends the process; here it is only counted. */
    @Implements(value = AppUtils.class, isInAndroidSdk = false)
    public static class ShadowAppUtils {
        public static int exits;

        @Implementation
        protected static void exitApp() {
            exits++;
        }
    }

    protected static String post(String path, String name, String value) throws Exception {
        Request request = new Request.Builder().url(server + "/" + path)
                .post(new FormBody.Builder().add(name, value).build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
