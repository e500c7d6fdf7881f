package com.syrotro.ui.cmcc;

/**
 * Told when the option chosen in an option list (OptionListSelectView) changes.
 */
public interface OptionListener {
    /** value is the chosen item's index (OptionListSelectView passes 0 and null with it). */
    void optionChanged(int position, Object value, Object extra);
}
