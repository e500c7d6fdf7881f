/*
 * Shows a guide bubble with text, an optional button and one arrow pointing up or down. The
 * three-argument constructor reads the text, button settings, arrow orientation, alignment and
 * margins from XML attributes into fields. init then inflates the layout and applies those fields
 * through updateViews and updateArrow. The one-argument constructor skips attributes and keeps the
 * field defaults. By default the button hides the whole view; setButtOnClickListener replaces that
 * action.
 */
package com.alibaba.android.dingtalkbase.widgets.views.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ResourceIds;
import unnamed.ToastUtils5;

public class AdsBlueGuideView extends FrameLayout {

    /**
     * Values match the integers read from the arrowOrientation attribute.
     */
    public enum ArrowOrientation {
        UP(0),
        DOWN(1);

        private int value;
        ArrowOrientation(int value) {
            this.value = value;
        }

        public int typeValue() {
            return value;
        }

        /**
         * An unknown integer, for example 5, gives UP instead of failing.
         */
        public static ArrowOrientation fromValue(int value) {
            for (ArrowOrientation type : ArrowOrientation.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UP;
        }
    }

    public enum ArrowAlign {
        LEFT(0),
        RIGHT(1),
        CENTER(2);

        private int value;
        ArrowAlign(int value) {
            this.value = value;
        }

        public int typeValue() {
            return value;
        }

        /**
         * An unknown integer gives LEFT, the same as the attribute default.
         */
        public static ArrowAlign fromValue(int value) {
            for (ArrowAlign type : ArrowAlign.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return LEFT;
        }
    }

    private String content;
    private String buttonText;
    private ArrowOrientation orientation = ArrowOrientation.UP;
    private ArrowAlign align = ArrowAlign.LEFT;
    /**
     * Compared with View.VISIBLE in updateViews; any other value also re-centres the text in place
     * of the button.
     */
    private int buttonVisibility = View.VISIBLE;
    /**
     * Pixel margins from getDimension; layoutArrow treats left and right as the arrow's centre
     * rather than its edge.
     */
    private float arrowMarginLeft = 0;
    private float arrowMarginTop = 0;
    private float arrowMarginRight = 0;
    private float arrowMarginBottom = 0;
    private TextView contentText;
    private TextView knowButton;
    private View upArrow;
    private View downArrow;

    public AdsBlueGuideView(Context context) {
        super(context);
        init(context);
    }

    public AdsBlueGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsBlueGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Each attribute falls back to the field default when absent, and the array is recycled
        // once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.AdsBlueGuideView);
        if (typedArray != null) {
            content = typedArray.getString(ResourceIds.StyleableIds.AdsBlueGuideView_content);
            buttonText = typedArray.getString(ResourceIds.StyleableIds.AdsBlueGuideView_buttonText);
            buttonVisibility = typedArray.getInt(ResourceIds.StyleableIds.AdsBlueGuideView_buttonVisibility, View.VISIBLE);
            int orientationValue = typedArray.getInt(ResourceIds.StyleableIds.AdsBlueGuideView_arrowOrientation, ArrowOrientation.UP.typeValue());
            orientation = ArrowOrientation.fromValue(orientationValue);
            int alignValue = typedArray.getInt(ResourceIds.StyleableIds.AdsBlueGuideView_arrowAlign, ArrowAlign.LEFT.typeValue());
            align = ArrowAlign.fromValue(alignValue);
            arrowMarginLeft = typedArray.getDimension(ResourceIds.StyleableIds.AdsBlueGuideView_arrowMarginLeft, 0);
            arrowMarginTop = typedArray.getDimension(ResourceIds.StyleableIds.AdsBlueGuideView_arrowMarginTop, 0);
            arrowMarginRight = typedArray.getDimension(ResourceIds.StyleableIds.AdsBlueGuideView_arrowMarginRight, 0);
            arrowMarginBottom = typedArray.getDimension(ResourceIds.StyleableIds.AdsBlueGuideView_arrowMarginBottom, 0);
            typedArray.recycle();
        }

        init(context);
    }

    private void init(Context context) {
        // Inflates into this frame; both text views and both arrows must be found for updateViews
        // and updateArrow to change anything.
        LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.ads_blue_guide_layout, this, true);
        contentText = (TextView) findViewById(ResourceIds.ViewIds.tv_blue_guide_content);
        knowButton = (TextView) findViewById(ResourceIds.ViewIds.tv_blue_guide_i_know);
        upArrow = findViewById(ResourceIds.ViewIds.iv_blue_guide_up_arrow);
        downArrow = findViewById(ResourceIds.ViewIds.iv_blue_guide_down_arrow);

        updateViews();
        updateArrow(context);
    }

    private void updateViews() {
        if (contentText != null && knowButton != null) {
            contentText.setText(content);
            knowButton.setVisibility(buttonVisibility);

            // Button text from XML replaces the layout's text only when it is non-empty.
            if (buttonVisibility == View.VISIBLE) {
                if (!TextUtils.isEmpty(buttonText)) {
                    knowButton.setText(buttonText);
                }
            } else {
                // With the button not visible, the text is centred with zero margins; the cast
                // requires the text view's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentText.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                contentText.setLayoutParams(lp);
            }

            // The default action hides this guide; setButtOnClickListener swaps in a different
            // listener.
            knowButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(GONE);
                }
            });
        }
    }

    private void updateArrow(Context context) {
        if (upArrow != null && downArrow != null) {
            // A null orientation matches neither branch and leaves both arrows as they were.
            if (orientation == ArrowOrientation.UP) {
                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.GONE);

                layoutArrow(context, upArrow);
            } else if (orientation == ArrowOrientation.DOWN) {
                upArrow.setVisibility(View.GONE);
                downArrow.setVisibility(View.VISIBLE);

                layoutArrow(context, downArrow);
            }
        }
    }

    private void layoutArrow(Context context, View view) {
        // The cast requires the arrow's parent to be a LinearLayout; missing params are replaced
        // with wrap-content params.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // Alignment sets the arrow's gravity within its row.
        switch (align) {
            case LEFT:
                lp.gravity = Gravity.LEFT;
                break;

            case RIGHT:
                lp.gravity = Gravity.RIGHT;
                break;

            case CENTER:
                lp.gravity = Gravity.CENTER;
                break;

            default:
                lp.gravity = Gravity.LEFT;
                break;
        }

        // Half the arrow's measured width shifts it left so the margin marks its centre. Before
        // the first measure pass the width is 0, so during construction the shift is 0. For
        // example, if the left margin is 40px and the arrow measures 16px, left is 40 - 8 = 32.
        int left = Math.round(arrowMarginLeft) - view.getMeasuredWidth() / 2;
        // Top and bottom are only rounded, with no shift.
        int top = Math.round(arrowMarginTop);
        // Right grows by the same half width that left loses, so the sum of the two margins stays
        // the sum of the attributes; with 40 and 10 and a 16px arrow, this gives 32 and 18.
        int right = Math.round(arrowMarginRight) + view.getMeasuredWidth() / 2;
        int bottom = Math.round(arrowMarginBottom);
        lp.setMargins(left, top, right, bottom);

        view.setLayoutParams(lp);
    }

    /**
     * 设置箭头位置，箭头可以朝上，也可以朝下
     */
    public void setArrowOrientation(ArrowOrientation arrowOrientation) {
        // Only the arrows are updated; alignment and margins stay as read at construction.
        this.orientation = arrowOrientation;
        updateArrow(getContext());
    }

    /**
     * 设置文案
     */
    public void setContent(String content) {
        this.content = content;
        if (contentText != null) {
            contentText.setText(this.content);
        }
    }

    /**
     * 设置点击事件
     * @param onClickListener event listener
     */
    public void setButtOnClickListener(OnClickListener onClickListener) {
        // A null listener is ignored, so this call cannot remove the default hide action.
        if (knowButton != null && onClickListener != null) {
            knowButton.setOnClickListener(onClickListener);
        }
    }
}
