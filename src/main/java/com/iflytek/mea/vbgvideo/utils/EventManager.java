/*
 * Keeps one process-wide set of subscriber objects that callers add and remove.
 */
package com.iflytek.mea.vbgvideo.utils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 事件订阅者登记
 */
public class EventManager {
    private static final EventManager instance = new EventManager();
    /**
     * Copy-on-write set: registering twice stores one entry, and removing an unknown object does
     * nothing.
     */
    private final Set<Object> subscribers = new CopyOnWriteArraySet<>();

    public static EventManager getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
