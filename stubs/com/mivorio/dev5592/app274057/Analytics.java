// Stand-in for the analytics service: each event is written to the log and nothing else.
package com.mivorio.dev5592.app274057;

import android.util.Log;

public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void logEvent(String category, String action, String label) {
        Log.i(TAG, "event " + category + " / " + action + " / " + label);
    }

    public static void logAction(String category, String action) {
        Log.i(TAG, "action " + category + " / " + action);
    }

    public static void flush() {
        Log.i(TAG, "flush");
    }

    public static void logCategory(String category) {
        Log.i(TAG, "category " + category);
    }

    public static void dispatch() {
        Log.i(TAG, "dispatch");
    }
}
