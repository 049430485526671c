package com.mivorio.dev736739.app830900;

/**
 * Audio playback, as far as the app's receivers read it.
 */
public final class AudioPlayer {

    private AudioPlayer() {
    }

    public enum PlaybackState {
        Paused
    }
}
