package com.dranoto.wallpapers.hipster.hd.core;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.LinearLayout;

/**
 * Banner areas and the app's one interstitial helper.
 */
public final class AdsHelper {

    private static InterstitialHelperBase interstitial;

    private AdsHelper() {
    }

    /**
     * Offers the area to the app's ad network when the screen's ad checks allow it; a network
     * that has no ad hands the area on to the next fallback.
     */
    public static void showBanner(AndromoActivity activity, LinearLayout layout, AdConfig.bannerAreaType areaType) {
        if (layout != null && activity.isAdsEnabled() && activity.shouldShowAd()) {
            FallbackManager fallbacks = new FallbackManager();
            fallbacks.resetFallbackIndex();
            AdNetwork network = new FallbackAdNetwork();
            network.fallbackCallback = fallbacks;
            if (network.tryShowInGroup(activity, layout, 0)) {
                Analytics.trackBannerAd();
            } else {
                fallbacks.loadNextFallback(activity, layout);
            }
        }
    }

    /**
     * The interstitial helper of the running application, made on first use: it sets the
     * helper's appContext and registers its audio receiver for the action that it reads.
     */
    static InterstitialHelperBase interstitial(Context context) {
        Context appContext = context.getApplicationContext();
        if (interstitial == null || InterstitialHelperBase.appContext != appContext) {
            InterstitialHelperBase.appContext = appContext;
            InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
            IntentFilter filter = new IntentFilter("");
            // The app's own audio service sends it; from API 33 a receiver says so.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appContext.registerReceiver(InterstitialHelperBase.audioReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(InterstitialHelperBase.audioReceiver, filter);
            }
            interstitial = new InterstitialAd();
        }
        return interstitial;
    }

    /**
     * Reported when the interstitial flow ends: the next interstitial is requested.
     */
    public static void onInterstitialDone() {
        if (interstitial != null) {
            interstitial.requestLoad();
        }
    }
}
