/*
 * Base for an interstitial ad helper that holds one deferred callback and uses the subclass's
 * getState() value to decide when that callback runs: before the availability check, while the ad
 * shows, when no ad is available, or after the ad ends. showAd stores the callback and may run it
 * at once. Subclasses later call finishCycle or finishSkipped, which run it only for the matching
 * after-ad states and always report AdCycle.onFinished(). A nested receiver copies an AudioItem
 * from a paused-playback broadcast into static fields shared by all instances.
 */
package com.mivorio.dev5592.app274057;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.mivorio.dev5592.app274057.AudioPlayer.PlaybackState;

public abstract class InterstitialHelperBase {

    /**
     * Callback waiting to run. runPendingAction clears it after running, so it runs at most once,
     * and a later showAd call replaces one that never ran.
     */
    private Runnable pendingAction;
    /**
     * While true, the next Paused broadcast stores its item in pendingAudioItem and clears this
     * flag, so only that first item is kept.
     */
    static boolean audioPending;
    static AudioItem pendingAudioItem;
    boolean canShow = true;

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }
    
    public String getPlacementId() {
        return "developer_forgot_about_this_one";
    }

    protected abstract boolean showAdFor(Activity activity);

    /**
     * Checks whether an ad is available and runs the callback at the point that getState() asks for.
     * @param runOnCallback  Run at once, or later from finishCycle or finishSkipped.
     * @return  True if an ad was available or false if not
     */
    public final boolean showAd(Runnable runOnCallback) {
        pendingAction = runOnCallback;

        // BEFORE_AD runs the callback before availability is checked, so the runPendingAction call
        // below then finds it null.
        if (getState() == AdState.BEFORE_AD) {
            runPendingAction();
            AdCycle.onFinished();
        }

        boolean available = isAvailable();

        // WITH_AD runs the callback while the ad shows. In the after-ad states with an ad
        // available, it stays pending for finishCycle or finishSkipped.
        if (!available || getState() == AdState.WITH_AD) {
            runPendingAction();
            AdCycle.onFinished();
        }

        return available;
    }
    
    protected abstract boolean isLoading();

    protected abstract int getState();

    protected abstract boolean isDisplaying();

    protected abstract boolean isAvailable();

    protected abstract void load();

    protected final void finishCycle() {
        // A completed showing releases the callback in both after-ad states.
        if (getState() == AdState.AFTER_AD || getState() == AdState.AFTER_AD_OR_SKIP) {
            runPendingAction();
        }
        AdCycle.onFinished();
    }

    protected final void finishSkipped() {
        // A skip releases the callback only in AFTER_AD_OR_SKIP. Under AFTER_AD it stays pending
        // until the next showAd replaces it.
        if (getState() == AdState.AFTER_AD_OR_SKIP) {
            runPendingAction();
        }
        AdCycle.onFinished();
    }

    static Context appContext;
    static AudioServiceReceiver audioReceiver;
    static android.support.v4.content.LocalBroadcastManager localBroadcaster;
    
    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String state = intent.getStringExtra("");
                // Enum.valueOf throws for a null or unrecognised state name, and only Paused
                // changes any state.
                switch(PlaybackState.valueOf(state)) {
                    case Paused:
                        if (audioPending) {
                            pendingAudioItem = intent.getParcelableExtra("");
                            audioPending = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
