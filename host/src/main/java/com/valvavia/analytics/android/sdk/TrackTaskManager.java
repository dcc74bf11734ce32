package com.valvavia.analytics.android.sdk;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Queue of track tasks, taken one at a time by TrackTaskManagerThread.
 */
public class TrackTaskManager {

    private static TrackTaskManager instance;

    private final LinkedBlockingQueue<Runnable> mTrackEventTasks = new LinkedBlockingQueue<>();

    private TrackTaskManager() {
    }

    public static synchronized TrackTaskManager getInstance() {
        if (instance == null) {
            instance = new TrackTaskManager();
        }
        return instance;
    }

    public void addTrackEventTask(Runnable trackEventTask) {
        mTrackEventTasks.add(trackEventTask);
    }

    /**
     * @return the oldest queued task, or null when none is queued
     */
    public Runnable getTrackEventTask() {
        return mTrackEventTasks.poll();
    }
}
