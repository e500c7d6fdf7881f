/*
 * Validates the conversation id, then asks ConversationAuthIService for its O2O check result and
 * hands that result to the listener unchanged.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.idl.CheckO2OResultModel;
import com.alibaba.android.dingtalkim.models.idl.service.ConversationAuthIService;

public class O2OCheckApiImpl implements O2OCheckApi {

    @Override
    public void checkO2O(String cid, DataListener2<CheckO2OResultModel> listener) {
        // Without a listener nothing is done, since no outcome could be reported.
        if (listener == null) {
            return;
        }
        // A cid must be non-empty and contain a colon: for example, "12:34" passes, while "1234"
        // fails with code "404".
        if (TextUtils.isEmpty(cid) || !cid.contains(":")) {
            listener.onException("404", "param is invalid");
            return;
        }
        ConversationAuthIService service = ServiceLocator3.getService(ConversationAuthIService.class);
        if (service == null) {
            listener.onException("404", "service is null");
            return;
        }
        MappedListenerCallback<CheckO2OResultModel, CheckO2OResultModel> idlListener = new MappedListenerCallback<CheckO2OResultModel, CheckO2OResultModel>(listener) {
            @Override
            public CheckO2OResultModel transform(CheckO2OResultModel idlObject) {
                return idlObject;
            }
        };

        service.checkO2O(cid, idlListener);

    }
}
