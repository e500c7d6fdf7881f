/*
 * Handles the app-compliance push, logged as cmd 121. It parses the push model's content and
 * header into an AppDeviceViolationModel, then passes it to a new AppViolationProcessor, which
 * stores and broadcasts it.
 */
package com.obvivex.emmsdk.component.appviolation;

import android.content.Context;

import com.obvivex.emmsdk.base.model.AppDeviceViolationModel;
import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.push.processor.BasePushProcessor;

import unnamed.Logger8;
import unnamed.ViolationJsonParser;

/**
 * 应用合规策略
 *
 */
public final class AppViolationPushHandler extends BasePushProcessor {

	public AppViolationPushHandler(Context context) {
		super(context);
	}

	@Override
	public int handlePush(PushModel pushModel) {
		Logger8.debug(logTag, "[NPLY] 下发合规策略cmd=121");
		ViolationJsonParser violationJsonParser = new ViolationJsonParser();
    	// If the parser yields null, the processor skips storing and broadcasting, and this method
    	// still returns 1.
    	AppDeviceViolationModel deviceViolation_temp = violationJsonParser.parseViolationModel(pushModel.getAppViolationCnt(), pushModel.getAppViolationHeader());
    	Logger8.debug(logTag, "[NPLY] get AppDeviceViolationModel push info:"+deviceViolation_temp);
		AppViolationProcessor processor = new AppViolationProcessor(context);
		processor.handlePush(deviceViolation_temp);
		
		// Returns 1 whatever the processor did; its boolean result is ignored.
		return 1;
	}
}
