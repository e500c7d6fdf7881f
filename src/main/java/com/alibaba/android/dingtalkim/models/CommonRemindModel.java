/*
 * Decodable remind card with an icon, title, color, summary, content and a list of
 * AlertButtonModel buttons, each set by decode from field ids 1 to 6.
 */
package com.alibaba.android.dingtalkim.models;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class CommonRemindModel implements Decodable {
    // 卡片icon
    @FieldId(1)
    public String icon;
    // 卡片标题
    @FieldId(2)
    public String title;
    // 卡片颜色
    @FieldId(3)
    public String color;
    // 卡片副标题
    @FieldId(4)
    public String summary;
    // 卡片内容
    @FieldId(5)
    public String content;
    // 按钮列表
    @FieldId(6)
    public List<AlertButtonModel> buttons;

    @Override
    public void decode(int i, Object o) {
        // Field ids outside 1 to 6 are ignored, leaving the fields at their previous values.
        switch (i) {
            case 1:
                icon = (String)o;
                break;
            case 2:
                title = (String) o;
                break;
            case 3:
                color = (String) o;
                break;
            case 4:
                summary = (String) o;
                break;
            case 5:
                content = (String) o;
                break;
            case 6:
                // Unchecked cast: the element type is not verified here, so a list of other
                // objects fails only when an element is read as an AlertButtonModel.
                buttons = (List<AlertButtonModel>) o;
                break;
        }
    }
}
