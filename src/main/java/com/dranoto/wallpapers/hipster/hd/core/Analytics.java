package com.dranoto.wallpapers.hipster.hd.core;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

public final class Analytics
{
  /**
   * Sends page_view with the package name only when a.a() is true. activity_type is added only
   * when it is non-null and non-empty.
   */
  public static void trackPageView(String activityType)
  {
    if (a.a())
    {
      Map<String, String> map = new HashMap<>();
      map.put("package_name", "com.example.wallpapers.hipster.hd.paq");
      if ((activityType != null) && (!activityType.equals("")))
        map.put("activity_type", activityType);
      a.a("page_view", map);
    }
  }

  public static boolean isFlurryReady()
  {
    return a.a();
  }

  public static void endSession()
  {
    if (a.a())
    {
      a.b();
    }
  }

  /**
   * Same guard as trackPageView; the event carries only the package name.
   */
  public static void trackBannerAd()
  {
    if (a.a())
    {
      Map<String, String> map = new HashMap<>();
      map.put("package_name", "com.example.wallpapers.hipster.hd.paq");
      a.a("banner_ad", map);
    }
  }
}
