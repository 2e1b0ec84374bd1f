// Stand-in for the ad network's configuration: the ad network is not part of this build.
package com.mivorio.dev5592.app274057;

public final class AdConfig {
    public enum Placement {
        CONTENT
    }

    private AdConfig() {
    }
}
