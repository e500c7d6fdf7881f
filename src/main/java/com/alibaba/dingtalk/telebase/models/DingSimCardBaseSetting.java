package com.alibaba.dingtalk.telebase.models;

import java.io.Serializable;

/**
 * The DING SIM card's base setting, as the teleconference module keeps it.
 */
public class DingSimCardBaseSetting implements Serializable {
    private static final long serialVersionUID = 1L;
}
