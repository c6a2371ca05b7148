/*
 * Runnable that starts a given Animation on a view, holding the view weakly so a queued task does
 * not keep it alive.
 */
package com.dranoto.wallpapers.hipster.hd.core;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter
  implements Runnable
{
  private final Animation animation;
  private final WeakReference<View> viewRef;

  public AnimationStarter(View view, Animation animation)
  {
    this.viewRef = new WeakReference<>(view);
    this.animation = animation;
  }

  @Override
  public final void run()
  {
    View view = this.viewRef.get();
    // Skipped when the view has been collected, no animation was given, or the view is GONE.
    if ((view != null) && (this.animation != null) && (view.getVisibility() != View.GONE))
    {
      view.startAnimation(this.animation);
    }
  }
}
