/*
 * Gathers the callback interfaces an audio/video call service reports through. They cover session
 * events keyed by call id, conference start and stop, media and mute state, free-form info,
 * numeric call states with errors and warnings, failures, and device phone events. A small
 * CallError value, an ErrorFilter that consumes it, and the AVPhoneState enum round this out.
 * Callbacks carry plain strings and ints rather than session objects, so listeners match events to
 * calls by the call id string.
 */
package com.alibaba.wukong.openav.external;

public interface IAVService {
	
	
	public static interface SessionListener
	{
		public void			onCallJoined( String callId);
		public void         onCallInvited( String callId, int videoType, String callerId, String calleeId );
		/**
		 * The state comes from IAVSession.AVCallState; isCaller tells the listener which side of
		 * the call this device is on.
		 */
		public void         onCallStateChanged( String callId, IAVSession.AVCallState state, boolean isCaller, boolean videoCalled);
		public void         onCallRemoved( String callId, String reason, boolean isCaller);
		public void         onNetworkChanged(boolean isNetEnabled);
		public void         onCallHangup(String callId);
		public void         onCallTimeout(String callId);
	}
	public static interface ConferenceListener
	{
		public void         onConferenceChanged(boolean start, String confId);
	}
	public static interface MediaStateListener
	{
	    public void         onMediaError(int errorCode, String reason);
	    public void         onMuteChanged(boolean isMuted);
		public void         onMediaStateChanged(boolean isMuted, boolean isMirror);
		public void			onAudioVideoState(boolean isAudioFlag, boolean isVideoFlag, boolean isAvSwitch);
	}
	public static interface InfoListener
	{
		public void         onInfo(String category, String description);
	}
	public static interface CallStateListener
	{
		public void			onState(int callState);
		public void			onStateWithReason(int callState, String reason);
		public void 		onError(int errorCode, String errorMsg);
		public void 		onWarning(int warningCode, String warningMsg);
	}
	
	/**
	 * A class nested in an interface is implicitly public and static, so it can be created without
	 * any service instance.
	 */
	public class CallError{
		public int errorCode;
		public String reason;
		public String detail;
		public CallError(int errCode, String errReason){
			errorCode = errCode;
			reason = errReason;
			// detail starts as an empty string rather than null, so readers can use it without a
			// null check.
			detail = "";
		}
	}
	
	public static interface ErrorListener
	{
		public void onFailure(int errCode, String errReason);
	}
	
	public static interface ErrorFilter
	{
		//是否已处理错误
		public boolean isErrorHandled(CallError error);
	}
	
	public static enum AVPhoneState {
		CIC_PSTN_Unknown(0),    // 未知(震铃一秒的过程)
		CIC_PSTN_Incoming(1),   // 来电响铃
		CIC_PSTN_Ended(2);      // 电话拨号结束
		
		private int value = 0;
		private AVPhoneState(int value)
		{
			this.value = value;
		}
		
		public int value() 
		{
		    return value;
		}
		public static AVPhoneState ofIntValue(int value)
		{
			// Looks up by ordinal position, not by the stored value; this works only while the
			// declared values 0, 1 and 2 match the ordinals. Any other input, such as 5 or -1,
			// yields CIC_PSTN_Unknown.
			if (0 <= value && value < values().length) {
				return values()[value];
			} else {
				return CIC_PSTN_Unknown;
			}
		}
	}
	
	/**
	 * Each event carries the phone number. The first three also carry a slot index, while
	 * onPhoneStateChanged passes an AVPhoneState instead of a raw int.
	 */
	public interface PhoneStateListener2
	{
		//来电（主/被动）
		public void onPhoneIncoming(String number, int extSimCardSlotIndex);
		//正在响铃
		public void onPhoneRinging(String number, int extSimCardSlotIndex);
		//拨号结束
		public void onPhoneEnded(String number, int extSimCardSlotIndex);
		//检测到电话状态变化
		public void onPhoneStateChanged(String number, AVPhoneState extIphoneState);
		//在通话中
		public void onPhoneCallState(String number, int callState);
		//重拨号码
		public void onPhoneDialed(String number);
		//SIM卡变化
		public void onPhoneCodeChanged(int oldMNC, int newMNC);
	}
}
