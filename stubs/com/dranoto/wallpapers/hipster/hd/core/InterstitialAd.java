/*
 * Stand-in for the interstitial ad, which cannot be had here: its ad never loads, so an action
 * waiting on it runs at once.
 */
package com.dranoto.wallpapers.hipster.hd.core;

import android.app.Activity;

final class InterstitialAd extends InterstitialHelperBase {

    @Override
    protected int getAdState() {
        return AdState.AFTER_SHOW_REQUEST;
    }

    @Override
    protected boolean canStartFrom(Activity activity) {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected void requestLoad() {
    }
}
