/*
 * Flurry listener that, when a session starts, attaches the package name as a session property and
 * logs an app_launch event carrying the same value.
 */
package com.dranoto.wallpapers.hipster.hd.core;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.util.HashMap;
import java.util.Map;

final class LaunchEventListener
  implements FlurryAgentListener
{
  @Override
  public final void onSessionStarted()
  {
    FlurryAgent.addSessionProperty("package_name", "com.example.wallpapers.hipster.hd.paq");
    Map<String, String> map = new HashMap<>();
    map.put("package_name", "com.example.wallpapers.hipster.hd.paq");
    FlurryAgent.logEvent("app_launch", map);
  }
}
