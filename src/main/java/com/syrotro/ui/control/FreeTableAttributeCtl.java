/*
 * Fills and reacts to three table panels: table attributes, arrangement and cell formatting.
 * Current values are read from the action interface by numeric code, and user changes go back
 * through performAction. The outer control gets setAttributes for each panel layout, creates that
 * panel's listener on first use from the values it reads, puts the values into the pager views and
 * attaches the listener. Each listener keeps its own copy of the values and mostly sends an action
 * only when input differs from that copy. Sub-pages are built once by getTabViewGetback, cached,
 * and pushed onto the ViewAnimatorEx; the back widget pops them, and unexpected ids throw
 * IllegalArgumentException.
 */
package com.syrotro.ui.control;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.syrotro.IAppActionInterface;
import com.syrotro.office.R;
import com.syrotro.ui.widget.ColorPanel;
import com.syrotro.ui.widget.CustomListView;
import com.syrotro.ui.widget.ExpandSelector;
import com.syrotro.ui.widget.ITabView;
import com.syrotro.ui.widget.NumberAdjust;
import com.syrotro.ui.widget.SwitchAdjust;
import com.syrotro.ui.widget.TabViewGetback;
import com.syrotro.ui.widget.ViewAnimatorEx;

/**
 * Entry control for the table panels. It keeps one lazily created listener per panel, so values
 * edited on a panel survive that panel being set up again.
 */
public class FreeTableAttributeCtl extends Interactive {

    /**
     * Created on the first setup of the attribute layout and reused afterwards. From then on its
     * fields, not fresh reads, seed the switches on each later setup.
     */
    private TableAttributePanelListener attrPanelListener;
    /**
     * Created on the first setup of either arrange layout and reused afterwards. It carries the
     * arrangement values between setups.
     */
    private TableArrangePanelListener arrangePanelListener;
    /**
     * Created on the first setup of the cell layout and reused afterwards. It carries the font,
     * alignment, fill, border and wrap values between setups.
     */
    private TableCellPanelListener cellPanelListener;

    public FreeTableAttributeCtl(IFrameAction frameAction, IAppActionInterface actionInterface, ViewAnimatorEx animatorLayout){
        super(frameAction, actionInterface, animatorLayout);
    }

    /**
     * Returns the cached sub-page tab, or builds it on first use with one titled page from
     * layoutId. On a new tab, the back widget is routed to getbackListener. Every caller here
     * passes the listener that also fills the page, so that listener's onClick must handle the
     * back widget id. Callers store the result back into their field, which is what makes the tab
     * a one-time build.
     */
    static TabViewGetback getTabViewGetback(TabViewGetback tabViewGetback, Context context, Interactive ctl, int tabViewId, int title, int subTitle, int layoutId, View.OnClickListener getbackListener){
        TabViewGetback tabView;
        if(tabViewGetback == null){
            String _title = context.getString(title);
            String[] subTitles = new String[]{context.getString(subTitle)};
            int[] pagerLayoutIds = new int[]{layoutId};
            tabView = new TabViewGetback(context, ctl, tabViewId, _title, subTitles, pagerLayoutIds);
            // The back widget is tagged with the tab view id of its own page, so several cached
            // pages can share one listener.
            View getback = tabView.findViewById(R.id._phone_tabpage_getback_widget);
            getback.setOnClickListener(getbackListener);
            getback.setTag(tabViewId);
        }else{
            tabView = tabViewGetback;
            // A reused tab is only refreshed, not rebuilt. The ctl, titles and layout passed on
            // this call are therefore ignored.
            tabView.setPageAttirbutes();
        }
        return tabView;
    }

    /**
     * Common rejection path for every dispatch branch in this document. An unexpected id raises
     * IllegalArgumentException whose message ends with that id, so a miswired view fails at its
     * first event instead of being ignored.
     */
    static void notHandViewEvent(int viewId){
        throw new IllegalArgumentException("不处理该视图的事件，视图ID:"+viewId);
    }

    /**
     * Rejects by the view's own id.
     */
    static void notHandViewEvent(View v){
        notHandViewEvent(v.getId());
    }

    @Override
    public void setImageRes(int resId) {

    }

    /**
     * Dispatches on the layout being set up. The attribute layout wires only its more-options
     * button, both arrange layouts share one listener, and the cell layout wires four kinds of
     * input views. Any other layout is rejected using the tab's id.
     */
    @Override
    public void setAttributes(int layoutId, View pager, View tab) {
        if(layoutId == R.layout._phone_panel_freetable_attribute){
            // Values are read only on the first setup. Later setups reuse the listener's copies,
            // which already include the user's edits since then.
            if (attrPanelListener == null) {
                // A null result keeps gridlines hidden. A non-null result must be a Boolean, or
                // the cast throws.
                Object gridlinesObj = getActionValue(125);
                boolean isGridlinesVisible = false;
                if (gridlinesObj != null) {
                    isGridlinesVisible = (Boolean) gridlinesObj;
                }
                Object extraAttrObj = getActionValue(116);
                boolean titleRow = false, firstColumn = false, lastRow = false, lastColumn = false;
                // The flag array must hold at least five entries, and an entry equal to 2 means
                // the flag is on. For example, {0, 2, 0, 2, 0} turns on the title row (index 1)
                // and the first column (index 3). Index 0 is not read.
                if (extraAttrObj != null) {
                    int[] extraAttr = (int[]) extraAttrObj;
                    titleRow = extraAttr[1] == 2;
                    firstColumn = extraAttr[3] == 2;
                    lastRow = extraAttr[2] == 2;
                    lastColumn = extraAttr[4] == 2;
                }
                Object canRepeatObj = getActionValue(351);
                // Unlike the other flags, this one defaults to true when nothing is returned. It
                // only decides whether the title-row repeat switch is enabled on the options page.
                boolean canTitleRowRepeat = true;
                if(canRepeatObj != null){
                    canTitleRowRepeat = (boolean) canRepeatObj;
                }
                Object repeatObj = getActionValue(120);
                boolean titleRowRepeat = false;
                if(repeatObj != null){
                    titleRowRepeat = (boolean) repeatObj;
                }

                attrPanelListener = new TableAttributePanelListener(this);
                attrPanelListener.gridVisible = isGridlinesVisible;
                attrPanelListener.titleRow = titleRow;
                attrPanelListener.firstColumn = firstColumn;
                attrPanelListener.lastRow = lastRow;
                attrPanelListener.lastColumn = lastColumn;
                attrPanelListener.titleRepeat = titleRowRepeat;
                attrPanelListener.titleCanRepeat = canTitleRowRepeat;
            }
            // Only the more-options button is wired here. The option switches live on the sub-page
            // and are wired when that page is filled.
            setupClickableViewListener(pager, TableAttributePanelListener.ATTR_CLICKABLE_VIEW_IDS, attrPanelListener);
        }else if(layoutId == R.layout.phone_panel_freetable_arrange_phone || layoutId == R.layout._phone_panel_freetable_arrange){
            if(arrangePanelListener == null){
                // The stored value is collapsed to a list position: -1 becomes 0 and any other
                // value becomes 1. For example, a returned 3 selects row 1. A null result also
                // selects row 0.
                Object arrangeIndexObj = getActionValue(124);
                int arrangeIndex = 0;
                if(arrangeIndexObj != null){
                    arrangeIndex = ((Integer) arrangeIndexObj == -1) ? 0 : 1;
                }

                Object followTextObj = getActionValue(121);
                boolean followText = false;
                if(followTextObj != null){
                    followText = (boolean) followTextObj;
                }

                Object overlapObj = getActionValue(122);
                int overlap = 0;
                if(overlapObj != null){
                    // Overlap is kept as an int. A value of -1 later disables the overlap switch,
                    // while 0 and 1 mean off and on.
                    overlap = (int) overlapObj;
                }

                Object spaceObj = getActionValue(123);
                float space = 0.0f;
                if(spaceObj != null){
                    space = (float) spaceObj;
                }

                Object tableLevelObj = getActionValue(352);
                int tableLevel = 0;
                if(tableLevelObj != null){
                    // Any table level other than 0 disables the overlap switch in setupView.
                    tableLevel = (int) tableLevelObj;
                }

                arrangePanelListener = new TableArrangePanelListener(this);
                arrangePanelListener.arrangeIndex = arrangeIndex;
                arrangePanelListener.followText = followText;
                arrangePanelListener.overlap = overlap;
                arrangePanelListener.space = space;
                arrangePanelListener.tableLevel = tableLevel;
            }
            // Values go into the views before the switch and number listeners are attached.
            arrangePanelListener.setupView(pager);
            setupSwitchAdjustListener(pager, TableArrangePanelListener.ARRANGE_SWITCH_ADJUST_IDS, arrangePanelListener);
            setupNumberAdjustListener(pager, TableArrangePanelListener.ARRANGE_NUMBER_ADJUST_IDS, arrangePanelListener);

            // The surround list reports row choices through onItemClick, not through the setup
            // helpers.
            ListView surroundList = pager.findViewById(R.id._table_option_arrange_surround_list);
            surroundList.setOnItemClickListener(arrangePanelListener);
        }else if(layoutId == R.layout._phone_panel_freetable_cell){
            if (cellPanelListener == null) {
                Object[] values;
                // These defaults apply when code 46 returns null: size 11, empty name, an opaque
                // black colour value, no effects and horizontal alignment 0.
                int fontSize = 11;
                String fontName = "";
                int fontColor = 0xFF000000, hAlign = 0x00;
                boolean fontBold = false, fontItalic = false, fontUnderline = false, fontStrike = false;
                Object fontObj = getActionValue(46);
                if (fontObj != null) {
                    // The font array must have at least eight slots: size, name, colour, bold,
                    // italic, underline, strikeout and horizontal alignment. Slot 2 may be null.
                    // The other primitive casts unbox, so null in those slots throws.
                    Object[] fonts = (Object[]) fontObj;
                    fontSize = (int) fonts[0];
                    fontName = (String) fonts[1];
                    // A null colour slot falls back to the same default as the declaration.
                    if (fonts[2] != null) {
                        fontColor = (int) fonts[2];
                    } else {
                        fontColor = 0xFF000000;
                    }
                    fontBold = (boolean) fonts[3];
                    fontItalic = (boolean) fonts[4];
                    fontUnderline = (boolean) fonts[5];
                    fontStrike = (boolean) fonts[6];
                    hAlign = (int) fonts[7];
                }

                int vAlign = 0x00;
                Object vAlignObj = getActionValue(196);
                if (vAlignObj != null) {
                    vAlign = (int) vAlignObj;
                }

                // With nothing returned, the fill colour default has a zero top byte, unlike the
                // 0xFF-prefixed font and border defaults.
                int fillColor;
                Object fillColorObj = getActionValue(132);
                if (fillColorObj != null) {
                    fillColor = (int) fillColorObj;
                } else {
                    fillColor = 0x00FFFFFF;
                }

                int borderIndex = 0x00;
                int borderColor = 0xFF000000;
                Object borderObj = getActionValue(131);
                if (borderObj != null) {
                    // The border value is a two-slot {index, colour} array. onItemClick and
                    // onColorChanged send the same shape back under code 131.
                    values = (Object[]) borderObj;
                    borderIndex = (Integer) values[0];
                    borderColor = (Integer) values[1];
                }
                Object autoWrapObj = getActionValue(127);
                boolean autoWrap = false;
                if(autoWrapObj != null){
                    autoWrap = (boolean) autoWrapObj;
                }

                cellPanelListener = new TableCellPanelListener(this);
                cellPanelListener.fontBold = fontBold;
                cellPanelListener.fontItalic = fontItalic;
                cellPanelListener.fontUnderline = fontUnderline;
                cellPanelListener.fontStrike = fontStrike;
                cellPanelListener.fontSize = fontSize;
                cellPanelListener.fontColor = fontColor;
                cellPanelListener.fontName = fontName;
                cellPanelListener.hAlign = hAlign;
                cellPanelListener.vAlign = vAlign;
                cellPanelListener.fillColor = fillColor;
                cellPanelListener.borderIndex = borderIndex;
                cellPanelListener.borderColor = borderColor;
                cellPanelListener.autoWrap = autoWrap;
            }
            // Current values are pushed into the views first, then each group of ids gets this
            // listener through the matching setup helper.
            cellPanelListener.setupView(pager);
            setupClickableViewListener(pager, TableCellPanelListener.CELL_CLICKABLE_VIEW_IDS, cellPanelListener);
            setupCheckableViewListener(pager, TableCellPanelListener.CELL_CHECKABLE_VIEW_IDS, cellPanelListener);
            setupSwitchAdjustListener(pager, TableCellPanelListener.CELL_SWITCH_ADJUST_IDS, cellPanelListener);
            setupNumberAdjustListener(pager, TableCellPanelListener.CELL_NUMBER_ADJUST_IDS, cellPanelListener);
        }else{
            // The layout is not one of the handled panels, so the rejection uses the tab's id.
            notHandViewEvent(tab);
        }
    }

    /**
     * Handles the table attribute panel: the more-options button opens a sub-page of switches, and
     * each switch sends its own action code. It inherits Interactive so it can fill that sub-page
     * itself through setAttributes.
     */
    static class TableAttributePanelListener extends Interactive implements View.OnClickListener, SwitchAdjust.OnSwitchChangedListener{
        private static final int[] ATTR_CLICKABLE_VIEW_IDS = new int[]{
                R.id._table_attribute_more_options,
        };

        private static final int[] TABLE_STYLE_INDEX = new int[]{
                13, 19, 27, 06, 31, 32
        };

        /**
         * Switch ids on the options sub-page. All six get this listener only after setAttributes
         * has set their states.
         */
        private static final int[] ATTR_OPTIONS_SWITCH_ADJUST_IDS = new int[]{
                R.id._table_attr_options_gridlines,
                R.id._table_attr_options_title_row,
                R.id._table_attr_options_first_col,
                R.id._table_attr_options_last_row,
                R.id._table_attr_options_last_col,
                R.id._table_attr_options_title_row_repeat,
        };

        /**
         * Options sub-page, built on the first click and reused on later clicks.
         */
        private TabViewGetback tableMoreOption;

        private boolean gridVisible;
        private boolean titleRow;
        private boolean firstColumn;
        private boolean lastRow;
        private boolean lastColumn;
        private boolean titleRepeat;
        /**
         * Set once from code 351 and never changed by this listener. It only enables or disables
         * the repeat switch.
         */
        private boolean titleCanRepeat;

        /**
         * Shares the parent's frame action, action interface and animator, so performAction and
         * paging act on the same targets.
         */
        public TableAttributePanelListener(Interactive centerInteractive) {
            super(centerInteractive.mFrameAction, centerInteractive.mActionInterface, centerInteractive.mAnimatorLayout);
        }

        /**
         * Handles two ids. The more-options button pushes the options page. The back widget from
         * that page pops it and refreshes whichever tab is now shown.
         */
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            ViewAnimatorEx animatorLayout = mAnimatorLayout;
            int viewId = v.getId();
            if(viewId == R.id._table_attribute_more_options){
                tableMoreOption = getTabViewGetback(tableMoreOption, context, this, R.id._phone_tabview_freetable_attribute_options, R.string.a0000_table, R.string.a0000_table_option, R.layout._phone_panel_freetable_attribute_options, this);
                animatorLayout.pageNext(tableMoreOption);
            }else if(viewId == R.id._phone_tabpage_getback_widget){
                // The animator is checked for null only on the back path. The more-options path
                // uses it directly.
                if(animatorLayout != null){
                    animatorLayout.pageBack();
                    View currentTab = animatorLayout.getCurrentView();
                    // After popping, the page now shown is re-filled so it reflects changes made
                    // on the sub-page.
                    if(currentTab instanceof ITabView){
                        ((ITabView) currentTab).setPageAttirbutes();
                    }
                }
            }else{
                notHandViewEvent(v);
            }
        }

        @Override
        public void onSwitchChanged(View view, boolean on) {
            int viewId = view.getId();
            if(viewId == R.id._table_attr_options_gridlines){
                // The comparison skips the action when the switch reports the state already held.
                // For example, re-applying the current state sends nothing.
                if(gridVisible != on){
                    gridVisible = on;
                    performAction(125, gridVisible);
                }
            }else if(viewId == R.id._table_attr_options_title_row){
                if(titleRow != on){
                    titleRow = on;
                    performAction(116, titleRow);
                }
            }else if(viewId == R.id._table_attr_options_first_col){
                if(firstColumn != on){
                    firstColumn = on;
                    performAction(118, firstColumn);
                }
            }else if(viewId == R.id._table_attr_options_last_row){
                if(lastRow != on){
                    lastRow = on;
                    performAction(117, lastRow);
                }
            }else if(viewId == R.id._table_attr_options_last_col){
                if(lastColumn != on){
                    lastColumn = on;
                    performAction(119, lastColumn);
                }
            }else if(viewId == R.id._table_attr_options_title_row_repeat){
                if(titleRepeat != on){
                    titleRepeat = on;
                    performAction(120, titleRepeat);
                }
            }else{
                notHandViewEvent(view);
            }
        }

        @Override
        public void setAttributes(int layoutId, View pager, View tab) {
            if(layoutId == R.layout._phone_panel_freetable_attribute_options){
                ((SwitchAdjust) pager.findViewById(R.id._table_attr_options_gridlines)).setSwitchOn(gridVisible);
                ((SwitchAdjust) pager.findViewById(R.id._table_attr_options_title_row)).setSwitchOn(titleRow);
                ((SwitchAdjust) pager.findViewById(R.id._table_attr_options_first_col)).setSwitchOn(firstColumn);
                ((SwitchAdjust) pager.findViewById(R.id._table_attr_options_last_row)).setSwitchOn(lastRow);
                ((SwitchAdjust) pager.findViewById(R.id._table_attr_options_last_col)).setSwitchOn(lastColumn);
                SwitchAdjust swAdjust = (SwitchAdjust) pager.findViewById(R.id._table_attr_options_title_row_repeat);
                // Only the repeat switch is looked up with a null check. The five casts above
                // assume their views exist.
                if(swAdjust != null){
                    swAdjust.setEnabled(titleCanRepeat);
                    swAdjust.setSwitchOn(titleRepeat);
                }
                // The switch listener is attached after the states are set.
                setupSwitchAdjustListener(pager, ATTR_OPTIONS_SWITCH_ADJUST_IDS, this);
            }else{
                notHandViewEvent(tab);
            }
        }

        @Override
        public void setImageRes(int resId) {

        }
    }

    /**
     * Handles the arrangement panel. Unlike the other two listeners it does not extend
     * Interactive, so actions and the animator are reached through the parent control held in ctl.
     */
    static class TableArrangePanelListener implements View.OnClickListener, AdapterView.OnItemClickListener, NumberAdjust.OnNumberChangedListener, SwitchAdjust.OnSwitchChangedListener{
        private static final int[] ARRANGE_SWITCH_ADJUST_IDS = new int[]{
                R.id._table_option_arrange_follow_text,
                R.id._table_option_arrange_overlap,
        };

        private static final int[] ARRANGE_NUMBER_ADJUST_IDS = new int[]{
                R.id._table_option_arrange_space,
        };

        /**
         * Parent control. It is used for performAction and for its animator when handling the back
         * widget.
         */
        private Interactive ctl;

        /**
         * Checked row of the surround list. It starts as 0 or 1 and afterwards takes whatever row
         * the user clicks.
         */
        private int arrangeIndex;
        private boolean followText;
        /**
         * Three states: -1 disables the switch, 0 is off and 1 is on. User input only ever
         * produces 0 or 1.
         */
        private int overlap;
        private float space;
        private int tableLevel;

        private TableArrangePanelListener(Interactive centerInteractive) {
            ctl = centerInteractive;
        }

        @Override
        public void onNumberChanged(View view, Number value) {
            int viewId = view.getId();
            if(viewId == R.id._table_option_arrange_space){
                float _value = value.floatValue();
                if(space != _value){
                    space = _value;
                    ctl.performAction(123, space);
                }
            }else{
                notHandViewEvent(view);
            }
        }

        @Override
        public void onSwitchChanged(View view, boolean on) {
            int viewId = view.getId();
            if(viewId == R.id._table_option_arrange_follow_text){
                if(followText != on){
                    followText = on;
                    ctl.performAction(121, followText);
                }
            }else if(viewId == R.id._table_option_arrange_overlap){
                // The switch state becomes 1 or 0 for storage, but the action receives a boolean.
                // For example, turning it on from 0 stores 1 and sends true.
                int _overlap = (on) ? 1 : 0;
                if(overlap != _overlap){
                    overlap = _overlap;
                    ctl.performAction(122, (overlap == 1));
                }
            }else{
                notHandViewEvent(view);
            }
        }

        @Override
        public void onClick(View v) {
            ViewAnimatorEx animatorLayout = ctl.mAnimatorLayout;
            if(v.getId() == R.id._phone_tabpage_getback_widget){
                if (animatorLayout != null) {
                    animatorLayout.pageBack();
                    View currentTab = animatorLayout.getCurrentView();
                    if (currentTab instanceof ITabView) {
                        ((ITabView) currentTab).setPageAttirbutes();
                    }
                }
            }else{
                notHandViewEvent(v);
            }
        }

        /**
         * Pushes the cached values into the arrange views. The surround list, both switches and
         * the spacing adjuster are looked up without null checks, so the layout must contain them
         * all.
         */
        public void setupView(View pager){
            ListView surroundList = pager.findViewById(R.id._table_option_arrange_surround_list);
            // A non-negative index checks and scrolls to that row. A negative one clears the
            // choice and scrolls to the top.
            if(arrangeIndex >= 0){
                surroundList.setItemChecked(arrangeIndex, true);
                surroundList.setSelection(arrangeIndex);
            }else{
                surroundList.clearChoices();
                surroundList.setSelection(0);
            }

            ((SwitchAdjust) pager.findViewById(R.id._table_option_arrange_follow_text)).setSwitchOn(followText);
            SwitchAdjust overlapSwitch = pager.findViewById(R.id._table_option_arrange_overlap);
            overlapSwitch.setSwitchOn(overlap == 1);
            // The overlap switch stays usable only when overlap is not -1 and the table level is
            // 0. For example, overlap 0 with level 1 shows the switch off and disabled.
            overlapSwitch.setEnabled((overlap != -1) && (tableLevel == 0));
            ((NumberAdjust) pager.findViewById(R.id._table_option_arrange_space)).setValue(space);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int parentId = parent.getId();
            if(parentId == R.id._table_option_arrange_surround_list){
                if(arrangeIndex != position){
                    arrangeIndex = position;
                    ctl.performAction(124, new Object[]{arrangeIndex, space});
                }
            }else{
                // The rejection uses the clicked row's id, not the list's id.
                notHandViewEvent(view);
            }
        }
    }

    /**
     * Handles the cell panel: font effects, size, name and colour; horizontal and vertical
     * alignment; fill colour; border style and colour; and auto-wrap. Click targets open cached
     * sub-pages, which this listener also fills and listens to.
     */
    static class TableCellPanelListener extends Interactive implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, ColorPanel.OnColorChangedListener, NumberAdjust.OnNumberChangedListener, SwitchAdjust.OnSwitchChangedListener {
        /**
         * Each of these opens a sub-page in onClick.
         */
        private static final int[] CELL_CLICKABLE_VIEW_IDS = new int[]{
                R.id._phone_panel_text_fontsetting_fontstyle,
                R.id._phone_panel_text_fontsetting_fontcolor,
                R.id._phone_panel_cell_fill_color,
                R.id._phone_panel_cell_border_style,
                R.id._phone_panel_cell_border_color,
        };

        /**
         * Font-effect toggles and the alignment radio buttons. They all report through
         * onCheckedChanged.
         */
        private static final int[] CELL_CHECKABLE_VIEW_IDS = new int[]{
                R.id._phone_pageitem_fonteffects_bold,
                R.id._phone_pageitem_fonteffects_italic,
                R.id._phone_pageitem_fonteffects_underline,
                R.id._phone_pageitem_fonteffects_strikeout,
                R.id._phone_pageitem_text_hor_alignment_left,
                R.id._phone_pageitem_text_hor_alignment_center,
                R.id._phone_pageitem_text_hor_alignment_right,
                R.id._phone_pageitem_text_hor_alignment_bothside,
                R.id._phone_pageitem_text_ver_alignment_top,
                R.id._phone_pageitem_text_ver_alignment_center,
                R.id._phone_pageitem_text_ver_alignment_bottom,
        };

        private static final int[] CELL_SWITCH_ADJUST_IDS = new int[]{
                R.id._phone_panel_cell_auto_wrap,
        };

        private static final int[] CELL_NUMBER_ADJUST_IDS = new int[]{
                R.id._phone_panel_text_fontsetting_fontsize,
        };

        /**
         * Border style icons by borderIndex, with 11 entries. Index 10 shows a transparent colour
         * resource in place of a drawable.
         */
        private static final int[] CELL_BORDER_STYLE_ICON_IDS = new int[]{
                R.drawable._phone_cell_border_style01, R.drawable._phone_cell_border_style02,
                R.drawable._phone_cell_border_style03, R.drawable._phone_cell_border_style04,
                R.drawable._phone_cell_border_style05, R.drawable._phone_cell_border_style06,
                R.drawable._phone_cell_border_style07, R.drawable._phone_cell_border_style08,
                R.drawable._phone_cell_border_style09, R.drawable._phone_cell_border_style10,
                android.R.color.transparent,
        };

        /**
         * Cached sub-pages, each built on the first click of its selector and reused afterwards.
         */
        private TabViewGetback cellTextOptionFontName;
        private TabViewGetback cellTextOption;
        private TabViewGetback cellTextOptionColor;
        private TabViewGetback cellFillColor;
        private TabViewGetback cellBorderStyle;
        private TabViewGetback cellBorderColor;

        private int fontSize;
        private int fontColor;
        private boolean fontBold;
        private boolean fontItalic;
        private boolean fontUnderline;
        private boolean fontStrike;
        private String fontName;
        /**
         * Horizontal alignment is 0 to 3 (left, center, right, both sides) and vertical alignment
         * is 0 to 2 (top, center, bottom), matching the radio buttons in setupView.
         */
        private int hAlign;
        private int vAlign;
        private int fillColor;
        /**
         * Row in the border style list. It is sent together with borderColor whenever either
         * changes.
         */
        private int borderIndex;
        private int borderColor;
        private boolean autoWrap;

        private TableCellPanelListener(Interactive centerInteractive) {
            super(centerInteractive.mFrameAction, centerInteractive.mActionInterface, centerInteractive.mAnimatorLayout);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int buttonId = buttonView.getId();
            if(buttonId == R.id._phone_pageitem_fonteffects_bold){
                fontBold = isChecked;
                performAction(47, fontBold);
            }else if(buttonId == R.id._phone_pageitem_fonteffects_italic){
                fontItalic = isChecked;
                performAction(48, fontItalic);
            }else if(buttonId == R.id._phone_pageitem_fonteffects_underline){
                fontUnderline = isChecked;
                performAction(51, fontUnderline);
            }else if(buttonId == R.id._phone_pageitem_fonteffects_strikeout){
                fontStrike = isChecked;
                performAction(50, fontStrike);
            }else if(buttonId == R.id._phone_pageitem_text_hor_alignment_left){
                if(isChecked){
                    hAlign = 0;
                    performAction(40, null);
                }
            }else if(buttonId == R.id._phone_pageitem_text_hor_alignment_center){
                if(isChecked){
                    hAlign = 1;
                    performAction(39, null);
                }
            }else if(buttonId == R.id._phone_pageitem_text_hor_alignment_right){
                if(isChecked){
                    hAlign = 2;
                    performAction(41, null);
                }
            }else if(buttonId == R.id._phone_pageitem_text_hor_alignment_bothside){
                if(isChecked){
                    hAlign = 3;
                    performAction(42, null);
                }
            }else if(buttonId == R.id._phone_pageitem_text_ver_alignment_top){
                if(isChecked){
                    vAlign = 0;
                    performAction(128, null);
                }
            }else if(buttonId == R.id._phone_pageitem_text_ver_alignment_center){
                if(isChecked){
                    vAlign = 1;
                    performAction(129, null);
                }
            }else if(buttonId == R.id._phone_pageitem_text_ver_alignment_bottom){
                if(isChecked){
                    vAlign = 2;
                    performAction(130, null);
                }
            }else{
                notHandViewEvent(buttonView);
            }
        }

        @Override
        public void setAttributes(int layoutId, View pager, View tab) {
            // One colour selector layout serves three tabs. The tab id is stored as the panel's
            // tag so that onColorChanged knows which colour to update.
            if(layoutId == R.layout._phone_panel_color_selector){
                int tabId = tab.getId();
                if(tabId == R.id._phone_tabview_freetable_cell_fill_color){
                    ColorPanel colorPanel = pager.findViewById(R.id._color_panel);
                    colorPanel.setOnColorChangedListener(this);
                    colorPanel.setTag(tabId);
                    colorPanel.setSelectedColor(fillColor);
                }else if(tabId == R.id._phone_tabview_freetable_cell_border_color){
                    ColorPanel colorPanel = pager.findViewById(R.id._color_panel);
                    colorPanel.setOnColorChangedListener(this);
                    colorPanel.setTag(tabId);
                    colorPanel.setSelectedColor(borderColor);
                }else if(tabId == R.id._phone_tabview_freetable_cell_text_option_color){
                    ColorPanel colorPanel = pager.findViewById(R.id._color_panel);
                    colorPanel.setOnColorChangedListener(this);
                    colorPanel.setTag(tabId);
                    colorPanel.setSelectedColor(fontColor);
                }else{
                    notHandViewEvent(pager);
                }
            }else if(layoutId == R.layout._phone_panel_freetable_cell_border_style){
                // For this layout the pager itself is the list, so the cast depends on the
                // layout's root view.
                CustomListView borderListView = (CustomListView) pager;
                borderListView.setItemChecked(borderIndex, true);
                borderListView.setSelection(borderIndex);
                borderListView.setOnItemClickListener(this);
            }else if(layoutId == R.layout._phone_format_fontstyle){
                CustomListView fontList = (CustomListView) pager;
                fontList.setOnItemClickListener(this);
                // The list shows the system font names, and the position of each name later maps
                // back to the same array in onItemClick.
                String[] fonts = WPTextAttributeCtl.getSystemFonts();
                fontList.setText(fonts);
                int selection = -1;
                // Names are matched without regard to case. For example, a stored "arial" checks
                // the row "Arial".
                for(int i = 0;i < fonts.length;i++){
                    if(fontName.compareToIgnoreCase(fonts[i]) == 0){
                        selection = i;
                        break;
                    }
                }
                if(selection >= 0){
                    fontList.setItemChecked(selection, true);
                    fontList.setSelection(selection);
                }else{
                    // With no match, nothing is checked and the list scrolls to the top.
                    fontList.clearChoices();
                    fontList.setSelection(0);
                }
            }else{
                notHandViewEvent(tab);
            }
        }

        @Override
        public void onColorChanged(ColorPanel panel, int color) {
            int tag = (int) panel.getTag();
            if(tag == R.id._phone_tabview_freetable_cell_fill_color){
                if(fillColor != color){
                    fillColor = color;
                    performAction(132, fillColor);
                }
            }else if(tag == R.id._phone_tabview_freetable_cell_border_color){
                if(borderColor != color){
                    borderColor = color;
                    // A border colour change sends the {index, colour} pair, the same shape as a
                    // border style change.
                    performAction(131, new Object[]{borderIndex, borderColor});
                }
            }else if(tag == R.id._phone_tabview_freetable_cell_text_option_color){
                if(fontColor != color){
                    fontColor = color;
                    performAction(52, fontColor);
                }
            }else{
                notHandViewEvent(tag);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int parentId = parent.getId();
            if(parentId == R.id._phone_table_cell_border_style_list_view){
                if(borderIndex != position){
                    borderIndex = position;
                    performAction(131, new Object[]{borderIndex, borderColor});
                }
            }else if(parentId == R.id._phone_panel_fontgroup){
                // The position indexes a fresh call to getSystemFonts, so it relies on the same
                // order used to fill the list.
                String cName = WPTextAttributeCtl.getSystemFonts()[position];
                if(!cName.equals(fontName)){
                    fontName = cName;
                    performAction(54, fontName);
                }
            }else{
                notHandViewEvent(parent);
            }
        }

        @Override
        public void onNumberChanged(View view, Number value) {
            int viewId = view.getId();
            if(viewId == R.id._phone_panel_text_fontsetting_fontsize){
                int fSize = value.intValue();
                if(fontSize != fSize){
                    fontSize = fSize;
                    performAction(113, (float)fontSize);
                }
            }else{
                notHandViewEvent(view);
            }
        }

        @Override
        public void onSwitchChanged(View view, boolean on) {
            int viewId = view.getId();
            if(viewId == R.id._phone_panel_cell_auto_wrap){
                autoWrap = on;
                performAction(127, autoWrap);
            }else{
                notHandViewEvent(view);
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            ViewAnimatorEx animatorLayout = mAnimatorLayout;
            int viewId = v.getId();
            if(viewId == R.id._phone_panel_text_fontsetting_fontstyle){
                cellTextOptionFontName = getTabViewGetback(cellTextOptionFontName, context, this, R.id._phone_tabview_freetable_cell_text_option_fontname, R.string.a0000_cell, R.string.a0000_font_style, R.layout._phone_format_fontstyle, this);
                animatorLayout.pageNext(cellTextOptionFontName);
            }else if(viewId == R.id._phone_panel_text_fontsetting_fontcolor){
                cellTextOptionColor = getTabViewGetback(cellTextOptionColor, context, this, R.id._phone_tabview_freetable_cell_text_option_color, R.string.a0000_cell, R.string.a0000_font_color, R.layout._phone_panel_color_selector, this);
                animatorLayout.pageNext(cellTextOptionColor);
            }else if(viewId == R.id._phone_panel_cell_fill_color){
                cellFillColor = getTabViewGetback(cellFillColor, context, this, R.id._phone_tabview_freetable_cell_fill_color, R.string.a0000_cell, R.string.a0000_fill_color, R.layout._phone_panel_color_selector, this);
                animatorLayout.pageNext(cellFillColor);
            }else if(viewId == R.id._phone_panel_cell_border_style){
                cellBorderStyle = getTabViewGetback(cellBorderStyle, context, this, R.id._phone_tabview_freetable_cell_border_style, R.string.a0000_cell, R.string.a0000_border_style, R.layout._phone_panel_freetable_cell_border_style, this);
                animatorLayout.pageNext(cellBorderStyle);
            }else if(viewId == R.id._phone_panel_cell_border_color){
                cellBorderColor = getTabViewGetback(cellBorderColor, context, this, R.id._phone_tabview_freetable_cell_border_color, R.string.a0000_cell, R.string.a0000_border_color, R.layout._phone_panel_color_selector, this);
                animatorLayout.pageNext(cellBorderColor);
            }else if(viewId == R.id._phone_tabpage_getback_widget){
                if(animatorLayout != null){
                    animatorLayout.pageBack();
                    View currentTab = animatorLayout.getCurrentView();
                    if(currentTab instanceof ITabView){
                        ((ITabView) currentTab).setPageAttirbutes();
                    }
                }
            }else{
                notHandViewEvent(v);
            }
        }

        /**
         * Pushes every cached cell value into the panel. The font, colour, alignment, border and
         * wrap views are looked up without null checks, so the layout must contain all of them.
         */
        public void setupView(View pannel){
            Checkable checkable = (Checkable) pannel.findViewById(R.id._phone_pageitem_fonteffects_bold);
            checkable.setChecked(fontBold);
            checkable = (Checkable) pannel.findViewById(R.id._phone_pageitem_fonteffects_italic);
            checkable.setChecked(fontItalic);
            checkable = (Checkable) pannel.findViewById(R.id._phone_pageitem_fonteffects_underline);
            checkable.setChecked(fontUnderline);
            checkable = (Checkable) pannel.findViewById(R.id._phone_pageitem_fonteffects_strikeout);
            checkable.setChecked(fontStrike);

            NumberAdjust fontsize = pannel.findViewById(R.id._phone_panel_text_fontsetting_fontsize);
            fontsize.setValue(fontSize);

            ExpandSelector selector = pannel.findViewById(R.id._phone_panel_text_fontsetting_fontstyle);
            selector.setText(fontName);
            selector = pannel.findViewById(R.id._phone_panel_text_fontsetting_fontcolor);
            selector.setColor(fontColor);
            selector = pannel.findViewById(R.id._phone_panel_cell_fill_color);
            selector.setColor(fillColor);

            RadioGroup grp = pannel.findViewById(R.id._phone_pageitem_text_hor_alignment);
            // Alignment values outside 0 to 3 leave the radio group as it was.
            switch (hAlign){
                case 0x00:{
                    grp.check(R.id._phone_pageitem_text_hor_alignment_left);
                }break;
                case 0x01:{
                    grp.check(R.id._phone_pageitem_text_hor_alignment_center);
                }break;
                case 0x02:{
                    grp.check(R.id._phone_pageitem_text_hor_alignment_right);
                }break;
                case 0x03:{
                    grp.check(R.id._phone_pageitem_text_hor_alignment_bothside);
                }break;
            }

            grp = pannel.findViewById(R.id._phone_pageitem_text_ver_alignment);
            switch (vAlign){
                case 0x00:{
                    grp.check(R.id._phone_pageitem_text_ver_alignment_top);
                }break;
                case 0x01:{
                    grp.check(R.id._phone_pageitem_text_ver_alignment_center);
                }break;
                case 0x02:{
                    grp.check(R.id._phone_pageitem_text_ver_alignment_bottom);
                }break;
            }

            selector = pannel.findViewById(R.id._phone_panel_cell_border_style);
            // An index outside the 11-entry icon table leaves the border style selector's icon
            // unchanged. For example, an index of 12 shows no new icon.
            if (borderIndex >= 0 && borderIndex < CELL_BORDER_STYLE_ICON_IDS.length) {
                selector.setIconResource(CELL_BORDER_STYLE_ICON_IDS[borderIndex]);
            }
            selector = pannel.findViewById(R.id._phone_panel_cell_border_color);
            selector.setColor(borderColor);

            SwitchAdjust adjust = pannel.findViewById(R.id._phone_panel_cell_auto_wrap);
            adjust.setSwitchOn(autoWrap);
        }



        @Override
        public void setImageRes(int resId) {

        }
    }
}
