/*
 * Base class for interstitial ad helpers that holds one pending action and runs it when the
 * subclass's getAdState() says to: before the ad, once it is shown, on show or failure, or right
 * after a show request. runWhenReady stores the action, and subclasses call onShown and onFailed
 * from their ad callbacks. Each of these paths reports AdsHelper.onInterstitialDone(). Static
 * fields hold an application context and audio state that the nested receiver updates.
 */
package com.dranoto.wallpapers.hipster.hd.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase 
{

    static Context appContext;
    static AudioItem currentAudio;
    static boolean audioPaused;

    // Action to run around the interstitial; when it runs depends on getAdState()
    private Runnable pendingAction;

    /**
     * Runs the action and then clears it, so it runs at most once, however many callbacks follow.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract int getAdState();

    protected abstract boolean canStartFrom(Activity activity);

    /**
     * BEFORE_SHOW runs the action at once. A missing loaded ad or AFTER_SHOW_REQUEST also runs it
     * here. The method returns isLoaded(), so callers show the ad only when it is true. For
     * example, ON_SHOWN with a loaded ad runs nothing here, and the action waits for onShown.
     */
    public final boolean runWhenReady(Runnable action) {
        pendingAction = action;
        if (getAdState() == AdState.BEFORE_SHOW) {
            runPendingAction();
            AdsHelper.onInterstitialDone();
        }
        boolean isReady = isLoaded();
        if (!isReady || getAdState() == AdState.AFTER_SHOW_REQUEST) {
            runPendingAction();
            AdsHelper.onInterstitialDone();
        }
        return isReady;
    }

    protected abstract boolean isReady();

    protected abstract boolean isLoaded();

    protected abstract void requestLoad();

    protected void onClosed() {}

    /**
     * In other ad states the action stays pending, but the interstitial is still reported as
     * done.
     */
    protected final void onShown() {
        if (getAdState() == AdState.ON_SHOWN || getAdState() == AdState.ON_SHOWN_OR_FAILED) {
            runPendingAction();
        }
        AdsHelper.onInterstitialDone();
    }


    /**
     * Only ON_SHOWN_OR_FAILED runs the action on failure; under ON_SHOWN it stays pending.
     */
    protected final void onFailed() {
        if (getAdState() == AdState.ON_SHOWN_OR_FAILED) {
            runPendingAction();
        }
        AdsHelper.onInterstitialDone();
    }

    boolean enabled = true;
    
    public static class AudioServiceReceiver extends BroadcastReceiver {		

    	public void onReceive (Context context, Intent intent) {
    		if (intent != null) {
        		String action = intent.getAction();
        		if ("".equals(action)) {
            		String stateString = intent.getStringExtra("");
            		switch (PlayerState.State.valueOf(stateString)) {
                        case Paused:
                            // A Paused state replaces the shared audio item only when audioPaused
                            // was already set, and then clears that flag.
                            if (InterstitialHelperBase.audioPaused) {
                                InterstitialHelperBase.currentAudio = intent.getParcelableExtra("");
                                InterstitialHelperBase.audioPaused = false;
                            }
                            break;
                    }
                }
            }
        }
    }
    static AudioServiceReceiver audioReceiver;
}
