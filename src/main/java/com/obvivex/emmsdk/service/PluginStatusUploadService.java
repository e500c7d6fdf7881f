/*
 * Uploads a status code for the plugin named in the "upload_plugin" string extra as a background
 * intent worker. The code comes from a boolean extra, the first of a pair when it is true and the
 * second when false: huawei 301/302, td_dual 401/402, yuanxin 601/602, MIUI 701/702. Each code is
 * sent through MiuiPolicy.uploadPluginStatus, and upload exceptions are logged.
 */
package com.obvivex.emmsdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.HuaWeiPolicyHelper;
import unnamed.Logger8;
import unnamed.MiuiPolicy;

public class PluginStatusUploadService extends IntentService {
	
	private static final String logTag = PluginStatusUploadService.class.getSimpleName();

    public PluginStatusUploadService(){
        super("com.nq.mdm.PluginStatusUploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    	
    	if(intent == null){
    		return;
    	}
    	String pluginType = intent.getStringExtra("upload_plugin");
    	// A null or empty plugin type logs a warning and uploads nothing.
    	if(TextUtils.isEmpty(pluginType)){
    		Logger8.warn(logTag, "plugin is empty......");
    		return;
    	}
    	// Matching is case-sensitive: "huawei" must be lower case and "MIUI" upper case, so "miui"
    	// falls through to the unsupported branch.
    	if("huawei".equals(pluginType)){
    		try{
	    		// A missing status extra reads as false, so the failure code of the pair is
	    		// uploaded.
	    		boolean status = intent.getBooleanExtra("hua_wei_status",false);
	    		int isSuccess;
	    		if(status){
	    			isSuccess = 301;
	    		}else{
	    			isSuccess = 302;
	    		}
	    		MiuiPolicy.uploadPluginStatus(this.getApplicationContext(), isSuccess);
    		}catch(Exception e){
    			Logger8.error(logTag, "upload hua wei status exception:"+e);
    		}
    		
    	}else if("td_dual".equals(pluginType)){
    		try{
	    		// td_dual reads the same "hua_wei_status" extra as huawei.
	    		boolean status = intent.getBooleanExtra("hua_wei_status",false);
	    		int isSuccess;
	    		if(status){
	    			isSuccess = 401;
	    		}else{
	    			isSuccess = 402;
	    		}
	    		MiuiPolicy.uploadPluginStatus(this.getApplicationContext(), isSuccess);
    		}catch(Exception e){
    			Logger8.error(logTag, "upload td daul status exception:"+e);
    		}
    		
    	}else if("yuanxin".equals(pluginType)){
    		try{
	    		// yuanxin also reads "hua_wei_status", so true gives 601 and false or absent gives
	    		// 602.
	    		boolean status = intent.getBooleanExtra("hua_wei_status",false);
	    		int isSuccess;
	    		if(status){
	    			isSuccess = 601;
	    		}else{
	    			isSuccess = 602;
	    		}
	    		MiuiPolicy.uploadPluginStatus(this.getApplicationContext(), isSuccess);
    		}catch(Exception e){
    			Logger8.error(logTag, "upload yuanxin status exception:"+e);
    		}
    		
    	}else if("MIUI".equals(pluginType)){
    		try{
	    		// Only MIUI reads its own "miui_status" extra.
	    		boolean status = intent.getBooleanExtra("miui_status",false);
	    		int isSuccess;
	    		if(status){
	    			isSuccess = 701;
	    		}else{
	    			isSuccess = 702;
	    		}
	    		MiuiPolicy.uploadPluginStatus(this.getApplicationContext(), isSuccess);
    		}catch(Exception e){
    			Logger8.error(logTag, "upload hua wei status exception:"+e);
    		}
    		
    	}else{
    		// Unknown plugin types are only logged; no status is uploaded.
    		Logger8.warn(logTag, "not support plugin:"+pluginType);
    	}
    	
    }
    
	
}
