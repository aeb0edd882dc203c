/*
 * Plays jzvd's current URL through ExoPlayer and passes the player's events on to jzvd: the first
 * ready state after each prepare becomes onPrepared and the ended state becomes auto completion,
 * while errors, the first rendered frame, size changes and seek jumps are forwarded as they come.
 * Playback begins when the view's texture first becomes available; that texture is stored in
 * SAVED_SURFACE and prepare is called, and later textures reuse the stored one. Control calls do
 * nothing while no player exists, and a 300 ms ticker reports buffering until release.
 */
package com.obtavel.tv.cloudgs.actions.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * Jzvd media engine on ExoPlayer. The player lives on the main looper, so its listener callbacks
 * reach jzvd on the main thread.
 */
public class JZMediaExo extends JZMediaInterface implements Player.Listener {

    private SimpleExoPlayer player;
    /**
     * Set on the first STATE_READY after prepare, so onPrepared does not fire again when the
     * player returns to ready after buffering or a seek.
     */
    private boolean prepared;

    // Reports the buffered share to the seek bar while the player exists.
    private final Runnable bufferTicker = new Runnable() {
        @Override
        public void run() {
            // The ticker also ends on its own once the player is gone, besides being removed in
            // release.
            if (player == null) return;
            jzvd.setBufferProgress(player.getBufferedPercentage());
            handler.postDelayed(this, 300);
        }
    };

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        release();
        // The handler uses the main looper, so the ticker runs on the main thread, the same thread
        // as the player callbacks.
        handler = new Handler(Looper.getMainLooper());
        prepared = false;
        player = new SimpleExoPlayer.Builder(jzvd.getContext()).build();
        player.addListener(this);
        player.setMediaItem(MediaItem.fromUri(jzvd.jzDataSource.getCurrentUrl().toString()));
        // The video is drawn into a Surface made from the texture that onSurfaceTextureAvailable
        // saved.
        player.setVideoSurface(new Surface(SAVED_SURFACE));
        player.prepare();
        // Starts the buffer ticker, which posts itself again every 300 ms.
        handler.post(bufferTicker);
    }

    @Override
    public void start() {
        // setPlayWhenReady only records the wish to play; playback begins once the player is
        // ready.
        if (player != null) player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        if (player != null) player.setPlayWhenReady(false);
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (player != null) player.seekTo(time);
    }

    @Override
    public void release() {
        if (player == null) return;
        SAVED_SURFACE = null;
        // The ticker is removed and the listener detached before the player is released, so the
        // old player sends no more events to jzvd.
        handler.removeCallbacks(bufferTicker);
        player.removeListener(this);
        player.release();
        player = null;
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // An unknown duration (C.TIME_UNSET) counts as 0.
        return player == null ? 0 : Math.max(0, player.getDuration());
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // ExoPlayer has one volume for all channels, so only the left value is used.
        if (player != null) player.setVolume(leftVolume);
    }

    @Override
    public void setSpeed(float speed) {
        if (player != null) player.setPlaybackParameters(new PlaybackParameters(speed));
    }

    @Override
    public void setSurface(Surface surface) {
        if (player != null) player.setVideoSurface(surface);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY && !prepared) {
            prepared = true;
            jzvd.onPrepared();
        } else if (state == Player.STATE_ENDED) {
            jzvd.onAutoCompletion();
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        jzvd.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Error codes are 1000 plus the ExoPlaybackException type, so a source error gives 1000
        // and a renderer error 1001; the extra value is always 0.
        jzvd.onError(1000 + error.type, 0);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        jzvd.onVideoSizeChanged(videoSize.width, videoSize.height);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Only seeks report completion; other position jumps are not passed on.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) jzvd.onSeekComplete();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first texture starts the player; a later one (view re-attached) reuses the saved one.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false keeps the SurfaceTexture alive after the view lets it go, so it can be
        // set back on the view when a new texture arrives.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
