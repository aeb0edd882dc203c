/*
 * Tests the splash screen's start sequence: the storage permission prompt, the version check
 * against the test server, the update dialog with its download and install, and the paths to login
 * or to the expired-account notice. launch() sets the installed versionCode and may grant storage
 * before building the screen, so each test picks the version compared with the server's answer.
 * offer() waits for the update fragment and its dialog. nextStarted() waits for the next activity
 * the application records.
 */
package com.obtavel.tv.cloudgs.actions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.obtavel.tv.cloudgs.AppTestCase;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.update.UpdateFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubhost.AppStart;

public class SplashActivityTest extends AppTestCase {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Robolectric's application, whose shadow records started activities and granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivity launch(int versionCode, boolean granted) {
        // With the server's answer in these tests, code 0 gets a forced update, 1 an optional one
        // and 2 none.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
        if (granted) shadowOf(app).grantPermissions(STORAGE);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static UpdateFragment offer(SplashActivity splash) throws Exception {
        // The fragment is found by its class-name tag. getInstance() is then taken as the shown
        // instance, and 200 ms of looper time lets its dialog appear.
        waitFor("update offer", () -> splash.getSupportFragmentManager()
                .findFragmentByTag(UpdateFragment.class.getName()) != null);
        UpdateFragment f = UpdateFragment.getInstance();
        AppStart.pump(200);
        assertTrue(f.getDialog().isShowing());
        return f;
    }

    private Intent nextStarted(String what) throws Exception {
        // peekNextStartedActivity leaves the intent queued, so the following
        // getNextStartedActivity returns the same one.
        waitFor(what, () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void asksPermissionThenOffersUpdateDownloadsAndInstalls() throws Exception {
        // When a rationale is wanted, the screen first shows its own 否/是 dialog before asking the
        // system.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        SplashActivity splash = launch(1, false);
        assertEquals("1.1.0", ((TextView) splash.findViewById(R.id.tv_version_name)).getText().toString());
        android.app.AlertDialog rationale = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("否", rationale.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 是
        AppStart.pump(100);
        // 124 is the request code the screen must pass when it asks for the permissions.
        assertEquals(124, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Earlier starts are dropped and half a second passes: while the permission is still
        // pending, no update offer may appear.
        shadowOf(app).clearNextStartedActivities();
        AppStart.pump(500);
        assertNull(splash.getSupportFragmentManager().findFragmentByTag(UpdateFragment.class.getName()));

        shadowOf(app).grantPermissions(STORAGE);
        // Robolectric does not deliver the permission result by itself, so it is granted and then
        // passed in by hand, which lets the version check go on.
        splash.onRequestPermissionsResult(124, STORAGE, new int[]{0, 0});
        View dialog = offer(splash).getView();
        assertTrue(AppStart.texts(dialog).get(0).startsWith("1.新增限时爆款频道"));
        // Version 1 gets an optional update, so the cancel button is visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_update_cancel).getVisibility());

        dialog.findViewById(R.id.btn_update_confirm).performClick();
        // Confirming downloads the APK and opens the installer with a content URI from the app's
        // file provider. The saved file must have the same length as the server's, and the splash
        // finishes.
        Intent install = nextStarted("installer");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.obtavel.tv.cloudgs.fileprovider", install.getData().getAuthority());
        File apk = new File(app.getFilesDir(), "apk/downApk/云货架.apk");
        assertEquals(new File("stubs/server/files/app.apk").length(), apk.length());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void forcedUpdateHasNoCancelAndOptionalCancelGoesOn() throws Exception {
        // Version 0 is a forced update: no cancel button, and the dialog cannot be cancelled.
        UpdateFragment forced = offer(launch(0, true));
        assertEquals(View.GONE, forced.getView().findViewById(R.id.btn_update_cancel).getVisibility());
        assertFalse(forced.isCancelable());

        UpdateFragment optional = offer(launch(1, true));
        // Nothing starts while the optional offer is shown; cancelling it goes on to login.
        assertNull(shadowOf(app).peekNextStartedActivity());
        optional.getView().findViewById(R.id.btn_update_cancel).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted("login").getComponent().getClassName());
    }

    @Test
    public void withoutTokenLoadsIntroVideoThenLogin() throws Exception {
        // Version 2 gets no update offer. Without a saved token the splash fetches the intro video
        // address and passes it to login.
        SplashActivity splash = launch(2, true);
        Intent login = nextStarted("login");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(server + "/files/intro.mp4", login.getStringExtra("VideoUrl"));
        assertNull(splash.getSupportFragmentManager().findFragmentByTag(UpdateFragment.class.getName()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void versionCheckWithNoDataOrAnErrorGoesOnToLogin() throws Exception {
        String[] answers = {"{\"ResponseID\": 0, \"Data\": null}",
                "{\"ResponseID\": 1, \"Message\": \"服务器错误\", \"Data\": null, \"errContent\": \"服务器错误\"}"};
        for (String answer : answers) {
            // Each answer comes from its own server. A null Data and an error response must both
            // still lead to login, with an empty video address.
            System.setProperty("cloudgs.api.server", answeringServer(0, "application/json", answer.getBytes("UTF-8")));
            launch(2, true);
            Intent login = nextStarted("login");
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals("", login.getStringExtra("VideoUrl"));
        }
    }

    /**
     * ShadowAppUtils takes over the library's app calls, so the exit is counted in exits instead
     * of ending the run. The library package is instrumented so the shadow applies to it.
     */
    @Test
    @Config(shadows = ShadowAppUtils.class, instrumentedPackages = "com.blankj.utilcode.util")
    public void savedTokenShowsExpiredNoticeWhoseButtonExits() throws Exception {
        // With a saved user, the splash shows the expiry notice instead of starting login.
        saveLoggedInUser();
        SplashActivity splash = launch(2, true);
        waitFor("notice", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", AppStart.texts(notice.getWindow().getDecorView()).get(0));
        assertEquals("您账号于：2024-05-31 23:59:59已到期，服务已停止，请联系客服续费后使用",
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(app).peekNextStartedActivity());

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The notice's button exits the app, seen here as exactly one exit counted by the shadow.
        waitFor("app exit", () -> ShadowAppUtils.exits == 1);
    }
}
