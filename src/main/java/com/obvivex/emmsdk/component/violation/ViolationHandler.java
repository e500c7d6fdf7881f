/*
 * Base for violation checks. handle builds the description, asks the subclass whether the rule is
 * violated, then runs onViolation or onCompliance. onViolation saves status -1 and, on a new
 * thread, reports with request 3117 unless the condition is 401. It then applies the process
 * strategies on the caller's thread. onCompliance works on a background thread: it moves status 0
 * or -1 to 1, restores the strategies' actions, and always reports with request 3116.
 */
package com.obvivex.emmsdk.component.violation;

import android.content.ContentValues;
import android.content.Context;

import com.obvivex.emmsdk.base.model.ProcessStrategyModel;
import com.obvivex.emmsdk.base.model.ViolationModel;
import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

import java.util.Iterator;
import java.util.List;

import unnamed.AppCleanupUtil;
import unnamed.Logger8;
import unnamed.ApkInfoCollector;
import unnamed.RequestParams2;
import unnamed.ViolationHandler2;
import unnamed.ViolationSaver;

public abstract class ViolationHandler {

	protected Context context;
	protected String description;
	/**
	 * The background threads read this field when they run, not when they start, so a later
	 * reassignment by a subclass changes what they save and report.
	 */
	protected ViolationModel violation;
	protected List<ProcessStrategyModel> processStrategies;
	
	public ViolationHandler(Context context, ViolationModel violationModel,  List<ProcessStrategyModel> strategyList) {
		this.context = context;
		this.violation = violationModel;
		this.processStrategies = strategyList;
	}

	/**
	 * Leaves violation and processStrategies null until a subclass assigns them.
	 */
	public ViolationHandler(Context context) {
		this.context = context;
	}

	/**
	 * 处理入口
	 */
	public final void handle(){
		// The description is built first because both outcome paths log it.
		initDescription();
		// 先查看下是否违规
		if(isViolated()){
			onViolation();
		}else{
			onCompliance();
		}
	};
	
	public abstract boolean isViolated();
	
	/**
	 * 违规时的处理
	 */
	public final void onViolation(){
		Logger8.debug("ViolationHandler", description + " is  violation");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 更新数据库违规状态
				violation.setViolation_status(-1);
				ViolationSaver.saveViolation(context, violation);
				
				// 1、上报违规信息
				ViolationModel reported = violation;
				String violationValue = getViolationValue();
				Logger8.debug("ReportViolationInfoUtil", "上报违规信息");
				// Condition 401 skips this report only; the violation is still saved and its
				// strategies still run.
				if (401 != reported.getCondition_id()) {
					AccountRequestProcessor processor = new AccountRequestProcessor(context);
					RequestParams2 request = ApkInfoCollector.createRequest(3117);
					ContentValues values = request.values;
					values.put("VioliationId", "" + reported.getViolation_id());
					values.put("ConditionType", "" + reported.getCondition_type());
					values.put("ConditionId", "" + reported.getCondition_id());
					values.put("ConditionValue", reported.getCondition_value());
					values.put("ProcessStrategyId", "" + reported.getProcessstrategy_id());
					values.put("ViolationValue", violationValue);
					processor.sendRequest(3117, request);
				}
				
			}
			
		}).start();
		
		// 2、执行违规操作
		ViolationHandler2.handleViolation(context, violation, processStrategies, "");
		
	}
	
	/**
	 * 合规的处理
	 */
	public final void onCompliance(){
		Logger8.debug("ViolationHandler", description + "  is  compliance ");
		// 执行合规操作、即执行违规相反操作
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 如果之前状态是未知或者是违规的就把它变为合规
				int status = violation.getViolation_status();
				// Any other status, such as an already compliant 1, skips the restore but still
				// sends the report.
				if (0 == status || -1 == status) {
					Logger8.debug("ViolationHandler", description
							+ "is  compliance .The status is   the unknow or violations -- > the compliance");
					// 更新数据库违规状态
					violation.setViolation_status(1);
					ViolationSaver.saveViolation(context, violation);
					
					if(processStrategies != null){
						for(Iterator<ProcessStrategyModel> it = processStrategies.iterator(); it.hasNext();){
							ProcessStrategyModel model = it.next();
							// Action 1 is removed through the iterator, which avoids a concurrent
							// modification, and is restored directly. The shared list loses it, so
							// restoreActions below no longer sees it.
							if(model != null && model.getProcess_action_id()== 1){
								Logger8.debug("ViolationHandler", "ignore");
								// 1、忽略本操作即移除该操作
								it.remove();
								Logger8.debug("ViolationHandler", "锁屏变合规，恢复动作默认执行完");
								AppCleanupUtil.restoreAction(context, 1);
								
							}
						}
					}
					
					AppCleanupUtil.restoreActions(context, processStrategies);
				}
				
				// 2、上报合规信息
				ViolationModel reported = violation;
				String conditionValue = getConditionValue();
				Logger8.debug("ReportViolationInfoUtil", "上报合规信息");
				AccountRequestProcessor processor = new AccountRequestProcessor(context);
				RequestParams2 request = ApkInfoCollector.createRequest(3116);
				ContentValues values = request.values;
				values.put("VioliationId", "" + reported.getViolation_id());
				values.put("ConditionType", "" + reported.getCondition_type());
				values.put("ConditionId", "" + reported.getCondition_id());
				values.put("ConditionValue", reported.getCondition_value());
				values.put("ProcessStrategyId", "" + reported.getProcessstrategy_id());
				// This field carries getConditionValue, not the matched packages.
				values.put("ViolationValue", conditionValue);
				ReplyInfo replyInfo = processor.sendRequest(3116, request);
				// The reply is inspected only for condition 401, and then only logged.
				if (401 == reported.getCondition_id()) {
					Logger8.debug("ReportViolationInfoUtil", "失联合规上报");
					if (replyInfo != null && replyInfo.operInfo != null) {
						Logger8.debug("ReportViolationInfoUtil", "失联合规上报结果" + replyInfo.operInfo.result);
					}
				}
				
			}
		}).start();
	}

	public abstract void initDescription();
	
	/**
	 * Both defaults give null report values; subclasses override them.
	 */
	public String getViolationValue(){
		return null;
	};
	
	public String getConditionValue(){
		return null;
	};
}
