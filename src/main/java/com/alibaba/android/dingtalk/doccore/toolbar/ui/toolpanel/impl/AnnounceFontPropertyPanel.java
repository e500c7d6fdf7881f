/*
 * Panel for character formatting: bold, italic, strikethrough and underline toggles, heading
 * levels, and text and background colours. Each user action updates its control and then reports a
 * key and value through notifyPropertyChanged. Colour choices open a ColorSelectorView as a
 * sub-panel through the base class delegate. addToolDescriptor works the other way, setting the
 * controls from the descriptor's data map without notifying listeners. The font-size control and
 * the clear-style row are hidden in this panel.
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

import unnamed.AppResources9;
import unnamed.ColorUtils3;
import unnamed.SelectionGroup;
import unnamed.ToolbarConstants;

public class AnnounceFontPropertyPanel extends ToolPropertyScrollPanel implements View.OnClickListener{


    private AmountView fontSizeAmount;
    private View clearStyleView;
    private TextView underlineView;
    private TextView strikeoutView;
    private TextView italicView;
    private TextView boldView;
    private ToolPanelColorItem bgColorItem;
    private ToolPanelColorItem textColorItem;
    /**
     * Heading choice group keyed heading. Its listener is an inner class, while this panel itself
     * handles only clicks.
     */
    private SelectionGroup headingHelper;

    public AnnounceFontPropertyPanel(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(AppResources9.layout.doc_font_panel_layout, this);
        initViews();
    }

    private void initViews() {
        //init basic styles
        boldView = (TextView) findViewById(AppResources9.id.font_panel_bold_tv);
        boldView.setOnClickListener(this);
        italicView = (TextView) findViewById(AppResources9.id.font_panel_italic_tv);
        italicView.setOnClickListener(this);
        strikeoutView = (TextView) findViewById(AppResources9.id.font_panel_strickout_tv);
        strikeoutView.setOnClickListener(this);
        underlineView = (TextView) findViewById(AppResources9.id.font_panel_underline_tv);
        underlineView.setOnClickListener(this);

        //init headers
        headingHelper = new SelectionGroup("heading", ToolbarConstants.HEADING_LEVELS);
        headingHelper.addView(findViewById(AppResources9.id.font_panel_title1_tv));
        headingHelper.addView(findViewById(AppResources9.id.font_panel_title2_tv));
        headingHelper.addView(findViewById(AppResources9.id.font_panel_title3_tv));
        headingHelper.addView(findViewById(AppResources9.id.font_panel_title4_tv));
        headingHelper.addView(findViewById(AppResources9.id.font_panel_text_tv));
        headingHelper.setSelectListener(new SelectionGroup.OnSelectListener() {
            @Override
            public void onSelect(String key, Object value) {
                notifyPropertyChanged(key, value);
            }
        });

        //init colors
        textColorItem = (ToolPanelColorItem) findViewById(AppResources9.id.font_panel_text_color);
        textColorItem.setOnClickListener(this);
        // The title and icon come from string resources, and the icon is an icon-font string.
        textColorItem.setTitle(AppResources9.string.dt_doc_font_color);
        textColorItem.setTitleIcon(AppResources9.string.icon_wd_fontcolor);

        bgColorItem = (ToolPanelColorItem) findViewById(AppResources9.id.font_panel_bg_color);
        bgColorItem.setOnClickListener(this);
        bgColorItem.setTitle(AppResources9.string.dt_doc_bg_color);
        bgColorItem.setTitleIcon(AppResources9.string.icon_wd_backgroundco);

        //init font size
        fontSizeAmount = (AmountView) findViewById(AppResources9.id.font_panel_text_size_amount);
        fontSizeAmount.setVisibility(GONE);

        //clear style
        clearStyleView = findViewById(AppResources9.id.font_panel_clear_rl);
        clearStyleView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Each style toggle flips the view's selected state first and then sends the new value, so
        // listeners get the state after the click. For example, a bold button that was off sends
        // bold=true.
        if(v == boldView){
            v.setSelected(!v.isSelected());
            notifyPropertyChanged("bold",v.isSelected());
        }
        else if(v == italicView){
            v.setSelected(!v.isSelected());
            notifyPropertyChanged("italic",v.isSelected());
        }
        else if(v == strikeoutView){
            v.setSelected(!v.isSelected());
            notifyPropertyChanged("strikethrough",v.isSelected());
        }
        else if(v == underlineView){
            v.setSelected(!v.isSelected());
            notifyPropertyChanged("underline",v.isSelected());
        }
        else if (v == textColorItem) {
            ColorSelectorView colorPanel = new ColorSelectorView(getContext());
            colorPanel.setSelectedColor(textColorItem.getColor());
            colorPanel.setOnColorSelectListener(new ColorSelectorView.OnColorSelectListener() {
                @Override
                public void onColorSelected(int selected) {
                    textColorItem.setColor(selected);
                    notifyPropertyChanged("color", ColorUtils3.toColorString(selected));
                }
            });
            showSubPanel(colorPanel,getResources().getString(AppResources9.string.dt_doc_font_color));
        }
        else if(v==bgColorItem){
            ColorSelectorView colorPanel = new ColorSelectorView(getContext());
            // Unlike the text colour picker, the background picker offers a deselection entry.
            colorPanel.setDeselectionVisible(true);
            colorPanel.setSelectedColor(bgColorItem.getColor());
            colorPanel.setOnColorSelectListener(new ColorSelectorView.OnColorSelectListener() {
                @Override
                public void onColorSelected(int selected) {
                    bgColorItem.setColor(selected);
                    notifyPropertyChanged("highlight", ColorUtils3.toColorString(selected));
                }
            });
            showSubPanel(colorPanel,getResources().getString(AppResources9.string.dt_doc_bg_color));
        }
        else if(v==clearStyleView){
             notifyPropertyChanged("clearStyle", true);
        }
    }

    @Override
    public void addToolDescriptor(AbstractToolDescriptor descriptor) {
        // A missing descriptor or missing data leaves every control unchanged.
        if (descriptor == null || descriptor.getData() == null) {
            return;
        }

        HashMap<String, Object> data = descriptor.getData();

        // A flag is applied only when it is stored as a Boolean, so a missing key or another type
        // keeps the control's current state. setSelected here calls no listener, so loading state
        // sends no change events.
        Object descData = data.get("bold");
        if (descData instanceof Boolean) {
            boldView.setSelected((Boolean) descData);
        }

        descData = data.get("italic");
        if (descData instanceof Boolean) {
            italicView.setSelected((Boolean) descData);
        }

        descData = data.get("strikethrough");
        if (descData instanceof Boolean) {
            strikeoutView.setSelected((Boolean) descData);
        }

        descData = data.get("underline");
        if (descData instanceof Boolean) {
            underlineView.setSelected((Boolean) descData);
        }

        // The heading value goes to the group as stored, with no type check.
        headingHelper.select(data.get("heading"));

        descData = data.get("color");
        // Colours arrive as strings, and Color.BLACK is passed to ColorUtils3.parseColor as the
        // fallback.
        if (descData instanceof String) {
            textColorItem.setColor(ColorUtils3.parseColor((String) descData, Color.BLACK));
        }

        // Highlight is parsed the same way, with the same black fallback.
        descData = data.get("highlight");
        if (descData instanceof String) {
            bgColorItem.setColor(ColorUtils3.parseColor((String) descData, Color.BLACK));
        }
    }
}
