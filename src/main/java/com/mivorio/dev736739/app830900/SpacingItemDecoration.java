/*
 * Converts a dp spacing to whole pixels once, then adds it on all four sides of each grid cell, so
 * neighbouring cells end up twice that spacing apart.
 */
package com.mivorio.dev736739.app830900;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves the same spacing, given in dp, around each cell of a grid.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(Context context, float dp) {
        // The cast truncates: at density 1.5, 3 dp gives 4.5 and becomes 4 px.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
