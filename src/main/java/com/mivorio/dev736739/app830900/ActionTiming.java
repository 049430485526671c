package com.mivorio.dev736739.app830900;

/**
 * When an interstitial's pending action runs, as returned by InterstitialHelperBase.getAdState().
 */
public final class ActionTiming {
    public static final int BEFORE_AD = 0;
    public static final int WITH_AD = 1;
    public static final int AFTER_AD = 2;
    public static final int AFTER_AD_OR_FAILURE = 3;

    private ActionTiming() {
    }
}
