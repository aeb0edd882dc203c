/*
 * The host's part of the start (Robolectric stands in for the TV): starts the API server stand-in,
 * points the app at it, grants the storage permission as a user answering the prompt would,
 * launches SplashActivity and every activity the app starts, runs the main looper while requests
 * complete, confirms a shown login code at the stand-in as the phone would, and prints each screen
 * as it opens (activity or dialog, its visible texts).
 * Run: mvn -B -ntp -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.tv.cloudgs.actions.LoginActivity;
import com.obtavel.tv.cloudgs.actions.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.setProperty("cloudgs.api.server", ApiServer.start(0));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity current = show(Robolectric.buildActivity(SplashActivity.class).setup().get());
        Dialog shownDialog = null;
        String confirmed = null;
        long end = System.currentTimeMillis() + 90_000;
        while (System.currentTimeMillis() < end) {
            pump(100);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                current = show(Robolectric.buildActivity(type, next).setup().get());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
                shownDialog = dialog;
                System.out.println("[screen] dialog over " + current.getClass().getSimpleName() + ": "
                        + texts(dialog.getWindow().getDecorView()));
                if (current instanceof LoginActivity) break; // the account notice ends the start
            }
            if (current instanceof LoginActivity) {
                String code = (String) field(LoginActivity.class, "qrCodeEntityCode").get(current);
                if (code != null && !code.equals(confirmed)) {
                    System.out.println("[phone] confirms login code " + code);
                    ApiServer.confirmLogin(code);
                    confirmed = code;
                }
            }
        }
        ApiServer.stop();
    }

    /** Runs the main looper for about the given time, its clock keeping pace with the real one. */
    public static void pump(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static Activity show(Activity activity) throws InterruptedException {
        pump(300);
        System.out.println("[screen] " + activity.getClass().getSimpleName() + ": "
                + texts(activity.getWindow().getDecorView()));
        return activity;
    }

    /** The texts of the shown TextViews under a view, and "<image NAME>" for each shown image. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() != null
                && view.getId() != View.NO_ID) {
            out.add("<image " + view.getResources().getResourceEntryName(view.getId()) + ">");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
