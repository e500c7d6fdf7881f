/*
 * Receives a decoded toolbar: its list of ToolbarItemModel, a cacheExpiredMS value, a version, a
 * nested MiniAppVerModel to preload and an isDegrade flag, each set by decode from field numbers 1
 * to 5.
 */
package com.alibaba.android.dingtalkim.base.shortcut.models;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class ToolbarModel implements Decodable {

    @FieldId(1)
    public List<ToolbarItemModel> items;

    @FieldId(2)
    public Long cacheExpiredMS;

    @FieldId(3)
    public Long version;

    @FieldId(4)
    public MiniAppVerModel preloadMiniapp;

    @FieldId(5)
    public Boolean isDegrade;

    @Override
    public void decode(int i, Object o) {
        // The items cast is unchecked for element types; isDegrade is a Boolean that stays null
        // until field 5 arrives, so readers must handle null before unboxing.
        switch (i) {
            case 1:
                items = (List<ToolbarItemModel>) o;
                break;
            case 2:
                cacheExpiredMS = (Long) o;
                break;
            case 3:
                version = (Long) o;
                break;
            case 4:
                preloadMiniapp = (MiniAppVerModel) o;
                break;
            case 5:
                isDegrade = (Boolean) o;
                break;
            default:
                break;
        }
    }

}
