/*
 * Implements fetching, deleting and sending a group announcement by wrapping the listener in a
 * ListenerCallback and delegating to the located GroupAnnounceIService. Each method first drops
 * calls with a null or empty cid. It then skips the request when no service is registered. In both
 * cases no request is sent and the method reports nothing to the listener. Sending builds the
 * request model from the cid and plain text, then calls the service's combined send-or-update
 * operation.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.idl.GroupAnnounceContentModel;
import com.alibaba.android.dingtalkim.models.idl.GroupAnnounceModel;
import com.alibaba.android.dingtalkim.models.idl.GroupAnnounceSendModel;
import com.alibaba.android.dingtalkim.models.idl.GroupAnnounceSendResult;
import com.alibaba.android.dingtalkim.models.idl.service.GroupAnnounceIService;

/**
 * group announcement api implementation
 */
public class GroupAnnounceApiImpl implements GroupAnnounceApi{

    @Override
    public void fetchAnnouncement(final String cid, DataListener2<GroupAnnounceModel> listener) {
        if(TextUtils.isEmpty(cid)){
            return;
        }
        ListenerCallback<GroupAnnounceModel> adapter = new ListenerCallback<GroupAnnounceModel>(listener){};
        GroupAnnounceIService service = ServiceLocator3.getService(GroupAnnounceIService.class);
        if(service != null){
            service.getGroupAnnounce(cid,adapter);
        }
    }

    @Override
    public void deleteAnnouncement(final String cid, DataListener2<Void> listener) {
        if(TextUtils.isEmpty(cid)){
            return;
        }

        ListenerCallback<Void> adapter = new ListenerCallback<Void>(listener){};
        GroupAnnounceIService service = ServiceLocator3.getService(GroupAnnounceIService.class);
        if(service != null){
            service.deleteGroupAnnounce(cid,adapter);
        }
    }

    @Override
    public void sendAnnouncement(String cid, String content, DataListener2<GroupAnnounceSendResult> listener) {
        if(TextUtils.isEmpty(cid)){
            return;
        }
        ListenerCallback<GroupAnnounceSendResult> adapter = new ListenerCallback<GroupAnnounceSendResult>(listener){};
        GroupAnnounceIService service = ServiceLocator3.getService(GroupAnnounceIService.class);
        if(service != null){
            // The send model nests a content model holding the text and its type; the content
            // itself is not checked, so null or empty text is passed on as is.
            GroupAnnounceSendModel sendModel = new GroupAnnounceSendModel();
            sendModel.cid = cid;
            GroupAnnounceContentModel contentModel = new GroupAnnounceContentModel();
            contentModel.text = content;
            // The content type is fixed at 1 for every announcement sent through this method.
            int contentType = 1;
            contentModel.contentType = contentType;
            sendModel.contentModel = contentModel;
            service.sendOrUpdateGroupAnnounce(sendModel,adapter);
        }
    }
}
