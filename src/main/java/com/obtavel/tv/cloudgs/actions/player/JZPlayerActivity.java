/*
 * Full-screen video player screen: start packs a URL into the launching intent, onCreate builds
 * the base layout whose setupViews finds the player view, then onLoadingDatas reads the URL,
 * starts playback with JZMediaExo as the media engine, hides several controls and closes the
 * screen with a toast once playback completes. Pausing the activity releases all videos, and the
 * center or enter key toggles between playing and paused.
 */
package com.obtavel.tv.cloudgs.actions.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.actions.abs.BaseLeanbackActivity;

public class JZPlayerActivity extends BaseLeanbackActivity {

    public static void start(Context context, String videoUrl) {
        Intent intent = new Intent(context, JZPlayerActivity.class);
        intent.putExtra("VideoUrl", videoUrl);
        context.startActivity(intent);
    }

    private MyJzvdStd myJzvdStd;
    private String videoUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The base onCreate runs setupViews before returning, so myJzvdStd is already set when
        // onLoadingDatas uses it.
        super.onCreate(savedInstanceState, R.layout.activity_jzplayer);
        onLoadingDatas();
    }

    @Override
    protected void setupViews() {
        myJzvdStd = findViewById(R.id.videoplayer);
    }

    @Override
    protected void onLoadingDatas() {
        // Without an intent videoUrl keeps its prior value, which is null on first run.
        if (getIntent() != null) videoUrl = getIntent().getStringExtra("VideoUrl");
        myJzvdStd.setUp(videoUrl, "", Jzvd.SCREEN_FULLSCREEN, JZMediaExo.class);
        myJzvdStd.startVideo();
        //隐藏全屏按钮
        myJzvdStd.fullscreenButton.setVisibility(View.GONE);
        //默认不显示电池电量
        myJzvdStd.batteryLevel.setVisibility(View.GONE);
        //默认不显示后退按钮
        myJzvdStd.backButton.setVisibility(View.GONE);
        myJzvdStd.replayTextView.setVisibility(View.GONE);
        myJzvdStd.setCompleteListener(new MyJzvdStd.CompleteListener() {
            @Override
            public void onComplete() {
                ToastUtils.showShort("播放完毕!");
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is not consumed: the base handler still receives it after the toggle.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            LogUtils.d("enter--->");
            // Pausing and resuming go through mediaInterface directly, paired with the player's
            // own state callbacks so its UI and state follow; any other state is left alone.
            if (myJzvdStd.state == Jzvd.STATE_PLAYING) {
                myJzvdStd.mediaInterface.pause();
                myJzvdStd.onStatePause();
            } else if (myJzvdStd.state == Jzvd.STATE_PAUSE) {
                myJzvdStd.mediaInterface.start();
                myJzvdStd.onStatePlaying();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
