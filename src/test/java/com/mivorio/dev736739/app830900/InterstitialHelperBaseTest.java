/*
 * Checks when InterstitialHelperBase.showInterstitial runs its action for each ActionTiming value.
 * TestAdHelper fixes the ad state and whether an ad is ready, a Counter records how many times the
 * action ran, and the tests fire onAdFailed and onAdShown by hand. LauncherTest reuses
 * TestAdHelper to hold back a launcher tap.
 */
package com.mivorio.dev736739.app830900;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

public class InterstitialHelperBaseTest {

    /**
     * An ad network whose ad readiness and timing the test sets.
     */
    static class TestAdHelper extends InterstitialHelperBase {
        /**
         * Returned by getAdState as one of the ActionTiming constants, which picks when the base
         * class runs the action.
         */
        final int adState;
        /**
         * One flag answers canShowInterstitial, isAdLoaded and isAdReady together, so a test
         * switches between "ad available" and "no ad" with a single argument.
         */
        final boolean adReady;

        TestAdHelper(int adState, boolean adReady) {
            this.adState = adState;
            this.adReady = adReady;
        }

        @Override
        protected boolean canShowInterstitial(Activity activity) {
            return adReady;
        }

        @Override
        protected boolean isAdLoaded() {
            return adReady;
        }

        @Override
        protected int getAdState() {
            return adState;
        }

        @Override
        protected boolean isAdClosed() {
            return false;
        }

        @Override
        protected boolean isAdReady() {
            return adReady;
        }

        @Override
        protected void onAdDismissed() {
        }
    }

    /**
     * Counts calls to run, so a test can tell "never ran" (0) apart from "ran twice" (2).
     */
    static final class Counter implements Runnable {
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    /**
     * Uses a fresh helper and fires no ad callbacks, so the count is what showInterstitial alone
     * did. For example, AFTER_AD with a ready ad gives 0.
     */
    private static int runsAfterShow(int adState, boolean adReady) {
        Counter action = new Counter();
        new TestAdHelper(adState, adReady).showInterstitial(action);
        return action.runs;
    }

    @Test
    public void actionRunsOnceAtOnceBeforeOrWithTheAdOrWhenNoAdIsReady() {
        assertEquals(1, runsAfterShow(ActionTiming.BEFORE_AD, true));
        assertEquals(1, runsAfterShow(ActionTiming.WITH_AD, true));
        assertEquals(1, runsAfterShow(ActionTiming.BEFORE_AD, false));
        assertEquals(1, runsAfterShow(ActionTiming.AFTER_AD, false));
        // With an ad ready, both later timings hold the action back, so nothing has run until a
        // callback arrives.
        assertEquals(0, runsAfterShow(ActionTiming.AFTER_AD, true));
        assertEquals(0, runsAfterShow(ActionTiming.AFTER_AD_OR_FAILURE, true));
    }

    @Test
    public void laterTimingsWaitForTheAdAndRunTheActionOnce() {
        // AFTER_AD: a failure leaves the action pending; the shown ad runs it, once.
        Counter action = new Counter();
        TestAdHelper helper = new TestAdHelper(ActionTiming.AFTER_AD, true);
        helper.showInterstitial(action);
        helper.onAdFailed();
        assertEquals(0, action.runs);
        helper.onAdShown();
        // A second onAdShown must find nothing left to run, so the count stays at 1.
        helper.onAdShown();
        assertEquals(1, action.runs);

        // AFTER_AD_OR_FAILURE: either runs it, and only once.
        Counter onFailure = new Counter();
        helper = new TestAdHelper(ActionTiming.AFTER_AD_OR_FAILURE, true);
        helper.showInterstitial(onFailure);
        helper.onAdFailed();
        // The failure has already run the action, so this onAdShown must not run it again.
        helper.onAdShown();
        assertEquals(1, onFailure.runs);

        Counter onShown = new Counter();
        helper = new TestAdHelper(ActionTiming.AFTER_AD_OR_FAILURE, true);
        helper.showInterstitial(onShown);
        helper.onAdShown();
        assertEquals(1, onShown.runs);
    }
}
