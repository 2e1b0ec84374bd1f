// Stand-in for the ad network's interstitial: no network here, so no ad ever loads or shows and
// InterstitialHelperBase.showAd runs its action at once.
package com.mivorio.dev5592.app274057;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {
    @Override
    protected boolean showAdFor(Activity activity) {
        return false;
    }

    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    protected int getState() {
        return AdState.AFTER_AD;
    }

    @Override
    protected boolean isDisplaying() {
        return false;
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected void load() {
    }
}
