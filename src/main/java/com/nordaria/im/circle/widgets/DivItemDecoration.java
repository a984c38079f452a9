/*
 * Draws a divider strip of dividerHeight pixels under rows. getItemOffsets reserves the space
 * below a row, and onDraw paints into that same space. Both call hasDivider, so a row that gets
 * space always gets a line and a row that gets none gets no line.
 */
package com.nordaria.im.circle.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A light grey line of dividerHeight pixels under each row; under the last row too when
 * hasLastDivider is set.
 */
public class DivItemDecoration extends RecyclerView.ItemDecoration {

    private final int dividerHeight;
    private final boolean hasLastDivider;
    private final Paint paint = new Paint();

    public DivItemDecoration(int dividerHeight, boolean hasLastDivider) {
        this.dividerHeight = dividerHeight;
        this.hasLastDivider = hasLastDivider;
        paint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(parent, view)) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The line spans the list's width inside its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts at the child's bottom plus its bottom margin, which is where the
            // reserved offset begins.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }

    /**
     * With hasLastDivider set, every row gets a divider. Otherwise only the last adapter position
     * is skipped; with 5 items, position 4 gets none.
     */
    private boolean hasDivider(RecyclerView parent, View view) {
        if (hasLastDivider) {
            return true;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A view with no adapter position gets -1, which is below the last index, so it still gets
        // a divider.
        int position = parent.getChildAdapterPosition(view);
        return adapter == null || position < adapter.getItemCount() - 1;
    }
}
