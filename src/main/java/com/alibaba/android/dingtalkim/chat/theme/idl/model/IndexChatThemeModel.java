/*
 * Wire-format response describing theme choices: the group's current theme, the user's personal
 * default theme, a list of popular themes and the id of the selected theme. It is decoded by field
 * id like the other models, and any field the decoder never reaches stays null.
 */
package com.alibaba.android.dingtalkim.chat.theme.idl.model;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class IndexChatThemeModel implements Decodable {
    @FieldId(1)
    public ChatThemeItemModel groupTheme;       // 当前群主题
    @FieldId(2)
    public ChatThemeItemModel selfTheme;        // 用户个人默认主题
    @FieldId(3)
    public List<ChatThemeItemModel> hotChatThemes; // 热门主题内容
    /**
     * This is a nullable Long, so readers must handle null before using it as a primitive id.
     */
    @FieldId(4)
    public Long selectedThemeId;                // 当前选中主题ID

    /**
     * @see Decodable#decode(int, Object)
     */
    @Override
    public void decode(int fieldId, Object fieldValue) {
        switch (fieldId) {
            case 1: {
                this.groupTheme = (ChatThemeItemModel)fieldValue;
                break;
            }
            case 2: {
                this.selfTheme = (ChatThemeItemModel)fieldValue;
                break;
            }
            // The cast is unchecked, so the element type is not verified here. A wrong element
            // only fails later, when it is read as a ChatThemeItemModel.
            case 3: {
                this.hotChatThemes = (List<ChatThemeItemModel>)fieldValue;
                break;
            }
            case 4: {
                this.selectedThemeId = (Long)fieldValue;
                break;
            }

            default:
        }
    }
}
