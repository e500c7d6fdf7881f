/*
 * Thin wrapper owning one TBConf, created with the given Context, that forwards call rejection,
 * mic muting and audio routing to it.
 */
package com.taobao.conf;

import android.annotation.SuppressLint;
import android.content.Context;

import unnamed.VoipLogger;

@SuppressLint("NewApi") 
public class TBConfController {
	private TBConf tbConf;
	private final static String TAG = TBConfController.class.getSimpleName();

	public TBConfController(Context context){
		tbConf = new TBConf(context);
	}

	public void rejectCall( final String threadId, final int err, final String info ) {
		VoipLogger.debug("---reject, callId:" + threadId);
		if(tbConf != null){
			// A null info is replaced by an empty string before it crosses into native code.
			tbConf.rejectCall(threadId, err, info == null ? "" : info);
		}
	}

	public void muteMic(final boolean mute) {
		if(tbConf != null){
			tbConf.muteMic(mute);
		}
	}
	public void setAudioRouterMode(final int mode) {
		if(tbConf != null){
			tbConf.setAudioRouterMode(mode);
		}
	}
}
