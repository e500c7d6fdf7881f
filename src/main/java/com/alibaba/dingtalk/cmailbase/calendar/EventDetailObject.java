package com.alibaba.dingtalk.cmailbase.calendar;

import java.io.Serializable;

/**
 * The details of one calendar event, loaded by the mail calendar module.
 */
public class EventDetailObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
