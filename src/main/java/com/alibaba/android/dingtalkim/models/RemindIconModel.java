package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;

/**
 * One remind of a conversation's private extension "remindInfo" (its "infos" list): of a type
 * (1: the birthday icon), shown between start and end (server time, inclusive).
 */
public class RemindIconModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public long start;
    public long end;
}
