/*
 * Handles only the audit content broadcast. It keeps that broadcast's extras both in an instance
 * field and in a static field, then passes the intent to the audit handler.
 */
package com.obvivex.emmsdk.component.safecontainer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SandboxBroadcastReceiver extends BroadcastReceiver {
	
	Bundle extras = null;
	/**
	 * The static copy holds the most recent audit extras across receiver instances, while the
	 * instance field is tied to one receiver object.
	 */
	static Bundle sharedExtras = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		if("com.nq.emm.action.AUDIT_CONTENT".equals(action)){
			extras = intent.getExtras();
			sharedExtras = extras;
			onAuditContent(context,intent);
		}
		
	}

	private void onAuditContent(Context context, Intent intent) {
		
	}
}
