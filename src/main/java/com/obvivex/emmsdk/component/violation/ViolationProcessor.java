/*
 * Applies pushed violation rules. For each pushed item it builds a ViolationModel and clears
 * stored records under that violation id, restoring their actions. It then stores the new
 * violation with its strategies and executes them. The two stores are opened per call into fields
 * that the helpers share, and are closed in finally.
 */
package com.obvivex.emmsdk.component.violation;

import android.content.Context;

import com.obvivex.emmsdk.base.model.ProcessStrategyModel;
import com.obvivex.emmsdk.base.model.PushViolationModel;
import com.obvivex.emmsdk.base.model.ViolationModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppCleanupUtil;
import unnamed.DaoProvider;
import unnamed.Logger8;
import unnamed.ProcessStrategyStore;
import unnamed.ViolationStore;

/**
 * 通知推送中的违规事件的功能入口
 */
public final class ViolationProcessor {

	private ViolationStore violationDb = null;
	private ProcessStrategyStore strategyDb = null;

	private Context context;
	
	public ViolationProcessor(Context context){
		this.context = context;
	}
	
	public boolean processPushInfo(List<PushViolationModel> violationList){
		Logger8.debug("ViolationProcessor", "get violation push info:"+violationList);
		
		// A null or empty push counts as success with nothing to do.
		if(violationList == null || violationList.size() <= 0){
			return true;
		}
		
		try {
			violationDb = DaoProvider.getViolationDao(context);
			strategyDb = DaoProvider.getProcessStrategyDao(context);
			if (null == violationDb || null == strategyDb) {
				return false;
			}

			for (PushViolationModel violation : violationList) {
				ViolationModel dbModel = new ViolationModel(violation);
				// 正常情况下，不会发生这种问题
				if (dbModel.getViolation_id() <= 0) {
					return false;
				}

				// 1、先清空原有的策略，并恢复原默认的动作
				removeViolations(dbModel.getViolation_id());
				// 2、保存规则和动作
				saveStrategies(violation.processStrategyList, dbModel);
			}
		} catch (Exception e) {
			// After a logged exception the method still returns true. false comes only from a
			// missing store or a non-positive id.
			Logger8.error("ViolationProcessor", "exception:" + e);
		} finally {
			if (null != violationDb) {
				violationDb.closeViolations();
			}
			if (null != strategyDb) {
				strategyDb.resetStrategies();
			}
		}
		return true;
	}
	
    private void removeViolations(int id) {
        // Looks up stored violations and strategies by the given violation id. restoreActions runs
        // once for each stored record with a positive row id.
        List<ViolationModel> violationList = violationDb.getViolationsByType(id);
        if (null != violationList && violationList.size() > 0) {
            List<ProcessStrategyModel> strategyList = strategyDb.queryStrategiesByType(id);
            for (ViolationModel model : violationList) {
                if (null == model || model.getId() <= 0) {
                    continue;
                }
                strategyDb.isStrategyEnabled(model.getViolation_id());

                violationDb.isViolationHandled(model.getViolation_id());

				AppCleanupUtil.restoreActions(context, strategyList);
            }
        }
    }
	
	/**
	 * store new violation info and corresponding strategies
	 * 
	 * @param strategyList
	 * @param dbModel
	 */
	private void saveStrategies(List<PushViolationModel.ProcessStrategy> strategyList,
			ViolationModel dbModel) {

		// A push without strategies stores nothing, not even its violation record.
		if (null == strategyList || strategyList.size() <= 0) {
			return;
		}

		// store delivered violation info
		int newID = violationDb.insertViolation(dbModel);
		// A failed violation insert returns before any strategy is written.
		if (newID <= 0) {
			return;
		}
		dbModel.setId(newID);

		// store delivered strategies
		List<ProcessStrategyModel> strategyModels = new ArrayList<ProcessStrategyModel>();
		int violationID = dbModel.getViolation_id();
		// Every strategy row shares the parent's violation id and process-strategy id.
		int strategyID = dbModel.getProcessstrategy_id();

		for (PushViolationModel.ProcessStrategy strategy : strategyList) {
			ProcessStrategyModel model = new ProcessStrategyModel(
					violationID, strategyID, strategy);
			newID = strategyDb.insertStrategy(model);
			// Each model carries its new row id before it is passed on for execution.
			model.setId(newID);
			strategyModels.add(model);
		}

		// 执行新保存的策略动作
		AppCleanupUtil.executeActions(context, dbModel, strategyModels);
	}

}
