package com.dranoto.wallpapers.hipster.hd.core;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens through the interstitial helper, which runs the start when its ad allows.
 */
final class ActivityLauncher {

    private ActivityLauncher() {
    }

    static void launch(final Activity activity, final Intent intent) {
        AdsHelper.interstitial(activity).runWhenReady(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
