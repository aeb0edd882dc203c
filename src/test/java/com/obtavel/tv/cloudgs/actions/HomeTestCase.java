package com.obtavel.tv.cloudgs.actions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obtavel.tv.cloudgs.AppTestCase;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.actions.abs.BaseFragment;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The home screen of a saved user (behind the expiry check) on a TV, driven by the remote. */
@Config(qualifiers = "w960dp-h540dp-television")
public abstract class HomeTestCase extends AppTestCase {

    protected static HomeManagerActivity launchHome() throws Exception {
        saveLoggedInUser();
        // Out of touch mode, views take focus as they do under a remote.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        HomeManagerActivity a = Robolectric.buildActivity(HomeManagerActivity.class).setup().get();
        waitFor("home page", () -> list(a, R.id.recyclerview) != null);
        return a;
    }

    /** The list with this id on the page shown, once it shows items. */
    protected static RecyclerView list(HomeManagerActivity a, int id) {
        RecyclerView list = page(a) == null ? null : page(a).getView().findViewById(id);
        // Fewer than two children counts as not shown yet, so waitFor keeps polling.
        return list != null && list.getChildCount() > 1 ? list : null;
    }

    protected static Fragment page(HomeManagerActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The visible BaseFragment is the current tab's page.
            if (f instanceof BaseFragment && f.isVisible()) return f;
        }
        return null;
    }

    /** A key as the window delivers it: down, focus moving if no view took a D-pad key, up. */
    protected static void press(Activity a, int key) {
        // DPAD_UP, DOWN, LEFT and RIGHT are consecutive key codes, so d is 0 to 3 for them,
        // matching the direction array; any other key moves no focus.
        int d = key - KeyEvent.KEYCODE_DPAD_UP;
        if (!a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)) && d >= 0 && d < 4) {
            View next = a.getWindow().getDecorView().findFocus().focusSearch(
                    new int[]{View.FOCUS_UP, View.FOCUS_DOWN, View.FOCUS_LEFT, View.FOCUS_RIGHT}[d]);
            if (next != null) next.requestFocus();
        }
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        // Runs work posted by the key and by the focus change.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
