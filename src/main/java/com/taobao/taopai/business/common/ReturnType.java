package com.taobao.taopai.business.common;

/** The page a finished session goes back to. */
public final class ReturnType {
    public static final String DRAFT = "draft";
    public static final String EDIT = "edit";

    private ReturnType() {
    }
}
