package com.alibaba.android.dingtalkim.mdrender.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

/**
 * A block of rendered markdown at a quote level: each level indents the block and draws one
 * vertical quote bar at its left.
 */
public class LevelFrameLayout extends FrameLayout {

    private static final int LEVEL_INDENT_DP = 10;
    private static final int BAR_WIDTH_DP = 2;

    private final Paint barPaint = new Paint();
    private int level;

    public LevelFrameLayout(Context context) {
        super(context);
        barPaint.setColor(Color.LTGRAY);
        setWillNotDraw(false);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = Math.max(0, level);
        setPadding(dp(LEVEL_INDENT_DP) * this.level, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < level; i++) {
            float left = dp(LEVEL_INDENT_DP) * i;
            canvas.drawRect(left, 0, left + dp(BAR_WIDTH_DP), getHeight(), barPaint);
        }
        super.dispatchDraw(canvas);
    }

    protected int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
