/*
 * Contract for a single call session. It covers the session's identifiers (session, call, caller,
 * callee, conference), its SRTP crypto setting and auth token, and its business type. It also
 * holds a settable AVCallState and read-only connection details such as the remote address,
 * signaling and media URLs, and retry count. linkSession ties one session to another.
 */
package com.alibaba.wukong.openav.external;

public interface IAVSession {
	public static enum AVCallBizType {
		BIZ_CALL,			// 普通音视频
		BIZ_IVR,			// 1V1电话会议,白板协同等语音优先的业务
		BIZ_CONF,			// 多方通话等语音优先的大会议业务
	}
	
	/**
	 * NONE disables SRTP; the other two are the standard SRTP suites of AES-128 counter mode with
	 * an HMAC-SHA1 tag cut to 32 or 80 bits.
	 */
	public static enum SRTPCryptoType {
		SRTP_CRYPTO_TYPE_NONE,
		SRTP_CRYPTO_TYPE_AES_CM_128_HMAC_SHA1_32,
		SRTP_CRYPTO_TYPE_AES_CM_128_HMAC_SHA1_80
	}
	
	/**
	 * This is the state type that SessionListener.onCallStateChanged receives.
	 */
	public static enum AVCallState {
		IDLE,	//空闲状态（空闲、关闭、完成）
		CALLING, //主动拨号状态（正在通话、持续中）
		CALLED,	//被动拨号状态（拨号中、呼叫嘟嘟、未拨通）
		TALKING,//通电话中（通话中、接听或等待接听）
		HOLD,	//CALL HOLD
		HANGUP,	//挂机通话结束（响铃中止）
		CLOSE	//session关闭
	}

	String getSessionId();
	String getStatusText();
	
	public boolean isIncoming();

	// SRTP
	public void setCryptoType(SRTPCryptoType type);
	public SRTPCryptoType getCryptoType();
	public void setAuthToken(String authToken);
	public boolean isEncrypted();

	public void setBizType(AVCallBizType type);
	public AVCallBizType getBizType();

	
	public void setCallId(String callId);
	public void setSpeakerOn(boolean isSpeakerOn);
	
	public String getCallerId();
	public void setCallerId(String callerId);
	
	public void setMicMuted(boolean isMuted);
	
	public String getCalleeId();
	public void setCalleeId(String calleeId);
	public void setVideoEnabled(boolean isVideoType);

	public String getConferenceId();
	public void setConferenceId(String token);

	public void setToken(String token);
	public String getToken();

	public void setDisplayName(String displayName);

	public void setCallState(AVCallState state);
	public AVCallState getCallState();

	public String getRemoteAddress();
	public String getSignalingUrl();
	public String getMediaUrl();
	public boolean isConnected();
	
	public int getRetryCount();
	
	public IAVSession linkSession(IAVSession linkSession);
	
	public String getRegion();
}
