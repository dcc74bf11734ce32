// Stand-in for the ad SDK's listener registry: the ad screens find the listener of the ad they show
// by the id passed in their intent.
package com.valvavia.ad.sdk.reward;

import android.util.SparseArray;

public class RewardListeners {

    private static final SparseArray<RewardedVideoListener> listeners = new SparseArray<>();
    private static int nextId = 1;

    public static synchronized int put(RewardedVideoListener listener) {
        int id = nextId++;
        listeners.put(id, listener);
        return id;
    }

    /** null for an unknown id. */
    public static synchronized RewardedVideoListener get(int id) {
        return listeners.get(id);
    }
}
