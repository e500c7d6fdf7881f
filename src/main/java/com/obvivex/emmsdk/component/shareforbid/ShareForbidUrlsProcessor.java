/*
 * Broadcasts a pushed list of forbidden share URLs on the sandbox share_urls action. The list goes
 * in KEY_SENSITIVE_URLS as its toString text.
 */
package com.obvivex.emmsdk.component.shareforbid;

import android.content.Context;
import android.content.Intent;

import com.obvivex.emmsdk.base.model.ShareForbidUrlsModel;

/**
 * 收到下发的共享禁传网页列表，通知沙箱处理
 * 
 *
 */
public final class ShareForbidUrlsProcessor {

	private final Context context;

	public ShareForbidUrlsProcessor(Context context) {
		this.context = context;
	}

    /**
     * 通知沙箱
     * @param shareForbidUrlsModel
     */
    public void broadcastUrls(ShareForbidUrlsModel shareForbidUrlsModel) {
		// A null list sends nothing; the model itself must be non-null because its field is read
		// without a check.
		if (shareForbidUrlsModel.urls != null) {
			Intent intent = new Intent();
			intent.setAction("com.nq.sandbox.share_urls");
			intent.putExtra("KEY_SENSITIVE_URLS", shareForbidUrlsModel.urls.toString());
			context.sendBroadcast(intent);
		}
	}
	

	
}
