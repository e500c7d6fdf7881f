/*
 * Holds one area entry, a name and a code, for lists that are compared by a diff helper. It keeps
 * the first character of the name, passed through a text normaliser, as its index letter. The
 * constructor and setAreaName both recompute that letter, and setAreaCode leaves it unchanged.
 */
package com.alibaba.taurus.user.kit.widget.bean;

import android.text.TextUtils;

import java.io.Serializable;

import unnamed.DiffHelper;
import unnamed.TextNormalizer;

public class AreaItem implements DiffHelper.DiffItem<AreaItem>, Serializable {
    private String areaName;  //中国,美国
    private String areaCode;  //86  1

    private String startAlpha;

    /**
     * For a null or empty name the index letter stays null.
     */
    public AreaItem(String child, String parentCode) {
        this.areaName = child;
        this.areaCode = parentCode;
        if (!TextUtils.isEmpty(areaName)) {
            startAlpha = TextNormalizer.stripNonWord(String.valueOf(areaName.charAt(0)));
        }

    }

    public String getStartAlpha() {
        return startAlpha;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;

        // A null or empty name leaves the previous startAlpha in place, so the letter can then
        // belong to the old name.
        if (!TextUtils.isEmpty(areaName)) {
            startAlpha = TextNormalizer.stripNonWord(String.valueOf(areaName.charAt(0)));
        }
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }


    @Override
    public String toString() {
        return "AreaEntity{" +
                "areaName='" + areaName + '\'' +
                ", areaCode='" + areaCode + '\'' +
                '}';
    }

    @Override
    public AreaItem cloneForDiff() {
        return new AreaItem(getAreaName(), getAreaCode());
    }

    /**
     * Identity is name plus code. Both must be non-null on this item, otherwise the equals call
     * throws NullPointerException.
     */
    @Override
    public boolean isSameItem(AreaItem obj) {
        return getAreaName().equals(obj.getAreaName()) && getAreaCode().equals(obj.getAreaCode());
    }

    /**
     * Always returns true, so two items with the same name and code never count as changed
     * content.
     */
    @Override
    public boolean isSameContent(AreaItem obj) {
        return true;
    }
}
