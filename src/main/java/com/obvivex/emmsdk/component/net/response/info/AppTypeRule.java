package com.obvivex.emmsdk.component.net.response.info;

/** A class of apps (by level and class) in an app strategy's white or black list, and what to do with it. */
public class AppTypeRule {
	public int level;
	public int sClass;
	public int excuteAction;
	public String excuteDes;
}
