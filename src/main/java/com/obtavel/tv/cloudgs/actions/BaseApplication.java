/*
 * Application subclass that keeps a static reference to itself. On creation it installs the
 * default EventBus with the app's index and initializes the Utils library.
 */
package com.obtavel.tv.cloudgs.actions;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.obtavel.tv.cloudgs.app.TVCloudEventBusIndex;

import org.greenrobot.eventbus.EventBus;

public class BaseApplication extends Application {

    private static BaseApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        EventBus.builder().addIndex(new TVCloudEventBusIndex()).installDefaultEventBus();
        Utils.init(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static BaseApplication getInstance() { return mInstance; }
}
