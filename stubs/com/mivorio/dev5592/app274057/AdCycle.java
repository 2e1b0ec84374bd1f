// Stand-in for the ad network's end-of-cycle call: there is no ad network here, so it does nothing.
package com.mivorio.dev5592.app274057;

public final class AdCycle {
    private AdCycle() {
    }

    public static void onFinished() {
    }
}
