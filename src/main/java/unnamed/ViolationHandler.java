/*
 * Runs one processing strategy for one violation. run first re-checks the violation: if it has
 * cleared, the device state is recovered or the strategy status is set to 4, and the result is
 * reported. If it is still violated, recheckViolationAndResolve may wait a minute and check again,
 * then performs the action chosen by the strategy's process action id, sets the strategy status to
 * 3 and reports. Reporting sends request 3118 with the violation and strategy fields.
 */
package unnamed;

import com.obvivex.emmsdk.base.db.dao.ProcessStrategyDAOImpl;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvivex.emmsdk.api.EmmInternal;
import com.obvivex.emmsdk.base.model.ProcessStrategyModel;
import com.obvivex.emmsdk.base.model.ViolationModel;
import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.consts.MCMAidlEnums;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：处理定时检查违规的线程
 */
public final class ViolationHandler implements Runnable {
	
	Context context;
	private ViolationModel violation;
	private ProcessStrategyModel strategy;
	private String violationValue;

	public ViolationHandler(Context context, ViolationModel violation, ProcessStrategyModel strategy, String violationValue) {
		this.context = context;
		this.violation=violation;
		this.strategy=strategy;
		this.violationValue=violationValue;
	}

	@Override
	public final void run() {
		// With no strategy there is nothing to do and no report is sent.
		if(strategy!=null){	
			Logger8.debug("ProcessStrategyRunnable", "重新检查是否违规");
			//重新检测一下是否仍然违规
			boolean emergencyFlag = (104==violation.getCondition_id())||(401==violation.getCondition_id());
			// && binds tighter than ||, so this is (isDisabled and condition 104 or 401) or
			// isViolated. For example, with isDisabled true and condition 104 it counts as still
			// violated without calling isViolated.
			boolean stillViolation = EmmInternal.isDisabled() && emergencyFlag  || RestrictionChecker.isViolated(context, violation);
			if(!stillViolation){
				Logger8.debug("ProcessStrategyRunnable", "重新检查后发现没有违规");
				Logger8.debug("ProcessStrategyRunnable", "上次此条合规状态"+violation.getViolation_status());
				//上次是违规状态则恢复设备状态，否则取消违规处理
				if(-1==violation.getViolation_status()){
					Logger8.debug("ProcessStrategyRunnable", "开始恢复设备状态");
					List<ProcessStrategyModel> emptyStrategy = new ArrayList<ProcessStrategyModel>();
					emptyStrategy.add(strategy);
					RestrictionChecker.createRecovery(context, violation,emptyStrategy).execute();
				}else{
					Logger8.debug("ProcessStrategyRunnable", "取消违规处理惩罚");
					updateViolationStatus(4);
				}
				reportViolation(context);
			}else{
				recheckViolationAndResolve();
			}
		}
	}

	/*
	 * EmmInternal.isDisabled() 时先等待1分钟再确认是否仍违规，确认后才执行处理动作。
	 */
	private void recheckViolationAndResolve() {
		// Only when isDisabled is true does this sleep a minute and re-check; if the check says
		// the violation is gone, the method returns with no action, no status update and no
		// report.
		if(EmmInternal.isDisabled() && !isStillViolated()){
			return;
		}
		//真正违规，继续处理
		violation.getCondition_id();
		// The action id selects the case below; ids with no case, and cases 5, 16 and -1, only log
		// or do nothing, yet still reach the status update and report.
		int actionId = strategy.getProcess_action_id();
		DeviceAdminHelper deviceAdminHelper = DeviceAdminHelper.getInstance(context);
		RemoteControlHelper remoteBridge = RemoteControlHelper.getInstance(context);
		//处理规则执行内容
		switch (actionId){
			case 1:
				Logger8.debug("ProcessStrategyRunnable", "锁定设备");
				String pwd = strategy.getLockScreenPwd();
				// An empty per-strategy password falls back to the default lock password.
				if(TextUtils.isEmpty(pwd)){
					pwd = RestrictionChecker.getDefaultLockPassword();
				}
				RestrictionChecker.lockDevice(context, pwd);
				break;
				
			case 2:
				Logger8.debug("ProcessStrategyRunnable", "企业擦除");
				DeviceEraser.setEraseStatus(14, null,"");
				DeviceEraser.enterpriseWipe(context);
				break;
				
			case 3:
				Logger8.debug("ProcessStrategyRunnable", "全部擦除");			
				// Runs on its own thread, so this method continues to the status update without
				// waiting. Request 3108 is issued before wipeData within that thread.
				new Thread(){
					public void run() {
						new AccountRequestProcessor(context).sendRequest(3108, ApkInfoCollector
	    			    		.createRequest(3108));
	    			    DeviceAdminHelper.getInstance(context).wipeData();
						RemoteControlHelper.getInstance(context);
						MCMAidlEnums.WIPE.getCode();
						RemoteControlHelper.reset();
					};
				}.start();
				break;
				
			case 4:
				Logger8.debug("ProcessStrategyRunnable", "删除配置");
				PolicyUtil.deleteAllPolicy(context);
				break;
			case 5:
				Logger8.debug("ProcessStrategyRunnable", "删除企业应用");
				break;
			case 6:
				Logger8.debug("ProcessStrategyRunnable", "擦除邮件数据");
				MCMAidlEnums.WIPE.getCode();
				RemoteControlHelper.reset();
				break;
			case 7:
				Logger8.debug("ProcessStrategyRunnable", "禁止企业邮件");	
				MCMAidlEnums.DISABLE.getCode();
				RemoteControlHelper.reset();
				break;
			case 8:
				Logger8.debug("ProcessStrategyRunnable", "禁用企业应用商店");
				Intent intentmam = new Intent("com.nq.mdm.broadcast.disablemam");
				context.sendBroadcast(intentmam);
				break;
			case 9:
				Logger8.debug("ProcessStrategyRunnable", "禁用MCM");
				remoteBridge.saveDisableMcmType("", MCMAidlEnums.DISABLE.getCode());
				break;
			case 10:
				Logger8.debug("ProcessStrategyRunnable", "禁用SD卡");
				DeviceAdminHelper.restrictSdCard(context,true);
				break;
			case 11:
				deviceAdminHelper.setCameraDisabled(true);
				break;
			case 12:
				Logger8.debug("ProcessStrategyRunnable", "禁用UEM客户端");
				// Skipped when AppPrefs already reports the client disabled, so the broadcast and
				// preference write are not repeated.
				if(! AppPrefs.isMdmDisabled()){
					PushPolicyUtil.setLocked(true);
					Intent intentmdm = new Intent("com.nq.mdm.broadcast.disablemdm");
					context.sendBroadcast(intentmdm);
					SharedPreferenceManager.getInstance().putBoolean("is_uem_disable", true);
				}
				break;
			case 16:
				Logger8.debug("ProcessStrategyRunnable", "公安关闭设备");
				break;
			case 14:
				Logger8.debug("ProcessStrategyRunnable", "禁用移动数据");
				DeviceAdminHelper.getInstance(context).setMobileDataEnabled(false);
				break;
				
			case 15:
				Logger8.debug("ProcessStrategyRunnable", "锁定在指定界面");
				String lockScreenPwd = strategy.getLockScreenPwd();
				if(TextUtils.isEmpty(lockScreenPwd)){
					lockScreenPwd = RestrictionChecker.getDefaultLockPassword();
				}
				RestrictionChecker.lockWithMessage(context, lockScreenPwd);
				break;
			case -1:
				Logger8.debug("ProcessStrategyRunnable", "空操作");
				break;
		   default:
		}
		//更新处理规则表
		updateViolationStatus(3);
		// Condition 401 updates the status but sends no report here.
		if(401!=violation.getCondition_id()){
			Logger8.debug("ProcessStrategyRunnable", "违规处理动作执行结束,开始上传处理结果");
			reportViolation(context);
		}
	}

	private boolean isStillViolated() {
		boolean result = true;
		// 休息1分钟后再重新检查
		try {
			// The sleep happens before the checks for every condition id, and an interrupt is
			// logged and the check proceeds.
			Thread.sleep(60000);
		} catch (Exception e) {
			Logger8.error("ProcessStrategyRunnable",e.getMessage());
		}
		
		// Condition 104 stays violated while isChanged finds the stored violation value and the
		// current getImsis value different; an empty stored value gives false.
		if(104==violation.getCondition_id()) {
			String storedImsis = AppPrefs.getViolationImsi();
			String currentImsis = DeviceUtil2.getImsis(context);
			ChangeChecker.getInstance(context);
			result = ChangeChecker.isChanged(storedImsis, currentImsis);
		}else if(401==violation.getCondition_id()){
			long daysBetween = TimeUtils.daysSince(AppPrefs.getLastTime());
			String valueStr = violation.getCondition_value();
			// Stays violated only when more than zero days have passed and at least the condition
			// value; with value "7", 7 days keeps true and 0 days gives false.
			if(!(daysBetween>0&&daysBetween>=Integer.parseInt(valueStr))){
				result = false;
			}
		}
		// Condition ids other than 104 and 401 always return true after the sleep.
		return result;
	}

	private void updateViolationStatus(int status) {
		ProcessStrategyDAOImpl processStrategyStore = DaoProvider.getProcessStrategyDao(context);
		// The status is written by strategy id, then resetStrategies is called on the same DAO.
		processStrategyStore.updateStrategyStatus(strategy.getId(), status);
		processStrategyStore.resetStrategies();
	}
	
	private void reportViolation(Context context){
		Logger8.debug("ProcessStrategyRunnable", "上报违规处理信息");
		AccountRequestProcessor processor = new AccountRequestProcessor(context);
		RequestParams2 requestParams = ApkInfoCollector.createRequest(3118);
		ContentValues cValues = requestParams.values;
		// Numeric fields are sent as strings; violationValue and the condition value go as given,
		// and the action id and delay time keep their own types.
		cValues.put("VioliationId", violation.getViolation_id()+"");
		cValues.put("ConditionType", violation.getCondition_type() + "");
		cValues.put("ConditionId", violation.getCondition_id() + "");
		cValues.put("ConditionValue", violation.getCondition_value());
		cValues.put("ProcessStrategyId", violation.getProcessstrategy_id()+"");
		cValues.put("ViolationValue", violationValue);
		cValues.put("ProcessActionId",strategy.getProcess_action_id());
		cValues.put("ProcessDelayTime",strategy.getProcess_delay_time());
		processor.sendRequest(3118, requestParams);
	}
}
