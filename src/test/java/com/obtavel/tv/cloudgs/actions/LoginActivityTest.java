/*
 * Drives LoginActivity's QR-code login against the local ApiServer on the main looper's scheduled
 * clock. code() reads the private qrCodeEntityCode by reflection, clock() advances the looper by
 * whole seconds so polls and timeouts fire, and overlay() reports the expired-code cover. One test
 * confirms a code for an account the server reports frozen; the other lets codes run out, first
 * through the activity's own minute and then through the server's record of when it issued the
 * code.
 */
package com.obtavel.tv.cloudgs.actions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.tv.cloudgs.AppTestCase;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.util.UserHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import stubhost.AppStart;
import stubserver.ApiServer;

public class LoginActivityTest extends AppTestCase {

    private static String code(LoginActivity login) throws Exception {
        Field f = LoginActivity.class.getDeclaredField("qrCodeEntityCode");
        f.setAccessible(true);
        return (String) f.get(login);
    }

    private static void clock(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int overlay(LoginActivity login) {
        return login.findViewById(R.id.ll_qrCode_invalid).getVisibility();
    }

    @Test
    public void confirmedCodeShowsFrozenNoticeAndSavesNothing() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ImageView qr = login.findViewById(R.id.iv_qr_code);
        waitFor("QR image", () -> code(login) != null && qr.getDrawable() != null);
        assertEquals(View.GONE, overlay(login));

        assertNotNull(ApiServer.confirmLogin(code(login)));
        // Five seconds of looper time let the activity poll the server and see the confirmed code.
        clock(5);
        waitFor("notice", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("温馨提示", AppStart.texts(notice.getWindow().getDecorView()).get(0));
        assertEquals("您账号于:2024-05-31 23:59:59已到期冻结，请联系客服续费后再登录",
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        // A frozen account saves no token and starts no activity.
        assertEquals("", UserHelper.getUserToken());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Ten more seconds would bring more polls; a single shown dialog afterwards means no poll
        // opened a second notice.
        clock(10);
        AppStart.pump(1000);
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // polling stopped with the notice

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the notice finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void codeExpiresAfterItsMinuteAndRefreshGetsANewOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor("code", () -> code(login) != null);
        String first = code(login);
        // At 55 seconds the code still shows uncovered; by 60 the overlay covers it.
        clock(55);
        assertEquals(View.GONE, overlay(login));
        clock(5);
        assertEquals(View.VISIBLE, overlay(login));

        login.findViewById(R.id.tv_refresh_code).performClick();
        waitFor("new code", () -> !first.equals(code(login)));
        assertEquals(View.GONE, overlay(login));

        // the stand-in's clock: the code was issued over a minute ago
        Field codes = ApiServer.class.getDeclaredField("codes");
        codes.setAccessible(true);
        ((Map<String, Long>) codes.get(null)).put(code(login), System.currentTimeMillis() - 61_000);
        clock(5);
        waitFor("expired-code error", () -> overlay(login) == View.VISIBLE);
        // The server's expiry text reaches the user as a toast.
        assertEquals(ApiServer.CODE_EXPIRED, ShadowToast.getTextOfLatestToast());
    }
}
