package com.dranoto.wallpapers.hipster.hd.core;

import android.view.View;
import android.view.ViewGroup;

public final class ViewHelper {

    private ViewHelper() {
    }

    /**
     * The child of the ad area at that position, or null when there is none.
     */
    public static View findView(View view, int position) {
        if (view instanceof ViewGroup && position >= 0 && position < ((ViewGroup) view).getChildCount()) {
            return ((ViewGroup) view).getChildAt(position);
        }
        return null;
    }
}
