/*
 * Stand-in for the ad network's interstitial helper (ads are not rebuilt here): its ad is never
 * ready, so InterstitialHelperBase.showInterstitial runs the pending action at once.
 */
package com.mivorio.dev736739.app830900;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean canShowInterstitial(Activity activity) {
        return false;
    }

    @Override
    protected boolean isAdLoaded() {
        return false;
    }

    @Override
    protected int getAdState() {
        return ActionTiming.AFTER_AD;
    }

    @Override
    protected boolean isAdClosed() {
        return true;
    }

    @Override
    protected boolean isAdReady() {
        return false;
    }

    @Override
    protected void onAdDismissed() {
    }
}
