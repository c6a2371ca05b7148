package com.dranoto.wallpapers.hipster.hd.core;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded thumbnail only while the view's tag still names its path; a recycled cell that
 * now waits for another photo is left alone.
 */
final class ImageCallback implements BitmapLoader.Callback {

    private final ImageView view;
    private final String path;

    ImageCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onLoaded(BitmapDrawable drawable) {
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
