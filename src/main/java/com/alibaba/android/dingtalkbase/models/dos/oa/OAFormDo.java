package com.alibaba.android.dingtalkbase.models.dos.oa;

import java.io.Serializable;

/**
 * One row of the form an OA (office app) message shows: a key and its value.
 */
public class OAFormDo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String key;
    public String value;
}
