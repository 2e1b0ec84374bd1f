/*
 * A non-instantiable holder whose only member is the three-value PlaybackState enum.
 */
package com.mivorio.dev5592.app274057;

public final class AudioPlayer {
    public enum PlaybackState {
        Playing, Paused, Stopped
    }

    private AudioPlayer() {
    }
}
