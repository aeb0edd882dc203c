/*
 * Checks the home shell's frame: the clock and lunar calendar, shop logo and bottom colour, tab
 * switching by the remote, the focus marks on the tab row, the back key and the exit tab's logout.
 * Keys go through press() from HomeTestCase, which idles the main looper after each one. field()
 * reads private members of HomeManagerActivity by reflection, so the timer and timeHandler names
 * are relied on here.
 */
package com.obtavel.tv.cloudgs.actions;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.app.EventCommand;
import com.obtavel.tv.cloudgs.app.MessageEventData;
import com.obtavel.tv.cloudgs.util.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.TimeZone;
import java.util.Timer;

public class HomeManagerActivityTest extends HomeTestCase {

    @Test
    public void tabsSwitchPagesUnderClockLogoAndPanels() throws Exception {
        HomeManagerActivity a = launchHome();
        ImageView logo = a.findViewById(R.id.image_shop_logo);
        // The logo starts as ic_def_logo and changes once the shop logo from the server has
        // loaded.
        waitFor("shop logo", () -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.ic_def_logo);
        // The clock reads hours:minutes, a newline, then the weekday; the calendar reads month and
        // day, a newline, then the lunar date.
        assertTrue(text(a, R.id.text_show_time).matches("\\d\\d:\\d\\d\n星期.+"));
        assertTrue(text(a, R.id.text_show_calendar).matches("\\d+月\\d+日\n农历.+"));
        ImageView bottom = a.findViewById(R.id.image_main_bottom_background);
        assertEquals(0xFF1B2440, ((ColorDrawable) bottom.getDrawable()).getColor());
        assertEquals("限时爆款", text(a, R.id.action_tab_flash_sale));
        press(a, KEYCODE_DPAD_RIGHT);
        assertTrue(page(a) instanceof FlashSaleFragment);
        press(a, KEYCODE_DPAD_RIGHT);
        assertTrue(page(a) instanceof CategoryManagerFragment);
        // Right runs home, flash sale, category, then the search tab, whose centre press starts
        // SearchMainActivity while the category page stays shown.
        press(a, KEYCODE_DPAD_RIGHT);
        press(a, KEYCODE_DPAD_CENTER);
        assertTrue(page(a) instanceof CategoryManagerFragment);
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchMainActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getStringExtra("shop.logo").endsWith("/files/logo.png"));
    }

    @Test
    public void calendarTurnsAtLocalMidnight() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The zone is pinned so the epoch seconds below fall at a known local time; finally
        // restores the default for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            HomeManagerActivity a = launchHome();
            ((Timer) field(a, "timer")).cancel(); // the clock's ticks now come from here
            shadowOf(Looper.getMainLooper()).idle();
            // The handler takes epoch seconds as the message's what, so ticks can be sent by hand.
            Handler ticks = (Handler) field(a, "timeHandler");
            int evening = (int) ZonedDateTime.of(2026, 12, 13, 23, 59, 59, 0, ZoneId.of("Asia/Shanghai")).toEpochSecond();
            // 23:59:59 local time; this tick fills the calendar before its text is cleared.
            ticks.sendEmptyMessage(evening);
            shadowOf(Looper.getMainLooper()).idle();
            ((TextView) a.findViewById(R.id.text_show_calendar)).setText("");
            ticks.sendEmptyMessage(evening + 2); // 00:00:01, 16:00:01 UTC
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(text(a, R.id.text_show_calendar).matches("\\d+月\\d+日\n农历.+"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static Object field(HomeManagerActivity a, String name) throws Exception {
        Field f = HomeManagerActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(a);
    }

    /** LinearFocusTabLayout's marks, the EventBus focus request and the back key. */
    @Test
    public void tabRowKeysMarkTabsSkipExitAndBackReturnsHome() throws Exception {
        HomeManagerActivity a = launchHome();
        View home = a.findViewById(R.id.action_tab_home), flash = a.findViewById(R.id.action_tab_flash_sale);
        // The mark shows only while focus is off the tab row: moving right along the row clears
        // it, and moving down into the flash-sale list sets it on flash sale.
        assertTrue(home.isActivated());
        press(a, KEYCODE_DPAD_RIGHT);
        assertFalse(home.isActivated() || flash.isActivated());
        waitFor("flash-sale goods", () -> list(a, R.id.flash_sale_recycler) != null);
        press(a, KEYCODE_DPAD_DOWN);
        assertTrue(flash.isActivated() && list(a, R.id.flash_sale_recycler).hasFocus());
        // A focus request for a tab other than the shown page's is ignored; one for the shown tab
        // moves focus to it.
        EventBus.getDefault().post(new MessageEventData<>(EventCommand.EVENT_REQUEST_FOCUS, R.id.action_tab_category));
        assertTrue(list(a, R.id.flash_sale_recycler).hasFocus());
        EventBus.getDefault().post(new MessageEventData<>(EventCommand.EVENT_REQUEST_FOCUS, R.id.action_tab_flash_sale));
        assertTrue(flash.isFocused());
        // From flash sale the three rights pass category and search and reach exit; the page
        // follows to category but stays there for search and exit.
        for (int i = 0; i < 3; i++) press(a, KEYCODE_DPAD_RIGHT);
        assertTrue(a.findViewById(R.id.text_action_exit).isFocused() && page(a) instanceof CategoryManagerFragment);
        // The first back from the tab row returns focus and page to home; only a second back, from
        // home, finishes the activity.
        press(a, KEYCODE_BACK);
        assertTrue(home.isFocused() && home.isActivated() && page(a) instanceof HomeFragment);
        assertFalse(a.isFinishing());
        press(a, KEYCODE_BACK);
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(shadows = ShadowAppUtils.class, instrumentedPackages = "com.blankj.utilcode.util")
    public void exitTabLogsOutClearsTheUserAndExits() throws Exception {
        HomeManagerActivity a = launchHome();
        String token = UserHelper.getUserToken();
        UserHelper.saveUserToken(""); // the stand-in refuses a logout without a token
        a.findViewById(R.id.text_action_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refused logout is toasted and leaves the saved user data in place.
        waitFor("refusal toasted", () -> ShadowToast.showedCustomToast("请先登录", android.R.id.message));
        assertNotNull(UserHelper.getUserData());
        // With the token back the logout goes through, clears data and token, and exits exactly
        // once.
        UserHelper.saveUserToken(token);
        a.findViewById(R.id.text_action_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("app exit", () -> ShadowAppUtils.exits == 1);
        assertNull(UserHelper.getUserData());
        assertEquals("", UserHelper.getUserToken());
    }

    private static String text(HomeManagerActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
