package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.dinggov.ui.widget.slidingtab.SlidingTabLayout;

/**
 * The row of tabs inside SlidingTabLayout. It draws the bottom border, the dividers between tabs and
 * the indicator under the selected tab, which follows the pager while it scrolls.
 */
public class SlidingTabStrip extends LinearLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean needDivider;
    private boolean needIndicator;
    private int bottomBorderThickness;
    private int bottomBorderColor;
    private int indicatorWidth;
    private int indicatorThickness;

    private SlidingTabLayout.TabColorizer customTabColorizer;
    private final SimpleTabColorizer defaultTabColorizer = new SimpleTabColorizer();

    private int selectedPosition;
    private float selectionOffset;

    public SlidingTabStrip(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setup(boolean needDivider, int bottomBorderThickness, int bottomBorderColor, boolean needIndicator,
                      int indicatorWidth, int indicatorThickness, int indicatorColor) {
        this.needDivider = needDivider;
        this.bottomBorderThickness = bottomBorderThickness;
        this.bottomBorderColor = bottomBorderColor;
        this.needIndicator = needIndicator;
        this.indicatorWidth = indicatorWidth;
        this.indicatorThickness = indicatorThickness;
        defaultTabColorizer.indicatorColors = new int[]{indicatorColor};
        invalidate();
    }

    public void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        // A custom colorizer set earlier is dropped so that these colors are used.
        customTabColorizer = null;
        defaultTabColorizer.indicatorColors = colors;
        invalidate();
    }

    public void setDividerColors(int... colors) {
        customTabColorizer = null;
        defaultTabColorizer.dividerColors = colors;
        invalidate();
    }

    public void setIsNeedDrawIndicatorLine(boolean needIndicator) {
        this.needIndicator = needIndicator;
        invalidate();
    }

    public void setNeedDrawDividerLine(boolean needDivider) {
        this.needDivider = needDivider;
        invalidate();
    }

    public void setBottomBorderThickness(int bottomBorderThickness) {
        this.bottomBorderThickness = bottomBorderThickness;
        invalidate();
    }

    public void setSelectedIndicatorThickness(int indicatorThickness) {
        this.indicatorThickness = indicatorThickness;
        invalidate();
    }

    public void setSelectedIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    public void setDefaultBottomBorderColor(int bottomBorderColor) {
        this.bottomBorderColor = bottomBorderColor;
        invalidate();
    }

    public void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int childCount = getChildCount();
        SlidingTabLayout.TabColorizer colorizer = customTabColorizer != null ? customTabColorizer : defaultTabColorizer;

        if (needIndicator && childCount > 0 && selectedPosition < childCount) {
            View selected = getChildAt(selectedPosition);
            float left = selected.getLeft();
            float right = selected.getRight();
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                View next = getChildAt(selectedPosition + 1);
                left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
                right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
            }
            if (indicatorWidth > 0) {
                // A fixed width is centred under the tab.
                float center = (left + right) / 2f;
                left = center - indicatorWidth / 2f;
                right = center + indicatorWidth / 2f;
            }
            paint.setColor(colorizer.getIndicatorColor(selectedPosition));
            canvas.drawRect(left, height - indicatorThickness, right, height, paint);
        }

        if (needDivider) {
            int dividerHeight = height / 2;
            int top = (height - dividerHeight) / 2;
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                paint.setColor(colorizer.getDividerColor(i));
                canvas.drawRect(child.getRight(), top, child.getRight() + 1, top + dividerHeight, paint);
            }
        }

        paint.setColor(bottomBorderColor);
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, paint);
    }

    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] indicatorColors = new int[]{0};
        private int[] dividerColors = new int[]{0};

        @Override
        public int getIndicatorColor(int position) {
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }
    }
}
