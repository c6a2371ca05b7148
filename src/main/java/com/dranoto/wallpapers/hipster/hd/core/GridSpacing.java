/*
 * Spaces the photo grid's cells. Two neighbouring cells end up 2 dp apart, and the grid keeps 1 dp
 * at its edges.
 */
package com.dranoto.wallpapers.hipster.hd.core;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts an even 1 dp space on each side of every grid cell.
 */
final class GridSpacing extends RecyclerView.ItemDecoration {

    private final int space;

    GridSpacing(Context context) {
        // Converted once from dp to pixels and truncated: 1 px at mdpi, 3 px at xxhdpi, and 0 at a
        // density below 1.0.
        this.space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
