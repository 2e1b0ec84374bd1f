/*
 * Converts dp to whole pixels once, at construction, and insets every item by that amount on all
 * four sides. The insets of neighbours add up: 4 dp at density 2 gives 8 px per side, 16 px
 * between items and 8 px at the edges.
 */
package com.mivorio.dev5592.app274057;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves the given number of dp on every side of each grid item.
 */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    GridSpacingDecoration(Context context, float dp) {
        spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
