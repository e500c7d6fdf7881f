package com.obvivex.emmsdk.component.net.response.info;

import java.util.ArrayList;
import java.util.List;

/** The server's AppList reply: the apps to install or remove, and how many there are in all. */
public class AppListInfo {
	public int totalCount;
	public List<AppInfo> appInfoList = new ArrayList<AppInfo>();
}
