/*
 * Plain data holder for one dynamic item: what to show (attr), how to style it (style) and an
 * action; fastjson fills its public fields in DynamicView.setJsonData.
 */
package com.alibaba.dinggov.ui.widget.header.dynamicitem;

import android.support.annotation.Keep;

import com.alibaba.dinggov.ui.widget.header.model.Action;
import com.alibaba.dinggov.ui.widget.header.model.Attr;
import com.alibaba.dinggov.ui.widget.header.model.Style;

@Keep
public class DynamicViewVO {
    public Action action;
    public Attr attr;
    public Style style;

    /**
     * Returns an item whose three parts are all non-null, unlike JSON-built items, whose missing
     * parts stay null.
     */
    public static DynamicViewVO obtain() {
        DynamicViewVO vo = new DynamicViewVO();
        vo.style = new Style();
        vo.attr = new Attr();
        vo.action = new Action();

        return vo;
    }

    @Override
    public String toString() {
        return "DynamicViewVO{" +
                "action=" + (action == null ? "null" : action.toString()) +
                ", attr=" + (attr == null ? "null" : attr.toString()) +
                ", style=" + (style == null ? "null" : style.toString()) +
                '}';
    }
}
