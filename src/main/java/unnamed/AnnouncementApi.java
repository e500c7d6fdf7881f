package unnamed;

import com.alibaba.android.dingtalkim.announcement.idl.model.BooleanResponse;
import com.alibaba.android.dingtalkim.announcement.idl.service.BlackboardIService;

/**
 * Group announcement requests of the chat screen.
 */
public final class AnnouncementApi {

    private AnnouncementApi() {
    }

    /**
     * Asks the announcement service whether the current user may edit the announcement of the
     * conversation cid; the listener receives a CanManageResponse (canManage false unless the
     * server answers true) or the server's error.
     */
    public static void checkCanManage(String cid, DataListener2<CanManageResponse> listener) {
        MappedListenerCallback<BooleanResponse, CanManageResponse> callback =
                new MappedListenerCallback<BooleanResponse, CanManageResponse>(listener) {
            @Override
            public CanManageResponse transform(BooleanResponse value) {
                CanManageResponse response = new CanManageResponse();
                response.canManage = value != null && Boolean.TRUE.equals(value.result);
                return response;
            }
        };
        BlackboardIService service = ServiceLocator3.getService(BlackboardIService.class);
        if (service != null) {
            service.canManage(cid, callback);
        }
    }
}
