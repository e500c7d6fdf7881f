/*
 * Serializable settings menu item converted from BotSettingMenuModel, one at a time by fromIdl or
 * a whole list at once by fromListIdl, with a readable toString.
 */
package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.NumberParser;

public class BotSettingMenuObject implements Serializable {
    /**
     * Type code for a link item; compare type against it.
     */
    public static final int TYPE_LINK = 0;
    private static final long serialVersionUID = 6488806814307209882L;
    public String bizId;
    public int type;
    public String title;
    public String linkUrl;

    /**
     * Returns null for null input; the boxed type goes through NumberParser.orZero into the
     * primitive field.
     */
    public static BotSettingMenuObject fromIdl(BotSettingMenuModel idlBotSetM) {
        if (idlBotSetM == null) {
            return null;
        }
        BotSettingMenuObject object = new BotSettingMenuObject();
        object.bizId = idlBotSetM.bizId;
        object.type = NumberParser.orZero(idlBotSetM.type);
        object.title = idlBotSetM.title;
        object.linkUrl = idlBotSetM.linkUrl;
        return object;
    }

    /**
     * Null in gives null out. Null elements are skipped and the rest keep their order, so an empty
     * list returns an empty list.
     */
    public static List<BotSettingMenuObject> fromListIdl(List<BotSettingMenuModel> idlBotSetMList) {
        if(idlBotSetMList == null) {
            return null;
        }
        List<BotSettingMenuObject> botSetMObjectList = new ArrayList<>();
        for(BotSettingMenuModel idlBotSetM : idlBotSetMList) {
            BotSettingMenuObject botSetO = fromIdl(idlBotSetM);
            if(botSetO != null) {
                botSetMObjectList.add(botSetO);
            }
        }
        return botSetMObjectList;
    }

    @Override
    public String toString() {
        // Produces text such as BotSettingMenuObject{bizId='b1', type=0, title='Help',
        // linkUrl='null'} when linkUrl is null, because StringBuilder appends null as the word
        // null.
        final StringBuilder sb = new StringBuilder("BotSettingMenuObject{");
        sb.append("bizId='").append(bizId).append('\'');
        sb.append(", type=").append(type);
        sb.append(", title='").append(title).append('\'');
        sb.append(", linkUrl='").append(linkUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
