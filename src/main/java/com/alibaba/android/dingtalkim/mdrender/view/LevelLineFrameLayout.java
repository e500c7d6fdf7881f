package com.alibaba.android.dingtalkim.mdrender.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A markdown thematic break (a horizontal rule) at a quote level.
 */
public class LevelLineFrameLayout extends LevelFrameLayout {

    private final View line;

    public LevelLineFrameLayout(Context context) {
        super(context);
        line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2)));
    }

    /** Margins of the rule inside the block, in dp. */
    public void setLineMargins(int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) line.getLayoutParams();
        params.setMargins(dp(left), dp(top), dp(right), dp(bottom));
        line.setLayoutParams(params);
    }
}
