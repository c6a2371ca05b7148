/*
 * Keeps static, lazily created ad network objects and a shared fallback cursor, so every instance
 * sees the same state. The static onResume, onPause and onDestroy forward the activity lifecycle
 * to each network field that is not null. As a FallbackCallback, resetFallbackIndex rewinds the
 * cursor, and loadNextFallback advances it, picks a network, marks it as a fallback and tries to
 * show it in a child of the given view. Within this class only loadNextFallback assigns a network
 * field, and only fallbackNetwork.
 */
package com.dranoto.wallpapers.hipster.hd.core;

import android.app.Activity;
import android.view.View;

public final class FallbackManager
  implements FallbackCallback
{
  private static final boolean fallbackLast = false;
  /**
   * Starts at 0; resetFallbackIndex sets it back to 0 and loadNextFallback moves it forward.
   */
  private static int fallbackIndex;
  private static int firstNetworkPosition;
  private static int secondNetworkPosition;
  private static int thirdNetworkPosition;
  private static int fourthNetworkPosition;
  private static int fifthNetworkPosition;
  private static int fallbackNetworkPosition;
  private static int nullNetworkPosition;
  private static int sixthNetworkPosition;
  private static int seventhNetworkPosition;
  private static int eighthNetworkPosition;
  private static int ninthNetworkPosition;
  private static int firstNetworkFallbackPosition;
  private static int secondNetworkFallbackPosition;
  private static int thirdNetworkFallbackPosition;
  private static int fourthNetworkFallbackPosition;
  private static int fifthNetworkFallbackPosition;
  private static int fallbackNetworkFallbackPosition;
  private static int nullNetworkFallbackPosition;
  private static int sixthNetworkFallbackPosition;
  private static int seventhNetworkFallbackPosition;
  private static int eighthNetworkFallbackPosition;
  private static int ninthNetworkFallbackPosition;
  private static boolean initialized;
  private static FirstAdNetwork firstNetwork;
  private static SecondAdNetwork secondNetwork;
  private static ThirdAdNetwork thirdNetwork;
  private static FourthAdNetwork fourthNetwork;
  private static FifthAdNetwork fifthNetwork;
  private static final boolean fallbackFirst = false;
  private static final int maxFallbackIndex;
  private static FallbackAdNetwork fallbackNetwork;
  private static NullNetwork nullNetwork;
  private static SixthAdNetwork sixthNetwork;
  private static SeventhAdNetwork seventhNetwork;
  private static EighthAdNetwork eighthNetwork;
  private static NinthAdNetwork ninthNetwork;

  static
  {
    // Every position starts at -1 except fallbackNetworkPosition, which starts at 0.
    firstNetworkPosition = -1;
    secondNetworkPosition = -1;
    thirdNetworkPosition = -1;
    fourthNetworkPosition = -1;
    fifthNetworkPosition = -1;
    fallbackNetworkPosition = 0;
    nullNetworkPosition = -1;
    sixthNetworkPosition = -1;
    seventhNetworkPosition = -1;
    eighthNetworkPosition = -1;
    ninthNetworkPosition = -1;
    firstNetworkFallbackPosition = -1;
    secondNetworkFallbackPosition = -1;
    thirdNetworkFallbackPosition = -1;
    fourthNetworkFallbackPosition = -1;
    fifthNetworkFallbackPosition = -1;
    fallbackNetworkFallbackPosition = -1;
    nullNetworkFallbackPosition = -1;
    sixthNetworkFallbackPosition = -1;
    seventhNetworkFallbackPosition = -1;
    eighthNetworkFallbackPosition = -1;
    ninthNetworkFallbackPosition = -1;
    // With fallbackFirst false this is Math.max(0, 9) = 9, the last index the fallback search
    // visits; it is 9 either way.
    maxFallbackIndex = Math.max(fallbackFirst ? 1 : 0, 9);
  }

  static void initNetworks()
  {
  }

  static void initFallbacks()
  {
  }

  static void initLoaders()
  {
  }

  /**
   * Networks never created stay null and are skipped; the rest are called in the fixed order first
   * to fifth, fallback, null, sixth to ninth.
   */
  static void onResume(Activity activity)
  {
    if (firstNetwork != null)
      firstNetwork.onResume(activity);
    if (secondNetwork != null)
      secondNetwork.onResume(activity);
    if (thirdNetwork != null)
      thirdNetwork.onResume(activity);
    if (fourthNetwork != null)
      fourthNetwork.onResume(activity);
    if (fifthNetwork != null)
      fifthNetwork.onResume(activity);
    if (fallbackNetwork != null)
      fallbackNetwork.onResume(activity);
    if (nullNetwork != null)
      nullNetwork.onResume(activity);
    if (sixthNetwork != null)
      sixthNetwork.onResume(activity);
    if (seventhNetwork != null)
      seventhNetwork.onResume(activity);
    if (eighthNetwork != null)
      eighthNetwork.onResume(activity);
    if (ninthNetwork != null)
      ninthNetwork.onResume(activity);
  }

  static void onPause(Activity activity)
  {
    if (firstNetwork != null)
      firstNetwork.onPause(activity);
    if (secondNetwork != null)
      secondNetwork.onPause(activity);
    if (thirdNetwork != null)
      thirdNetwork.onPause(activity);
    if (fourthNetwork != null)
      fourthNetwork.onPause(activity);
    if (fifthNetwork != null)
      fifthNetwork.onPause(activity);
    if (fallbackNetwork != null)
      fallbackNetwork.onPause(activity);
    if (nullNetwork != null)
      nullNetwork.onPause(activity);
    if (sixthNetwork != null)
      sixthNetwork.onPause(activity);
    if (seventhNetwork != null)
      seventhNetwork.onPause(activity);
    if (eighthNetwork != null)
      eighthNetwork.onPause(activity);
    if (ninthNetwork != null)
      ninthNetwork.onPause(activity);
  }

  /**
   * The fields are not cleared afterwards, so later lifecycle calls still reach the same objects.
   */
  static void onDestroy(Activity activity)
  {
    if (firstNetwork != null)
      firstNetwork.onDestroy(activity);
    if (secondNetwork != null)
      secondNetwork.onDestroy(activity);
    if (thirdNetwork != null)
      thirdNetwork.onDestroy(activity);
    if (fourthNetwork != null)
      fourthNetwork.onDestroy(activity);
    if (fifthNetwork != null)
      fifthNetwork.onDestroy(activity);
    if (fallbackNetwork != null)
      fallbackNetwork.onDestroy(activity);
    if (nullNetwork != null)
      nullNetwork.onDestroy(activity);
    if (sixthNetwork != null)
      sixthNetwork.onDestroy(activity);
    if (seventhNetwork != null)
      seventhNetwork.onDestroy(activity);
    if (eighthNetwork != null)
      eighthNetwork.onDestroy(activity);
    if (ninthNetwork != null)
      ninthNetwork.onDestroy(activity);
  }

  @Override
  public final void resetFallbackIndex()
  {
    fallbackIndex = 0;
  }

  @Override
  public final void loadNextFallback(Activity activity, View view)
  {
    // A null view returns at once and leaves fallbackIndex unchanged.
    if (view != null)
    {
      AdNetwork network = null;
      // Moves past the last index tried before searching; from 0 the loop covers indexes 1 through
      // 9.
      fallbackIndex = (1 + fallbackIndex);
      for (int i = fallbackIndex; i <= maxFallbackIndex; ++i)
      {
        // The only branch that picks a network, taken when fallbackFirst is true and i is -1; the
        // chosen index is stored back in fallbackIndex.
        if ((fallbackFirst) && (i == -1))
        {
          fallbackIndex = i;
          // Created on first pick and then reused.
          if (fallbackNetwork == null)
            fallbackNetwork = new FallbackAdNetwork();
          network = fallbackNetwork;
          break;
        }
      }
      // When no branch picks a network nothing is shown, though fallbackIndex has still advanced.
      if (network != null)
      {
        // Points the network's fallbackCallback back at this manager and flags it as a fallback
        // before it is shown.
        network.fallbackCallback = this;
        network.isFallback = true;
        // The child view is looked up by the network's priority; a null result means nothing is
        // tried.
        View childView = ViewHelper.findView(view, network.getPriority());
        if (childView != null)
          network.tryShowInView(activity, childView);
      }
    }
  }
}
