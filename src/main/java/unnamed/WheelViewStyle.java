/*
 * Holds the display settings of a wheel picker: item count, height and looping; text colours,
 * sizes and alpha for normal and selected items; text appended to the selected item; selected-line
 * padding; and divider look and shadow. Every field starts from a default given here or in
 * WheelViewConstants, and callers change most of them through setters. copy produces an
 * independent instance, so one style can seed another without the two sharing later edits.
 */
package unnamed;

import android.graphics.Color;

public class WheelViewStyle {
    private boolean  canLoop    = false;
    /** wheel view显示几个item，默认3 */
    private int itemNum = 3;

    /**
     * Sizes and colours are plain ints. The colour fields hold packed ARGB values such as
     * Color.BLACK, 0xFF000000.
     */
    private int itemHeight = WheelViewConstants.DEFAULT_ITEM_HEIGHT;

    /**
     * The default is -1, a value no real width can take.
     */
    private int maxWidth = -1;

    private int textColor = Color.BLACK;

    private int textSize = WheelViewConstants.DEFAULT_TEXT_SIZE;

    //0.0f~1.0f
    private float textAlpha = 0.7f;

    /**
     * The selected item has its own colour and size, separate from textColor and textSize.
     */
    private int selectedTextColor = Color.BLACK;

    private int selectedTextSize = WheelViewConstants.DEFAULT_TEXT_SIZE;

    /**
     * null by default. The three selectedItemAppendText fields below set the colour, size and left
     * margin of this text.
     */
    private String selectedItemAppendText;

    private int selectedItemAppendTextColor = Color.BLACK;

    private int selectedItemAppendTextSize = WheelViewConstants.DEFAULT_TEXT_SIZE;

    /**
     * Like the sizes above, this margin takes its default from WheelViewConstants.
     */
    private int selectedItemAppendTextLeftMargin = WheelViewConstants.DEFAULT_APPEND_TEXT_LEFT_MARGIN;

    private boolean showDivider = false;

    private boolean showLabel = false;

    private boolean showSelectedLine = false;

    /**
     * Both selected-line paddings default to 0.
     */
    private int selectedLinePaddingLeft = 0;

    private int selectedLinePaddingRight = 0;

    private int textGravity = WheelViewConstants.DEFAULT_TEXT_GRAVITY;

    /**
     * @see WheelViewConstants#DEFAULT_DIVIDER_TYPE
     */
    private int dividerType = WheelViewConstants.DEFAULT_DIVIDER_TYPE;

    private boolean hasShadow = false;

    private int dividerColor = WheelViewConstants.DEFAULT_DIVIDER_COLOR;

    private int dividerWidth = WheelViewConstants.DEFAULT_DIVIDER_WIDTH;

    /**
     * Builds a new default instance and assigns fields one at a time. The values are primitives or
     * an immutable String, so the copy shares nothing mutable with this one. A field added to the
     * class is copied only if it is also added here.
     */
    public WheelViewStyle copy() {
        WheelViewStyle wheelViewStyle = new WheelViewStyle();
        wheelViewStyle.canLoop = this.canLoop;
        wheelViewStyle.itemNum = this.itemNum;
        wheelViewStyle.itemHeight = this.itemHeight;
        wheelViewStyle.maxWidth = this.maxWidth;
        wheelViewStyle.textColor = this.textColor;
        wheelViewStyle.textSize = this.textSize;
        wheelViewStyle.textAlpha = this.textAlpha;
        wheelViewStyle.selectedTextColor = this.selectedTextColor;
        wheelViewStyle.selectedTextSize = this.selectedTextSize;
        wheelViewStyle.selectedItemAppendText = this.selectedItemAppendText;
        wheelViewStyle.selectedItemAppendTextColor = this.selectedItemAppendTextColor;
        wheelViewStyle.selectedItemAppendTextSize = this.selectedItemAppendTextSize;
        wheelViewStyle.selectedItemAppendTextLeftMargin = this.selectedItemAppendTextLeftMargin;
        wheelViewStyle.showLabel = this.showLabel;
        wheelViewStyle.showSelectedLine = this.showSelectedLine;
        wheelViewStyle.selectedLinePaddingLeft = this.selectedLinePaddingLeft;
        wheelViewStyle.selectedLinePaddingRight = this.selectedLinePaddingRight;
        wheelViewStyle.textGravity = this.textGravity;
        wheelViewStyle.dividerType = this.dividerType;
        wheelViewStyle.hasShadow = this.hasShadow;
        wheelViewStyle.dividerColor = this.dividerColor;
        wheelViewStyle.dividerWidth = this.dividerWidth;
        return wheelViewStyle;
    }

    /**
     * Named getCanLoop rather than isCanLoop, unlike isShowLabel and isShowSelectedLine.
     */
    public boolean getCanLoop() {
        return canLoop;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public int getItemNum() {
        return itemNum;
    }

    /**
     * The count is not checked: zero or negative values are stored unchanged.
     */
    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public float getTextAlpha() {
        return textAlpha;
    }

    /**
     * The value is stored as given. The 0.0f to 1.0f range noted on the field is not enforced
     * here, so callers must keep to it.
     */
    public void setTextAlpha(float textAlpha) {
        this.textAlpha = textAlpha;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public int getSelectedTextSize() {
        return selectedTextSize;
    }

    public void setSelectedTextSize(int selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    public String getSelectedItemAppendText() {
        return selectedItemAppendText;
    }

    public void setSelectedItemAppendText(String selectedItemAppendText) {
        this.selectedItemAppendText = selectedItemAppendText;
    }

    public int getSelectedItemAppendTextColor() {
        return selectedItemAppendTextColor;
    }

    public void setSelectedItemAppendTextColor(int selectedItemAppendTextColor) {
        this.selectedItemAppendTextColor = selectedItemAppendTextColor;
    }

    public int getSelectedItemAppendTextSize() {
        return selectedItemAppendTextSize;
    }

    public void setSelectedItemAppendTextSize(int selectedItemAppendTextSize) {
        this.selectedItemAppendTextSize = selectedItemAppendTextSize;
    }

    public int getSelectedItemAppendTextLeftMargin() {
        return selectedItemAppendTextLeftMargin;
    }

    public void setSelectedItemAppendTextLeftMargin(int selectedItemAppendTextLeftMargin) {
        this.selectedItemAppendTextLeftMargin = selectedItemAppendTextLeftMargin;
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    public boolean isShowSelectedLine() {
        return showSelectedLine;
    }

    public void setShowSelectedLine(boolean showSelectedLine) {
        this.showSelectedLine = showSelectedLine;
    }

    public int getSelectedLinePaddingLeft() {
        return selectedLinePaddingLeft;
    }

    public void setSelectedLinePaddingLeft(int selectedLinePaddingLeft) {
        this.selectedLinePaddingLeft = selectedLinePaddingLeft;
    }

    public int getSelectedLinePaddingRight() {
        return selectedLinePaddingRight;
    }

    public void setSelectedLinePaddingRight(int selectedLinePaddingRight) {
        this.selectedLinePaddingRight = selectedLinePaddingRight;
    }

    /**
     * Read-only from outside: this class defines getters but no setters for textGravity,
     * dividerType, dividerColor and dividerWidth.
     */
    public int getTextGravity() {
        return textGravity;
    }

    public int getDividerType() {
        return dividerType;
    }

    /**
     * The accessor is named hasShadow, after the field, instead of using a get or is prefix.
     */
    public boolean hasShadow() {
        return hasShadow;
    }

    public void setHasShadow(boolean hasShadow) {
        this.hasShadow = hasShadow;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public int getDividerWidth() {
        return dividerWidth;
    }
}
