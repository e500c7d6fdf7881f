package com.obvivex.emmsdk.component.net.response.info;

/** An app named by its package in an app strategy's white or black list, and what to do with it. */
public class AppPkgRule {
	public String pkgName;
	public String name;
	public int excuteAction;
	public String excuteDes;
}
