/*
 * Holds one application record as queried from the management server, in public fields that other
 * code fills and reads directly. Many int flags start at -1 or 0 so that unset values can be told
 * apart. toString prints a log-friendly summary that skips empty strings and negative numbers in
 * its first part, then appends a fixed group of fields whatever their values. The no-arg
 * constructor prepares an empty screenshot list, while the two-arg constructor sets only the id
 * and package name.
 */
package com.obvivex.emmsdk.component.net.response.info;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 从mdm服务端查询下来的应用信息
 */
public class AppInfo implements Serializable {
	// 应用id
	public int appId;
	// 与平台无关的应用id
	public String appUUID;
	// 应用名称
	public String title;
	// 应用Icon地址
	public String icon;
	// 应用分类
	public String category;
	// 应用评估等级
	public String rating;
	// 应用创建时间
	public String createDate;
	// 应用更新时间
	public String updateDate;
	// 应用状态，-1表示无效,0表示不可用，1表示可用
	public int status;
	// 应用发布商
	public String developer;
	// 应用版本
	public String version;
	// 应用大小
	public long size;
	// 应用适配的最低操作系统版本
	public String requiredOS;
	// 应用描述
	public String description;
	// 应用新特性
	public String newFeature;
	// 应用截屏信息
	public ArrayList<String> screenShots;
	// 应用下载链接
	public String url;
	// 应用文件md5值
	public String fileHash;
	// 应用是否支持Wifi下载，1支持，0不支持
	public int wifiDownload = 0;
	// 应用是否生效，-1：无效；0：不生效;1：生效
	public int enable = -1;
	// 应用包名
	public String packageName;
	// 应用名称
	public String appName;
	// 是否静默安装
	public int must = -1;
	//应用类型
	public int type;
	//应用策略配置
	public String appConfig;
	//应用版本号
	public int versionCode = -1;
	/**应用本地状态*/
	public int localStatus;
	//是否是KNOX应用
	public int inKnox = 0;
	/**
	 * 域类型
	 */
	public int domainType = -1;

	/**
	 * 删除应用
	 */
	public int delApp = -1;
	//0，表示没有容器,直接显示appIcon, 1表示系统应用安全容器,
	public int showSandboxMark = 1;
	// 是否在卸载皮肤中
	public int inUemContainer = 0;
	// 是否在卸载皮肤中显示图标, 0: 不显示，1显示
	public int showIconOnSysDesktop = 0;
	// 安全容器中应用降级
	public int allowDemotion = 0;
	//安装包类型
	public int fileType = 0;
	//安装文件名
	public String fileName;
	public String filePath;

	// 是否启用应用卸载,默认启用
	public boolean enableUninstall = true;

	public List<AppVersion> appVersionList;

	public static int APP_TYPE_ENTERPRISE = 1;//MDM系统应用
	public static int APP_TYPE_COMMON = 2;//MDM普通应用

	@Override
	public String toString() {
		// Joins the screenshot entries with commas and drops the last comma, so ["a.png","b.png"]
		// becomes "a.png,b.png," and then "a.png,b.png"; a null list leaves it empty.
		String FileUrl = "";
		if (screenShots != null) {
			for (String i : screenShots) {
				FileUrl += i + ",";
			}
		}
		if (FileUrl.length() > 0) {
			FileUrl = FileUrl.substring(0, FileUrl.length() - 1);
		}
		// The brackets are always added, so an empty or null list gives "[]". That is never empty,
		// so the screenShots entry below is always printed.
		FileUrl = "[" + FileUrl + "]";

		final StringBuilder sb = new StringBuilder();
		sb.append("AppInfo {");
		sb.append("appId=").append(appId);
		if (!TextUtils.isEmpty(appUUID))
			sb.append(", appUUID=").append(appUUID);
		if (!TextUtils.isEmpty(title))
			sb.append(", title=").append(title);
		if (!TextUtils.isEmpty(icon))
			sb.append(", icon=").append(icon);
		if (!TextUtils.isEmpty(category))
			sb.append(", category=").append(category);
		if (!TextUtils.isEmpty(rating))
			sb.append(", rating=").append(rating);
		if (!TextUtils.isEmpty(createDate))
			sb.append(", createDate=").append(createDate);
		if (!TextUtils.isEmpty(updateDate))
			sb.append(", updateDate=").append(updateDate);
		// Numeric fields print only when they are zero or more. enable and must default to -1, so
		// they stay hidden until set, while status, size and wifiDownload default to 0 and so
		// always print.
		if (status >= 0)
			sb.append(", status=").append(status);
		if (!TextUtils.isEmpty(developer))
			sb.append(", developer=").append(developer);
		if (!TextUtils.isEmpty(version))
			sb.append(", version=").append(version);
		if (size >= 0)
			sb.append(", size=").append(size);
		if (!TextUtils.isEmpty(requiredOS))
			sb.append(", requiredOS=").append(requiredOS);
		if (!TextUtils.isEmpty(description))
			sb.append(", description=").append(description);
		if (!TextUtils.isEmpty(newFeature))
			sb.append(", newFeature=").append(newFeature);
		if (!TextUtils.isEmpty(FileUrl))
			sb.append(", screenShots=").append(FileUrl);
		if (!TextUtils.isEmpty(url))
			sb.append(", URL=").append(url);
		if (!TextUtils.isEmpty(fileHash))
			sb.append(", fileHash=").append(fileHash);
		if (wifiDownload >= 0)
			sb.append(", wifiDownload=").append(wifiDownload);
		if (enable >= 0)
			sb.append(", enable=").append(enable);
		if (!TextUtils.isEmpty(appName))
			sb.append(", appName=").append(appName);
		if (must >= 0)
			sb.append(", must=").append(must);
		if (!TextUtils.isEmpty(appConfig))
			sb.append(", appConfig=").append(appConfig);
		// From here on every field is appended without any check, so -1 defaults show as -1 and
		// null strings show as the text "null".
		sb.append(",").append("versionCode=" + versionCode);
		sb.append(",").append("appClass=" + appClass);
		sb.append(",").append("domainType=" + domainType);
		sb.append(",").append("type=" + type);
		sb.append(",").append("delapp=" + delApp);
		sb.append(",").append("fileType=" + fileType);
		sb.append(",").append("fileName=" + fileName);
		sb.append(",").append("filePath=" + filePath);
		sb.append(",").append("inUemContainer=" + inUemContainer);
		sb.append(",").append("showIconOnSysDesktop=" + showIconOnSysDesktop);
		sb.append(",").append("allowDemotion=" + allowDemotion);
		sb.append(",").append("title=" + title);
		sb.append(",").append("appId=" + appId);
		sb.append(",").append("versionCode=" + versionCode);
		sb.append(",").append("appName=" + appName);
		sb.append("}");
		return sb.toString();
	}


	/**
	 * Although it is declared after toString, this is an ordinary instance field that starts at
	 * -1, and toString prints that value when it has not been set.
	 */
	public int appClass = -1;

	/**
	 * This constructor does not create the screenshot list, so screenShots stays null here.
	 * toString copes with that, but other code that reads the list must check for null.
	 */
	public AppInfo(int appId, String packageName) {
		this.appId = appId;
		this.packageName = packageName;
	}

	/**
	 * Starts with an empty, modifiable screenshot list so that parsers can add entries without
	 * creating it first.
	 */
	public AppInfo() {
		screenShots = new ArrayList<String>();
	}

}
