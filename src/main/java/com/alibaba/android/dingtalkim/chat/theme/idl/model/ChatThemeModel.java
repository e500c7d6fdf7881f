/*
 * Wire-format background and color settings of a theme: two background media ids and thirteen
 * color strings covering nicknames, status, read marks, system messages, the watermark, the title
 * bar and the toolbar. The colors stay raw strings here. ChatThemeObject.fromIdl parses each one
 * into an ARGB int, so color format checking happens there, not during decoding. The decoder calls
 * decode once for each field id it finds.
 */
package com.alibaba.android.dingtalkim.chat.theme.idl.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class ChatThemeModel implements Decodable {
    @FieldId(1)
    public String backgroundMobileMediaId;
    @FieldId(2)
    public String backgroundLargeMediaId;
    /**
     * Color strings may be "#RRGGBB", "#AARRGGBB", a "0x"-prefixed form or bare hex, since all of
     * these are accepted when ChatThemeObject parses them.
     */
    @FieldId(3)
    public String nickColor;
    @FieldId(4)
    public String statusColor;
    @FieldId(5)
    public String atReadColor;
    @FieldId(6)
    public String systemMsgBackgroundColor;
    @FieldId(7)
    public String systemMsgColor;
    @FieldId(8)
    public String waterMarkColor;
    @FieldId(9)
    public String titleBackgroundColor;
    @FieldId(10)
    public String titleIconColor;
    @FieldId(11)
    public String titleTextColor;
    @FieldId(12)
    public String toolbarIconColor;
    @FieldId(13)
    public String toolbarBackgroundColor;
    @FieldId(14)
    public String toolbarAudioBtnBackgroundColor;
    @FieldId(15)
    public String toolbarAudioBtnTextColor;

    /**
     * @see Decodable#decode(int, Object)
     */
    @Override
    public void decode(int fieldId, Object fieldValue) {
        // Ids 1 to 15 each map to the field carrying the same @FieldId, and any other id is
        // skipped without error. Every value is cast to String, so a non-string value throws
        // ClassCastException.
        switch (fieldId) {
            case 1: {
                this.backgroundMobileMediaId = (String)fieldValue;
                break;
            }
            case 2: {
                this.backgroundLargeMediaId = (String)fieldValue;
                break;
            }
            case 3: {
                this.nickColor = (String)fieldValue;
                break;
            }
            case 4: {
                this.statusColor = (String)fieldValue;
                break;
            }
            case 5: {
                this.atReadColor = (String)fieldValue;
                break;
            }
            case 6: {
                this.systemMsgBackgroundColor = (String)fieldValue;
                break;
            }
            case 7: {
                this.systemMsgColor = (String)fieldValue;
                break;
            }
            case 8: {
                this.waterMarkColor = (String)fieldValue;
                break;
            }
            case 9: {
                this.titleBackgroundColor = (String)fieldValue;
                break;
            }
            case 10: {
                this.titleIconColor = (String)fieldValue;
                break;
            }
            case 11: {
                this.titleTextColor = (String)fieldValue;
                break;
            }
            case 12: {
                this.toolbarIconColor = (String)fieldValue;
                break;
            }
            case 13: {
                this.toolbarBackgroundColor = (String)fieldValue;
                break;
            }
            case 14: {
                this.toolbarAudioBtnBackgroundColor = (String)fieldValue;
                break;
            }
            // Adding a field takes three matching edits: a new @FieldId, a case here, and a parse
            // line in ChatThemeObject.fromIdl. Otherwise the new value is dropped before it
            // reaches the app.
            case 15: {
                this.toolbarAudioBtnTextColor = (String)fieldValue;
                break;
            }
            default:
        }
    }
}
