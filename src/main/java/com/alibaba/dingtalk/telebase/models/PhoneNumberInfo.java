package com.alibaba.dingtalk.telebase.models;

import java.io.Serializable;

/**
 * The phone number of this device, as the teleconference module reads it.
 */
public class PhoneNumberInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
