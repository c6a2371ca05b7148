package com.dranoto.wallpapers.hipster.hd.core;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

final class LaunchEventListener
  implements com.flurry.android.b
{
  /**
   * Records the package name first, then sends app_launch carrying the same name.
   */
  @Override
  public final void a()
  {
    a.a("package_name", "com.example.wallpapers.hipster.hd.paq");
    Map<String, String> map = new HashMap<>();
    map.put("package_name", "com.example.wallpapers.hipster.hd.paq");
    a.a("app_launch", map);
  }
}
