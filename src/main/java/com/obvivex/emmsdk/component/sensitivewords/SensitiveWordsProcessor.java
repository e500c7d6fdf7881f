/*
 * Stores a pushed sensitive-words policy and, after a successful write, hands it to
 * AppCleanupUtil. handlePush inserts or updates keyed on the model's type, and clearSensitiveWords
 * runs in a finally block once the model is non-null. The pushed model itself, not a reread row,
 * is passed on. getBodyMD5ByType returns the stored digest for a type, or an empty string.
 */
package com.obvivex.emmsdk.component.sensitivewords;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.SensitiveWordsModel;

import unnamed.AppCleanupUtil;
import unnamed.DaoProvider;
import unnamed.Logger8;
import unnamed.SensitiveWordsStore;

/**
 * 添加违规关键字信息：包括添加信息，广播通知盒子，擦出应用数据
 * 
 *
 */
public final class SensitiveWordsProcessor {
	private Context context;
	private SensitiveWordsStore store;
	
	public SensitiveWordsProcessor(Context context){
		this.context = context;
		store = DaoProvider.getSensitiveWordsDao(this.context);
	}
	
	/**
	 * 添加敏感词信息：包括添加信息，广播通知应用
	 * @param deviceViolation
	 * @return
	 */
	public boolean handlePush(SensitiveWordsModel deviceViolation){
		Logger8.debug("SensitiveWordsProcessor", "DeviceViolationModel push info:"+deviceViolation);
		if (deviceViolation != null) {
			try {
				// The store is fetched again on every push, replacing the one from the
				// constructor; a null result returns false.
				store = DaoProvider.getSensitiveWordsDao(context); 
				if (store == null) {
					return false;
				}
				// 2.2设备违规策略
				if (TextUtils.isEmpty(deviceViolation.flowNum)) {
					// An empty flowNum rejects the push with false. A null model, a caught
					// exception and a completed write all return true.
					return false;
				} else {
					if (deviceViolation != null) {
						int straId = 0;
						// 2.1 存储deviceViolation到数据库
						SensitiveWordsModel connectedModel = this.store.querySensitiveWord(deviceViolation.type);
						if (connectedModel == null) {
							straId = this.store.insertSensitiveWord(deviceViolation);
						} else {
							straId = this.store.updateSensitiveWord(deviceViolation);
						}
						// Notification needs a positive result from the insert or update;
						// AppCleanupUtil receives the pushed model as given.
						if (straId > 0) {
							//2.3 判定通知类型并通知相应组件
							AppCleanupUtil.handleSensitiveWords(context, deviceViolation);
						}
					}
				}
			} catch (Exception e) {
				Logger8.error("SensitiveWordsProcessor", "exception:" +e);
			} finally {// 2.4 销毁模型对象
				if (store != null) {
					// Runs after every handled non-null push, including the early false returns,
					// whenever a store exists.
					store.clearSensitiveWords();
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
    	// Fetches the store again when none is held.
    	if (store == null) {
        	store = DaoProvider.getSensitiveWordsDao(context);
        }
    	// An empty type or a missing or empty stored digest gives the empty string, never null.
    	String bodyMd5 = "";
    	if (!TextUtils.isEmpty(type)) {
		    SensitiveWordsModel requestDeviceViolationModel = this.store.querySensitiveWord(type);
		    if (requestDeviceViolationModel != null && !TextUtils.isEmpty(requestDeviceViolationModel.bodyMD5)) {
		        bodyMd5 = requestDeviceViolationModel.bodyMD5;
		    }
		}
    	return bodyMd5;
    }
	
}
