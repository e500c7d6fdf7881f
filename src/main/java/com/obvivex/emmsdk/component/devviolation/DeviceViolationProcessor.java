/*
 * Stores a pushed device-compliance policy in a store obtained from DaoProvider, then hands the
 * stored copy to AppCleanupUtil to act on. handlePush inserts or updates by the model's type and
 * rereads the row only when the write reports a positive result. For any non-null model, the
 * store's violations are cleared in a finally block. getBodyMD5ByType reads the same store and
 * returns the stored digest for a type, or an empty string.
 */
package com.obvivex.emmsdk.component.devviolation;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushDeviceViolationModel;

import unnamed.AppCleanupUtil;
import unnamed.DaoProvider;
import unnamed.Logger8;
import unnamed.PushViolationStore;

/**
 * 设备违规处理类
 *
 */
public final class DeviceViolationProcessor {
	private Context context;
	/**
	 * May be null if DaoProvider returns none; handlePush then returns false, while
	 * getBodyMD5ByType fetches it again.
	 */
	private PushViolationStore store;
	
	public DeviceViolationProcessor(Context context){
		this.context = context;
		store = DaoProvider.getDeviceViolationDao(this.context);
	}
	
	/**
	 * 处理设备违规
	 * @param deviceViolation
	 * @return
	 */
	public boolean handlePush(PushDeviceViolationModel deviceViolation){
		Logger8.debug("DeviceViolationProcessor", "[NPLY] DeviceViolationModel push info:"+deviceViolation);
		if (deviceViolation != null) {
			try {
				// False is returned here and for an empty flowNum. A null model, a caught
				// exception or a completed write all return true, so true does not mean the policy
				// was stored.
				if (store == null) {
					return false;
				}
				// 2.2设备违规策略
				if (TextUtils.isEmpty(deviceViolation.flowNum)) {
					return false;
				} else {
					Logger8.debug("DeviceViolationProcessor", "[NPLY] executeN: "+deviceViolation);
					if (deviceViolation != null) {
						int straId = 0;
						// 2.1 存储deviceViolation到数据库
						PushDeviceViolationModel connectedModel = this.store.queryViolation(deviceViolation.type);
						if (connectedModel == null) {
							straId = this.store.insertViolation(deviceViolation);
						} else {
							straId = this.store.updateViolation(deviceViolation);
						}
						Logger8.debug("DeviceViolationProcessor", "[NPLY] straId: "+straId);
						// A non-positive result from the write skips notification. Otherwise the
						// row is reread by type so AppCleanupUtil acts on the stored version, not
						// on the pushed object.
						if (straId > 0) {
							//2.3 判定通知类型并通知相应组件
							PushDeviceViolationModel requestDeviceViolationModel = this.store.queryViolation(deviceViolation.type);
							if (requestDeviceViolationModel != null) {
								AppCleanupUtil.handleDeviceViolation(this.context, requestDeviceViolationModel);
							}
						}
					}
				}
			} catch (Exception e) {
				// Exceptions from the store or AppCleanupUtil are only logged; the method then
				// returns true.
				Logger8.error("DeviceViolationProcessor", "exception:" +e);
			} finally {// 2.4 销毁模型对象
				// Runs on every path once the model is non-null, including the early false
				// returns, so clearViolations follows each handled push whenever a store exists.
				if (store != null) {
					store.clearViolations();
				}
			}
    	}
    	return true;
	}
	
	/**
     * 获取合规bodymd5
     *
     * @param type 执行策略类型
     * @return
     */
    public String getBodyMD5ByType(String type) {
    	// Fetches the store again when the constructor got none.
    	if (store == null) {
        	store = DaoProvider.getDeviceViolationDao(context);
        }
    	// An empty type or a missing or empty stored digest gives the empty string, never null.
    	String bodyMd5 = "";
    	if (!TextUtils.isEmpty(type)) {
		    PushDeviceViolationModel requestDeviceViolationModel = this.store.queryViolation(type);
		    if (requestDeviceViolationModel != null && !TextUtils.isEmpty(requestDeviceViolationModel.bodyMD5)) {
		        bodyMd5 = requestDeviceViolationModel.bodyMD5;
		    }
		}
    	return bodyMd5;
    }
}
