package com.alibaba.dingtalk.telebase.models;

import java.io.Serializable;

/**
 * A contact for the system's add-contact screen.
 */
public class TelLocalContactObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
