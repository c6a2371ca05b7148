package com.dranoto.wallpapers.hipster.hd.core;

/**
 * The ad states of an interstitial, as getAdState() returns them: when the action waiting
 * on the interstitial runs.
 */
final class AdState {

    static final int BEFORE_SHOW = 0;
    static final int AFTER_SHOW_REQUEST = 1;
    static final int ON_SHOWN = 2;
    static final int ON_SHOWN_OR_FAILED = 3;

    private AdState() {
    }
}
