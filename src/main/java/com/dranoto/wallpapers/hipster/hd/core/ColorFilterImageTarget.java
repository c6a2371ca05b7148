package com.dranoto.wallpapers.hipster.hd.core;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows drawables with the optional color matrix applied. It keeps the last shown resource so b()
 * can start it and c() can stop it.
 */
public class ColorFilterImageTarget extends com.bumptech.glide.f.b.c
{
    private ColorMatrix colorMatrix = null;
    private int placeholderId = -1;
    private com.bumptech.glide.load.resource.a.b currentDrawable;

    public ColorFilterImageTarget(ImageView imageView, ColorMatrix colorMatrix)
    {
        super(imageView);
        this.colorMatrix = colorMatrix;
    }

    private void applyResource(com.bumptech.glide.load.resource.a.b resource)
    {
        ((ImageView) this.a_5).setImageDrawable(resource);
    }

    public final void setColorMatrix(ColorMatrix colorMatrix)
    {
        this.colorMatrix = colorMatrix;
        // The matrix is stored even when nothing is shown yet, so it also applies to later
        // drawables.
        if ((this.currentDrawable != null) && (colorMatrix != null))
        {
            ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            // Mutated first so the filter does not reach other drawables sharing the same state.
            this.currentDrawable.mutate();
            this.currentDrawable.setColorFilter(colorFilter);
            this.currentDrawable.a(placeholderId);
            applyResource(this.currentDrawable);
        }
    }

    @Override
    public final void a(Drawable drawable)
    {
        if (this.colorMatrix != null)
        {
            ColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
        }
        ((ImageView) this.a_5).setImageDrawable(drawable);
    }

    public void showResource(com.bumptech.glide.load.resource.a.b resource,
            com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> transition)
    {
        if (!resource.a())
        {
            // For example, a 500x510 view gives about 0.98, within 0.05 of 1. A zero height makes
            // this infinite or NaN, so no wrapping happens.
            float widthHeightRatio = (float) ((ImageView) this.a_5).getWidth() / (float) ((ImageView) this.a_5).getHeight();
            float drawableRatio = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
            // nearly square view and drawable: wrap the drawable so it fills the view's width
            if ((Math.abs(widthHeightRatio - 1.0F) <= 0.05F) && (Math.abs(drawableRatio - 1.0F) <= 0.05F))
            {
                resource = new com.bumptech.glide.f.b.h(resource, ((ImageView) this.a_5).getWidth());
            }
        }
        if ((resource != null) && (colorMatrix != null))
        {
            ColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
            resource.mutate();
            resource.setColorFilter(colorFilter);
        }
        super.a(resource, transition);
        // Kept so setColorMatrix, b() and c() can act on it later.
        this.currentDrawable = resource;
        this.currentDrawable.a(placeholderId);
        this.currentDrawable.start();
    }

    @Override
    public void a(Exception exception, Drawable placeholder)
    {
        super.a(exception, placeholder);
    }

    @Override
    protected final void a(Object resource)
    {
        applyResource((com.bumptech.glide.load.resource.a.b) resource);
    }

    @Override
    public void a(Object resource, com.bumptech.glide.f.a.c transition)
    {
        showResource((com.bumptech.glide.load.resource.a.b) resource, transition);
    }

    @Override
    public final void b()
    {
        if (this.currentDrawable != null)
        {
            this.currentDrawable.start();
        }
    }

    @Override
    public void b(Drawable placeholder)
    {
        super.b(placeholder);
    }

    @Override
    public final void c()
    {
        if (this.currentDrawable != null)
        {
            this.currentDrawable.stop();
        }
    }

    @Override
    public final void c(Drawable placeholder)
    {
        super.c(placeholder);
    }
}
