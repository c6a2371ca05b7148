/*
 * Glide target that shows each drawable in an ImageView, tinted by a ColorMatrixColorFilter
 * whenever a matrix is set. Glide delivers results through onResourceReady, which casts to
 * GlideDrawable and goes through showResource: optional squaring, tinting, handing it to the
 * superclass, then remembering, looping and starting it. setColorMatrix later re-tints that
 * remembered drawable in place, and setDrawable tints any drawable passed to it before setting it
 * on the view.
 */
package com.dranoto.wallpapers.hipster.hd.core;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows drawables with the optional color matrix applied. It keeps the last shown resource so onStart()
 * can start it and onStop() can stop it.
 */
public class ColorFilterImageTarget extends com.bumptech.glide.request.target.ImageViewTarget
{
    /**
     * Null means no tint is applied.
     */
    private ColorMatrix colorMatrix = null;
    /**
     * Applied to each drawable shown, so animated ones repeat without end.
     */
    private int maxLoopCount = com.bumptech.glide.load.resource.drawable.GlideDrawable.LOOP_FOREVER;
    private com.bumptech.glide.load.resource.drawable.GlideDrawable currentDrawable;

    public ColorFilterImageTarget(ImageView imageView, ColorMatrix colorMatrix)
    {
        super(imageView);
        this.colorMatrix = colorMatrix;
    }

    private void applyResource(com.bumptech.glide.load.resource.drawable.GlideDrawable resource)
    {
        ((ImageView) this.view).setImageDrawable(resource);
    }

    public final void setColorMatrix(ColorMatrix colorMatrix)
    {
        this.colorMatrix = colorMatrix;
        // A null matrix only stores null; a filter already set on currentDrawable stays in place.
        if ((this.currentDrawable != null) && (colorMatrix != null))
        {
            ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            // mutate() first so the filter stays on this drawable and does not reach others
            // sharing its constant state.
            this.currentDrawable.mutate();
            this.currentDrawable.setColorFilter(colorFilter);
            this.currentDrawable.setLoopCount(maxLoopCount);
            applyResource(this.currentDrawable);
        }
    }

    @Override
    public final void setDrawable(Drawable drawable)
    {
        if (this.colorMatrix != null)
        {
            ColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
        }
        ((ImageView) this.view).setImageDrawable(drawable);
    }

    public void showResource(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
            com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition)
    {
        if (!resource.isAnimated())
        {
            // For a 1080x1060 view the ratio is about 1.019 and a 512x512 image gives 1.0, both
            // within 0.05 of 1, so it is wrapped; a view not yet laid out, with height 0, gives an
            // infinite or NaN ratio and skips the wrap.
            float widthHeightRatio = (float) ((ImageView) this.view).getWidth() / (float) ((ImageView) this.view).getHeight();
            float drawableRatio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
            // nearly square view and drawable: wrap the drawable so it fills the view's width
            if ((Math.abs(widthHeightRatio - 1.0F) <= 0.05F) && (Math.abs(drawableRatio - 1.0F) <= 0.05F))
            {
                resource = new com.bumptech.glide.request.target.SquaringDrawable(resource, ((ImageView) this.view).getWidth());
            }
        }
        if ((resource != null) && (colorMatrix != null))
        {
            ColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
            resource.mutate();
            resource.setColorFilter(colorFilter);
        }
        // The superclass either runs the transition or calls setResource, which puts the drawable
        // on the view.
        super.onResourceReady(resource, transition);
        // Kept so setColorMatrix, onStart() and onStop() can act on it later.
        this.currentDrawable = resource;
        this.currentDrawable.setLoopCount(maxLoopCount);
        this.currentDrawable.start();
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable placeholder)
    {
        super.onLoadFailed(exception, placeholder);
    }

    /**
     * Sets the drawable unchanged, since showResource has already tinted it.
     */
    @Override
    protected final void setResource(Object resource)
    {
        applyResource((com.bumptech.glide.load.resource.drawable.GlideDrawable) resource);
    }

    /**
     * The cast assumes every resource loaded into this target is a GlideDrawable.
     */
    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation transition)
    {
        showResource((com.bumptech.glide.load.resource.drawable.GlideDrawable) resource, transition);
    }

    @Override
    public final void onStart()
    {
        if (this.currentDrawable != null)
        {
            this.currentDrawable.start();
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder)
    {
        super.onLoadStarted(placeholder);
    }

    @Override
    public final void onStop()
    {
        if (this.currentDrawable != null)
        {
            this.currentDrawable.stop();
        }
    }

    @Override
    public final void onLoadCleared(Drawable placeholder)
    {
        super.onLoadCleared(placeholder);
    }
}
