package com.obvivex.emmsdk.component.net.response.info;

import java.io.Serializable;

/**
 * One published version of a pushed app (AppInfo.appVersionList), as the server's AppList reply gives it.
 */
public class AppVersion implements Serializable {
	public int appId;
	public String appUUID;
	public String version;
	public String osVersion;
	public String updateDate;
	public String description;
}
