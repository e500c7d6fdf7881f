/*
 * Shows a grid of tappable color swatches, eight per row, and marks the chosen one with a check
 * icon. An optional full-width row on top reports 0 as its choice. setColorSet rebuilds every row
 * from the array and stores the swatches in colorViews, whose indexes match colorSet and are also
 * each view's tag. A tap turns the tag back into a color and calls selectColor with notify set,
 * which redraws each swatch's checked state and tells the listener; setSelectedColor takes the
 * same path silently.
 */
package com.alibaba.android.dingtalk.doccore.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;

import unnamed.AppResources;
import unnamed.AppUtils;
import unnamed.ColorUtils;

/**
 * ColorSelectorView
 */
public class ColorSelectorView extends LinearLayout implements View.OnClickListener {

    public interface OnColorSelectListener {
        void onColorSelected(int color);
    }

    /**
     * Default color ints shown until setColorSet supplies others; its 32 entries fill four rows of
     * eight.
     */
    private static final int[] presetColors = new int[]{
            -16777216, -14277082, -10921639, -7566196, -4210753, -2500135, -1447447, -1,
            -23907, -17517, -76143, -885, -4789361, -7219713, -5388801, -2904584,
            -711891, -110051, -488171, -402412, -11287524, -13330695, -13805845, -9163310,
            -3206365, -2934001, -2921974, -2903546, -13066737, -16224806, -14862141, -11395921
    };

    /**
     * Parallel to colorSet: colorViews[i] shows colorSet[i] and carries i as its tag.
     */
    private IconFontTextView[] colorViews;
    private TextView deselectionView;
    private int[] colorSet;
    /**
     * Remembered so that rebuildViews can recreate the deselection row after it clears all
     * children.
     */
    private boolean deselectionVisible;

    private OnColorSelectListener colorSelectListener;

    public ColorSelectorView(Context context) {
        super(context);
        initViews();
    }

    public ColorSelectorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        int padding = getResources().getDimensionPixelSize(AppResources.DimenIds.panel_cell_item_vertical_padding);
        setPadding(0, padding, 0, padding);
        setOrientation(VERTICAL);
        setColorSet(presetColors);
    }

    public void setDeselectionVisible(boolean visible) {
        deselectionVisible = visible;
        // Creates the row only once; addView inside createDeselectionView puts it at index 0,
        // above the color rows.
        if (deselectionVisible) {
            if (deselectionView == null) {
                deselectionView = createDeselectionView();
            }
        } else if (deselectionView != null) {
            removeView(deselectionView);
            deselectionView = null;
        }
    }

    public void setColorSet(int[] data) {
        // Null or empty input is ignored, and the previous set and views stay.
        if (data != null && data.length > 0) {
            colorSet = data;
            rebuildViews();
        }
    }

    public void setSelectedColor(int selectedColor) {
        selectColor(selectedColor, false);
    }

    private void selectColor(int selectedColor, boolean notify) {
        // Before the first build there are no swatch views, so nothing is redrawn or reported.
        if (colorViews != null) {
            // Every swatch whose color equals selectedColor is checked, so duplicate colors in the
            // set are all checked, and a color not in the set leaves none checked.
            for (int i = 0; i < colorViews.length; i++) {
                ColorUtils.updateCheckIcon(colorViews[i], colorSet[i], selectedColor == colorSet[i]);
            }
            if (notify && colorSelectListener != null) {
                colorSelectListener.onColorSelected(selectedColor);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            int index = (Integer) tag;
            // The tag is the swatch index set in rebuildViews, and the range check keeps the
            // lookup inside colorSet.
            if (index >= 0 && index < colorSet.length) {
                int selectedColor = colorSet[index];
                selectColor(selectedColor, true);
            }
        }
    }

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        colorSelectListener = listener;
    }

    private void rebuildViews() {
        if (colorSet != null && colorSet.length > 0) {
            // Removing all children also drops the deselection row, so it is recreated here, when
            // enabled, before the color rows are added.
            removeAllViews();
            if (deselectionVisible) {
                deselectionView = createDeselectionView();
            }
            int viewCount = colorSet.length;
            colorViews = new IconFontTextView[viewCount];
            LinearLayout rowContainer = null;
            int curRow = -1;
            for (int i = 0; i < colorViews.length; i++) {
                // Integer division puts eight swatches in each row, so new rows start at i = 8, 16
                // and 24; for example, i = 9 gives row 1.
                int row = i / 8;
                if (curRow != row) {
                    rowContainer = createRow();
                    curRow = row;
                }

                colorViews[i] = new IconFontTextView(getContext());
                colorViews[i].setText(AppResources.StringIds.icon_round_fill);
                colorViews[i].setOnClickListener(this);
                colorViews[i].setBackgroundResource(AppResources.DrawableIds.color_bg_selector);
                colorViews[i].setTag(i);


                // Every swatch starts unchecked, so callers restore the selection with
                // setSelectedColor after a rebuild.
                ColorUtils.updateCheckIcon(colorViews[i], colorSet[i], false);

                int padding = AppUtils.dpToPx(getContext(), 10.0f);
                colorViews[i].setPadding(padding, padding, padding, padding);
                colorViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                colorViews[i].setGravity(Gravity.CENTER);
                colorViews[i].setOnClickListener(this);

                // Zero width with weight 1, against the row's weight sum of 8, gives each swatch
                // an equal eighth of the row width.
                LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1.0f;
                rowContainer.addView(colorViews[i], layoutParams);
            }
        }
    }

    private LinearLayout createRow() {
        LinearLayout container = new LinearLayout(getContext());
        container.setWeightSum(8);

        container.setOrientation(HORIZONTAL);
        container.setShowDividers(SHOW_DIVIDER_MIDDLE);
        container.setDividerDrawable(ContextCompat.getDrawable(getContext(), AppResources.DrawableIds.tool_panel_vertical_divider));

        container.setBackgroundResource(AppResources.DrawableIds.panel_cell_item_bg);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = getResources().getDimensionPixelSize(AppResources.DimenIds.panel_cell_item_horizontal_padding);
        params.rightMargin = getResources().getDimensionPixelSize(AppResources.DimenIds.panel_cell_item_horizontal_padding);
        params.topMargin = getResources().getDimensionPixelSize(AppResources.DimenIds.panel_cell_item_vertical_padding);

        // Rows are appended after any existing children, which keeps the deselection row first.
        addView(container, params);
        return container;

    }

    private TextView createDeselectionView() {
        TextView deselectionView = new TextView(getContext());
        deselectionView.setGravity(Gravity.CENTER);
        deselectionView.setText(AppResources.StringIds.dt_doc_deselection_color);
        deselectionView.setBackgroundResource(AppResources.DrawableIds.panel_cell_item_bg_selector);
        deselectionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends 0 as the selected color, so every swatch whose color isn't 0 becomes
                // unchecked.
                selectColor(0, true);
            }
        });
        int padding = AppUtils.dpToPx(getContext(), 6.0f);
        deselectionView.setPadding(0, padding, 0, padding);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(AppResources.DimenIds.panel_cell_item_height));
        params.leftMargin = getResources().getDimensionPixelSize(AppResources.DimenIds.panel_cell_item_horizontal_padding);
        params.rightMargin = getResources().getDimensionPixelSize(AppResources.DimenIds.panel_cell_item_horizontal_padding);
        params.topMargin = getResources().getDimensionPixelSize(AppResources.DimenIds.panel_cell_item_vertical_padding);
        // Index 0 places this row above any color rows already added.
        addView(deselectionView, 0, params);
        return deselectionView;
    }
}
