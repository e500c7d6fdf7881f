/*
 * Plain holder for one business-line entry: display name, code passed to the lookup for its
 * children, and depth, with mutable selection and placeholder flags.
 */
package com.alibaba.taurus.user.kit.widget.search;

import android.support.annotation.Keep;

@Keep()
public class ContactNode {
    /**
     * True for the prompt entry, which the dialog's path and code getters skip.
     */
    public boolean isAddition = false;
    public boolean isSelected = false;
    public String name;
    public String code;
    public int level;

    public ContactNode(String name, String code, int level) {
        this.name = name;
        this.code = code;
        this.level = level;
    }

    public ContactNode(String name, String code, int level, boolean isAddition) {
        this.name = name;
        this.code = code;
        this.level = level;
        this.isAddition = isAddition;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
