package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * Client object of the contact layer, passed between ContactInterface and its callers.
 */
public class UserEmployeeInfoObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
