/*
 * Base for interstitial ad helpers: subclasses report readiness and an ActionTiming value through
 * getAdState, and this class decides when a caller's action runs relative to the ad.
 * showInterstitial stores the action and may run it at once; subclasses call onAdShown or
 * onAdFailed later for the after-ad timings. Each path tells AdLoader the interstitial flow has
 * finished. Static fields hold audio state shared by every helper, updated by the nested receiver.
 */
package com.mivorio.dev736739.app830900;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
	static boolean audioPlaying = false;
	static AudioItem currentAudio;
    private Runnable pendingAction;
	static AudioServiceReceiver audioReceiver = null;
	static Context context = null;
	static LocalBroadcastManager localBroadcastManager = null;

    boolean enabled = true;
	
	/**
	 * Clears the action after running it, so later calls do nothing until a new action is stored.
	 */
	private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
	}
	
    public String getDebugLabel() { return "developer_forgot_about_this_one"; }
	
	protected abstract boolean canShowInterstitial(Activity activity);

	/**
	 * BEFORE_AD runs the action at once. If no ad is ready or the timing is WITH_AD, it runs then
	 * too, a no-op if already run. Otherwise the action waits for onAdShown or onAdFailed. The
	 * return value tells the caller whether an ad was ready.
	 */
	public final boolean showInterstitial(final Runnable action) {
        this.pendingAction = action;
        if (this.getAdState() == ActionTiming.BEFORE_AD) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        final boolean isAdReady = this.isAdReady();
        if (!isAdReady || this.getAdState() == ActionTiming.WITH_AD) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }
        return isAdReady;
    }

    protected abstract boolean isAdLoaded();
    protected abstract int getAdState();
	protected abstract boolean isAdClosed();
    protected abstract boolean isAdReady();
    protected abstract void onAdDismissed();

	/**
	 * AFTER_AD and AFTER_AD_OR_FAILURE run the waiting action here; AdLoader is notified for any
	 * timing.
	 */
	protected final void onAdShown() {
        if (this.getAdState() == ActionTiming.AFTER_AD || this.getAdState() == ActionTiming.AFTER_AD_OR_FAILURE) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    /**
     * Only AFTER_AD_OR_FAILURE runs the action on failure; under AFTER_AD it stays stored until
     * the next showInterstitial replaces it.
     */
    protected final void onAdFailed() {
        if (this.getAdState() == ActionTiming.AFTER_AD_OR_FAILURE) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = "";
			String value = "";
			if ((intent != null) && (action.equals(intent.getAction()))) {
				value = intent.getStringExtra("");
				AudioPlayer.PlaybackState state = AudioPlayer.PlaybackState.valueOf(value);
				switch (state) {
					// A Paused state while audio is marked playing records the intent's parcelable
					// as currentAudio and clears the playing flag.
					case Paused:
				        if (InterstitialHelperBase.audioPlaying) {
							InterstitialHelperBase.currentAudio = intent.getParcelableExtra("");
							InterstitialHelperBase.audioPlaying = false;
						}
						break;
					default:
						break;
				}
			}
		}
	}
}
