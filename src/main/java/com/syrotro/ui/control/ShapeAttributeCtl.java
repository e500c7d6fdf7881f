/*
 * Sets up the shape and textbox attribute panels and turns their widget events into numbered
 * editor actions sent through performAction. setAttributes picks a sub-controller by layout
 * resource and stores it in shapeAttributeCtl. The order, layout, color, effect and text
 * controllers are each created on first use and reused after that. The same layout, anchor and tab
 * arguments are then passed on to the chosen controller. The two inner handler classes map widget
 * ids to an action id and a value. Some of them first read the current state with getActionValue,
 * such as the four-value padding array or the fill-mode flag, and send it back with one part
 * changed.
 */
package com.syrotro.ui.control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.syrotro.IAppActionInterface;
import com.syrotro.office.R;
import com.syrotro.ui.widget.ColorPanel;
import com.syrotro.ui.widget.CompoundToolButton;
import com.syrotro.ui.widget.CustomListView;
import com.syrotro.ui.widget.NumberAdjust;
import com.syrotro.ui.widget.SingleSelectLinearLayout;
import com.syrotro.ui.widget.TabViewGetback;
import com.syrotro.ui.widget.ToolRadioGroup;
import com.syrotro.ui.widget.ViewAnimatorEx;

import emo.main.MainSSResourceObjectCons;

public class ShapeAttributeCtl extends Interactive {

    private TabViewGetback mAnimationEnter = null;
    private TabViewGetback mAnimationExit = null;
    private TabViewGetback mTextboxSurrond = null;
    private TabViewGetback mTextboxMargin = null;
    private TabViewGetback mTextboxStyle = null;
    private TabViewGetback mTextboxFontSetting = null;
    private TabViewGetback mTextboxFontColor = null;
    private TabViewGetback mTextboxFontStyle = null;
    private TabViewGetback mShapeBorderColor = null;

    /**
     * One handler instance per controller, built with it, so every widget wired to it reaches the
     * same outer performAction.
     */
    private PanelShapeAttrHanding mPanelShapeAttrHanding = new PanelShapeAttrHanding();
    private PanelTextStyleAttrHanding mPanelTextStyleAttrHanding = new PanelTextStyleAttrHanding();

    private ViewPager            pager = null;
    /**
     * Holds the sub-controller chosen by the last setAttributes call, and every call forwards to
     * it. It is typed as ShapeAttributeCtl, so each sub-controller below is itself a
     * ShapeAttributeCtl.
     */
    private ShapeAttributeCtl shapeAttributeCtl = null;
    private ShapeOrderCtl shapeOrderCtl = null;
    private ShapeLayoutCtl shapeLayoutCtl = null;
    private ShapeColorCtl shapeColorCtl = null;
    private ShapeTextCtl shapeTextCtl = null;
    private ShapeEffectCtl shapeEffectCtl = null;



    @Override
    public void setImageRes(int actionId) {

    }


    /**
     * Each constructor passes its arguments straight to Interactive. The sub-controllers are built
     * later from the inherited mFrameAction, mActionInterface and mAnimatorLayout.
     */
    public ShapeAttributeCtl(IFrameAction frameAction)
    {
        super(frameAction);
    }

    public ShapeAttributeCtl(IFrameAction frameAction, IAppActionInterface ai)
    {
        super(frameAction, ai);
    }

    public ShapeAttributeCtl(IFrameAction frameAction, IAppActionInterface ai, ViewAnimatorEx animatorEx)
    {
        super(frameAction, ai, animatorEx);
    }

    public ShapeAttributeCtl(IFrameAction frameAction, ViewAnimatorEx animatorEx)
    {
        super(frameAction, animatorEx);
    }

    /**
     * Syncs the entry-animation list with the current value of action 201 and writes each click
     * back to the same action. List positions and the action's values therefore share one index
     * scheme.
     */
    private void processPanelShapeAnimationEnter(View anchor)
    {
        CustomListView listView = (CustomListView) anchor.findViewById(R.id._phone_shape_animation_enter_list_view);
        // The returned value is cast to int, so it must be an Integer. A null would fail on
        // unboxing before the list is touched.
        int selectedIndex = (int) getActionValue(201);
        // setSelection only scrolls the row into view. setItemChecked is what marks it, so both
        // are needed for the current choice to show.
        listView.setSelection(selectedIndex);
        listView.setItemChecked(selectedIndex, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The clicked row's position becomes the new value. For example, tapping the third
                // row sends performAction(201, 2).
                performAction(201, position);
            }
        });
    }

    /**
     * Same pattern as the entry list, using action 202 and the exit-animation list view.
     */
    private void processPanelShapeAnimationExit(View anchor)
    {
        CustomListView listView = (CustomListView) anchor.findViewById(R.id._phone_shape_animation_exit_list_view);
        int selectedIndex = (int) getActionValue(202);
        listView.setSelection(selectedIndex);
        listView.setItemChecked(selectedIndex, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                performAction(202, position);
            }
        });
    }

    /**
     * Unknown layouts and the layouts in the empty branches below do not change shapeAttributeCtl.
     * For those, the call goes to whichever sub-controller was chosen last, or nowhere if none has
     * been chosen yet.
     */
    @Override
    public void setAttributes(int layoutRes, View anchor,View tabView) {
        if (layoutRes == R.layout.eben_panel_order) {
            // Lazy creation keeps one instance per panel type, so reopening the order panel reuses
            // the controller and any state it holds.
            if (shapeOrderCtl == null) {
                shapeOrderCtl= new ShapeOrderCtl(mFrameAction,mActionInterface,mAnimatorLayout);
            }
            shapeAttributeCtl = shapeOrderCtl;
        }else if (layoutRes == R.layout.phone_panel_layout_phone ||
                layoutRes == R.layout.phone_panel_layout) {
            if (shapeLayoutCtl == null) {
            shapeLayoutCtl = new ShapeLayoutCtl(mFrameAction, mActionInterface, mAnimatorLayout);
            }
            shapeAttributeCtl = shapeLayoutCtl;
        }else if(layoutRes == R.layout.phone_panel_color_phone ||
                layoutRes == R.layout.phone_panel_color){
            if (shapeColorCtl == null) {
                shapeColorCtl = new ShapeColorCtl(mFrameAction, mActionInterface, mAnimatorLayout);
            }
            shapeAttributeCtl = shapeColorCtl;
        }else if(layoutRes == R.layout.phone_panel_effect) {
            if (shapeEffectCtl == null) {
                shapeEffectCtl = new ShapeEffectCtl(mFrameAction, mActionInterface, mAnimatorLayout);
            }
            shapeAttributeCtl = shapeEffectCtl;
        }else if(layoutRes == R.layout.eben_panel_shape_text){
            if (shapeTextCtl == null) {
                shapeTextCtl = new ShapeTextCtl(mFrameAction, mActionInterface, mAnimatorLayout);
            }
            shapeAttributeCtl = shapeTextCtl;
        }else if (layoutRes == R.layout.phone_panel_shape_style
                || layoutRes == R.layout.phone_panel_textbox_style
                || layoutRes == R.layout.phone_panel_text_style
                || layoutRes == R.layout.phone_panel_text_fontsetting
                || layoutRes == R.layout.phone_panel_textbox_animation
                || layoutRes == R.layout.phone_panel_shape_animation_enter
                || layoutRes == R.layout.phone_panel_shape_animation_exit
                || layoutRes == R.layout.phone_panel_textbox_arrange
                || layoutRes == R.layout.phone_panel_textbox_arrange_surrond
                || layoutRes == R.layout.phone_panel_textbox_arrange_margin
                || layoutRes == R.layout._phone_format_border
                || layoutRes == R.layout._phone_format_effect
                || layoutRes == R.layout._phone_format_fontstyle) {

        }else if (layoutRes == R.layout._phone_panel_color_selector){
            // Only for the color selector is the tab view's id read, so only this branch relies on
            // tabView being non-null.
            int id = tabView.getId();
            if (id == R.id._phone_tabview_shape_style ||  id == R.id._phone_tabview_shape_border_color){
            } else if(id == R.id._phone_tabview_text_fontcolor){

            }
        }
        // The null check covers the first calls, made before any branch has chosen a controller.
        if (shapeAttributeCtl != null) {
            shapeAttributeCtl.setAttributes(layoutRes, anchor, tabView);
        }
    }

    /**
     * Handles text formatting widgets: font effects, alignment, font color, size, columns, line
     * spacing and paragraph style. Each widget kind is mapped to an action id.
     */
    public class PanelTextStyleAttrHanding implements
            CompoundButton.OnCheckedChangeListener,
            RadioGroup.OnCheckedChangeListener,
            ColorPanel.OnColorChangedListener,
            CompoundToolButton.OnCheckedChangeListener,
            NumberAdjust.OnNumberChangedListener,
            SingleSelectLinearLayout.OnSelectedChangeListener,
            ToolRadioGroup.OnCheckedChangeListener
    {

        protected PanelTextStyleAttrHanding() {}

        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked)
        {

            int id = view.getId();

            // Font effect ids map to actions 47 bold, 48 italic, 51 underline and 50 strikeout,
            // with the checked state as the value. The CompoundToolButton overload below repeats
            // this mapping so either button type gives the same result.
            if (id == R.id._phone_pageitem_fonteffects_bold)
            {
                performAction(47, isChecked);
            }
            else if (id == R.id._phone_pageitem_fonteffects_italic)
            {
                performAction(48, isChecked);
            }
            else if (id == R.id._phone_pageitem_fonteffects_underline)
            {
                performAction(51, isChecked);
            }
            else if (id == R.id._phone_pageitem_fonteffects_strikeout)
            {
                performAction(50, isChecked);
            }
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            // Horizontal alignment uses one action per direction (40 left, 39 center, 41 right, 42
            // justified), with the constant value 1 rather than an alignment code.
            if (checkedId == R.id._phone_pageitem_textalignment_left)
            {
                performAction(40, 1);
            }
            else if (checkedId == R.id._phone_pageitem_textalignment_center)
            {
                performAction(39, 1);
            }
            else if (checkedId == R.id._phone_pageitem_textalignment_right)
            {
                performAction(41, 1);
            }
            else if (checkedId == R.id._phone_pageitem_textalignment_bothside)
            {
                performAction(42, 1);
            }
            // vertical alignment
            else if (checkedId == R.id._phone_pageitem_text_ver_alignment_top)
            {
                // Vertical alignment follows the same one-action-per-choice pattern, using actions
                // 110, 111 and 112.
                performAction(110, 1);
            }
            else if (checkedId == R.id._phone_pageitem_text_ver_alignment_center)
            {
                performAction(111, 1);
            }
            else if (checkedId == R.id._phone_pageitem_text_ver_alignment_bottom)
            {
                performAction(112, 1);
            }
        }

        @Override
        public void onCheckedChanged(CompoundToolButton view, final boolean isChecked)
        {
            int id = view.getId();
            if (id == R.id._phone_pageitem_fonteffects_bold)
            {
                performAction(47, isChecked);


            }
            else if (id == R.id._phone_pageitem_fonteffects_italic)
            {
                performAction(48, isChecked);
            }
            else if (id == R.id._phone_pageitem_fonteffects_underline)
            {
                performAction(51, isChecked);
            }
            else if (id == R.id._phone_pageitem_fonteffects_strikeout)
            {
                performAction(50, isChecked);
            }
        }

        /**
         * Unlike the RadioGroup overload, this one handles only the four horizontal alignments.
         * Vertical alignment ids are ignored here.
         */
        @Override
        public void onCheckedChanged(ToolRadioGroup group, int checkedId)
        {
            if (checkedId == R.id._phone_pageitem_textalignment_left)
            {
                performAction(40, 1);
            }
            else if (checkedId == R.id._phone_pageitem_textalignment_center)
            {
                performAction(39, 1);
            }
            else if (checkedId == R.id._phone_pageitem_textalignment_right)
            {
                performAction(41, 1);
            }
            else if (checkedId == R.id._phone_pageitem_textalignment_bothside)
            {
                performAction(42, 1);
            }
        }

        @Override
        public void onColorChanged(ColorPanel colorPanel, int newColor) {
            // Only the panel with id _color_panel is acted on, so other color panels sharing this
            // listener change nothing. Action 52 takes a color int, which the text style swatches
            // below also use.
            if (colorPanel.getId() == R.id._color_panel) {
                performAction(52, newColor);
            }
        }

        @Override
        public void onNumberChanged(View view, Number newNumber) {
            int i = view.getId();
            if (i == R.id._phone_panel_text_fontsetting_fontsize) {
                // Font size and line spacing are sent as floats, while the column count is
                // truncated with intValue. For example, 2.7 columns would be sent as 2.
                performAction(113, newNumber.floatValue());
            } else if (i == R.id._phone_pageitem_column) {
                performAction(45, newNumber
                        .intValue());
            } else if (i == R.id._phone_pageitem_linespace) {
                performAction(66, newNumber.floatValue());
            }
        }

        @Override
        public void onSelectedChanged(SingleSelectLinearLayout singleSelectLayout, int selectId) {
            int i = singleSelectLayout.getId();
            if (i == R.id._phone_pageitem_paragraphstyle) {
                if (selectId == R.id._phone_pageitem_paragraphstyle_title1) {
                    // Paragraph style choices send a style name constant to action 55, with plain
                    // body text mapped to ALL_STYLES_NAMES_ENG_0.
                    performAction(55, MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_21);
                } else if (selectId == R.id._phone_pageitem_paragraphstyle_title2) {
                    performAction(55, MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_22);
                } else if (selectId == R.id._phone_pageitem_paragraphstyle_title3) {
                    performAction(55, MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_23);
                } else if (selectId == R.id._phone_pageitem_paragraphstyle_text) {
                    performAction(55, MainSSResourceObjectCons.ALL_STYLES_NAMES_ENG_0);
                }
            } else if (i == R.id._phone_shape_text_style_layout) {
                // Each text style swatch resolves its color resource through the layout's own
                // Context and sends the color int to action 52, as the color panel does.
                Context context = singleSelectLayout.getContext();
                if (selectId == R.id._phone_shape_text_style01){
                    performAction(52, context.getResources().getColor(R.color._phone_shape_text_color_1));
                } else if (selectId == R.id._phone_shape_text_style02){
                    performAction(52,context.getResources().getColor(R.color._phone_shape_text_color_2));
                } else if (selectId == R.id._phone_shape_text_style03){
                    performAction(52,context.getResources().getColor(R.color._phone_shape_text_color_3));
                } else if (selectId == R.id._phone_shape_text_style04){
                    performAction(52,context.getResources().getColor(R.color._phone_shape_text_color_4));
                } else if (selectId == R.id._phone_shape_text_style05){
                    performAction(52,context.getResources().getColor(R.color._phone_shape_text_color_5));
                } else if (selectId == R.id._phone_shape_text_style06){
                    performAction(52,context.getResources().getColor(R.color._phone_shape_text_color_6));
                }
            }
        }
    }

    /**
     * Handles shape widgets: arrange buttons, size, transparency, padding and margins, border line
     * type and fill swatches.
     */
    public class PanelShapeAttrHanding implements View.OnClickListener,
            NumberAdjust.OnNumberChangedListener,
            SingleSelectLinearLayout.OnSelectedChangeListener {
        protected PanelShapeAttrHanding() {
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Every arrange button sends action 108, with the button's code as the value: 2 up, 1
            // down, 4 top, 3 bottom.
            if (id == R.id._phone_pageitem_textbox_arrange_up) {
                performAction(108, 2);
            } else if (id == R.id._phone_pageitem_textbox_arrange_down) {
                performAction(108, 1);
            } else if (id == R.id._phone_pageitem_textbox_arrange_top) {
                performAction(108, 4);
            } else if (id == R.id._phone_pageitem_textbox_arrange_bottom) {
                performAction(108, 3);
            }
        }

        @Override
        public void onNumberChanged(View view, Number newNumber) {
            int id = view.getId();
            // Width and transparency are sent as ints, so fractional input from the adjuster is
            // truncated.
            if (id == R.id._phone_panel_object_width) {
                performAction(82, newNumber.intValue());
            } else if (id == R.id._phone_panel_transparency) {
                performAction(74, newNumber.intValue());
            } else if (id == R.id._phone_panel_boder_padding_top || id == R.id._phone_panel_boder_padding_bttom
                    || id == R.id._phone_pageitem_textbox_margin_left || id == R.id._phone_pageitem_textbox_margin_right) {
                // The four inset adjusters share one action, 204, which takes a whole array. The
                // current array is read, one slot is replaced and all four values are sent back.
                float[] values = (float[]) getActionValue(204);
                // A missing array, or one whose length is not 4, drops the change without sending
                // anything. This keeps the index writes below in range.
                if (values == null || values.length!=4) return;
                int originid = view.getId();
                if (originid == R.id._phone_panel_boder_padding_top) {
                    // Slot order is top 0, bottom 1, left 2, right 3. For example, {1, 2, 3, 4}
                    // with bottom set to 5 sends {1, 5, 3, 4}.
                    values[0] = newNumber.floatValue();
                } else if (originid == R.id._phone_panel_boder_padding_bttom) {
                    values[1] = newNumber.floatValue();
                } else if (originid == R.id._phone_pageitem_textbox_margin_left) {
                    values[2] = newNumber.floatValue();
                } else if (originid == R.id._phone_pageitem_textbox_margin_right) {
                    values[3] = newNumber.floatValue();
                }
                performAction(204, values);
            }
        }

        @Override
        public void onSelectedChanged(SingleSelectLinearLayout singleSelectLayout, int selectId){

            Context mContext = singleSelectLayout.getContext();
            int i = singleSelectLayout.getId();
            if (i == R.id._phone_formate_border_linetype) {
                // The eight border line styles map in order to values 0 to 7 of action 83. Style
                // 01 sends 0 and style 08 sends 7.
                if (selectId == R.id._phone_shape_border_line_style_01) {
                    performAction(83, 0);
                } else if (selectId == R.id._phone_shape_border_line_style_02) {
                    performAction(83, 1);
                } else if (selectId == R.id._phone_shape_border_line_style_03){
                    performAction(83,2);
                } else if (selectId == R.id._phone_shape_border_line_style_04){
                    performAction(83,3);
                } else if (selectId == R.id._phone_shape_border_line_style_05){
                    performAction(83,4);
                } else if (selectId == R.id._phone_shape_border_line_style_06){
                    performAction(83,5);
                } else if (selectId == R.id._phone_shape_border_line_style_07){
                    performAction(83,6);
                } else if (selectId == R.id._phone_shape_border_line_style_08){
                    performAction(83,7);
                }

            } else if(i == R.id._phone_shape_color_style_layout){
                // Action 100 must return a Boolean, or the cast fails. It chooses which action
                // gets the fill color: 75 when true, 81 when false.
                boolean b = (boolean) getActionValue(100);
                if (selectId == R.id._phone_shape_color_style01) {
                    // Each swatch sends its color resource value, resolved through the layout's
                    // Context, and only the target action depends on the flag.
                    performAction(b?75:81, mContext.getResources().getColor(R.color._phone_shape_fillcolor01));
                } else if (selectId == R.id._phone_shape_color_style02) {
                    performAction(b?75:81, mContext.getResources().getColor(R.color._phone_shape_fillcolor02));
                } else if (selectId == R.id._phone_shape_color_style03) {
                    performAction(b?75:81, mContext.getResources().getColor(R.color._phone_shape_fillcolor03));
                } else if (selectId == R.id._phone_shape_color_style04) {
                    performAction(b?75:81, mContext.getResources().getColor(R.color._phone_shape_fillcolor04));
                } else if (selectId == R.id._phone_shape_color_style05) {
                    performAction(b?75:81, mContext.getResources().getColor(R.color._phone_shape_fillcolor05));
                } else if (selectId == R.id._phone_shape_color_style06) {
                    performAction(b?75:81, mContext.getResources().getColor(R.color._phone_shape_fillcolor06));
                }
            }



        }
    }
}
