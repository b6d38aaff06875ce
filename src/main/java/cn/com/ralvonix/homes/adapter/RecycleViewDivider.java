/*
 * Reserves a gap after each row in getItemOffsets and paints a filled rectangle into that gap in
 * onDraw. Both methods key on the same orientation and skip position, so each painted line sits in
 * space already reserved for it. onDraw paints before the children, so a line stays behind any
 * view that overlaps it.
 */
package cn.com.ralvonix.homes.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A plain coloured line between the rows of a list. Orientation HORIZONTAL (0) draws horizontal
 * lines under the rows of a vertical list, VERTICAL (1) vertical lines right of the columns of a
 * horizontal list. skipPosition names one adapter position that gets no line (-1: none).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int dividerHeight;
    private final int skipPosition;
    private final Paint paint;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this(context, orientation, dividerHeight, dividerColor, -1);
    }

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor, int skipPosition) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        this.skipPosition = skipPosition;
        // One anti-aliased fill paint is reused for every rectangle.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The skipPosition >= 0 test matters: with the default -1, a view being removed also
        // reports adapter position -1, and without the test it would lose its gap.
        if (parent.getChildAdapterPosition(view) == skipPosition && skipPosition >= 0) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            // VERTICAL (1) reserves dividerHeight on the right of each child. Any other value
            // reserves it below.
            outRect.set(0, 0, dividerHeight, 0);
        } else {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // Only the attached children are visited, so lines are drawn just for rows on screen.
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (skipPosition >= 0 && parent.getChildAdapterPosition(child) == skipPosition) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line starts past the child's right margin and spans the parent's height
                // inside its padding: a child ending at x 300 with an 8 px margin and a 2 px
                // divider gets a rectangle from x 308 to 310.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerHeight,
                        parent.getMeasuredHeight() - parent.getPaddingBottom(), paint);
            } else {
                // The same in the other direction: the line starts below the bottom margin and
                // spans the width inside the padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top,
                        parent.getMeasuredWidth() - parent.getPaddingRight(), top + dividerHeight, paint);
            }
        }
    }
}
