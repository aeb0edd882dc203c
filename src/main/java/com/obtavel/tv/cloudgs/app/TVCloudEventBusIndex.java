/*
 * Subscriber index for greenrobot EventBus, filled once in the static initializer. It maps a
 * subscriber class to its event methods so EventBus can skip reflection for them. Only
 * HomeManagerActivity is listed, with onTabRequestFocus taking MessageEventData, and the true flag
 * makes EventBus check superclasses as well.
 */
package com.obtavel.tv.cloudgs.app;

import com.obtavel.tv.cloudgs.actions.HomeManagerActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class TVCloudEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        putIndex(new SimpleSubscriberInfo(HomeManagerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTabRequestFocus", MessageEventData.class),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // Unlisted classes get null, which leaves EventBus to find their subscribers another
            // way.
            return null;
        }
    }
}
