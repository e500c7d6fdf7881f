/*
 * Formatting panel for spreadsheet cells. It has the same four style toggles, text color picker,
 * size stepper and clear button as the document font panel, but horizontal and vertical alignment
 * groups replace the heading group, and there is no background color. User actions are reported as
 * key/value pairs through notifyPropertyChanged. addToolDescriptor copies the cell's current state
 * from the descriptor data back into the views without reporting anything. The layout must be
 * inflated in the constructor before initViews looks up its children.
 */
package com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.doccore.toolbar.model.AbstractToolDescriptor;
import com.alibaba.android.dingtalk.doccore.toolbar.ui.toolpanel.ToolPropertyScrollPanel;
import com.alibaba.android.dingtalk.doccore.ui.widget.AmountView;
import com.alibaba.android.dingtalk.doccore.ui.widget.ColorSelectorView;
import com.alibaba.android.dingtalk.doccore.ui.widget.ToolPanelColorItem;

import java.util.HashMap;

import unnamed.AppResources9.LayoutIds;
import unnamed.AppResources9.StringIds;
import unnamed.AppResources9.ViewIds;
import unnamed.ColorUtils3;
import unnamed.SelectionGroup;
import unnamed.ToolbarConstants;

public class SheetFontPropertyPanel extends ToolPropertyScrollPanel implements View.OnClickListener, SelectionGroup.OnSelectListener {
    private TextView boldView, italicView, strikeoutView, underlineView;
    private SelectionGroup hAlignGroup, vAlignGroup;
    private ToolPanelColorItem textColorItem;
    private AmountView textSizeAmount;
    private View clearView;


    public SheetFontPropertyPanel(Context context) {
        super(context);
        // Inflating with this panel as the root puts the layout's children under the panel, so
        // initViews must run after this line or every findViewById in it returns null.
        LayoutInflater.from(getContext()).inflate(LayoutIds.sheet_font_panel_layout, this);
        initViews();
    }

    private void initViews() {
        boldView = (TextView) findViewById(ViewIds.font_panel_bold_tv);
        boldView.setOnClickListener(this);
        italicView = (TextView) findViewById(ViewIds.font_panel_italic_tv);
        italicView.setOnClickListener(this);
        strikeoutView = (TextView) findViewById(ViewIds.font_panel_strickout_tv);
        strikeoutView.setOnClickListener(this);
        underlineView = (TextView) findViewById(ViewIds.font_panel_underline_tv);
        underlineView.setOnClickListener(this);

        // Both groups share this panel as listener. onSelect forwards whatever key it receives,
        // so one method serves both groups.
        hAlignGroup = new SelectionGroup("hAlign", ToolbarConstants.HORIZONTAL_ALIGNMENTS);
        hAlignGroup.addView(findViewById(ViewIds.font_panel_hAlign_left_tv));
        hAlignGroup.addView(findViewById(ViewIds.font_panel_hAlign_middle_tv));
        hAlignGroup.addView(findViewById(ViewIds.font_panel_hAlign_right_tv));
        hAlignGroup.setSelectListener(this);

        // The group keys "hAlign" and "vAlign" match the keys addToolDescriptor reads back. The
        // three vertical views keep their left, middle and right ids as named.
        vAlignGroup = new SelectionGroup("vAlign", ToolbarConstants.VERTICAL_ALIGNMENTS);
        vAlignGroup.addView(findViewById(ViewIds.font_panel_vAlign_left_tv));
        vAlignGroup.addView(findViewById(ViewIds.font_panel_vAlign_middle_tv));
        vAlignGroup.addView(findViewById(ViewIds.font_panel_vAlign_right_tv));
        vAlignGroup.setSelectListener(this);

        textColorItem = (ToolPanelColorItem) findViewById(ViewIds.font_panel_text_color);
        textColorItem.setOnClickListener(this);
        textColorItem.setTitle(StringIds.dt_doc_font_color);
        textColorItem.setTitleIcon(StringIds.icon_wd_fontcolor);

        textSizeAmount = (AmountView) findViewById(ViewIds.font_panel_text_size_amount);
        textSizeAmount.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChanged(float amount) {
                // The size is reported as a Float, but only an Integer "sz" is applied back in
                // addToolDescriptor.
                notifyPropertyChanged("sz", Float.valueOf(amount));
            }
        });

        clearView = findViewById(ViewIds.font_panel_clear_rl);
        clearView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each toggle flips its selected flag and then reports the new value. A tap on a selected
        // italic view reports italic=false. No other field records these flags.
        if (v == boldView) {
            final boolean isBold = !boldView.isSelected();
            boldView.setSelected(isBold);
            notifyPropertyChanged("bold", Boolean.valueOf(isBold));
        } else if (v == italicView) {
            final boolean isItalic = !italicView.isSelected();
            italicView.setSelected(isItalic);
            notifyPropertyChanged("italic", Boolean.valueOf(isItalic));
        } else if (v == strikeoutView) {
            final boolean isStrickthrough = !strikeoutView.isSelected();
            strikeoutView.setSelected(isStrickthrough);
            notifyPropertyChanged("strikethrough", Boolean.valueOf(isStrickthrough));
        } else if (v == underlineView) {
            final boolean isUnderline = !underlineView.isSelected();
            underlineView.setSelected(isUnderline);
            notifyPropertyChanged("underline", Boolean.valueOf(isUnderline));
        } else if (v == textColorItem) {
            // A new picker is built on every tap and opens on the item's current color. It is
            // shown without the deselection option that the document panel's background picker
            // turns on.
            ColorSelectorView selectorView = new ColorSelectorView(getContext());
            selectorView.setSelectedColor(textColorItem.getColor());
            selectorView.setOnColorSelectListener(new ColorSelectorView.OnColorSelectListener() {
                @Override
                public void onColorSelected(int color) {
                    textColorItem.setColor(color);
                    // The swatch is updated before the change is reported, so the swatch and the
                    // reported color string stay in step.
                    notifyPropertyChanged("color", ColorUtils3.toColorString(color));
                }
            });
            showSubPanel(selectorView, getResources().getString(StringIds.dt_doc_font_color));
        } else if (v == clearView) {
            // Only true is sent. The toggles and groups keep their state until the next click or
            // descriptor.
            notifyPropertyChanged("clearStyle", Boolean.valueOf(true));
        }
    }

    @Override
    public void addToolDescriptor(AbstractToolDescriptor toolDescriptor) {
        // A null descriptor or null data does nothing. A missing key or a value of the wrong type
        // leaves that view as it was.
        if (toolDescriptor != null && toolDescriptor.getData() != null) {
            HashMap<String, Object> data = toolDescriptor.getData();
            Object isBold = data.get("bold");
            if (isBold instanceof Boolean) {
                boldView.setSelected((Boolean) isBold);
            }
            Object isItalic = data.get("italic");
            if (isItalic instanceof Boolean) {
                italicView.setSelected((Boolean) isItalic);
            }
            Object isStrickout = data.get("strikethrough");
            if (isStrickout instanceof Boolean) {
                strikeoutView.setSelected((Boolean) isStrickout);
            }
            Object isUnderline = data.get("underline");
            if (isUnderline instanceof Boolean) {
                underlineView.setSelected((Boolean) isUnderline);
            }

            // Both alignment values go to their groups without a type check, even when they are
            // null.
            hAlignGroup.select(data.get("hAlign"));
            vAlignGroup.select(data.get("vAlign"));

            Object textColor = data.get("color");
            if (textColor instanceof String) {
                // Color.BLACK is passed to parseColor as its default value.
                textColorItem.setColor(ColorUtils3.parseColor((String)textColor, Color.BLACK));
            }
            Object textSize = data.get("sz");
            // Only an Integer size is applied. A Float or Double size is ignored.
            if (textSize instanceof Integer) {
                textSizeAmount.setAmount((Integer) textSize);
            }
        }
    }

    @Override
    public void onSelect(String key, Object value) {
        notifyPropertyChanged(key, value);
    }
}
