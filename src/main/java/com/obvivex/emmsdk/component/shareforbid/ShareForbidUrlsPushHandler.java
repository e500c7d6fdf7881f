/*
 * Handles the forbidden-share-URLs push, logged as cmd 123. It parses the push model's content and
 * header with ShareForbidUrlsParser, then hands the result straight to ShareForbidUrlsProcessor to
 * broadcast.
 */
package com.obvivex.emmsdk.component.shareforbid;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.base.model.ShareForbidUrlsModel;
import com.obvivex.emmsdk.component.push.processor.BasePushProcessor;

import unnamed.Logger8;
import unnamed.ShareForbidUrlsParser;

/**
 * 共享禁传网页地址列表，通知沙箱处理
 * 
 *
 */
public final class ShareForbidUrlsPushHandler extends BasePushProcessor {

	public ShareForbidUrlsPushHandler(Context context) {
		super(context);
	}

    @Override
    public int handlePush(PushModel pushModel) {
		Logger8.debug(logTag, "下发合规策略cmd=123");
		ShareForbidUrlsParser shareForbidUrlsParser = new ShareForbidUrlsParser();
		ShareForbidUrlsModel shareForbidUrlsModel = shareForbidUrlsParser.parseShareForbidUrls(
				pushModel.getShareForbidUrlsCnt(), pushModel.getShareForbidUrlsHeader());
		Logger8.debug(logTag, "get ShareForbidUrlsModel push info:" + shareForbidUrlsModel);
		// broadcastUrls reads the model's urls field without checking the model itself for null.
		new ShareForbidUrlsProcessor(context).broadcastUrls(shareForbidUrlsModel);
        // Returns 1 in every case that does not throw; broadcastUrls reports nothing back.
        return 1;
    }
}
