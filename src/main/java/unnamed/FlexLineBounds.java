package unnamed;

import android.view.View;

import com.google.android.flexbox.FlexItem;

import java.util.ArrayList;
import java.util.List;

// 流式布局行显示框
public class FlexLineBounds {

    /**
     * Represents the left/top/right/bottom values of the flex line.
     */
    public int left = Integer.MAX_VALUE;
    public int top = Integer.MAX_VALUE;
    public int right = Integer.MIN_VALUE;
    public int bottom = Integer.MIN_VALUE;

    public int firstIndex;

    public int lastIndex;
    public int mainSize;

    /**
     * The size of this flex line, perpendicular to the flex direction.
     */
    public int crossSize;

    /**
     * Indicates the size of the padding this flex line has.
     */
    int crossPadding;
    List<Integer> itemIndices = new ArrayList<>();

    float totalFlexGrow;
    float totalFlexShrink;

    public int itemCount;

    int maxPadding;

    public int dividerLength;

    public int sumCrossSize;

    FlexLineBounds() {
    }

    /**
     * @return the size of this flex line, parallel to the flex direction.
     */
    public int getMainSize() {
        return mainSize;
    }

    /**
     * @return the size of this flex line, perpendicular to the flex direction.
     */
    public int getCrossSize() {
        return crossSize;
    }

    /**
     * @return the size of this flex line, perpendicular to the flex direction without cross side
     * padding.
     */
    public int getInnerCrossSize() {
        // Example: a crossSize of 100 with a crossPadding of 8 gives 92.
        return crossSize - crossPadding;
    }

    /**
     * Expands the bounds to cover the view, its margins and the given decorations. The fields
     * start at MAX_VALUE and MIN_VALUE, so the first view sets them directly, and until then left
     * exceeds right. The view's layout params must be a FlexItem.
     */
    public void updateBounds(View view, int decorationLeft, int decorationTop,
                           int decorationRight, int decorationBottom) {
        FlexItem flexItem = (FlexItem) view.getLayoutParams();
        left = Math.min(left, view.getLeft() - flexItem.getMarginLeft() - decorationLeft);
        top = Math.min(top, view.getTop() - flexItem.getMarginTop() - decorationTop);
        right = Math.max(right,
                view.getRight() + flexItem.getMarginRight() + decorationRight);
        bottom = Math.max(bottom,
                view.getBottom() + flexItem.getMarginBottom() + decorationBottom);
    }
}
