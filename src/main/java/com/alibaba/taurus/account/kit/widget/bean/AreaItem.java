/*
 * Holds one area's name and code plus an initial derived from the name's first character. Clone
 * and comparison methods come in pairs: the Object-typed ones cast their argument and delegate to
 * the AreaItem-typed ones.
 */
package com.alibaba.taurus.account.kit.widget.bean;

import android.text.TextUtils;

import java.io.Serializable;

import unnamed.ChineseTextNormalizer;

public class AreaItem implements Serializable {
    private String areaName;
    private String areaCode;
    private String startAlpha;

    public Object cloneForDiff() {
        return cloneForDiff_2();
    }

    /**
     * The cast means passing any non-AreaItem object throws ClassCastException.
     */
    public boolean isSameItem(Object newItem) {
        return isSameItem((AreaItem)newItem);
    }

    public boolean isSameContent(Object newItem) {
        return isSameContent((AreaItem)newItem);
    }

    public AreaItem(String areaName, String areaCode) {
        this.areaName = areaName;
        this.areaCode = areaCode;
        // startAlpha is the name's first character run through ChineseTextNormalizer; a null or
        // empty name leaves it null.
        if(!TextUtils.isEmpty(areaName)) {
            this.startAlpha = ChineseTextNormalizer.normalizeChinese(String.valueOf(areaName.charAt(0)));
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
        // An empty name here keeps the previous startAlpha rather than clearing it.
        if(!TextUtils.isEmpty(areaName)) {
            this.startAlpha = ChineseTextNormalizer.normalizeChinese(String.valueOf(areaName.charAt(0)));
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
     * Builds the copy through the constructor, so startAlpha is recomputed from the name rather
     * than copied.
     */
    public AreaItem cloneForDiff_2() {
        return new AreaItem(this.getAreaName(), this.getAreaCode());
    }

    /**
     * Compares name and code with equals on this item's values, so both must be non-null here.
     */
    public boolean isSameItem(AreaItem newItem) {
        return this.getAreaName().equals(newItem.getAreaName()) &&
                this.getAreaCode().equals(newItem.getAreaCode());
    }

    /**
     * Returns true for every argument, so content never counts as different.
     */
    public boolean isSameContent(AreaItem newItem) {
        return true;
    }
}
