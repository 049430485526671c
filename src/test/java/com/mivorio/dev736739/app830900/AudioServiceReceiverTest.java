package com.mivorio.dev736739.app830900;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceReceiverTest {

    /** Sends the Paused state through the app's own local registration, action and extra "". */
    private static void broadcastPaused() {
        Intent paused = new Intent("").putExtra("", AudioPlayer.PlaybackState.Paused.name());
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(paused);
    }

    @Test
    public void pauseIsRecordedOnlyWhileAudioPlays() {
        AudioItem stored = new AudioItem();

        InterstitialHelperBase.currentAudio = stored;
        InterstitialHelperBase.audioPlaying = false;
        broadcastPaused();
        assertSame(stored, InterstitialHelperBase.currentAudio);
        assertFalse(InterstitialHelperBase.audioPlaying);

        InterstitialHelperBase.audioPlaying = true;
        broadcastPaused();
        // The "" extra holds the state name, so the recorded item is what the broadcast carries: none.
        assertNull(InterstitialHelperBase.currentAudio);
        assertFalse(InterstitialHelperBase.audioPlaying);
    }
}
