/*
 * Wire-format model of one chat theme entry, filled one field at a time when the IDL decoder calls
 * decode with a numeric id that matches the field's @FieldId. Wrapper types let an absent field
 * stay null. ChatThemeItemObject.fromIdl later turns these into primitive app-side values and
 * converts the nested ChatThemeModel.
 */
package com.alibaba.android.dingtalkim.chat.theme.idl.model;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class ChatThemeItemModel implements Decodable {
    @FieldId(1)
    public Long    themeId;
    @FieldId(2)
    public Integer version;
    @FieldId(3)
    public Integer themeType;
    @FieldId(4)
    public ChatThemeModel chatTheme;
    @FieldId(5)
    public String          author;
    @FieldId(6)
    public String          themeName;
    @FieldId(7)
    public String          themeDesc;
    @FieldId(8)
    public String          themeThumb;

    /**
     * @see Decodable#decode(int, Object)
     */
    @Override
    public void decode(int fieldId, Object fieldValue) {
        // Ids outside 1 to 8 fall through to the empty default and are ignored. Each value is cast
        // to its field's type, so a value of the wrong type throws ClassCastException.
        switch (fieldId) {
            case 1: {
                this.themeId = (Long)fieldValue;
                break;
            }
            case 2: {
                this.version = (Integer)fieldValue;
                break;
            }
            case 3: {
                this.themeType = (Integer)fieldValue;
                break;
            }
            // The nested theme must arrive already decoded as a ChatThemeModel, not as raw data.
            case 4: {
                this.chatTheme = (ChatThemeModel)fieldValue;
                break;
            }
            case 5: {
                this.author = (String)fieldValue;
                break;
            }
            case 6: {
                this.themeName = (String)fieldValue;
                break;
            }
            case 7: {
                this.themeDesc = (String)fieldValue;
                break;
            }
            case 8: {
                this.themeThumb = (String)fieldValue;
                break;
            }
            default:
        }
    }
}
