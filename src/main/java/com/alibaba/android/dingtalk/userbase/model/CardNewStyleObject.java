package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * How a business card is drawn (BizNameCardViewImpl reads it from the card's style JSON): its
 * background colour, mask and picture, the colours of its text blocks, button and QR code, and its
 * logo. Colours are "#RRGGBB" strings.
 */
public class CardNewStyleObject implements Serializable {
    public String bgColor;
    public String bgMaskColor;
    public String bgMediaId;
    public String nameBlockColor;
    public String titleBlockColor;
    public String telBlockColor;
    public String btnBlockColor;
    public String qrColor;
    public String iconMediaId;

    /**
     * The style of a card that names none: a white card with dark text.
     */
    public static CardNewStyleObject getDefaultObject() {
        CardNewStyleObject style = new CardNewStyleObject();
        style.bgColor = "#FFFFFF";
        style.nameBlockColor = "#191F25";
        style.titleBlockColor = "#191F25";
        style.telBlockColor = "#191F25";
        style.btnBlockColor = "#191F25";
        style.qrColor = "#191F25";
        return style;
    }
}
