package com.taobao.conf;

/**
 * Callbacks handed to TBConf.registerCallback. Every method is abstract, so an implementation must
 * supply each one, even as an empty body. The string, id and code values are passed through as
 * given, and no method returns anything to the caller.
 */
public interface ITBConfCallback{
    void    onErrorOcurr(int errCode, String errLog, String debugLog);


    /**
     * register result callback
     *
     * @param isOk     whether it is success, true means success; false means failed
     * @param failCode if register failed, it will response a error code
     */
    void    onRegisterStatus(boolean isOk, int failCode);

    void    onStatsEvent( String jsonList, String line);

    void    onMakeCallReady(String callID, String callParam);

    /**
     * make call failed
     *
     * @param info describe why make call failed
     */
    void    onMakeCallFailed(String callID, int errcode, String info);

    void    onReceiveRedirect(String threadId, String threadExtra);

    /**
     * when your call is responed by a uid, it will notify this messages
     *
     * @param callId  the call id
     * @param isOk    whether response is ok, true means yes; false means no
     * @param userId the userId which response the call
     */
    void    onAnswer(String callId, String userId, boolean bVideoCall, boolean isOk, int errcode);

    /**
     * callback when received call setup from another user
     */
    void    onReceiveRing(String user, String conv_id, String fromUid, boolean isAudio);

    /**
     * disconnected when call over or call error
     *
     * @param info       if call error occurred, it will describe what error
     */
    void    onDisconnected(String userId, String callId, int errcode, String info, String extra);

    void    onHangup(String userId, String callId, int errcode, String info);

    /**
     * got a connected signal, means call setup ok
     */
    void    onConnected(String userId, String callId);

    void    onMediaStart(String userId, String callId);

    void    onFetchLocalRender();

    void    onFetchRemoteRender();

    void	onAlerting( String from, String to, boolean isVideo, String threadId, String desc, int type, String topic, int msgId);

    /**
     * report call media information
     */
    void	onCallInfo( String threadId, int infoType, String info);

    /*
     * voice volume for call
     */
    void    onAudioVolume(String callId, int volume);

    /*
     * record voice volume
     */
    void    onMicVolume(String callId, int volume);
	
    /*
     * record not recorded warning
     */
    void    onRecNoMicWarning(int infoType);
	
    void    onRecvDataTimeoutWarning(String callId, int playoutBytes, String info);
	
    /*
     * call warning
     */
    void    onCallingWarning(String callId, int infoType, String info);
	
    /*
     * call abnorm warning
     */
    void    onAbnormWarning(String callId, String info);

    void    onVideoRate(String callId, int send_rate, int recv_rate);

    void    onTransportIntensit(int rtt, int script_in_a_period);

    /**
     * isEnable reports whether video is now on or off for userId in threadId.
     */
    void    onVideoEnable(String userId, String threadId, boolean isEnable);


    void    onDebugView(String info);


    void    onSessionStatLog(String push_user, int duration_sec, int status);

    void    onRemoteVideoFilter(String threadId, String userId, String filter);
	
    /*
     * call timeout
     */
    void    onConnectedTimeout(String callId, int timeOutSec);

}
