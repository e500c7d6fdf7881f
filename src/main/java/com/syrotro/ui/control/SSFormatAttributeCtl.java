/*
 * Links three spreadsheet formatting panels to the app. It reads current values through
 * getActionValue and turns each user edit into a performAction call with its own code.
 * setAttributes is called with the id of the layout just inflated. The cell branch fills the
 * cell-style widgets and a reused CellPanelListener. The number branch selects the current format
 * type and wires a FormatPanelListener. The table branch unpacks one packed int into four switches
 * and a border color. The nested listeners share this controller's frame action, action interface
 * and animator, so they can push their own sub-pages and report edits directly.
 */
package com.syrotro.ui.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.syrotro.IAppActionInterface;
import com.syrotro.office.R;
import com.syrotro.ui.widget.ColorPanel;
import com.syrotro.ui.widget.CompoundItemSelector;
import com.syrotro.ui.widget.CompoundItemSelector2;
import com.syrotro.ui.widget.CustomListView;
import com.syrotro.ui.widget.ExpandSelector;
import com.syrotro.ui.widget.ITabView;
import com.syrotro.ui.widget.ImageCompoundButton;
import com.syrotro.ui.widget.ImageGridAdapter;
import com.syrotro.ui.widget.ImageRadioButton;
import com.syrotro.ui.widget.NumberAdjust;
import com.syrotro.ui.widget.SingleSelectLinearLayout;
import com.syrotro.ui.widget.SwitchAdjust;
import com.syrotro.ui.widget.TabViewGetback;
import com.syrotro.ui.widget.ViewAnimatorEx;

import emo.resource.object.ss.SSResourceObjectCons;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Vector;

/**
 * Handles the font-size NumberAdjust and the four table-option SwitchAdjusts itself. Every other
 * widget is routed to one of the nested listeners, which are created on first use and kept so
 * their cached values and built sub-pages survive later openings.
 */
public class SSFormatAttributeCtl extends Interactive implements NumberAdjust.OnNumberChangedListener,
        SwitchAdjust.OnSwitchChangedListener {

    /**
     * Created the first time the number-format layout is bound and reused afterwards, so its
     * TabViewGetback pages are built only once.
     */
    private FormatPanelListener formatPanelListener;
    /**
     * Created the first time the cell-format layout is bound. Its style fields are overwritten on
     * every binding, so it always mirrors the cell just read.
     */
    private CellPanelListener cellPanelListener;
    /**
     * Holds the size read from element 0 of the attribute vector, or 11 when there is none, and is
     * updated by onNumberChanged.
     */
    private int textSize;
    /**
     * Four flags unpacked from bits 24 to 27 of action value 253. Each table-option switch later
     * overwrites its own flag before sending its action.
     */
    private boolean isheader,border, iszero, formulas;
    /**
     * Low 24 bits of action value 253 with the alpha byte forced to 0xff.
     */
    private int borderColor;
    /**
     * Indexed by the border style at element 15 of the attribute vector. Entries 0 to 9 are style
     * icons and index 10 is transparent; 10 is also the default when no vector is available. An
     * index outside 0..10 is never looked up because the caller bounds-checks it.
     */
    private static final int[] CELL_BORDER_STYLE_ICON_IDS = {
            R.drawable._phone_cell_border_style01,
            R.drawable._phone_cell_border_style02,
            R.drawable._phone_cell_border_style03,
            R.drawable._phone_cell_border_style04,
            R.drawable._phone_cell_border_style05,
            R.drawable._phone_cell_border_style06,
            R.drawable._phone_cell_border_style07,
            R.drawable._phone_cell_border_style08,
            R.drawable._phone_cell_border_style09,
            R.drawable._phone_cell_border_style10,
            android.R.color.transparent
    };
    /**
     * Built the first time the table-options layout is bound. It receives a fresh copy of
     * borderColor on every binding.
     */
    private TablePanelListener tablePanelListener;
    /**
     * Set only by the table-options branch of setAttributes. onSwitchChanged enables or disables
     * it for the border switch, so that branch must have run before the switch can fire.
     */
    private ExpandSelector expandSelector;

    /**
     * Only forwards to Interactive; all listeners are created on demand in setAttributes.
     */
    public SSFormatAttributeCtl(IFrameAction frameAction, IAppActionInterface iai, ViewAnimatorEx animatorLayout) {
        super(frameAction, iai, animatorLayout);
    }

    @Override
    public void setImageRes(int resId) {

    }

    /**
     * Any layout id not matched below is ignored. In each branch, the current values are pushed
     * into the widgets before the listeners are attached, so restoring a value sends nothing back.
     */
    @Override
    public void setAttributes(int layoutId, View view, View anchor) {
        if (layoutId == R.layout._phone_dialog_ss_table_cell_format) {

            // Reads the cell's attributes by position: 0 size, 1 font name, 2 text color, 3 to 5
            // fill, 6 wrap, 7 bold, 8 italic, 9 and 10 strikeout, 11 and 12 underline, 13 and 14
            // alignment, 15 border style. A null vector leaves the defaults below in place.
            @SuppressWarnings("unchecked")
            Vector<Object> vector = (Vector<Object>) this.getActionValue(252);

            // These defaults apply when no vector is returned: all style flags off, opaque black
            // text, alignment 0 on both axes.
            boolean wrap = false;
            boolean bold = false;
            boolean italic = false;
            boolean underline = false;
            boolean strikeout = false;
            // Default font name, shown in the font selector and later matched against the system
            // font list when the font page opens.
            String textName = "\u5b8b\u4f53";
            int textColor = 0xff000000;
            int horAlign = 0;
            int verAlign = 0;
            if (vector != null) {
                wrap = (Boolean) vector.get(6);
                bold = (Boolean) vector.get(7);
                italic = (Boolean) vector.get(8);
                // Underline is on only when element 11 is true and element 12 is above zero. The
                // non-short-circuit & evaluates both operands, so both casts run even when the
                // flag is false.
                underline = (Boolean) vector.get(11)
                        & (Integer) vector.get(12) > 0;
                // Strikeout follows the same two-part rule, using elements 9 and 10.
                strikeout = (Boolean) vector.get(9)
                        & (Integer) vector.get(10) > 0;
                // Read as Number and truncated, so a non-integral size such as 10.5 shows as 10.
                textSize = ((Number) vector.get(0)).intValue();
                textName = (String) vector.get(1);
                textColor = (Integer) vector.get(2);
                horAlign = (Integer) vector.get(13);
                verAlign = (Integer) vector.get(14);
            } else {
                // Used when there is no vector to read the size from.
                textSize = 11;
            }

            NumberAdjust adjust = view.findViewById(R.id._phone_panel_cell_fontsetting_fontsize);
            // The adjuster accepts 1 to 1638. The value is set before the listener is attached, so
            // showing the current size does not send action 113.
            adjust.setMaxValue(1638);
            adjust.setMinValue(1);
            adjust.setValue(textSize);
            adjust.setOnNumberChangedListener(this);

            ExpandSelector selector = view.findViewById(R.id._phone_panel_cell_fontsetting_fontstyle);
            selector.setText(textName);

            selector = view.findViewById(R.id._phone_panel_cell_fontsetting_fontcolor);
            selector.setColor(textColor);

            // Fill color stays opaque white unless element 3 is true and element 4 is exactly -1;
            // only then is element 5 used. Any other control index keeps white.
            boolean hasFCI = false;
            int fillColor = 0xffffffff;
            if (vector != null) {
                hasFCI = (Boolean) vector.get(3);
                if (hasFCI) {
                    int fillCtrlIndex = (Integer) vector.get(4);
                    if (fillCtrlIndex == -1) {
                        fillColor = (Integer) vector.get(5);
                    }
                }
            }
            selector = view.findViewById(R.id._phone_panel_cell_fontsetting_fillcolor);
            selector.setColor(fillColor);

            // Default 10 selects the transparent entry of CELL_BORDER_STYLE_ICON_IDS.
            int borderStyle = 10;
            if (vector != null) {
                borderStyle = (Integer) vector.get(15);
            }

            selector = view.findViewById(R.id._phone_panel_cell_fontsetting_borderstyle);
            // An out-of-range style leaves whatever icon the selector already shows.
            if (borderStyle >= 0 && borderStyle < CELL_BORDER_STYLE_ICON_IDS.length) {
                selector.setIconResource(CELL_BORDER_STYLE_ICON_IDS[borderStyle]);
            }

            // The listener is reused, so every field below must be refreshed on each binding;
            // otherwise it would show the previous cell's values.
            if (cellPanelListener == null){
                cellPanelListener = new CellPanelListener(this);
            }
            cellPanelListener.wrap = wrap;
            cellPanelListener.bold = bold;
            cellPanelListener.italic = italic;
            cellPanelListener.underline = underline;
            cellPanelListener.strikeout = strikeout;
            cellPanelListener.textName = textName;
            cellPanelListener.textColor = textColor;
            cellPanelListener.horAlign = horAlign;
            cellPanelListener.verAlign = verAlign;
            cellPanelListener.borderIndex = borderStyle;
            cellPanelListener.fillColor = fillColor;

            // setup() restores the button states before the listeners are attached below, and
            // setSelected() sets the merge check with its listener detached, so no bold, italic,
            // wrap or merge action is sent back for values that were only read.
            cellPanelListener.setup(view);

            // Only bit 0 of action value 246 is used. For example, 3 & 1 == 1 checks the merge
            // toggle, while 2 & 1 == 0 leaves it unchecked. The value is unboxed to int, so it
            // must be a non-null Integer.
            Object value = getActionValue(246);
            boolean isSel = ((int) value & 1) == 1;
            cellPanelListener.setSelected(isSel);

            // Listeners are attached only after setup() and setSelected() have restored state.
            // Each id in the two arrays reports to cellPanelListener.
            this.setupClickableViewListener(view, CellPanelListener.CELL_CLICKABLE_VIEW_IDS,cellPanelListener);
            this.setupCheckableViewListener(view, CellPanelListener.CELL_CHECKABLE_VIEW_IDS,
                    cellPanelListener);

        }
        else if (layoutId == R.layout._phone_dialog_ss_number_format){
            // Reused across bindings, so pages it has already built are not rebuilt.
            if (formatPanelListener == null){
                formatPanelListener = new FormatPanelListener(this);
            }
            // The listener goes on before check() is called below. onSelectedChanged compares the
            // group's tag with the checked index, so setting the tag to the same index first keeps
            // the programmatic check from sending a format action.
            SingleSelectLinearLayout linearLayout = view.findViewById(R.id._phone_dialog_ss_number_format_type);
            linearLayout.setOnSelectedChangeListener(formatPanelListener);

            // A null action value 257 counts as true. False selects index 7 without reading any
            // format code.
            Object obj = getActionValue(257);
            boolean isNumber = (obj == null)? true : ((Boolean)obj).booleanValue();
            if(!isNumber)
            {
                linearLayout.setTag(7);
                linearLayout.check(linearLayout.getChildID(7));
            }
            else
            {
                // Format code 11 is replaced by action value 264 before mapping. Both values are
                // unboxed, so they must be non-null Integers.
                int nFormat = (Integer)getActionValue(255);
                if(nFormat == 11)
                {
                    nFormat = (Integer)getActionValue(264);
                }

                // Maps a format code to a row index: 1, 2, 3 give 0, 1, 2; 4 and 5 keep their
                // value; 6 gives 3; 7 and 8 give 0; 9 gives 6; every other code stays at 7. For
                // example, code 6 checks row 3.
                int nControlIndex = 7;
                switch(nFormat)
                {
                    case 1:
                    case 2:
                    case 3:
                        nControlIndex = nFormat - 1;
                        break;
                    case 4:
                    case 5:
                        nControlIndex = nFormat;
                        break;
                    case 6:
                        nControlIndex = 3;
                        break;
                    case 7:
                    case 8:
                        nControlIndex = 0;
                        break;
                    case 9:
                        nControlIndex = 6;
                        break;
                    default:
                        break;
                }

                // The tag is set before check() so onSelectedChanged sees tag == index and stays
                // silent.
                linearLayout.setTag(nControlIndex);
                linearLayout.check(linearLayout.getChildID(nControlIndex));
            }

            // Only CompoundItemSelector2 rows get the next-step listener; their next-step control
            // then reaches onItemNextStep, which opens the matching detail page.
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View child = linearLayout.getChildAt(i);
                if(child instanceof CompoundItemSelector2)
                {
                    ((CompoundItemSelector2)child).SetItemNextStepListener(formatPanelListener);
                }
            }


        }
        else if (layoutId == R.layout._phone_dialog_ss_table_attribute){
            // Packed layout: bit 24 border, bit 25 headers, bit 26 zero, bit 27 formulas, bits 0
            // to 23 RGB. For example, 0x0A00FF00 gives border off, headers on, zero off, formulas
            // on and color 0xFF00FF00. A null value gives 0: all off and opaque black.
            Object obj = this.getActionValue(253);
            int attr =  (obj != null)? (int)obj : 0;
            border = ((attr >> 24) & 0x01) == 0x01;
            borderColor = attr & 0x00ffffff;
            // Forcing the alpha to 0xff keeps the color opaque even though the packed value
            // carries no alpha.
            borderColor |= 0xff000000;
            isheader = ((attr >> 25) & 0x01) == 0x01;
            iszero = ((attr >> 26) & 0x01) == 0x01;
            formulas = ((attr >> 27) & 0x01) == 0x01;

            // Switch states are restored here, before setupSwitchAdjustListener below attaches
            // this controller as their listener.
            SwitchAdjust adjust = view.findViewById(R.id._phone_switch_adjust_ss_table_attribute_border_visible);
            adjust.setSwitchOn(border);
            expandSelector = view.findViewById(R.id._phone_color_adjust_ss_table_attribute_border_color);
            expandSelector.setColor(borderColor);
            adjust = view.findViewById(R.id._phone_switch_adjust_ss_table_attribute_row_column_head);
            adjust.setSwitchOn(isheader);
            adjust = view.findViewById(R.id._phone_switch_adjust_ss_table_attribute_zero);
            adjust.setSwitchOn(iszero);
            adjust = view.findViewById(R.id._phone_switch_adjust_ss_table_attribute_formula);
            adjust.setSwitchOn(formulas);

            if (tablePanelListener == null){
                tablePanelListener = new TablePanelListener(this);
            }
            // The listener keeps its own copy so the color page it opens can pre-select this
            // color.
            tablePanelListener.borderColor = borderColor;
            this.setupClickableViewListener(view, TablePanelListener.TABLE_OPTIONS_CLICKABLE_VIEW_IDS, tablePanelListener);
            // The switches report to this controller's onSwitchChanged, not to tablePanelListener,
            // which only handles the border color selector.
            this.setupSwitchAdjustListener(view, TablePanelListener.TABLE_OPTIONS_SWITCH_ADJUST_IDS, this);
        }
    }

    @Override
    public void onNumberChanged(View view, Number number) {
        if (view.getId() == R.id._phone_panel_cell_fontsetting_fontsize) {
            textSize = number.intValue();

            performAction(113, number.intValue());
        }
    }

    @Override
    public void onSwitchChanged(View view, boolean isChecked) {
        int id = view.getId();
        if (id == R.id._phone_switch_adjust_ss_table_attribute_border_visible) {
            border = isChecked;
            performAction(125, border);
            expandSelector.setEnabled(border);
        } else if (id == R.id._phone_switch_adjust_ss_table_attribute_row_column_head) {
            isheader = isChecked;
            performAction(138, isheader);
        } else if (id == R.id._phone_switch_adjust_ss_table_attribute_zero) {
            iszero = isChecked;
            performAction(139, iszero);
        } else if (id == R.id._phone_switch_adjust_ss_table_attribute_formula) {
            formulas = isChecked;
            performAction(140, formulas);
        }
    }

    /**
     * 表格设置，网格线
     */
    static class TablePanelListener extends Interactive
            implements View.OnClickListener, ColorPanel.OnColorChangedListener{
        /**
         * The switch ids are read by the outer controller when it binds the table-options layout;
         * the clickable id is the border color selector that this listener opens.
         */
        private static final int[] TABLE_OPTIONS_SWITCH_ADJUST_IDS = {
                R.id._phone_switch_adjust_ss_table_attribute_border_visible,
                R.id._phone_switch_adjust_ss_table_attribute_row_column_head,
                R.id._phone_switch_adjust_ss_table_attribute_zero,
                R.id._phone_switch_adjust_ss_table_attribute_formula
        };
        private static final int[] TABLE_OPTIONS_CLICKABLE_VIEW_IDS = {
                R.id._phone_color_adjust_ss_table_attribute_border_color
        };
        /**
         * Built on the first click of the border color selector and reused for every later click.
         */
        private TabViewGetback mTabBorderColor = null;

        /**
         * This is the listener's own field, separate from the outer controller's borderColor. It
         * is copied from the controller each time the table-options layout is set and updated by
         * onColorChanged, and setAttributes pre-selects whatever it holds.
         */
        private int borderColor;
        /**
         * Takes the controller's frame action, action interface and animator, so pages opened here
         * are pushed onto the same animator as the panel.
         */
        private TablePanelListener(Interactive ctl) {
            super(ctl.mFrameAction, ctl.mActionInterface, ctl.mAnimatorLayout);
        }

        /**
         * The first click builds a one-tab color page anchored on the border color options id;
         * later clicks call setPageAttirbutes on the existing page instead. Without an animator,
         * the click does nothing. A click on the page's back widget pops the page and asks the
         * page now on top to re-apply its attributes if it is an ITabView.
         */
        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            int id = view.getId();
            if (id == R.id._phone_color_adjust_ss_table_attribute_border_color){
                int anchor = R.id._phone_color_adjust_ss_table_attribute_border_color_options;
                if (mAnimatorLayout != null) {
                    if (mTabBorderColor == null) {
                        String[] tabNames = new String[]{
                                context.getResources().getString(
                                        R.string.a0000_gridding_color)};
                        int[] pageIds = new int[]{R.layout._phone_panel_color_selector};
                        String title = context.getResources().getString(
                                R.string.a0000_table_option);
                        mTabBorderColor = new TabViewGetback(view.getContext(),
                                TablePanelListener.this, anchor, title, tabNames, pageIds);
                        View backView = mTabBorderColor
                                .findViewById(R.id._phone_tabpage_getback_widget);
                        backView.setOnClickListener(this);
                        backView.setTag(anchor);
                    } else {
                        mTabBorderColor.setPageAttirbutes();
                    }

                    mAnimatorLayout.pageNext(mTabBorderColor);
                }
            }
            else if(id == R.id._phone_tabpage_getback_widget){
                // The view on top is read after pageBack, so the panel underneath refreshes rather
                // than the page just removed.
                if(mAnimatorLayout != null){
                    mAnimatorLayout.pageBack();
                    View curView = mAnimatorLayout.getCurrentView();
                    if (curView instanceof ITabView) {
                        ((ITabView) curView).setPageAttirbutes();
                    }
                }
            }
        }

        @Override
        public void onColorChanged(ColorPanel colorPanel, int color) {
            borderColor = color;
            performAction(126, borderColor);
        }

        @Override
        public void setAttributes(int layoutId, View attributeView, View anchor) {
            if (layoutId == R.layout._phone_panel_color_selector) {
                ColorPanel colorPanel = (ColorPanel) attributeView
                        .findViewById(R.id._color_panel);
                colorPanel.setOnColorChangedListener(this);
                colorPanel.setSelectedColor(borderColor);
            }
        }

        @Override
        public void setImageRes(int resId) { }
    }
    /**
     * 数字格式面板
     */
    static class FormatPanelListener extends Interactive implements
            View.OnClickListener, CompoundItemSelector2.OnItemNextStepListener,
            SingleSelectLinearLayout.OnSelectedChangeListener,
            AdapterView.OnItemClickListener,
            NumberAdjust.OnNumberChangedListener,
            SwitchAdjust.OnSwitchChangedListener{
        /**
         * Four number-style rows. Their order matches numberStyle values 0 to 3 and the four
         * preview texts from buildNumberStyleText.
         */
        private static final int[] FORMAT_NUMBER_STYLES_IDS = {
                R.id._phone_ss_number_format_number_detail_number_style_01,
                R.id._phone_ss_number_format_number_detail_number_style_02,
                R.id._phone_ss_number_format_number_detail_number_style_03,
                R.id._phone_ss_number_format_number_detail_number_style_04
        };
        /**
         * Four currency-style rows, ordered like currencyStyle values 0 to 3 and the same preview
         * texts.
         */
        private static final int[] FORMAT_CURRENCY_STYLES_IDS = {
                R.id._phone_ss_number_format_currency_detail_number_style_01,
                R.id._phone_ss_number_format_currency_detail_number_style_02,
                R.id._phone_ss_number_format_currency_detail_number_style_03,
                R.id._phone_ss_number_format_currency_detail_number_style_04
        };
        /**
         * Chosen in setup() from format code 255 and passed as the starting tab when the number
         * detail page is first built.
         */
        private int numberCase;// 0-number 1-scientific 2-fraction
        /**
         * Format codes that setup() compares with action value 255. Any other code is read as a
         * plain number format.
         */
        int FRACTION = 7;
        int SCIENTIFIC = 8;

        /**
         * Decimal places shared by the number and currency detail pages. Both read it for their
         * previews, and both overwrite it.
         */
        private int fraction;
        /**
         * Decimal places for the scientific page, read from action value 265 only when the code is
         * SCIENTIFIC.
         */
        private int notationFraction;
        /**
         * Shared by the number, currency and accounting pages. Each page's switch overwrites it.
         */
        private boolean separator;
        /**
         * Index of the checked number-style row, 0 to 3. setup() defaults it to 1.
         */
        private int numberStyle;
        /**
         * Row index into the currency-name string array and the currency styles list. The currency
         * and accounting pages both read and write it.
         */
        private int currency;
        private int currencyStyle;
        /**
         * Index into SSResourceObjectCons.stringFractionFormat matched in setup(), or 0 when
         * nothing matches.
         */
        private int fractionStyle;
        /**
         * Row index into CHN_DATE_FORMAT, reset on every binding of the date page.
         */
        private int dateStyle;
        /**
         * Row index into CHN_TIME_FORMAT, reset on every binding of the time page.
         */
        private int timeStyle;

        /**
         * Each detail page is built on its first opening and kept. Later openings call
         * setPageAttirbutes on the existing instance.
         */
        private TabViewGetback mTabNumberFormat = null;
        private TabViewGetback mTabCurrencyFormat = null;
        private TabViewGetback mTabAccountingFormat = null;
        private TabViewGetback mTabPrecentFormat = null;
        private TabViewGetback mTabDateFormat = null;
        private TabViewGetback mTabTimeFormat = null;
        private TabViewGetback mTabCurrencyStyles = null;
        private TabViewGetback mTabAccountingStyles = null;

        /**
         * Shares the controller's frame action, action interface and animator, so detail pages
         * stack on the same animator.
         */
        private FormatPanelListener(Interactive ctl) {
            super(ctl.mFrameAction, ctl.mActionInterface, ctl.mAnimatorLayout);
        }

        /**
         * Formats the sample 12345.21 four ways. With 2 places and separator on, the pattern is
         * ###,###.00, giving -12,345.21 twice, then 12,345.21, then (12,345.21). With 0 places and
         * no separator, the pattern is ### and the texts are -12345, -12345, 12345, (12345). The
         * sample is positive, so the leading minus and the parentheses come from literal pattern
         * text. A decimalPlaces of zero or less adds no fraction part. Symbols follow the default
         * locale.
         */
        private static String[] buildNumberStyleText(int decimalPlaces, boolean useSeparator) {
            String sign = "###";

            DecimalFormat df1 = null;
            DecimalFormat df2 = null;
            DecimalFormat df3 = null;
            DecimalFormat df4 = null;
            String negative = "-";

            double nSampleNumber = 12345.21;
            String format = sign;
            if (useSeparator) {
                format = format + "," + sign;
            }
            if (decimalPlaces > 0) {
                char[] zeros = new char[decimalPlaces];
                Arrays.fill(zeros, '0');
                String s = String.valueOf(zeros);
                format = format + "." + s;
            }
            // df1 and df2 use the same pattern, so the first two texts are always identical.
            df1 = new DecimalFormat(negative + format);
            df2 = new DecimalFormat(negative + format);
            df3 = new DecimalFormat(format);
            df4 = new DecimalFormat("(" + format + ")");
            String[] texts = new String[4];
            texts[0] = df1.format(nSampleNumber);
            texts[1] = df2.format(nSampleNumber);
            texts[2] = df3.format(nSampleNumber);
            texts[3] = df4.format(nSampleNumber);
            return texts;
        }


        /**
         * Rebuilds the four preview texts from the current fraction and separator fields. view
         * must contain every id in styleIds, and styleIds must not have more than four entries,
         * the size of the text array.
         */
        private void setListText(View view, int[] styleIds) {
            String[] texts = buildNumberStyleText(fraction, separator);
            for (int i = 0; i < styleIds.length; i++) {
                CompoundItemSelector selector = view.findViewById(styleIds[i]);
                selector.setText(texts[i]);
            }
        }

        // 读取当前的数字格式设置
        private void setup() {
            // Defaults are restored first, so a cell without a number format, or with action value
            // 257 null or false, shows number case 0, 2 decimals, no separator, style 1,
            // scientific 2, fraction style 0.
            numberCase = 0;
            fraction = 2;
            separator = false;
            numberStyle = 1;

            notationFraction = 2;
            fractionStyle = 0;
            Boolean isExisitNumberFormat = (Boolean)getActionValue(257);
            if(isExisitNumberFormat != null && isExisitNumberFormat)
            {
                // Action value 255 is unboxed, so it must be a non-null Integer whenever 257 is
                // true.
                int nFormat = (Integer)getActionValue(255);
                if(nFormat == SCIENTIFIC)
                {
                    numberCase = 1;
                    notationFraction = (Integer)getActionValue(265);
                }
                else if(nFormat == FRACTION)
                {
                    numberCase = 2;
                    // Searches from the last entry down. The loop leaves length at -1 when no
                    // entry matches the format string case-insensitively, which keeps
                    // fractionStyle at 0; if several entries match, the highest index wins.
                    String strFormat = getActionValue(256).toString();
                    int length = SSResourceObjectCons.stringFractionFormat.length;
                    while (--length >= 0) {
                        if (SSResourceObjectCons.stringFractionFormat[length].equalsIgnoreCase(strFormat)) {
                            break;
                        }
                    }
                    if (length >= 0) {
                        fractionStyle = length;
                    }
                }
                else
                {
                    // Each optional value is applied only when present. Otherwise the default set
                    // above stays.
                    if(getActionValue(265) != null)
                    {
                        fraction = (Integer)getActionValue(265);
                    }

                    if(getActionValue(266) != null)
                    {
                        separator = (Boolean)getActionValue(266);
                    }

                    if(getActionValue(267) != null)
                    {
                        numberStyle = (Integer)getActionValue(267);
                    }
                }
            }
        }

        /**
         * The currency and accounting selectors both open the currency-styles layout but under
         * different anchor ids. setAttributes copies that anchor onto the list's tag, and
         * onItemClick uses the tag to choose action 177 or 182.
         */
        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            int id = view.getId();
            if (id == R.id._phone_text_number_format_currency) {
                int anchor = R.id._phone_text_number_format_currency_options;
                if (mAnimatorLayout != null) {
                    // Built once with a single tab. Later clicks refresh the existing page instead
                    // of creating another.
                    if (mTabCurrencyStyles == null) {
                        String[] tabNames = new String[]{
                                context.getResources().getString(R.string.a0000_money)};
                        int[] pageIds = new int[]{R.layout._phone_dialog_ss_number_format_currency_styles};
                        String title = context.getResources().getString(R.string.a0000_money_option);
                        mTabCurrencyStyles = new TabViewGetback(view.getContext(),
                                FormatPanelListener.this, anchor, title, tabNames, pageIds);
                        View backView = mTabCurrencyStyles
                                .findViewById(R.id._phone_tabpage_getback_widget);
                        backView.setOnClickListener(this);
                        backView.setTag(anchor);
                    } else {
                        mTabCurrencyStyles.setPageAttirbutes();
                    }

                    mAnimatorLayout.pageNext(mTabCurrencyStyles);
                }
            }
            else if (id == R.id._phone_text_number_format_accounting) {
                int anchor = R.id._phone_text_number_format_accounting_options;
                if (mAnimatorLayout != null) {
                    // Uses the same page layout as the currency styles, but keeps a separate
                    // TabViewGetback and a separate anchor so the two stay distinguishable.
                    if (mTabAccountingStyles == null) {
                        String[] tabNames = new String[]{
                                context.getResources().getString(R.string.a0000_money)};
                        int[] pageIds = new int[]{R.layout._phone_dialog_ss_number_format_currency_styles};
                        String title = context.getResources().getString(R.string.a0000_accountant_option);
                        mTabAccountingStyles = new TabViewGetback(view.getContext(),
                                FormatPanelListener.this, anchor, title, tabNames, pageIds);
                        View backView = mTabAccountingStyles
                                .findViewById(R.id._phone_tabpage_getback_widget);
                        backView.setOnClickListener(this);
                        backView.setTag(anchor);
                    } else {
                        mTabAccountingStyles.setPageAttirbutes();
                    }
                    mAnimatorLayout.pageNext(mTabAccountingStyles);
                }
            }
            else if (id == R.id._phone_tabpage_getback_widget) {
                if (mAnimatorLayout != null) {
                    mAnimatorLayout.pageBack();
                    View curView = mAnimatorLayout.getCurrentView();
                    if (curView instanceof ITabView) {
                        ((ITabView) curView).setPageAttirbutes();
                    }
                }
            }
        }

        @Override
        public void onItemNextStep(CompoundItemSelector2 selector) {
            Context context = selector.getContext();
            int id = selector.getId();
            if (id == R.id._phone_dialog_ss_number_format_type1) {
                if (mAnimatorLayout != null) {
                    if (mTabNumberFormat == null) {
                        String[] tabNames = context.getResources()
                                .getStringArray(
                                        R.array._phone_tabview_ss_number_format_indicators);

                        // Page layout ids are read from a typed array, with 0 for any entry that
                        // is not a resource. The array is recycled once all ids are copied.
                        TypedArray TypedArray = context.getResources()
                                .obtainTypedArray(
                                        R.array._phone_tabview_ss_number_format_pageids);
                        int len = TypedArray.length();
                        int[] pageIds = new int[len];
                        for (int i = 0; i < len; i++) {
                            pageIds[i] = TypedArray.getResourceId(i, 0);
                        }
                        TypedArray.recycle();

                        String title = context.getResources().getString(
                                R.string.a0000_format);
                        // setup() reads the cell's settings on every opening, and numberCase picks
                        // the starting page only for the first build.
                        setup();
                        mTabNumberFormat = new TabViewGetback(selector.getContext(),
                                FormatPanelListener.this,
                                R.id._phone_dialog_ss_number_format_number_detail, title,
                                tabNames, pageIds, numberCase);
                        View backView = mTabNumberFormat
                                .findViewById(R.id._phone_tabpage_getback_widget);
                        backView.setOnClickListener(this);
                    } else {
                        setup();
                        mTabNumberFormat.setPageAttirbutes();
                    }
                    mAnimatorLayout.pageNext(mTabNumberFormat);
                }
            } else if (id == R.id._phone_dialog_ss_number_format_type2) {
                if (mAnimatorLayout != null) {
                    // Single-tab currency detail page, anchored on its own id. setAttributes
                    // re-reads the cell's currency settings whenever it is bound.
                    if (mTabCurrencyFormat == null) {
                        String[] tabNames = new String[]{
                                context.getResources().getString(R.string.a0000_money_option)};
                        int[] pageIds = new int[]{R.layout._phone_dialog_ss_number_format_currency_detail};
                        String title = context.getResources().getString(
                                R.string.a0000_format);
                        mTabCurrencyFormat = new TabViewGetback(selector.getContext(),
                                FormatPanelListener.this,
                                R.id._phone_dialog_ss_number_format_currency_detail, title,
                                tabNames, pageIds);
                        View backView = mTabCurrencyFormat
                                .findViewById(R.id._phone_tabpage_getback_widget);
                        backView.setOnClickListener(this);
                    } else {
                        mTabCurrencyFormat.setPageAttirbutes();
                    }
                    mAnimatorLayout.pageNext(mTabCurrencyFormat);
                }
            } else if (id == R.id._phone_dialog_ss_number_format_type3) {
                if (mAnimatorLayout != null) {
                    // Accounting detail page, built the same way with its own anchor id.
                    if (mTabAccountingFormat == null) {
                        String[] tabNames = new String[]{
                                context.getResources().getString(R.string.a0000_accountant_option)};
                        int[] pageIds = new int[]{R.layout._phone_dialog_ss_number_format_accounting_detail};
                        String title = context.getResources().getString(
                                R.string.a0000_format);
                        mTabAccountingFormat = new TabViewGetback(selector.getContext(),
                                FormatPanelListener.this,
                                R.id._phone_dialog_ss_number_format_accounting_detail, title,
                                tabNames, pageIds);
                        View backView = mTabAccountingFormat
                                .findViewById(R.id._phone_tabpage_getback_widget);
                        backView.setOnClickListener(this);
                    } else {
                        mTabAccountingFormat.setPageAttirbutes();
                    }
                    mAnimatorLayout.pageNext(mTabAccountingFormat);
                }
            } else if (id == R.id._phone_dialog_ss_number_format_type4) {
                if (mAnimatorLayout != null) {
                    // Percent detail page, built the same way with its own anchor id.
                    if (mTabPrecentFormat == null) {
                        String[] tabNames = new String[]{
                                context.getResources().getString(R.string.a0000_percent_option)};
                        int[] pageIds = new int[]{R.layout._phone_dialog_ss_number_format_precent_detail};
                        String title = context.getResources().getString(
                                R.string.a0000_format);
                        mTabPrecentFormat = new TabViewGetback(selector.getContext(),
                                FormatPanelListener.this,
                                R.id._phone_dialog_ss_number_format_precent_detail, title,
                                tabNames, pageIds);
                        View backView = mTabPrecentFormat
                                .findViewById(R.id._phone_tabpage_getback_widget);
                        backView.setOnClickListener(this);
                    } else {
                        mTabPrecentFormat.setPageAttirbutes();
                    }
                    mAnimatorLayout.pageNext(mTabPrecentFormat);
                }
            } else if (id == R.id._phone_dialog_ss_number_format_type5) {
                if (mAnimatorLayout != null) {
                    // Date list page. Its checked row is recomputed from action value 256 on each
                    // binding.
                    if (mTabDateFormat == null) {
                        String[] tabNames = new String[]{
                                context.getResources().getString(R.string.a0000_date_select)};
                        int[] pageIds = new int[]{R.layout._phone_dialog_ss_number_format_date_detail};
                        String title = context.getResources().getString(
                                R.string.a0000_format);
                        mTabDateFormat = new TabViewGetback(selector.getContext(),
                                FormatPanelListener.this,
                                R.id._phone_dialog_ss_number_format_date_detail, title,
                                tabNames, pageIds);
                        View backView = mTabDateFormat
                                .findViewById(R.id._phone_tabpage_getback_widget);
                        backView.setOnClickListener(this);
                    } else {
                        mTabDateFormat.setPageAttirbutes();
                    }
                    mAnimatorLayout.pageNext(mTabDateFormat);
                }
            } else if (id == R.id._phone_dialog_ss_number_format_type6) {
                if (mAnimatorLayout != null) {
                    // Time list page, rebuilt the same way as the date page.
                    if (mTabTimeFormat == null) {
                        String[] tabNames = new String[]{
                                context.getResources().getString(R.string.a0000_time_select)};
                        int[] pageIds = new int[]{R.layout._phone_dialog_ss_number_format_time_detail};
                        String title = context.getResources().getString(
                                R.string.a0000_format);
                        mTabTimeFormat = new TabViewGetback(selector.getContext(),
                                FormatPanelListener.this,
                                R.id._phone_dialog_ss_number_format_time_detail, title,
                                tabNames, pageIds);
                        View backView = mTabTimeFormat
                                .findViewById(R.id._phone_tabpage_getback_widget);
                        backView.setOnClickListener(this);
                    } else {
                        mTabTimeFormat.setPageAttirbutes();
                    }
                    mAnimatorLayout.pageNext(mTabTimeFormat);
                }
            }
        }

        @Override
        public void setAttributes(int layoutId, View attributeView, View anchor) {
            // The adjuster has a minimum of 0 and no maximum set here. Value, switch state and
            // checked style are restored before each listener is attached. setListText refreshes
            // the previews from the current fraction and separator.
            if (layoutId == R.layout._phone_dialog_ss_number_format_number_detail) {
                NumberAdjust numberAdjust = attributeView
                        .findViewById(R.id._phone_number_adjust_number_detail);
                numberAdjust.setMinValue(0);

                numberAdjust.setValue(fraction);
                numberAdjust.setOnNumberChangedListener(FormatPanelListener.this);
                SwitchAdjust separator1 = attributeView
                        .findViewById(R.id._phone_switch_adjust_ss_number_format_number_detail_number_separator);
                separator1.setSwitchOn(separator);
                separator1.setOnSwitchChangedListener(FormatPanelListener.this);
                SingleSelectLinearLayout selectLayout = attributeView
                        .findViewById(R.id._phone_ss_number_format_number_detail_number_style);
                setListText(attributeView, FORMAT_NUMBER_STYLES_IDS);
                selectLayout.check(selectLayout.getChildID(numberStyle));
                selectLayout.setOnSelectedChangeListener(FormatPanelListener.this);
            }
            else if(layoutId == R.layout._phone_dialog_ss_number_format_notation_detail)
            {
                // The scientific page only restores and reports its decimal places.
                NumberAdjust numberAdjust = attributeView
                        .findViewById(R.id._phone_number_adjust_notation_detail);
                numberAdjust.setMinValue(0);

                numberAdjust.setValue(notationFraction);
                numberAdjust.setOnNumberChangedListener(FormatPanelListener.this);

            } else if (layoutId == R.layout._phone_dialog_ss_number_format_fraction_detail) {
                // Checks and scrolls to the fraction style that setup() found.
                CustomListView view = attributeView
                        .findViewById(R.id._phone_dialog_ss_number_format_fraction_detail);
                view.setItemChecked(fractionStyle, true);
                view.setSelection(fractionStyle);
                view.setOnItemClickListener(FormatPanelListener.this);
            } else if (layoutId == R.layout._phone_dialog_ss_number_format_currency_detail) {
                // Every binding resets the defaults to 2 decimals, separator on, currency 0 and
                // style 1, then re-reads them from action values 265 to 268. Because fraction and
                // separator are shared fields, this replaces what the number page last used until
                // setup() runs again.
                fraction = 2;
                separator = true;
                currency = 0;
                currencyStyle = 1;
                Context context = attributeView.getContext();
                String[] strMoneyNames = context.getResources().getStringArray( R.array._phone_dialog_ss_number_format_currency_styles_text);
                Boolean isExisitNumberFormat = (Boolean)getActionValue(257);
                if(isExisitNumberFormat != null && isExisitNumberFormat)
                {
                    if(getActionValue(265) != null)
                    {
                        fraction = (Integer)getActionValue(265);
                    }
                    if(getActionValue(266) != null)
                    {
                        separator = (Boolean)getActionValue(266);
                    }
                    if(getActionValue(268) != null)
                    {
                        currency = (Integer)getActionValue(268);
                    }
                    if(getActionValue(267) != null)
                    {
                        currencyStyle = (Integer)getActionValue(267);
                    }
                }

                NumberAdjust numberAdjust = attributeView
                        .findViewById(R.id._phone_number_adjust_currency_detail);
                numberAdjust.setMinValue(0);
                numberAdjust.setValue(fraction);
                numberAdjust.setOnNumberChangedListener(FormatPanelListener.this);
                // The local named separator hides the field, so the field is reached through
                // FormatPanelListener.this below.
                SwitchAdjust separator = attributeView
                        .findViewById(R.id._phone_switch_adjust_number_format_currency_separator);
                separator.setSwitchOn(FormatPanelListener.this.separator);
                separator.setOnSwitchChangedListener(FormatPanelListener.this);
                ExpandSelector selector = attributeView
                        .findViewById(R.id._phone_text_number_format_currency);
                // currency indexes the currency-name array directly, so it must be a valid row of
                // that resource array.
                selector.setText(strMoneyNames[currency]);
                selector.setOnClickListener(FormatPanelListener.this);
                SingleSelectLinearLayout selectLayout = attributeView
                        .findViewById(R.id._phone_ss_number_format_currency_detail_number_style);
                setListText(attributeView, FORMAT_CURRENCY_STYLES_IDS);
                selectLayout.check(selectLayout.getChildID(currencyStyle));
                selectLayout.setOnSelectedChangeListener(FormatPanelListener.this);
            } else if (layoutId == R.layout._phone_dialog_ss_number_format_accounting_detail) {
                // Decimal places stay in a local here, and onNumberChanged sends the accounting
                // value without storing it. The currency default is 17, and the currency field is
                // shared with the currency page.
                int nfraction = 2;
                separator = true;
                currency = 17;

                Context context = attributeView.getContext();
                String[] strMoneyNames = context.getResources().getStringArray( R.array._phone_dialog_ss_number_format_currency_styles_text);

                Boolean isExisitNumberFormat = (Boolean)getActionValue(257);
                if(isExisitNumberFormat != null && isExisitNumberFormat)
                {
                    if(getActionValue(265) != null)
                    {
                        nfraction = (Integer)getActionValue(265);
                    }
                    if(getActionValue(266) != null)
                    {
                        separator = (Boolean)getActionValue(266);
                    }
                    if(getActionValue(268) != null)
                    {
                        currency = (Integer)getActionValue(268);
                    }
                }

                NumberAdjust numberAdjust = attributeView
                        .findViewById(R.id._phone_number_adjust_accounting_detail);
                numberAdjust.setMinValue(0);
                numberAdjust.setValue(nfraction);
                numberAdjust.setOnNumberChangedListener(FormatPanelListener.this);
                SwitchAdjust separator = attributeView
                        .findViewById(R.id._phone_switch_adjust_number_format_accounting_separator);
                separator.setSwitchOn(FormatPanelListener.this.separator);
                separator.setOnSwitchChangedListener(FormatPanelListener.this);
                ExpandSelector selector = attributeView
                        .findViewById(R.id._phone_text_number_format_accounting);
                selector.setText(strMoneyNames[currency]);
                selector.setOnClickListener(FormatPanelListener.this);
            } else if (layoutId == R.layout._phone_dialog_ss_number_format_precent_detail) {
                // Percent decimals are also local and default to 2 when no format or no value 265
                // exists.
                Boolean isExisitNumberFormat = (Boolean)getActionValue(257);
                int nfraction = 2;

                if(isExisitNumberFormat != null && isExisitNumberFormat)
                {
                    if(getActionValue(265) != null)
                    {
                        nfraction = (Integer)getActionValue(265);
                    }
                }

                NumberAdjust numberAdjust = attributeView
                        .findViewById(R.id._phone_number_adjust_precent_detail);
                numberAdjust.setMinValue(0);
                numberAdjust.setValue(nfraction);
                numberAdjust.setOnNumberChangedListener(FormatPanelListener.this);
            } else if (layoutId == R.layout._phone_dialog_ss_number_format_date_detail) {
                Boolean isExisitNumberFormat = (Boolean)getActionValue(257);
                // Resets to row 0 on each binding. It then searches CHN_DATE_FORMAT backward for a
                // case-insensitive match with action value 256, and keeps 0 when none matches.
                dateStyle = 0;
                if(isExisitNumberFormat != null && isExisitNumberFormat)
                {
                    if(getActionValue(256) != null)
                    {
                        String strFormat = getActionValue(256).toString();
                        int length = SSResourceObjectCons.CHN_DATE_FORMAT.length;
                        while (--length >= 0) {
                            if (SSResourceObjectCons.CHN_DATE_FORMAT[length].equalsIgnoreCase(strFormat)) {
                                break;
                            }
                        }
                        if (length >= 0) {
                            dateStyle = length;
                        }
                    }
                }

                CustomListView view = attributeView
                        .findViewById(R.id._phone_dialog_ss_number_format_date_detail);
                view.setItemChecked(dateStyle, true);
                view.setSelection(dateStyle);
                view.setOnItemClickListener(FormatPanelListener.this);
            } else if (layoutId == R.layout._phone_dialog_ss_number_format_time_detail) {
                Boolean isExisitNumberFormat = (Boolean)getActionValue(257);
                // Same backward search as the date page, against CHN_TIME_FORMAT. The list labels
                // come from CHN_TIME.
                timeStyle = 0;
                if(isExisitNumberFormat != null && isExisitNumberFormat)
                {
                    if(getActionValue(256) != null)
                    {
                        String strFormat = getActionValue(256).toString();
                        int length = SSResourceObjectCons.CHN_TIME_FORMAT.length;
                        while (--length >= 0) {
                            if (SSResourceObjectCons.CHN_TIME_FORMAT[length].equalsIgnoreCase(strFormat)) {
                                break;
                            }
                        }
                        if (length >= 0) {
                            timeStyle = length;
                        }
                    }
                }
                CustomListView view = attributeView.findViewById(R.id._phone_dialog_ss_number_format_time_detail);
                view.setText(SSResourceObjectCons.CHN_TIME);
                view.setItemChecked(timeStyle, true);
                view.setSelection(timeStyle);
                view.setOnItemClickListener(FormatPanelListener.this);
            }
            else if (layoutId == R.layout._phone_dialog_ss_number_format_currency_styles) {
                // Both anchors configure the same list in the same way. Only the tag differs, and
                // it decides in onItemClick whether action 177 or 182 is sent. Both pages check
                // the row held in the shared currency field.
                int id = anchor.getId();
                if (id == R.id._phone_text_number_format_currency_options) {
                    CustomListView view = attributeView
                            .findViewById(R.id._phone_dialog_ss_number_format_currency_styles_list_view);
                    view.setTag(anchor.getId());
                    view.setItemChecked(currency, true);
                    view.setSelection(currency);
                    view.setOnItemClickListener(FormatPanelListener.this);
                } else if (id == R.id._phone_text_number_format_accounting_options) {
                    CustomListView view = attributeView
                            .findViewById(R.id._phone_dialog_ss_number_format_currency_styles_list_view);
                    view.setTag(anchor.getId());
                    view.setItemChecked(currency, true);
                    view.setSelection(currency);
                    view.setOnItemClickListener(FormatPanelListener.this);
                }
            }
        }

        @Override
        public void setImageRes(int resId) {

        }

        @Override
        public void onSelectedChanged(SingleSelectLinearLayout group, final int selectedId) {
            int selIndex = group.getCheckedIndex();
            int id = group.getId();
            if (id == R.id._phone_dialog_ss_number_format_type) {
                if (selectedId == R.id._phone_dialog_ss_number_format_type1) {
                    int tag = (Integer) group.getTag();
                    if (tag != selIndex) {
                        group.setTag(selIndex);
                        performAction(166, null);
                    }
                } else if (selectedId == R.id._phone_dialog_ss_number_format_type2) {
                    int tag = (Integer) group.getTag();
                    if (tag != selIndex) {
                        group.setTag(selIndex);
                        performAction(174, null);
                    }
                } else if (selectedId == R.id._phone_dialog_ss_number_format_type3) {
                    int tag = (Integer) group.getTag();
                    if (tag != selIndex) {
                        group.setTag(selIndex);
                        performAction(179, null);
                    }
                } else if (selectedId == R.id._phone_dialog_ss_number_format_type4) {
                    int tag = (Integer) group.getTag();
                    if (tag != selIndex) {
                        group.setTag(selIndex);
                        performAction(183, null);
                    }
                } else if (selectedId == R.id._phone_dialog_ss_number_format_type5) {
                    int tag = (Integer) group.getTag();
                    if (tag != selIndex) {
                        group.setTag(selIndex);
                        performAction(187, null);
                    }
                } else if (selectedId == R.id._phone_dialog_ss_number_format_type6) {
                    int tag = (Integer) group.getTag();
                    if (tag != selIndex) {
                        group.setTag(selIndex);
                        performAction(189, null);
                    }
                } else if (selectedId == R.id._phone_dialog_ss_number_format_type7) {
                    int tag = (Integer) group.getTag();
                    if (tag != selIndex) {
                        group.setTag(selIndex);
                        performAction(191, null);
                    }
                } else if (selectedId == R.id._phone_dialog_ss_number_format_type8) {
                    int tag = (Integer) group.getTag();
                    if (tag != selIndex) {
                        group.setTag(selIndex);
                        performAction(192, null);
                    }
                }
            } else if (id == R.id._phone_ss_number_format_number_detail_number_style) {
                // Number-style rows send action 169 with their index 0 to 3.
                if (selectedId == R.id._phone_ss_number_format_number_detail_number_style_01) {
                    numberStyle = 0;
                    performAction(169,
                            numberStyle);
                } else if (selectedId == R.id._phone_ss_number_format_number_detail_number_style_02) {
                    numberStyle = 1;
                    performAction(169,
                            numberStyle);
                } else if (selectedId == R.id._phone_ss_number_format_number_detail_number_style_03) {
                    numberStyle = 2;
                    performAction(169,
                            numberStyle);
                } else if (selectedId == R.id._phone_ss_number_format_number_detail_number_style_04) {
                    numberStyle = 3;
                    performAction(169,
                            numberStyle);
                }
            } else if (id == R.id._phone_ss_number_format_currency_detail_number_style) {
                // Currency-style rows send action 178 with their index 0 to 3.
                if (selectedId == R.id._phone_ss_number_format_currency_detail_number_style_01) {
                    currencyStyle = 0;
                    performAction(178,
                            currencyStyle);
                } else if (selectedId == R.id._phone_ss_number_format_currency_detail_number_style_02) {
                    currencyStyle = 1;
                    performAction(178,
                            currencyStyle);
                } else if (selectedId == R.id._phone_ss_number_format_currency_detail_number_style_03) {
                    currencyStyle = 2;
                    performAction(178,
                            currencyStyle);
                } else if (selectedId == R.id._phone_ss_number_format_currency_detail_number_style_04) {
                    currencyStyle = 3;
                    performAction(178,
                            currencyStyle);
                }
            }
        }

        /**
         * Every list sends its action only when the clicked row differs from the cached index. The
         * cache is updated first, so a repeated click on the same row is silent.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            int parentId = parent.getId();
            if (parentId == R.id._phone_dialog_ss_number_format_fraction_detail) {
                if (this.fractionStyle != position) {
                    fractionStyle = position;
                    performAction(173,
                            fractionStyle);
                }
            } else if (parentId == R.id._phone_dialog_ss_number_format_date_detail) {
                if (this.dateStyle != position) {
                    dateStyle = position;
                    performAction(188, dateStyle);
                }
            } else if (parentId == R.id._phone_dialog_ss_number_format_time_detail) {
                if (this.timeStyle != position) {
                    timeStyle = position;
                    performAction(190, timeStyle);
                }
            } else if (parentId == R.id._phone_dialog_ss_number_format_currency_styles_list_view) {
                // The tag set in setAttributes tells the currency page (177) apart from the
                // accounting page (182). Both compare against the one shared currency field.
                int tag = (Integer) parent.getTag();
                if (tag == R.id._phone_text_number_format_currency_options) {
                    if (this.currency != position) {
                        currency = position;
                        performAction(177, currency);
                    }
                } else if (tag == R.id._phone_text_number_format_accounting_options) {
                    if (this.currency != position) {
                        currency = position;
                        performAction(182, currency);
                    }
                }
            }
        }

        @Override
        public void onNumberChanged(View view, Number number) {
            int id = view.getId();
            if (id == R.id._phone_number_adjust_number_detail) {
                fraction = number.intValue();
                View parentView = (View) view.getParent();
                setListText(parentView, FORMAT_NUMBER_STYLES_IDS);
                performAction(167, fraction);
            }
            else if (id == R.id._phone_number_adjust_notation_detail) {
                notationFraction = number.intValue();
                performAction(171, notationFraction);
            }
            else if (id == R.id._phone_number_adjust_currency_detail) {
                fraction = number.intValue();
                View parentView = (View) view.getParent();
                setListText(parentView, FORMAT_CURRENCY_STYLES_IDS);
                performAction(175, fraction);
            } else if (id == R.id._phone_number_adjust_accounting_detail) {
                performAction(180,
                        number.intValue());
            } else if (id == R.id._phone_number_adjust_precent_detail) {
                performAction(184,
                        number.intValue());
            }
        }

        @Override
        public void onSwitchChanged(View view, boolean isChecked) {
            int id = view.getId();
            if (id == R.id._phone_switch_adjust_ss_number_format_number_detail_number_separator) {
                separator = isChecked;
                View parentView = (View) view.getParent();
                setListText(parentView, FORMAT_NUMBER_STYLES_IDS);
                performAction(168, isChecked);
            } else if (id == R.id._phone_switch_adjust_number_format_currency_separator) {
                separator = isChecked;
                View parentView = (View) view.getParent();
                setListText(parentView, FORMAT_CURRENCY_STYLES_IDS);
                performAction(176, isChecked);
            } else if (id == R.id._phone_switch_adjust_number_format_accounting_separator) {
                separator = isChecked;
                performAction(181,
                        isChecked);
            }
        }
    }
    /**
     * 选中单元格时面板及设置单元格样式面板
     * 单元格属性面板，格式 bold/italic/underline/..., 对齐horalign, veralign, 合并type
     * 单元格样式，填充fillColor, 边框borderIndex
     */
    static class CellPanelListener extends Interactive implements
            View.OnClickListener,
            AdapterView.OnItemClickListener,
            CompoundButton.OnCheckedChangeListener,
            ColorPanel.OnColorChangedListener,
            SwitchAdjust.OnSwitchChangedListener{

        /**
         * Each id here reports to onCheckedChanged once the outer controller runs
         * setupCheckableViewListener, which happens after setup() has restored their states.
         */
        private static final int[] CELL_CHECKABLE_VIEW_IDS = {
                R.id._phone_button_cell_format_text_style_bold,
                R.id._phone_button_cell_format_text_style_italic,
                R.id._phone_button_cell_format_text_style_underline,
                R.id._phone_button_cell_format_text_style_strikeout,
                R.id._phone_button_cell_format_hor_align_left,
                R.id._phone_button_cell_format_hor_align_center,
                R.id._phone_button_cell_format_hor_align_right,
                R.id._phone_button_cell_format_hor_align_both_side,
                R.id._phone_button_cell_format_ver_align_top,
                R.id._phone_button_cell_format_ver_align_center,
                R.id._phone_button_cell_format_ver_align_bottom,
                R.id._phone_button_cell_merge_type1, R.id._phone_button_cell_merge_type2,
                R.id._phone_button_cell_merge_type3, R.id._phone_button_cell_merge_type4
        };
        /**
         * Clickable views that open sub-pages in onClick.
         */
        private static final int[] CELL_CLICKABLE_VIEW_IDS = {
                R.id._phone_panel_cell_fontsetting_fontstyle, R.id._phone_panel_cell_fontsetting_fontcolor,
                R.id._phone_panel_cell_fontsetting_fillcolor,
                R.id._phone_panel_cell_fontsetting_borderstyle, R.id._phone_panel_cell_fontsetting_autoformat
        };
        /**
         * Six auto-format tiles. onItemClick maps tile positions to action values out of order:
         * 0→0, 1→1, 2→3, 3→4, 4→5, 5→2.
         */
        private static final int[] CELL_AUTO_FORMAT_IDS = {
                R.drawable._phone_custom_table1,
                R.drawable._phone_custom_table2,
                R.drawable._phone_custom_table3,
                R.drawable._phone_custom_table4,
                R.drawable._phone_custom_table5,
                R.drawable._phone_custom_table6
        };

        /**
         * Package-private so the outer setAttributes can copy the cell's values in before setup()
         * runs. The sub-pages pre-select from them later.
         */
        boolean bold;
        boolean italic;
        boolean underline;
        boolean strikeout;
        String textName;
        int textColor;
        boolean wrap;
        int borderIndex;
        int fillColor;
        int horAlign;
        int verAlign;

        private TabViewGetback mTabFillColor = null;
        private TabViewGetback mTabBorderStyle = null;
        private TabViewGetback mTabAutoFormat = null;
        private TabViewGetback mTabFontColor = null;
        private TabViewGetback mTabFontStyle = null;

        /**
         * Root of the cell-format view, saved by setup(). resetHV and setSelected look up buttons
         * through it, so setup() must run before either.
         */
        private View v;
        private CellPanelListener(Interactive ctl) {
            super(ctl.mFrameAction, ctl.mActionInterface, ctl.mAnimatorLayout);
        }

        /**
         * Unboxes action value 402, so that value must be a non-null Boolean. When it is true, the
         * merge toggles are handled differently in onCheckedChanged.
         */
        private boolean checkColumnSelect(){
            return (Boolean)this.getActionValue(402);
        }

        /**
         * Horizontal values 0 and 1 both check the left button; 2 checks center, 3 right and 7
         * both-side. Vertical 0, 1 and 2 check top, center and bottom. Any other value checks no
         * button for that axis.
         */
        private void resetHV(){
            if (horAlign == 1) {
                ((ImageRadioButton)v.findViewById(R.id._phone_button_cell_format_hor_align_left)).setChecked(true);
            }
            if (horAlign == 2) {
                ((ImageRadioButton)v.findViewById(R.id._phone_button_cell_format_hor_align_center)).setChecked(true);
            }
            if (horAlign == 3) {
                ((ImageRadioButton)v.findViewById(R.id._phone_button_cell_format_hor_align_right)).setChecked(true);
            }
            if (horAlign == 0) {
                ((ImageRadioButton)v.findViewById(R.id._phone_button_cell_format_hor_align_left)).setChecked(true);
            }
            if (horAlign == 7) {
                ((ImageRadioButton)v.findViewById(R.id._phone_button_cell_format_hor_align_both_side)).setChecked(true);
            }
            if (verAlign == 0) {
                ((ImageRadioButton)v.findViewById(R.id._phone_button_cell_format_ver_align_top)).setChecked(true);
            }
            if (verAlign == 1) {
                ((ImageRadioButton)v.findViewById(R.id._phone_button_cell_format_ver_align_center)).setChecked(true);
            }
            if (verAlign == 2) {
                ((ImageRadioButton)v.findViewById(R.id._phone_button_cell_format_ver_align_bottom)).setChecked(true);
            }
        }

        /**
         * Re-reads alignment elements 13 and 14 after a merge change. With no vector, both fall
         * back to 0 (left, top) before the buttons are reset.
         */
        private void resetHVData(){
            Vector vector = (Vector) this
                    .getActionValue(252);
            if (vector != null) {
                horAlign = (Integer) vector.get(13);
                verAlign = (Integer) vector.get(14);
            } else {
                horAlign = 0;
                verAlign = 0;
            }
            resetHV();
        }

        /**
         * Removes the listener while changing the merge check, so the programmatic change does not
         * reopen the confirmation dialog or send action 246.
         */
        private void setSelected(boolean selected){
            ImageCompoundButton btn = (ImageCompoundButton) v.findViewById(R.id._phone_button_cell_merge_type1);
            btn.setOnCheckedChangeListener(null);
            btn.setChecked(selected);
            btn.setOnCheckedChangeListener(this);
        }

        /**
         * Restores the four text-style toggles, the wrap toggle and the alignment buttons from the
         * fields. The merge toggle is set separately through setSelected.
         */
        private void setup(View attributeView){
            v = attributeView;
            ImageCompoundButton controlBtn = (ImageCompoundButton) attributeView
                    .findViewById(R.id._phone_button_cell_format_text_style_bold);
            controlBtn.setChecked(bold);
            controlBtn = (ImageCompoundButton) attributeView
                    .findViewById(R.id._phone_button_cell_format_text_style_italic);
            controlBtn.setChecked(italic);
            controlBtn = (ImageCompoundButton) attributeView
                    .findViewById(R.id._phone_button_cell_format_text_style_underline);
            controlBtn.setChecked(underline);
            controlBtn = (ImageCompoundButton) attributeView
                    .findViewById(R.id._phone_button_cell_format_text_style_strikeout);
            controlBtn.setChecked(strikeout);

            controlBtn = (ImageCompoundButton) attributeView
                    .findViewById(R.id._phone_button_cell_merge_type4);
            controlBtn.setChecked(wrap);
            resetHV();
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton,
                                     boolean isChecked) {
            int id = compoundButton.getId();
            if (id == R.id._phone_button_cell_format_text_style_bold) {
                performAction(47,
                        compoundButton.isChecked());
            }
            else if (id == R.id._phone_button_cell_format_text_style_italic) {
                performAction(48,
                        compoundButton.isChecked());
            }
            else if (id == R.id._phone_button_cell_format_text_style_underline) {
                performAction(51,
                        compoundButton.isChecked());
            }
            else if (id == R.id._phone_button_cell_format_text_style_strikeout) {
                performAction(50,
                        compoundButton.isChecked());
            }
            else if (id == R.id._phone_button_cell_format_hor_align_left) {
                if (isChecked) {
                    performAction(40, 1);
                }
            }
            else if (id == R.id._phone_button_cell_format_hor_align_center) {
                if (isChecked) {
                    performAction(39, 1);
                }
            }
            else if (id == R.id._phone_button_cell_format_hor_align_right) {
                if (isChecked) {
                    performAction(41, 1);
                }
            }
            else if (id == R.id._phone_button_cell_format_hor_align_both_side) {
                if (isChecked) {
                    performAction(42, 1);
                }
            }
            else if (id == R.id._phone_button_cell_format_ver_align_top) {
                if (isChecked) {
                    performAction(110, 1);
                }
            }
            else if (id == R.id._phone_button_cell_format_ver_align_center) {
                if (isChecked) {
                    performAction(111, 1);
                }
            }
            else if (id == R.id._phone_button_cell_format_ver_align_bottom) {
                if (isChecked) {
                    performAction(112, 1);
                }
            }
            else if (id == R.id._phone_button_cell_merge_type1){
                // When value 402 is false, checking the merge toggle asks for confirmation. OK
                // sends 246 true and reloads alignment; Cancel unchecks it without re-entering
                // here. Unchecking sends 246 false directly. When 402 is true, the change is
                // accepted without any action.
                if (!checkColumnSelect()){
                    if (isChecked){
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(compoundButton.getContext());
                        alertDialog.setTitle(R.string.dialog_hint);
                        alertDialog.setMessage(R.string.merge_cells);
                        alertDialog.setPositiveButton(R.string.TEXT_OK,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface,
                                                        int i) {
                                        dialogInterface.dismiss();
                                        CellPanelListener.this.performAction(
                                                246, true);
                                        // Merging can change the cell's alignment, so the buttons
                                        // are reloaded from the app after the action.
                                        resetHVData();
                                    }
                                });
                        alertDialog.setNegativeButton(R.string.TEXT_CANCEL,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface,
                                                        int i) {
                                        dialogInterface.dismiss();
                                        // setSelected detaches the listener first, so cancelling
                                        // does not run this branch again as an uncheck.
                                        setSelected(false);
                                    }
                                });
                        alertDialog.create().show();
                    }
                    else{
                        CellPanelListener.this.performAction(
                                246, false);
                        resetHVData();
                    }
                }
            }
            else if (id == R.id._phone_button_cell_merge_type2){
                // Acts as a one-shot button. It unchecks itself, and the nested callback does
                // nothing because isChecked is then false. It sets the merge toggle on silently
                // and sends 247. When 402 is true, action 401 is sent with the context on both
                // check and uncheck.
                if (!checkColumnSelect()){
                    if (isChecked) {
                        compoundButton.setChecked(false);
                        setSelected(true);
                        CellPanelListener.this.performAction(
                                247, true);
                    }
                }
                else{
                    CellPanelListener.this.performAction(
                            401,
                            compoundButton.getContext());
                }
            }
            else if (id == R.id._phone_button_cell_merge_type3){
                // One-shot like type2, but it clears the merge toggle silently, sends 246 false
                // and reloads alignment. When 402 is true, it sends 401 in the same way.
                if (!checkColumnSelect()){
                    if (isChecked) {
                        compoundButton.setChecked(false);
                        setSelected(false);
                        CellPanelListener.this.performAction(
                                246, false);
                        resetHVData();
                    }
                }
                else{
                    CellPanelListener.this.performAction(
                            401,
                            compoundButton.getContext());
                }
            }
            else if (id == R.id._phone_button_cell_merge_type4){
                performAction(248,// 自动换行
                        compoundButton.isChecked());
            }
        }

        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            int id = view.getId();
            if (id == R.id._phone_panel_cell_fontsetting_fillcolor) {
                int anchor = R.id._phone_panel_cell_fontsetting_fillcolor_options;
                if (mAnimatorLayout != null) {
                    if (mTabFillColor == null) {
                        String[] tabNames = new String[]{
                                context.getResources().getString(R.string.a0000_fill_color)
                        };
                        int[] pageIds = new int[]{R.layout._phone_panel_color_selector};
                        String title = context.getResources().getString(
                                R.string.a0000_cell);
                        mTabFillColor = new TabViewGetback(view.getContext(),
                                CellPanelListener.this, anchor, title, tabNames, pageIds);
                        View backView = mTabFillColor
                                .findViewById(R.id._phone_tabpage_getback_widget);
                        backView.setOnClickListener(this);
                        backView.setTag(anchor);
                    } else {
                        mTabFillColor.setPageAttirbutes();
                    }
                    mAnimatorLayout.pageNext(mTabFillColor);
                }

            } else if (id == R.id._phone_panel_cell_fontsetting_borderstyle) {
                if (mAnimatorLayout != null) {
                    if (mTabBorderStyle == null) {
                        String[] tabNames = new String[]{
                                context.getResources().getString(R.string.a0000_border_style)};
                        int[] pageIds = new int[]{R.layout._phone_panel_freetable_cell_border_style};
                        String title = context.getResources().getString(R.string.a0000_cell);
                        mTabBorderStyle = new TabViewGetback(view.getContext(),
                                CellPanelListener.this,
                                R.id._phone_dialog_ss_table_cell_border_style, title, tabNames, pageIds);
                        mTabBorderStyle.findViewById(R.id._phone_tabpage_getback_widget)
                                .setOnClickListener(this);
                    }
                    else {
                        mTabBorderStyle.setPageAttirbutes();
                    }
                    mAnimatorLayout.pageNext(mTabBorderStyle);
                }
            } else if (id == R.id._phone_panel_cell_fontsetting_autoformat) {
                if (mAnimatorLayout != null) {
                    if (mTabAutoFormat == null) {
                        String[] tabNames = new String[]{
                                context.getResources().getString(R.string.a0000_auto_apply_format)};
                        int[] pageIds = new int[]{R.layout._phone_dialog_ss_custom_table};
                        String title = context.getResources().getString(R.string.a0000_cell);
                        mTabAutoFormat = new TabViewGetback(view.getContext(),
                                CellPanelListener.this,
                                R.id._phone_dialog_ss_custom_table, title, tabNames, pageIds);
                        mTabAutoFormat.findViewById(R.id._phone_tabpage_getback_widget)
                                .setOnClickListener(this);
                    }
                    else {
                        mTabAutoFormat.setPageAttirbutes();
                    }
                    mAnimatorLayout.pageNext(mTabAutoFormat);
                }
            } else if (id == R.id._phone_panel_cell_fontsetting_fontcolor) {
                int anchor = R.id._phone_panel_cell_fontsetting_fontcolor_options;
                if (mAnimatorLayout != null) {
                    if (mTabFontColor == null) {
                        String[] tabNames = new String[]{
                                context.getResources().getString(R.string.a0000_font_color)
                        };
                        int[] pageIds = new int[]{R.layout._phone_panel_color_selector};
                        String title = context.getResources().getString(
                                R.string.a0000_text);
                        mTabFontColor = new TabViewGetback(view.getContext(),
                                CellPanelListener.this, anchor, title, tabNames, pageIds);
                        View backView = mTabFontColor
                                .findViewById(R.id._phone_tabpage_getback_widget);
                        backView.setOnClickListener(this);
                        backView.setTag(anchor);
                    } else {
                        mTabFontColor.setPageAttirbutes();
                    }
                    mAnimatorLayout.pageNext(mTabFontColor);
                }

            } else if (id == R.id._phone_panel_cell_fontsetting_fontstyle) {
                if (mAnimatorLayout != null) {
                    if (mTabFontStyle == null) {
                        String[] tabNames = context.getResources().getStringArray(
                                R.array._phone_tabview_fontstyle_indicators);

                        // Copies the page layout ids from the typed array, with 0 for non-resource
                        // entries, and recycles the array after reading.
                        TypedArray TypedArray = context.getResources()
                                .obtainTypedArray(
                                        R.array._phone_tabview_fontstyle_pageids);
                        int len = TypedArray.length();
                        int[] pageIds = new int[len];
                        for (int i = 0; i < len; i++) {
                            pageIds[i] = TypedArray.getResourceId(i, 0);
                        }
                        TypedArray.recycle();

                        String title = context.getResources().getString(
                                R.string.a0000_text);
                        mTabFontStyle = new TabViewGetback(view.getContext(),
                                CellPanelListener.this, title,
                                tabNames, pageIds);
                        mTabFontStyle.findViewById(R.id._phone_tabpage_getback_widget)
                                .setOnClickListener(this);
                    }
                    else {
                        mTabFontStyle.setPageAttirbutes();
                    }
                    mAnimatorLayout.pageNext(mTabFontStyle);
                }
            }
            else if (id == R.id._phone_tabpage_getback_widget) {
                if (mAnimatorLayout != null) {
                    mAnimatorLayout.pageBack();
                    View curView = mAnimatorLayout.getCurrentView();
                    if (curView instanceof ITabView) {
                        ((ITabView) curView).setPageAttirbutes();
                    }
                }
            }
        }

        @Override
        public void onColorChanged(ColorPanel colorPanel, int color) {
            int tag = (Integer) colorPanel.getTag();
            if (tag == R.id._phone_panel_cell_fontsetting_fillcolor_options) {
                fillColor = color;
                performAction(194, color);
            } else if (tag == R.id._phone_panel_cell_fontsetting_fontcolor_options) {
                textColor = color;
                performAction(52, color);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            int parentId = parent.getId();
            // Border style sends 114 only when the row changes from borderIndex, which starts as
            // the style read from element 15.
            if (parentId == R.id._phone_table_cell_border_style_list_view) {
                if (this.borderIndex != position) {
                    borderIndex = position;
                    performAction(114, borderIndex);
                }
            }
            else if (parentId == R.id._phone_ss_custom_table_grid_view) {
                // Positions outside 0 to 5 send nothing.
                switch (position) {
                    case 0:
                        performAction(115, 0);
                        break;
                    case 1:
                        performAction(115, 1);
                        break;
                    case 2:
                        performAction(115, 3);
                        break;
                    case 3:
                        performAction(115, 4);
                        break;
                    case 4:
                        performAction(115, 5);
                        break;
                    case 5:
                        performAction(115, 2);
                        break;
                }
            }
        }

        @Override
        public void setAttributes(int layoutId, View attributeView, View anchor) {
            if (layoutId == R.layout._phone_panel_freetable_cell_border_style) {
                // For this layout the inflated root is the list itself, so it is cast directly
                // instead of being looked up.
                CustomListView view = (CustomListView) attributeView;
                view.setItemChecked(borderIndex, true);
                view.setSelection(borderIndex);
                view.setOnItemClickListener(this);
            } else if (layoutId == R.layout._phone_panel_color_selector) {
                int id = anchor.getId();
                // Both color pages share the layout. The anchor id becomes the panel's tag, and
                // the cached fill or text color is pre-selected.
                if (id == R.id._phone_panel_cell_fontsetting_fillcolor_options) {
                    ColorPanel colorPanel = (ColorPanel) attributeView
                            .findViewById(R.id._color_panel);
                    colorPanel.setOnColorChangedListener(this);
                    colorPanel.setTag(anchor.getId());
                    colorPanel.setSelectedColor(fillColor);
                } else if (id == R.id._phone_panel_cell_fontsetting_fontcolor_options) {
                    ColorPanel colorPanel = (ColorPanel) attributeView
                            .findViewById(R.id._color_panel);
                    colorPanel.setOnColorChangedListener(this);
                    colorPanel.setTag(anchor.getId());
                    colorPanel.setSelectedColor(textColor);
                }
            } else if (layoutId == R.layout._phone_format_fontstyle) {
                final CustomListView customListView = attributeView
                        .findViewById(R.id._phone_panel_fontgroup);

                // The list shows the system font names. textName is refreshed from element 1 of
                // action value 46 when that value exists, and every case-insensitive match is
                // scrolled to and checked. A click stores the chosen name and sends it with action
                // 54.
                final String[] fontFamilies = WPTextAttributeCtl.getSystemFonts();

                customListView.setText(fontFamilies);
                Object[] values = (Object[]) this
                        .getActionValue(46);
                if (values != null) {
                    if (values[1] != null) {
                        textName = (String) values[1];
                    }
                }
                for (int i = 0; i < fontFamilies.length; i++) {
                    if (textName.compareToIgnoreCase(fontFamilies[i]) == 0) {
                        customListView.setSelection(i);
                        customListView.setItemChecked(i, true);
                    }
                }
                customListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        textName = fontFamilies[position];
                        performAction(54,
                                fontFamilies[position]);
                    }
                });
            } else if (layoutId == R.layout._phone_dialog_ss_custom_table) {
                GridView gridView = (GridView) attributeView.findViewById(R.id._phone_ss_custom_table_grid_view);
                // The adapter is created only when the grid has none, so rebinding the page keeps
                // the existing adapter. The item listener is set on every binding.
                if (gridView.getAdapter() == null) {
                    ImageGridAdapter adapter = new ImageGridAdapter(CELL_AUTO_FORMAT_IDS);
                    gridView.setAdapter(adapter);
                }
                gridView.setOnItemClickListener(this);
            }
        }

        @Override
        public void setImageRes(int resId) { }

        @Override
        public void onSwitchChanged(View view, boolean isChecked) {

        }
    }
}
