package com.taobao.taopai.dsl.existView;

/** A view of a page that a page description (DSL) names, by its id in the description. */
public class ViewInfo {
    public String id;
    public String type;
}
