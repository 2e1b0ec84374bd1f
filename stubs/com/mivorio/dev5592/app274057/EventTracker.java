// Stand-in for the analytics service under the names the store classes use: hands each call on to
// Analytics.
package com.mivorio.dev5592.app274057;

public final class EventTracker {
    private EventTracker() {
    }

    public static void logOpen(String category, String action, String label) {
        Analytics.logEvent(category, action, label);
    }

    public static void logStore(String category, String action) {
        Analytics.logAction(category, action);
    }

    public static void markOpened() {
        Analytics.flush();
    }

    public static void endEvent(String category) {
        Analytics.logCategory(category);
    }

    public static void flush() {
        Analytics.dispatch();
    }
}
