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

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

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

    protected static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("cloudgs.api.server", server);
    }

    /**
     * The shared sandbox keeps statics between tests: the exit count, and the default EventBus that
     * BaseApplication installs for each app.
     */
    @After
    public void forgetSandboxState() throws Exception {
        ShadowAppUtils.exits = 0;
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper, its clock keeping pace with the real one, until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            AppStart.pump(40);
        }
    }

    /** Logs in at the stand-in as the login screen and the phone do, and saves the user through UserHelper. */
    protected static void saveLoggedInUser() throws Exception {
        String code = data(post("api/Tv/CreateLoginQRCode", "x", "")).get("Code").getAsString();
        ApiServer.confirmLogin(code);
        JsonObject user = data(post("api/Tv/SearchForLogin", "Code", code));
        UserHelper.saveUserData(user.toString());
        UserHelper.saveUserToken(user.get("Token").getAsString());
    }

    private static JsonObject data(String answer) {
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
