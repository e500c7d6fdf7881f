package com.obvivex.emmsdk.component.net.response.info;

/**
 * One published version of a pushed app (AppInfo.appVersionList); no member of it is read yet.
 */
public class AppVersion {
}
