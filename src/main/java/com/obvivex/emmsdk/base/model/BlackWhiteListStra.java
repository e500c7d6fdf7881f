package com.obvivex.emmsdk.base.model;

import com.obvivex.emmsdk.component.net.response.info.AppInfo;

import java.util.List;

/** An app black or white list of a violation policy: its type, id and apps. */
public class BlackWhiteListStra {
    public int applisttype;
    public int applistid;
    public List<AppInfo> applist;
}
