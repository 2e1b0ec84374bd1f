/*
 * Funnels every screen start through one shared interstitial created when the class loads. The
 * start is wrapped in a Runnable that showAd runs whenever it chooses, and the Runnable holds the
 * activity and intent until then.
 */
package com.mivorio.dev5592.app274057;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens through the app's interstitial, which decides when the start runs.
 */
final class ActivityStarter {
    private static final InterstitialHelperBase interstitial = new InterstitialHelper();

    private ActivityStarter() {
    }

    static void start(final Activity activity, final Intent intent) {
        interstitial.showAd(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
