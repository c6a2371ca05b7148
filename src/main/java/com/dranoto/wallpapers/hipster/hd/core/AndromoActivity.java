package com.dranoto.wallpapers.hipster.hd.core;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.flurry.android.FlurryAgent;

/**
 * Base of the app's screens. It applies getThemeResource() before the window is made, builds the
 * layout with its action bar and title in setupActivity(), and hands its lifecycle on to
 * analytics and to the ad networks.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract void setContentLayout();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowAd();

    public abstract String[] getActivityClasses();

    protected boolean isAdsEnabled() {
        return true;
    }

    /**
     * True when the layout's Toolbar (@id/toolbar) takes the place of the theme's action bar.
     */
    protected boolean useCustomActionBar() {
        return false;
    }

    protected int getThemeResource() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
        AdsHelper.interstitial(this);
    }

    protected void setupActivity() {
        setContentLayout();
        if (useCustomActionBar()) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        }
        setTitle(getActivityTitle());
    }

    /**
     * Starts the analytics session when none is active, so app_launch is logged once per visit,
     * then logs this screen's page view.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!Analytics.isFlurryReady()) {
            FlurryAgent.onStartSession(this, new LaunchEventListener());
        }
        Analytics.trackPageView(getActivityType());
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.endSession();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FallbackManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FallbackManager.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FallbackManager.onDestroy(this);
    }

    /**
     * Reads a screen's ad setting: "none" turns its ads off.
     */
    static final class AdHelper {

        boolean shouldShow(Activity activity, String adSetting) {
            return !"none".equals(adSetting);
        }
    }
}
