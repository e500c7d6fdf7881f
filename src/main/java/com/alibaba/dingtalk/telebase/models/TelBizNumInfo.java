package com.alibaba.dingtalk.telebase.models;

import java.io.Serializable;

/**
 * The organisation's business number for calls, and whether it is valid.
 */
public class TelBizNumInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean mBeValid;
}
