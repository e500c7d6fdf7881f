/*
 * Static entry point that passes a conversation's auto-translate parameters to
 * ConversationTranslateIService with the listener wrapped; without a registered service, nothing
 * is sent and no error is reported.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.service.ConversationTranslateIService;

import java.util.Map;

public class ConversationTranslateApi {

    public static void setAutoMessageTranslate(String cid, Map<String,String> params, DataListener2<Void> listener){
        ListenerCallback<Void> adapter = new ListenerCallback<Void>(listener){
        };
        ConversationTranslateIService service = ServiceLocator3.getService(ConversationTranslateIService.class);
        if(service != null){
            service.setAutoMessageTranslate(cid, params, adapter);
        }
    }

}
