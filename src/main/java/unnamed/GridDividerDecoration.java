/*
 * Adds grid spacing to a RecyclerView laid out by a GridLayoutManager and, when the header flag is
 * set, paints a thin vertical divider to the right of the first child. getItemOffsets gives the
 * first and last rows extra top and bottom space, then enforces minimum margins by view type.
 * onDraw draws the divider on every pass and creates its Paint lazily on first use.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private boolean showHeader;
    private Paint dividerPaint;

    public GridDividerDecoration(boolean showHeader) {
        this.showHeader = showHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With any other layout manager this decoration adds no offsets.
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }

        int itemCount = parent.getAdapter().getItemCount();
        int itemIndex = parent.getChildAdapterPosition(view);
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = layoutManager.getSpanCount();

        if (showHeader && itemIndex == 0) {
            outRect.left = 0;
            outRect.top = Dimens.dimen9;
            outRect.right = Dimens.dimen2;
        } else {
            if (itemIndex < spanCount) {
                outRect.top = Dimens.dimen9;
            }
        }
        // 最下面一排
        if (itemIndex >= (Math.ceil((float) itemCount / spanCount) - 1) * spanCount) {
            outRect.bottom = Dimens.dimen9;
        }

        // 类型为 1 的条目保证最小左右边距
        if (parent.getAdapter().getItemViewType(itemIndex) == 1) {
            outRect.left = Math.max(outRect.left, Dimens.dimen10);
            outRect.right = Math.max(outRect.right, Dimens.dimen10);
            outRect.top = Math.max(outRect.top, Dimens.dimen6);
            outRect.bottom = Math.max(outRect.bottom, Dimens.dimen6);
        } else {
            outRect.top = Math.max(outRect.top, Dimens.dimen6);
            outRect.bottom = Math.max(outRect.bottom, Dimens.dimen6);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (showHeader) {
            drawHeaderDivider(c, parent);
        }
    }

    private void drawHeaderDivider(Canvas c, RecyclerView parent) {
        if (dividerPaint == null) {
            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setColor(0x66FFFFFF);
            dividerPaint.setStyle(Paint.Style.FILL);
        }

        // The bar covers the parent's padded height minus a margin at top and bottom and is 2
        // pixels wide, placed just past the first child's right edge, its right margin and a gap;
        // with no attached child nothing is drawn.
        int top = parent.getPaddingTop() + Dimens.dimen9;
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom() - Dimens.dimen9;
        View child = parent.getChildAt(0);
        if (child == null) {
            return;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getRight() + params.rightMargin + Dimens.dimen10;
        int right = left + 2;
        c.drawRect(left, top, right, bottom, dividerPaint);
    }
}
