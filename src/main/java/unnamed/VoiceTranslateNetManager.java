/*
 * Wraps three SpeechTranslateClient calls for one speech session: a pre-request that returns the
 * transaction id and sticky info, a send for each fragment, and a final commit. The ids from the
 * pre-request are stored in fields and reused by every later send and commit, so
 * requestTransactionId must succeed before sendVoice or stopVoice. Each call adapts the client's
 * DataListener2 to a ResultCallback, and null checks allow passing no callback.
 */
package unnamed;

import com.alibaba.doraemon.performance.DDStringBuilder;

public class VoiceTranslateNetManager {

    private String transactionId;
    private String stickyInfo;
    /**
     * Index of the most recently sent fragment, which stopVoice passes with the commit.
     */
    private int sequence;

    /**
     * On success, the callback receives the server's sendSize, which TranscribeManager uses as its
     * fragment size.
     */
    public void requestTransactionId(final String userId, final String tag, boolean setting, int audioSourceType, final BaseVoiceTranscriber.ResultCallback<Integer> callBack) {
        SpeechTranslateClient.getInstance().requestPre(userId, tag, setting, audioSourceType,
                new DataListener2() {
                    @Override
                    public void onProgress(Object data, int progress) {

                    }

                    @Override
                    public void onDataReceived(Object data) {
                        // The reply object is cast to PreResponseData, so the client must deliver
                        // that type here.
                        handleResponse((PreResponseData)data);
                    }

                    @Override
                    public void onException(String code, String errorInfo) {
                        if(callBack != null){
                            callBack.onError(code, errorInfo);
                        }
                        ImLogger.logWithTag("VoiceTranslateNetManager", "onException" + " code = " + code + " errorinfo = " + errorInfo);
                    }

                    public void handleResponse(PreResponseData preResponseData) {
                        // A null reply stores nothing and calls neither callback method.
                        if(preResponseData != null){
                            // The ids are stored before the callback runs, so a send started from
                            // onSuccess already sees them.
                            VoiceTranslateNetManager.this.stickyInfo = preResponseData.stickyInfo;
                            VoiceTranslateNetManager.this.transactionId = preResponseData.transactionId;
                            if(callBack != null){
                                callBack.onSuccess(NumberParser.parse(preResponseData.sendSize));
                            }
                            ImLogger.logWithTag("VoiceTranslateNetManager", new DDStringBuilder("getTransationIdFromNetServer mStickyInfo = ").
                                    append(stickyInfo).append(" mTransactionId = ").append(transactionId).toString());
                        }
                    }
                });
        // This is logged once the request is issued; the outcome is reported only through the
        // listener.
        ImLogger.logWithTag("VoiceTranslateNetManager", "getTransationIdFromNetServer start");
    }

    public void sendVoice(int seq, byte[] contentBytes, final BaseVoiceTranscriber.ResultCallback<Void> callBack) {
        // Recorded before the send completes, so a commit uses the last index sent even if its
        // acknowledgement is still pending.
        this.sequence = seq;
        SpeechTranslateClient.getInstance().sendFrag(transactionId, stickyInfo, seq, contentBytes, new DataListener2() {
            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onDataReceived(Object data) {
                handleResult((Void)data);
            }

            @Override
            public void onException(String code, String errorInfo) {
                if(callBack != null){
                    callBack.onError(code, errorInfo);
                }
                ImLogger.logWithTag("VoiceTranslateNetManager", "sendVoiceToNetServer onException code = " + code + " info = " + errorInfo);
            }

            public void handleResult(Void aVoid) {
                if(callBack != null){
                    callBack.onSuccess(aVoid);
                }
            }
        });
        ImLogger.logWithTag("VoiceTranslateNetManager", new DDStringBuilder("sendVoiceToNetServer sequence = ").append(String.valueOf(seq)).toString());
    }

    public void stopVoice(final BaseVoiceTranscriber.ResultCallback<Void> callBack) {
        // The commit carries the transaction id, last sent sequence and sticky info from the
        // earlier calls.
        SpeechTranslateClient.getInstance().sendCommit(transactionId, sequence, stickyInfo, new DataListener2() {
            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onDataReceived(Object data) {
                handleResult((Void)data);
            }

            @Override
            public void onException(String code, String errorInfo) {
                // The error reaches the caller first and is then logged along with the last
                // sequence.
                if(callBack != null){
                    callBack.onError(code, errorInfo);
                }
                ImLogger.logWithTag("VoiceTranslateNetManager", new DDStringBuilder("stopVoiceToNetServer ").append("mSequence = ").append(String.valueOf(sequence)).
                        append(" onException code = ").append(code).append(" info = ").append(errorInfo).toString());
            }

            public void handleResult(Void aVoid) {
                // TranscribeManager and BaseVoiceTranscriber unregister their translate listener
                // from this callback.
                if(callBack != null){
                    callBack.onSuccess(aVoid);
                }
                ImLogger.logWithTag("VoiceTranslateNetManager", new DDStringBuilder("stopVoiceToNetServer").append(" onDataReceived mSequence = ").
                        append(String.valueOf(sequence)).toString());
            }
        });
        String content = new DDStringBuilder("stopVoiceToNetServer mTransactionId = ").append(transactionId).append(" mStickyInfo = ").append(stickyInfo).toString();
        ImLogger.logWithTag("VoiceTranslateNetManager", content);
    }
}
