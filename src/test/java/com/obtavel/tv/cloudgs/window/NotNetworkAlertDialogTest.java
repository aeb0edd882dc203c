/*
 * Tests the home screen's no-network warning. With no active network on resume, a non-cancelable
 * dialog shows, and its button opens wireless settings. Connectivity broadcasts switch the wifi
 * icon and bring the dialog back when the network goes away. broadcastIcon() sets the network,
 * sends the broadcast, runs the main looper and returns the resource id the icon was created from.
 */
package com.obtavel.tv.cloudgs.window;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.actions.HomeManagerActivity;
import com.obtavel.tv.cloudgs.actions.HomeTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NotNetworkAlertDialogTest extends HomeTestCase {

    private final ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);

    @Test
    public void noNetworkOnResumeOrBroadcastWarnsAndTheButtonOpensWirelessSettings() throws Exception {
        // The original network is kept so a later broadcast can report it as back.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        HomeManagerActivity a = launchHome();
        NotNetworkAlertDialog dialog = dialog(a);
        assertTrue(dialog.getDialog().isShowing() && !dialog.isCancelable());
        dialog.getDialog().findViewById(R.id.action_examine_network).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // After dismissing, a broadcast with the network back shows the connected icon and no
        // dialog. One with no network shows the disconnected icon and a new dialog.
        dialog.dismiss();
        assertEquals(R.drawable.ic_content_wifi_light, broadcastIcon(a, network));
        assertNull(dialog(a));
        assertEquals(R.drawable.ic_content_wifi_disconnect, broadcastIcon(a, null));
        assertTrue(dialog(a).getDialog().isShowing());
    }

    private int broadcastIcon(HomeManagerActivity a, NetworkInfo network) {
        shadowOf(manager).setActiveNetworkInfo(network);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The receiver runs on the main looper, so the looper is idled before the icon is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(((ImageView) a.findViewById(R.id.image_wifi_state)).getDrawable()).getCreatedFromResId();
    }

    private static NotNetworkAlertDialog dialog(HomeManagerActivity a) {
        // Returns null when no dialog is attached under its class-name tag.
        return (NotNetworkAlertDialog) a.getSupportFragmentManager().findFragmentByTag(NotNetworkAlertDialog.class.getName());
    }
}
