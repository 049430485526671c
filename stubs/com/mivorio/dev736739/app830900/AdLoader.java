/*
 * Stand-in for the ad network's loader (ads are not rebuilt here): no ad is loaded, so the
 * screens' ad slot stays empty, and the end of an interstitial needs no follow-up.
 */
package com.mivorio.dev736739.app830900;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }

    public static void onInterstitialFinished() {
    }
}
