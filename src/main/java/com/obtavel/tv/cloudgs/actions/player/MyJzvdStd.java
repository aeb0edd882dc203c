/*
 * Extends the JzvdStd player so that, once the player's own end-of-playback handling in
 * onAutoCompletion has run, an optional CompleteListener is told that the video finished.
 */
package com.obtavel.tv.cloudgs.actions.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * JzvdStd that tells a listener when playback has run to its end.
 */
public class MyJzvdStd extends JzvdStd {

    public interface CompleteListener {
        void onComplete();
    }

    private CompleteListener completeListener;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Runs after super, so the player has finished its own completion work before the listener
        // hears of it; with no listener set, nothing extra happens.
        if (completeListener != null) completeListener.onComplete();
    }
}
