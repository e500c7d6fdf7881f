/*
 * Stores a pushed app-compliance policy through a content provider, then broadcasts the stored
 * configuration on the sandbox config action. handlePush writes the model's fields as one row. It
 * inserts when DeviceViolationUtil finds no existing record and updates otherwise. It then rereads
 * the record, so the broadcast carries what the provider holds rather than the raw push.
 * getBodyMD5 reads the same record, letting callers compare the stored policy digest with a new
 * one.
 */
package com.obvivex.emmsdk.component.appviolation;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.AppDeviceViolationModel;

import unnamed.DeviceViolationUtil;
import unnamed.Logger8;
import unnamed.ProviderUris;
import unnamed.UserPrefs;

/**
 * 应用违规处理类
 *
 */
public final class AppViolationProcessor {
	private Context context;
	
	public AppViolationProcessor(Context context){
		this.context = context;
	}
	
	/**
	 * 处理应用违规处理
	 * @param deviceViolation
	 * @return
	 */
	public boolean handlePush(AppDeviceViolationModel deviceViolation){
		Logger8.debug("AppViolationProcessor", "[NPLY] DeviceViolationModel push info:"+deviceViolation);
		// A null model skips storing and broadcasting, but the method still returns true below, so
		// the return value never says whether anything was written.
		if (deviceViolation != null) {
			Context context = this.context;

    		// Only whether this is null is used: it chooses between inserting a first row and
    		// updating the existing one.
    		AppDeviceViolationModel appDeviceViolationModel = DeviceViolationUtil
    				.getDeviceViolation(context);
    		// The keys are the provider's column names; CONTENT carries stringWrappingConf, the
    		// same field the broadcast below sends.
    		ContentValues cv = new ContentValues();
    		cv.put("TYPE", deviceViolation.type);
    		cv.put("FLOWNUM", deviceViolation.flowNum);
    		cv.put("ISGLOBALPOLICY", deviceViolation.isGlobalPolicy);
    		cv.put("BODY_MD5", deviceViolation.bodyMD5);
    		cv.put("NAME", deviceViolation.name);
    		cv.put("DESCRIPTION", deviceViolation.description);
    		cv.put("CONTENT", deviceViolation.stringWrappingConf);
    		if (appDeviceViolationModel == null) {
    			context.getContentResolver().insert(
    					ProviderUris.APP_VIOLATION_URI, cv);
    		} else {
    			// The update is keyed on the incoming type, so only rows whose TYPE equals it are
    			// changed.
    			context.getContentResolver().update(
    					ProviderUris.APP_VIOLATION_URI, cv,
    					"TYPE=?", new String[] { deviceViolation.type });
    		}
    		//发送广播通知盒子
    		AppDeviceViolationModel requestAppDeviceViolationModel = DeviceViolationUtil
    				.getDeviceViolation(this.context);
    		if (requestAppDeviceViolationModel != null) {
    			Intent intent = new Intent("com.nq.sandbox.config");
    			// FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in applications that are in the
    			// stopped state also get this broadcast.
    			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    			intent.putExtra("loginId", UserPrefs.getUserName());
    			intent.putExtra("commonName", UserPrefs.getCommonName());
    			intent.putExtra("KEY_SANDBOX_CONFIG", requestAppDeviceViolationModel.stringWrappingConf);
    			Logger8.debug("AppViolationProcessor", "notifySandBox push info:"+requestAppDeviceViolationModel.stringWrappingConf);
    			this.context.sendBroadcast(intent);
    		}
    	}
    	return true;
	}
	
    /**
     * 获取应用合规bodymd5
     *
     * @return
     */
    public String getBodyMD5() {
    	// The empty string is returned both when no record exists and when its bodyMD5 is null or
    	// empty, so callers never get null.
    	String bodyMd5 = "";
    	AppDeviceViolationModel requestAppDeviceViolationModel = DeviceViolationUtil
    			.getDeviceViolation(context);
    	if (requestAppDeviceViolationModel != null
    			&& !TextUtils.isEmpty(requestAppDeviceViolationModel.bodyMD5)) {
    		bodyMd5 = requestAppDeviceViolationModel.bodyMD5;
    	}
    	return bodyMd5;
    }
}
