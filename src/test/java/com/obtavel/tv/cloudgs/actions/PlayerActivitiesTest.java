/*
 * Drives the two video players through Robolectric. The first test uses the login screen's intro
 * row, which shows a toast when it has no video address and otherwise starts JZPlayerActivity with
 * that address. The second test covers NewPlayerActivity, whose VideoView plays the given path and
 * pauses or resumes on the centre and enter keys. Each next screen is built from the intent the
 * previous one recorded, so that intent is the only link between screens.
 */
package com.obtavel.tv.cloudgs.actions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.VideoView;

import cn.jzvd.Jzvd;

import com.obtavel.tv.cloudgs.AppTestCase;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.actions.player.JZMediaExo;
import com.obtavel.tv.cloudgs.actions.player.JZPlayerActivity;
import com.obtavel.tv.cloudgs.actions.player.MyJzvdStd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class PlayerActivitiesTest extends AppTestCase {

    /**
     * Port 1 on loopback. The tests only compare this string with what each player was given, and
     * nothing here waits for it to load.
     */
    private static final String URL = "http://127.0.0.1:1/files/intro.mp4";

    /**
     * Builds a fresh LoginActivity with the address in the "VideoUrl" extra and clicks its intro
     * row. Whatever that click starts is recorded on the application's shadow, not run.
     */
    private static void clickIntro(String videoUrl) {
        Intent intent = new Intent().putExtra("VideoUrl", videoUrl);
        Robolectric.buildActivity(LoginActivity.class, intent).setup().get()
                .findViewById(R.id.ll_app_introduce).performClick();
    }

    @Test
    public void introRowOpensJzPlayerWithItsVideo() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty address must show the toast and start nothing.
        clickIntro("");
        assertTrue(ShadowToast.showedCustomToast("暂无简介视频资料", android.R.id.message));
        assertNull(shadowOf(app).getNextStartedActivity());

        clickIntro(URL);
        // getNextStartedActivity removes the intent from the queue, so it is read once and then
        // built into a real activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(JZPlayerActivity.class.getName(), next.getComponent().getClassName());
        MyJzvdStd player = Robolectric.buildActivity(JZPlayerActivity.class, next).setup().get()
                .findViewById(R.id.videoplayer);
        assertEquals(URL, player.jzDataSource.getCurrentUrl().toString());
        assertTrue(player.mediaInterface instanceof JZMediaExo);
        // The player has been started on the address but has not reported being prepared.
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        assertEquals(View.GONE, player.fullscreenButton.getVisibility());
    }

    @Test
    public void newPlayerPlaysItsUrlAndOkKeyPausesAndResumes() {
        Activity host = Robolectric.setupActivity(Activity.class);
        NewPlayerActivity.start(host, URL);
        NewPlayerActivity player = Robolectric.buildActivity(NewPlayerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        VideoView video = player.findViewById(R.id.videoView);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(URL, shadow.getVideoPath());
        // Robolectric's VideoView does not prepare by itself, so the test calls the activity's
        // prepared listener directly. That call is what starts playback and hides the loading
        // view.
        shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, player.findViewById(R.id.loading).getVisibility());

        View control = player.findViewById(R.id.fl_control);
        // The centre key pauses and shows the control layer, and the enter key below resumes and
        // hides it, so the two keys act as one toggle.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, control.getVisibility());
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, control.getVisibility());
    }
}
