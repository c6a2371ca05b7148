package com.dranoto.wallpapers.hipster.hd.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * One ad network. A network used as a fallback reports its outcome to fallbackCallback.
 */
public abstract class AdNetwork {

    FallbackCallback fallbackCallback;
    boolean isFallback;

    protected abstract boolean canShow();

    protected abstract boolean tryShowInView(Activity activity, View view);

    public abstract boolean tryShowInGroup(Activity activity, ViewGroup viewGroup, int index);

    protected abstract int getPriority();

    void onResume(Activity activity) {
    }

    void onPause(Activity activity) {
    }

    void onDestroy(Activity activity) {
    }
}
