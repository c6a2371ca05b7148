/*
 * Lets a network that shows no ad reset the fallback cursor or pass its area onward.
 */
package com.dranoto.wallpapers.hipster.hd.core;

import android.app.Activity;
import android.view.View;

public interface FallbackCallback {

    void resetFallbackIndex();

    void loadNextFallback(Activity activity, View view);
}
