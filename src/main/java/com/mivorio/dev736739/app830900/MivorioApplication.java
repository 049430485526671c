package com.mivorio.dev736739.app830900;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The application. Creates the interstitial helper that ActivityLauncher runs its intents through,
 * and registers the audio receiver with the local broadcast manager.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    InterstitialHelperBase interstitialHelper;

    public static MivorioApplication instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        interstitialHelper = new InterstitialHelper();
        InterstitialHelperBase.context = this;
        InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(this);
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The receiver compares the broadcast's action with "", so it listens for that action.
        InterstitialHelperBase.localBroadcastManager.registerReceiver(
                InterstitialHelperBase.audioReceiver, new IntentFilter(""));
    }
}
