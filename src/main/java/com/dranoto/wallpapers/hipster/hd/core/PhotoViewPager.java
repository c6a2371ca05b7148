/*
 * Adds nothing to ViewPager. The two constructors let it be built in code or inflated from layout
 * XML attributes.
 */
package com.dranoto.wallpapers.hipster.hd.core;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager (@id/pager in photo_main).
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
