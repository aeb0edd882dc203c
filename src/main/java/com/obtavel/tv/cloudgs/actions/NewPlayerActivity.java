/*
 * Plays the video URL passed in the "VideoUrl" extra in a full VideoView. A toast is shown and the
 * screen closes when playback completes. setupViews finds the VideoView, and onLoadingDatas then
 * gives it the path and registers this activity as its listener. Enter or D-pad center toggles
 * pause and shows or hides a control overlay. A second route through a MediaPlayer on a
 * SurfaceView is configured only when initSurfaceVideoPlay has created the player. It is then
 * driven by the surface callbacks.
 */
package com.obtavel.tv.cloudgs.actions;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.actions.abs.BaseLeanbackActivity;

import java.io.IOException;

public class NewPlayerActivity extends BaseLeanbackActivity implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {
	private MediaPlayer mediaPlayer;
	private String videoUrl;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private RelativeLayout rlSurfaceViewPlay;
	private VideoView videoView;
	private ProgressBar loading;
	private FrameLayout fl_control;

	public NewPlayerActivity() {
	}

	/**
	 * The URL is stored under "VideoUrl", the key onLoadingDatas reads.
	 */
	public static void start(Context context,String videoUrl){
		Intent intent = new Intent(context, NewPlayerActivity.class);
		intent.putExtra("VideoUrl",videoUrl);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_media_player);
		onLoadingDatas();
	}

	@Override
	protected void setupViews() {
		loading = findViewById(R.id.loading);
		initVideoViewPlay();
	}

	/**
	 * Registers this activity for surface callbacks and creates the player. onLoadingDatas must
	 * run after this to set the data source before surfaceCreated calls prepareAsync.
	 */
	private void initSurfaceVideoPlay() {
		rlSurfaceViewPlay = findViewById(R.id.rl_surface_view_play);
		rlSurfaceViewPlay.setVisibility(View.VISIBLE);
		surfaceView = findViewById(R.id.surface_view);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		mediaPlayer = new MediaPlayer();
	}

	private void initVideoViewPlay() {
		videoView = findViewById(R.id.videoView);
		videoView.setVisibility(View.VISIBLE);
		fl_control = findViewById(R.id.fl_control);
	}

	@Override
	protected void onLoadingDatas() {

		if (getIntent() != null) videoUrl = getIntent().getStringExtra("VideoUrl");

		// videoView is set only in setupViews, so the path and listeners are attached only when
		// setupViews has already run.
		if (videoView != null) {
			videoView.setVideoPath(videoUrl);
			videoView.setOnPreparedListener(this);
			videoView.setOnCompletionListener(this);
			videoView.setOnErrorListener(this);
			videoView.setOnInfoListener(this);
		}


		// Null unless initSurfaceVideoPlay ran, in which case the player gets the URL and its own
		// listeners, separate from the VideoView callbacks below.
		if (mediaPlayer != null) {
			try {
				mediaPlayer.setDataSource(videoUrl);
			} catch (IOException e) {
				e.printStackTrace();
			}

			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer player) {
					loading.setVisibility(View.GONE);
					player.start();
				}
			});

			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					ToastUtils.showShort("播放完成");
					finish();
				}
			});

			mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
					LogUtils.e("改变音量");
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the VideoView and releases its resources when the screen is closed.
		if (videoView != null) {
			videoView.stopPlayback();
			videoView.suspend();
		}

		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Hides the loading spinner, scales the video to fill the view and crop any overflow, then
	 * starts playback.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		loading.setVisibility(View.GONE);
		mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
		videoView.start();
	}

	/**
	 * Returning false marks the error as not handled, so the player's default error handling takes
	 * place.
	 */
	@Override
	public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
		return false;
	}

	/**
	 * Returning false leaves every info event unhandled; none is acted on here.
	 */
	@Override
	public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		ToastUtils.showShort("播放完成");
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Pausing shows the control overlay and resuming hides it; the key is still passed to the
		// base class afterwards.
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			LogUtils.d("enter--->");
			if (videoView.isPlaying()) {
				videoView.pause();
				fl_control.setVisibility(View.VISIBLE);
			} else {
				videoView.start();
				fl_control.setVisibility(View.GONE);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Registered only in initSurfaceVideoPlay, so mediaPlayer exists here. prepareAsync ends in
	 * the OnPreparedListener set in onLoadingDatas, which hides the spinner and starts playback.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Surface surface = holder.getSurface();
		mediaPlayer.setSurface(surface);
		mediaPlayer.prepareAsync();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
}
