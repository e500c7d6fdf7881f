package com.alibaba.android.dingtalkbase.models.dos.oa;

import java.io.Serializable;

/**
 * The rich line of an OA (office app) message: its text and the text appended to it.
 */
public class OARichTextDo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String richText;
    public String richAppendText;
}
