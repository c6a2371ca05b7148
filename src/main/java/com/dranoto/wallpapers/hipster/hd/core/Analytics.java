/*
 * Wraps Flurry event logging and session ending; each call first checks
 * FlurryAgent.isSessionActive() and does nothing when no session is active.
 */
package com.dranoto.wallpapers.hipster.hd.core;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public final class Analytics
{
  /**
   * Sends page_view with the package name only when FlurryAgent.isSessionActive() is true.
   * activity_type is added only when it is non-null and non-empty.
   */
  public static void trackPageView(String activityType)
  {
    if (FlurryAgent.isSessionActive())
    {
      Map<String, String> map = new HashMap<>();
      map.put("package_name", "com.example.wallpapers.hipster.hd.paq");
      if ((activityType != null) && (!activityType.equals("")))
        map.put("activity_type", activityType);
      FlurryAgent.logEvent("page_view", map);
    }
  }

  /**
   * Reports whether the Flurry session is active, which is the same test every other method here
   * uses as its guard.
   */
  public static boolean isFlurryReady()
  {
    return FlurryAgent.isSessionActive();
  }

  public static void endSession()
  {
    if (FlurryAgent.isSessionActive())
    {
      FlurryAgent.onEndSession();
    }
  }

  /**
   * Same guard as trackPageView, but the event carries only the package_name entry.
   */
  public static void trackBannerAd()
  {
    if (FlurryAgent.isSessionActive())
    {
      Map<String, String> map = new HashMap<>();
      map.put("package_name", "com.example.wallpapers.hipster.hd.paq");
      FlurryAgent.logEvent("banner_ad", map);
    }
  }
}
