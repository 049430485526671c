package com.mivorio.dev736739.app830900;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens through the app's interstitial helper, whose timing rules decide when.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void start(final Activity activity, final Intent intent) {
        MivorioApplication.instance().interstitialHelper.showInterstitial(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
