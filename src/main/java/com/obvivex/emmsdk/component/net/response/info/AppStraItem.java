package com.obvivex.emmsdk.component.net.response.info;

import java.util.ArrayList;
import java.util.List;

/** One app strategy of the server's AppliStra reply: its period, its online hours and its white and black lists. */
public class AppStraItem {
	public String straName;
	public int straId;
	public int period;
	public String vaildDay;
	public String netStart;
	public String netEnd;
	public AppRuleList whiteList = new AppRuleList();
	public AppRuleList blackList = new AppRuleList();

	/** The apps of one list, by package and by class. */
	public static class AppRuleList {
		public List<AppPkgRule> appPkgList = new ArrayList<AppPkgRule>();
		public List<AppTypeRule> appTypeList = new ArrayList<AppTypeRule>();
	}
}
