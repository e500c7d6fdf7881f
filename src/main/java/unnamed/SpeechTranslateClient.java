/*
 * Client for the realtime speech translation service, with three request kinds: requestPre,
 * sendFrag and sendCommit. Each builds the matching request model from its arguments and wraps the
 * caller's DataListener2 in a callback. It then sends the request through the
 * RealTimeSpeechTranslateService fetched from ServiceLocator3 on every call. The client keeps no
 * state beyond its singleton instance.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.CommitRequestModel;
import com.alibaba.android.dingtalkim.models.idl.FragRequestModel;
import com.alibaba.android.dingtalkim.models.idl.PreRequestModel;
import com.alibaba.android.dingtalkim.models.idl.PreResponseModel;
import com.alibaba.android.dingtalkim.models.idl.service.RealTimeSpeechTranslateService;

public class SpeechTranslateClient {

    /**
     * volatile pairs with the double-checked locking in getInstance, so no thread sees a
     * half-built client.
     */
    private static volatile SpeechTranslateClient instance = null;

    private SpeechTranslateClient() {}

    public static SpeechTranslateClient getInstance() {
        if (instance == null) {
            synchronized (SpeechTranslateClient.class) {
                if (instance == null) {
                    instance = new SpeechTranslateClient();
                }
            }
        }

        return instance;
    }

    public void requestPre(String bizId, String bizType, boolean first, int inputFormat, DataListener2<PreResponseData> listener) {
        PreRequestModel preRequestModel = new PreRequestModel();
        preRequestModel.bizId = bizId;
        preRequestModel.bizType = bizType;
        preRequestModel.isFirst = first;
        // The sample rate field is always sent as the fixed value 2; only inputFormat comes from
        // the caller.
        preRequestModel.sampleRate = 2;
        preRequestModel.inputFormat = inputFormat;
        // The response model is mapped to PreResponseData by fromModel before the listener sees
        // it.
        MappedListenerCallback<PreResponseModel, PreResponseData> callback = new MappedListenerCallback<PreResponseModel, PreResponseData>(listener) {
            @Override
            public PreResponseData transform(PreResponseModel result) {
                return PreResponseData.fromModel(result);
            }
        };
        ServiceLocator3.getService(RealTimeSpeechTranslateService.class).pre(preRequestModel, callback);
    }

    public void sendFrag(String transactionId, String stickConversationId, int sequence, byte[] content,DataListener2<Void> listener) {
        FragRequestModel requestModel = new FragRequestModel();
        requestModel.content = content;
        requestModel.sequence = sequence;
        requestModel.transactionId = transactionId;
        ListenerCallback<Void> callback = new ListenerCallback<Void>(listener){};
        RequestPropertyFilter nFixProperty = new RequestPropertyFilter();
        // The stickConversationId travels as a "uip" request property, added by a filter that runs
        // before the request, not as a field of the model.
        nFixProperty.addProperty("uip", stickConversationId);
        callback.addBeforeFiler(nFixProperty);

        ServiceLocator3.getService(RealTimeSpeechTranslateService.class).frag(requestModel, callback);
    }

    public void sendCommit(String transactionId, int lastSequence, String stickConversationId, DataListener2<Void> listener) {
        CommitRequestModel requestModel = new CommitRequestModel();
        requestModel.transactionId = transactionId;
        // lastSequence goes alongside the transactionId, and the "uip" property is set up exactly
        // as in sendFrag.
        requestModel.lastSequence = lastSequence;
        ListenerCallback<Void> callback = new ListenerCallback<Void>(listener){};
        RequestPropertyFilter nFixProperty = new RequestPropertyFilter();
        nFixProperty.addProperty("uip", stickConversationId);
        callback.addBeforeFiler(nFixProperty);

        ServiceLocator3.getService(RealTimeSpeechTranslateService.class).commit(requestModel, callback);
    }
}
