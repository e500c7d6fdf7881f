/*
 * A single shared client for the service-group remote service. Each method validates its
 * arguments, looks up IDLCustomerGroupService through ServiceLocator3, and forwards the call with
 * the caller's listener wrapped in a MappedListenerCallback. The wrapper's transform turns the
 * returned model into the object type the listener expects. Invalid arguments never reach the
 * service; reportError is called on the wrapper with code err_parameter instead.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.chat.svcgrp.model.AnswerModel;
import com.alibaba.android.dingtalkim.chat.svcgrp.model.DecodeMsgInfoModel;
import com.alibaba.android.dingtalkim.chat.svcgrp.object.AnswerObject;
import com.alibaba.android.dingtalkim.chat.svcgrp.object.DecodeMsgInfoObject;
import com.alibaba.android.dingtalkim.chat.svcgrp.object.MsgActionRequestObject;
import com.alibaba.android.dingtalkim.chat.svcgrp.service.IDLCustomerGroupService;

public class ServiceGroupRemote {

    /**
     * Created on the first getInstance() call through the LazyHolder; create() delegates to
     * createInstance().
     */
    private static LazyHolder<ServiceGroupRemote> instance = new LazyHolder<ServiceGroupRemote>() {
        @Override
        protected ServiceGroupRemote create() {
            return createInstance();
        }

        protected ServiceGroupRemote createInstance() {
            return new ServiceGroupRemote();
        }
    };

    /**
     * Private, so getInstance() is the only way to obtain an instance.
     */
    private ServiceGroupRemote() {

    }

    public static ServiceGroupRemote getInstance() {
        return instance.get();
    }

    public void getAnswer(long orgId, String cid, long msgId, DataListener2<AnswerObject> listener) {
        MappedListenerCallback<AnswerModel, AnswerObject> mappedListenerCallback = new MappedListenerCallback<AnswerModel, AnswerObject>(listener) {
            @Override
            public AnswerObject transform(AnswerModel input) {
                return AnswerObject.fromIdl(input);
            }
        };
        IDLCustomerGroupService cooRemote = ServiceLocator3.getService(IDLCustomerGroupService.class);
        // Both ids must be positive, e.g. msgId 0 is rejected; cid is forwarded without a check.
        if (orgId > 0 && msgId > 0){
            cooRemote.getAnswerModel(orgId,cid,msgId,mappedListenerCallback);
        }else {
            mappedListenerCallback.reportError("err_parameter","orgId or msgId is invalid IDLCCOService == null");
        }
    }

    public void doMsgAction(MsgActionRequestObject msgActionRequestObject, DataListener2<Void> listener) {
        // Identity transform, since the action returns no payload to convert.
        MappedListenerCallback<Void, Void> mappedListenerCallback = new MappedListenerCallback<Void, Void>(listener) {
            @Override
            public Void transform(Void input) {
                return input;
            }
        };
        IDLCustomerGroupService cooRemote = ServiceLocator3.getService(IDLCustomerGroupService.class);

        if (msgActionRequestObject == null){
            mappedListenerCallback.reportError("err_parameter", "msgActionRequestObject = null");
        }else {
            long msgId = msgActionRequestObject.getMsgId();
            String cid = msgActionRequestObject.getCid();
            String actionType = msgActionRequestObject.getActionType();
            // A positive msgId, a non-empty cid and a non-empty actionType are all required before
            // the request object is converted with toIdl().
            if (msgId > 0 && !TextUtils.isEmpty(cid) && !TextUtils.isEmpty(actionType)) {
                cooRemote.doMsgAction(msgActionRequestObject.toIdl(), mappedListenerCallback);
            }else {
                mappedListenerCallback.reportError("err_parameter", "invalid params for msgActionRequestObject, msgId, cid or actionType");
            }
        }

    }

    public void decodeMsgInfo(String cidEnc, String msgIdEnc, String dingTalkId, DataListener2<DecodeMsgInfoObject> listener) {
        MappedListenerCallback<DecodeMsgInfoModel, DecodeMsgInfoObject> mappedListenerCallback = new MappedListenerCallback<DecodeMsgInfoModel, DecodeMsgInfoObject>(listener) {
            @Override
            public DecodeMsgInfoObject transform(DecodeMsgInfoModel input) {
                return DecodeMsgInfoObject.fromIdl(input);
            }
        };
        IDLCustomerGroupService cooRemote = ServiceLocator3.getService(IDLCustomerGroupService.class);
        // Only the encoded cid is checked; msgIdEnc and dingTalkId are forwarded as given.
        if (!TextUtils.isEmpty(cidEnc)){
            cooRemote.decMsgInfo(cidEnc, msgIdEnc, dingTalkId, mappedListenerCallback);
        }else {
            mappedListenerCallback.reportError("err_parameter", "invalid params for decMsgInfo");
        }
    }

}
