/*
 * Decides whether running packages break a blacklist rule (condition 301) or a whitelist rule
 * (condition 302), and reacts to package install and remove events. isViolated takes the running
 * packages and resolves the rule's package list, either from the model's JSON or from the strategy
 * tables. It then filters by list type and keeps the hits in matchedPackages, which
 * getViolationValue later joins for the report. Package events rescan every stored 301 and then
 * 302 violation. Before calling onViolation or onCompliance, they swap the shared violation and
 * processStrategies fields.
 */
package com.obvivex.emmsdk.component.violation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.AppConfigModel;
import com.obvivex.emmsdk.base.model.AppStraInfoModel;
import com.obvivex.emmsdk.base.model.AppStraModel;
import com.obvivex.emmsdk.base.model.LocalAppInstalledModel;
import com.obvivex.emmsdk.base.model.ProcessStrategyModel;
import com.obvivex.emmsdk.base.model.ViolationModel;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppCleanupUtil;
import unnamed.AppConfigUtil;
import unnamed.AppStraDao;
import unnamed.AppStraInfoDao;
import unnamed.DaoProvider;
import unnamed.InstalledAppManager;
import unnamed.Logger8;
import unnamed.ProcessStrategyStore;
import unnamed.ViolationJsonParser2;
import unnamed.ViolationStore;

public final class BlackAndWhiteListViolation extends ViolationHandler {

	/**
	 * Hits from the most recent match. checkPackages and onPackageInstalled write it and
	 * getViolationValue reads it, so it reflects whichever check ran last.
	 */
	private List<String> matchedPackages;
	
	public BlackAndWhiteListViolation(Context context){
		super(context);		
	}
	
	public BlackAndWhiteListViolation(Context context, ViolationModel violationModel,
			List<ProcessStrategyModel> strategyList) {
		super(context, violationModel, strategyList);
		
	}

	/**
	 * Checks this handler's own violation model against the packages that AppCleanupUtil reports
	 * as running.
	 */
	@Override
	public boolean isViolated() {
		// 判断黑白名单策略
        return checkModel(violation, AppCleanupUtil.getRunningPackages(context));
	}
    // 检查目标应用是否违规
    private synchronized boolean checkModel(ViolationModel model, List<String> foregroundPackages) {
        // A null model or a missing list gives null here, and the filters pass that null through,
        // so the result means no violation.
        List<String> packages = getPackageList(model);
        return checkPackages(packages, foregroundPackages);
    }

    private synchronized boolean checkPackages(List<String> packages, List<String> foregroundPackage) {
    	boolean isViolated = false;
    	// The list type comes from the condition of the violation field, not from the list passed
    	// in. Callers must therefore set violation before calling this, as onPackageRemoved does.
    	matchedPackages = matchByType(violation.getCondition_id(), packages, foregroundPackage);
		if(matchedPackages != null && matchedPackages.size() > 0){
			isViolated = true;
		}
        return isViolated;
    }
	
	/**
	 * 根据名单类型匹配指定的包名列表 
	 * @param type 名单类型
	 * @param packages 名单包名列表
	 * @param tobeMatchedPackages 包名列表
	 * @return 包名列表， 符合过滤条件的
	 */
	private List<String> matchByType(int type, List<String> packages, List<String> tobeMatchedPackages){
		List<String> matchedPackages = null;
		Logger8.debug("BlackAndWhiteListViolat", "黑白名单类型 ："+type);
		// Any condition other than 301 or 302 leaves the result null, and callers read null as no
		// match.
		switch(type){
			case 301:
				matchedPackages = filterBlackList(packages, tobeMatchedPackages);
				break;
			case 302:
				matchedPackages = filterWhiteList(packages, tobeMatchedPackages);
				break;
		}
		
		return matchedPackages;
	}
	
	/**
	 * Blacklist rule: the loop walks the rule's list, so each listed name is checked once against
	 * the running packages. For example, with list [a, b] and running [b, c], and b not installed,
	 * not configured and not SDK-related, the result is [b].
	 */
	private List<String> filterBlackList(List<String> whiteList, List<String> foregroundPackages){
		if(whiteList == null){
			return null;
		}
		
		List<String> matchedPackages = new ArrayList<String>();
		List<LocalAppInstalledModel> appModels = InstalledAppManager.getInstance(context).getAllApps();
		for(String packageName : whiteList){
			// The host app is skipped, so it is never reported against its own rules.
			if (context.getPackageName().equals(packageName)) {
				continue;
			}
			// 这个是判断是不是黑名单，不是白名单，这里是true才是违规
			if (foregroundPackages.contains(packageName)
					&& !isInstalledApp(packageName, appModels)
					&& !isInConfigList(packageName)
					&& !isSystemPackage(packageName)) {
				matchedPackages.add(packageName);
			}
		}
		return matchedPackages;
	}
	
	/**
	 * Whitelist rule: the loop walks the running packages instead and reports each one absent from
	 * the list unless an exclusion applies. For example, with list [a] and running [a, c], c is
	 * reported if none of the exclusions hold, and a is not.
	 */
	private List<String> filterWhiteList(List<String> whiteList, List<String> foregroundPackages){
		if(whiteList == null){
			return null;
		}
		List<String> matchedPackages = new ArrayList<String>();
		List<LocalAppInstalledModel> appModels = InstalledAppManager.getInstance(context).getAllApps();
		// The host app is skipped here too, before any list lookup.
		for(String packageName : foregroundPackages){
			if (context.getPackageName().equals(packageName)) {
				continue;
			}
			
			// 不在白名单中即违规
			if (!whiteList.contains(packageName)
					&& !isInstalledApp(packageName, appModels)
					&& !isInConfigList(packageName)
					&& !isSystemPackage(packageName)
					// 在白名单策略黑名单中，则不校验白名单策略
					&& !isInBlackListPolicy(packageName)) {
				matchedPackages.add(packageName);
			}
		}
		return matchedPackages;
	}
	
	/**
	 * Reruns the blacklist filter against each stored 301 violation, with this package as the only
	 * running one, and answers true at the first hit. A package caught this way is left to the
	 * blacklist rule.
	 */
	private boolean isInBlackListPolicy(String packageName) {
		//查询当前黑名单策略
		ViolationStore violationDao = DaoProvider.getViolationDao(context);
		// Without a store no blacklist can be consulted, so the package still counts against the
		// whitelist.
		if (null == violationDao)
			return false;
		List<ViolationModel> blackViolations = violationDao.getViolationsByType(301);
		List<String> foregroundPackages = new ArrayList<String>();
		foregroundPackages.add(packageName);
		List<String> matchedPackages;
		for(ViolationModel violationModel : blackViolations){
			// 获取黑白名单列表中的包名列表
			List<String> packages = getPackageList(violationModel);
			matchedPackages = matchByType(301, packages, foregroundPackages);
			if(matchedPackages != null && matchedPackages.size() > 0){
				// The store is closed on both the early-return path and the fall-through path.
				violationDao.closeViolations();
				return true;
			}
		}
		if (null != violationDao) {
			violationDao.closeViolations();
		}
		return false;
	}
	
	/**
	 * 返回黑白名单中的包名列表，如果模型中没有就再去数据库中查询
	 */
    private List<String> getPackageList(ViolationModel model) {

        if (null == model) {
            return null;
        }

        List<String> packages = null;

        // A non-empty JSON list on the model wins. Only an empty one falls back to the strategy
        // tables, looked up by the model's condition.
        String blackAndWhiteList = model.getBlackAndWhiteList();
		if (!(TextUtils.isEmpty(blackAndWhiteList))) {
			// Each app's packageName is copied in list order, and duplicates are kept.
			List<AppInfo> applist = ViolationJsonParser2.parseBlackWhiteList(blackAndWhiteList).applist;
			packages = new ArrayList<>();
			// 遍历包名，放在集合中
			for (AppInfo app : applist) {
				packages.add(app.packageName);
			}
		} else {
			packages = loadPackagesFromStrategy(model);
		}

        return packages;

    }
	/**
	 * 从策略数据库读黑白名单包名列表
	 * 注意：这里需要传入commType进行筛选
	 */
	private List<String> loadPackagesFromStrategy(ViolationModel model) {
		// Both DAOs are declared outside the try so the finally block can close whichever was
		// obtained, including on the early returns.
		AppStraDao appStraDao = null;
		AppStraInfoDao appStraInfoDao = null;
		try{
			appStraDao = DaoProvider.getAppStraDao(context);
			appStraInfoDao = DaoProvider.getAppStraInfoDao(context);
			if (null == appStraDao || null == appStraInfoDao ) {
				return null;
			}
			
			// Condition 301 queries strategy type 2, and every other condition queries type 1.
			int commType = model.getCondition_id() == 301 ? 2 : 1;
			// condition_value must hold the strategy id as decimal text. A non-numeric value
			// throws, which is logged, and the method returns null.
			AppStraModel straModel = appStraDao.findOne(Integer.parseInt(model.getCondition_value()), commType);
			// A missing record or a negative id ends the check with null, so no violation is
			// raised.
			if (null == straModel || straModel.getId() < 0) {
				Logger8.debug("BlackAndWhiteListViolat", "黑白名单不存在，取消违规判断");
				return null;
			}
            List<AppStraInfoModel> listModels = appStraInfoDao.findByStraId(straModel.getId());
            // An empty item list is treated the same as a missing one.
            if (null == listModels || listModels.size() <= 0)
            	return null;
            List<String> packages = new ArrayList<String>();
            for (AppStraInfoModel pkgItem : listModels) {
            	packages.add(pkgItem.getPak_name());
            }
            return packages;
		}catch(Exception e){
			Logger8.error("BlackAndWhiteListViolat", "exception:"+e);
		}finally{
			if (null != appStraDao) {
				appStraDao.close();
			}
			if (null != appStraInfoDao) {
				appStraInfoDao.close();
			}
		}

		return null;
	}
    
	@Override
	public String getViolationValue() {
		// Joins the last hits with commas and drops the trailing one: [a, b] gives "a,b". No hits
		// gives an empty string.
		String violationValue = "";
		if(matchedPackages != null && matchedPackages.size() > 0){
			StringBuffer valueBuffer = new StringBuffer();
			for(String pkg : matchedPackages){
				valueBuffer.append(pkg + ",");
			}
			valueBuffer.deleteCharAt(valueBuffer.length() - 1);
			violationValue = valueBuffer.toString();
		}
		return violationValue;
	}
	
	@Override
	public String getConditionValue() {
		// Compliance reports send this rule's condition value in the ViolationValue field instead
		// of matched packages.
		return violation.getCondition_value();
	}
	
	@Override
	public void initDescription() {
		description = "black and white list violation :";
	}
	
	/**
	 * Linear scan of the installed-app snapshot that each filter call takes once, so the list is
	 * not reloaded for every package.
	 */
	private static boolean isInstalledApp(String packageName,
			List<LocalAppInstalledModel> appModels) {

		boolean installed = false;
		for (LocalAppInstalledModel model : appModels) {
			if (model.getPkg_name().equals(packageName)) {
				installed = true;
				break;
			}
		}
		return installed;
	}

	
	/**
	 * Reloads all app configs on every call, so each package checked triggers a fresh lookup.
	 */
	private boolean isInConfigList(String packageName) {
		boolean inConfigList = false;
		List<AppConfigModel> configModels = AppConfigUtil.getAllAppConfigs(context);
		for(AppConfigModel model : configModels){
			if(packageName.equals(model.getPkgName())){
				inConfigList = true;
				break;
			}
		}
		return inConfigList;
	}
	
	/**
	 * Uses a substring match, not a prefix match, so any name containing either fragment anywhere
	 * is excluded.
	 */
	private static boolean isSystemPackage(String packageName) {
		boolean isSystem = false;
		
		// 排除 SDK 自身相关的包
		if (packageName.contains("com.nq") || packageName.contains("com.obvivex")) {
			isSystem = true;
		}
		
		return isSystem;
	}
	
	/**
	 * A blacklist violation that listed the removed package is rechecked without it. If nothing
	 * else still matches, its strategies are loaded and compliance runs. The whitelist violations
	 * are rechecked only when no blacklist listed the package, and only those whose list lacks it.
	 */
	private void onPackageRemoved(String pkgName){
		ViolationStore violationDao = DaoProvider.getViolationDao(context);
		ProcessStrategyStore processDao = DaoProvider.getProcessStrategyDao(context);
		if (null == violationDao || null == processDao) {
			return;
		}
		
		boolean isViolated = false;
		int commType = 301;
		List<ViolationModel> blackViolations = violationDao.getViolationsByType(commType);
		for(ViolationModel violationModel : blackViolations){
			List<String> packages = getPackageList(violationModel);
			if(packages != null && packages.contains(pkgName)){
				isViolated = true;
				// getPackageList builds a new list on every call, so this removal changes only the
				// local copy.
				packages.remove(pkgName);
				List<String> foregroundPackages = new ArrayList<String>();
				foregroundPackages.add(pkgName);
				// checkPackages reads the condition from the violation field, so the field is set
				// before the check.
				violation = violationModel;
				if(checkPackages(packages, AppCleanupUtil.getRunningPackages(context))){
					continue;
				}else{
					// processStrategies is replaced so that onCompliance restores this violation's
					// actions.
					processStrategies = processDao.queryStrategiesByType(violationModel.getViolation_id());
					onCompliance();
				}
			}
		}
		
		if(!isViolated){
			commType = 302;
			List<ViolationModel> whiteViolations = violationDao.getViolationsByType(commType);
			for(ViolationModel violationModel : whiteViolations){
				List<String> packages = getPackageList(violationModel);
				if(packages != null && !packages.contains(pkgName)){
					violation = violationModel;
					if(checkPackages(packages, AppCleanupUtil.getRunningPackages(context))){
						continue;
					}else{
						processStrategies = processDao.queryStrategiesByType(violationModel.getViolation_id());
						onCompliance();
					}
				}
			}
		}
		
        if (null != violationDao) {
        	violationDao.closeViolations();
        }
        if (null != processDao) {
        	processDao.resetStrategies();
        }
	}
	
	/**
	 * The new package alone is matched against each stored blacklist violation, and onViolation
	 * runs for every hit. Whitelist violations are checked only if no blacklist matched.
	 */
	private void onPackageInstalled(String pkgName){
		ViolationStore violationDao = DaoProvider.getViolationDao(context);
		ProcessStrategyStore processDao = DaoProvider.getProcessStrategyDao(context);
		if (null == violationDao || null == processDao) {
			return;
		}

		boolean isViolated = false;
		List<String> foregroundPackages = new ArrayList<String>();
		foregroundPackages.add(pkgName);
		int commType = 301;
		List<ViolationModel> blackViolations = violationDao.getViolationsByType(commType);
		for(ViolationModel violationModel : blackViolations){
			List<String> packages = getPackageList(violationModel);
			// Each call overwrites matchedPackages, which the report thread started by onViolation
			// reads through getViolationValue.
			matchedPackages = matchByType(301, packages, foregroundPackages);
			if(matchedPackages != null && matchedPackages.size() > 0){
				isViolated = true;
				violation = violationModel;
				processStrategies = processDao.queryStrategiesByType(violationModel.getViolation_id());
				onViolation();
			}
		}
		
		if(!isViolated){
			commType = 302;
			List<ViolationModel> whiteViolations = violationDao.getViolationsByType(commType);
			for(ViolationModel violationModel : whiteViolations){
				List<String> packages = getPackageList(violationModel);
				matchedPackages = matchByType(302, packages, foregroundPackages);
				if(matchedPackages != null && matchedPackages.size() > 0){
					violation = violationModel;
					processStrategies = processDao.queryStrategiesByType(violationModel.getViolation_id());
					onViolation();
				}
			}
		}
		
        if (null != violationDao) {
        	violationDao.closeViolations();
        }
        if (null != processDao) {
        	processDao.resetStrategies();
        }
	}
	
	/**
	 * Only ACTION_PACKAGE_ADDED and ACTION_PACKAGE_REMOVED are acted on; any other action does
	 * nothing.
	 */
	public void onPackageEvent(String packageName, String action){
		if(Intent.ACTION_PACKAGE_ADDED.equals(action)){
			onPackageInstalled(packageName);
		}else if(Intent.ACTION_PACKAGE_REMOVED.equals(action)){
			onPackageRemoved(packageName);
		}
	}
}
