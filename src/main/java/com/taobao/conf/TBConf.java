/*
 * Java face of a call engine in which almost every method is declared native, so the work happens
 * in native code. The constructor initialises that layer with the Context and, only if that
 * succeeds, passes the Context again through setContext. Both failures are logged, not thrown, so
 * a TBConf object exists even when the native side is not ready. Calls are addressed by string
 * call ids, and events come back through the ITBConfCallback given to registerCallback.
 */
package com.taobao.conf;

import android.content.Context;

import unnamed.VoipLogger;

public class TBConf {

	private native boolean nativeInit(Context context);
	/**
	 * Neither failure path throws, so callers cannot tell from construction alone whether the
	 * engine started.
	 */
	public TBConf(Context context) {
		if(!nativeInit(context)){
			VoipLogger.error(TBConf.class.getSimpleName(),"TBConf Native init failed");
		}else{
			if(!setContext(context)){
				VoipLogger.error(TBConf.class.getSimpleName(),"TBConf setContext failed");
			}
		}
	}
    public native void registerConfig(boolean isProman, boolean isTestMode);

    public native void    registerCallConfig(TBConfConfig config);

    public native void    registerUser(String appKey, String secret, String userId, String password);

    public native void    registerCallback(ITBConfCallback callback);

    public native int   	setCamera(int camera);

    public native void    enableMediaRingtone(boolean enable);

    public native void    preview();

    public native void    stopPreview();

    public native void    updateVideoFilter(String filterName, String threadId);

    /**
     * make call
     *
     * @return call request set up result
     */
    public native boolean    makeCall(String callID, String calleeID, String appKey, String convID, String callerName, String userName, boolean bAudio, int callMode, String userData, int dataLen);

    /**
     * anwsers the call which user want to call you
     */
    public native boolean    acceptCall(String callID, boolean muteMic, boolean muteSpeaker);

    /**
     * rejects the call which user want to call you
     *
     * @param errCode, the reason of rejecting the call, need add by yourself
     */
    public native boolean    rejectCall(String callID, int errCode, String errInfo);

    /**
     * hangup the call
     */
    public native boolean    hangup(String callID, int errcode);

    /*
     * mute microphone
     */
    public native void    muteMic(boolean mute);

    /*
     * mute speaker
     */
    public native void    muteSpeaker(boolean mute);

    public native void    setAudioRouterMode(int mode);

    public native void    setAudioVolume(int volume);

    public native void    setMicVolume(int volume);

    /**
     * Also invoked by the constructor after a successful native init; returns false on failure.
     */
    public native boolean    setContext(Context context);

    public native void    setBeautify(int bBeautify);


    public native boolean    sendCallInfo(String callID, int infoType, String jsonParam);

    /**
     * Renderer position and z-order are passed as 16-bit shorts, so each value must fit in -32768
     * to 32767.
     */
    public native void    addRenderer(String callID, Object render, short x, short y, short zOrder);

    public native void    addLocalRenderer(Object render, short x, short y, short zOrder);

    public native void    removeAllRenderer(boolean releaseLocal);

    public native void    release();

    public native void    setPlayout(boolean enable);

    public native void    enableAbTest(boolean enable);


    public native void    enableVideo(String callId);

    public native void    disableVideo(String callId);
}
