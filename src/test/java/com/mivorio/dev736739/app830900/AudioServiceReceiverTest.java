package com.mivorio.dev736739.app830900;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioServiceReceiverTest {

    @Test
    public void pausedBroadcastWhileAudioPlaysStoresTheItemAndClearsTheFlag() {
        AudioItem item = new AudioItem();
        InterstitialHelperBase.audioPlaying = true;
        Intent paused = new Intent("")
                .putExtra("", AudioPlayer.PlaybackState.Paused.name())
                .putExtra("item", item);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(paused);
        assertSame(item, InterstitialHelperBase.currentAudio);
        assertFalse(InterstitialHelperBase.audioPlaying);
    }
}
