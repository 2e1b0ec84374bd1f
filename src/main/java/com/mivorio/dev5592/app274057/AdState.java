/*
 * These are int codes rather than an enum, so callers pass plain ints and the four values must
 * stay distinct.
 */
package com.mivorio.dev5592.app274057;

/**
 * When InterstitialHelperBase runs its queued action relative to the ad.
 */
final class AdState {
    static final int BEFORE_AD = 0;
    static final int WITH_AD = 1;
    static final int AFTER_AD = 2;
    static final int AFTER_AD_OR_SKIP = 3;

    private AdState() {
    }
}
