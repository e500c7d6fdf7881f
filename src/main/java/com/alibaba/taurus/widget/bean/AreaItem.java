/*
 * Holds an area's name and code, plus startAlpha, which is the PinyinConverter result for the
 * name's first character. The constructor and setAreaName both recompute startAlpha whenever the
 * name they get is non-empty. cloneForDiff, isSameItem and isSameContent give a list-diffing step
 * a fresh copy and comparisons by name and code.
 */
package com.alibaba.taurus.widget.bean;

import android.text.TextUtils;

import java.io.Serializable;

import unnamed.PinyinConverter;

public class AreaItem implements Serializable {
    private String areaName;
    private String areaCode;
    /**
     * Stays null when the constructor gets a null or empty name, and setAreaName with such a name
     * keeps the previous value.
     */
    private String startAlpha;

    public AreaItem(String areaName, String areaCode) {
        this.areaName = areaName;
        this.areaCode = areaCode;
        if (!TextUtils.isEmpty(areaName)) {
            startAlpha = PinyinConverter.Companion.getInstance().convertToPinyin(String.valueOf(areaName.charAt(0)));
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
        if (!TextUtils.isEmpty(areaName)) {
            startAlpha = PinyinConverter.Companion.getInstance().convertToPinyin(String.valueOf(areaName.charAt(0)));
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


    /**
     * Goes through the constructor, so the copy's startAlpha is recomputed from the name rather
     * than copied.
     */
    public AreaItem cloneForDiff() {
        return new AreaItem(getAreaName(), getAreaCode());
    }

    public boolean isSameItem(AreaItem areaItem) {
        return getAreaName().equals(areaItem.getAreaName()) && getAreaCode().equals(areaItem.getAreaCode());
    }

    public boolean isSameContent(AreaItem newItem) {
        return true;
    }


}
