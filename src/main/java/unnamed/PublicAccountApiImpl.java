/*
 * Singleton that checks its input, looks up PublicAccountIService on each call and forwards the
 * request. The caller's listener is wrapped in a ListenerCallback of the same type, so results
 * pass through without conversion. Every method fails the same way on bad input or a missing
 * service: the listener, when not null, gets onException with an empty code and message, and
 * nothing is sent.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.idl.CustomMenuModel;
import com.alibaba.android.dingtalkim.models.idl.PublicAccountActionReportModel;
import com.alibaba.android.dingtalkim.models.idl.service.PublicAccountIService;

public class PublicAccountApiImpl implements PublicAccountApi {

    /**
     * Typed as the interface and created lazily by the synchronized getInstance.
     */
    private static PublicAccountApi instance;

    public static synchronized PublicAccountApi getInstance() {
        if (instance == null) {
            instance = new PublicAccountApiImpl();
        }

        return instance;
    }

    private PublicAccountApiImpl() {
    }


    @Override
    public void getMenuByCid(String cid, final long menuVersion, final DataListener2<CustomMenuModel> apiEventListener) {
        // An empty or null cid ends the call before any lookup. A null listener just means the
        // failure goes unreported.
        if (TextUtils.isEmpty(cid)) {
            if (apiEventListener != null) {
                apiEventListener.onException("", "");
            }
            return;
        }
        // Built before the service check; if the service is missing, it is simply left unused.
        ListenerCallback<CustomMenuModel> requestHandler = new ListenerCallback<CustomMenuModel>(apiEventListener) {};
        // 获取接口服务实例，判空
        PublicAccountIService bizService = ServiceLocator3.getService(PublicAccountIService.class);
        if (bizService == null) {
            if (apiEventListener != null) {
                apiEventListener.onException("", "");
            }
            return;
        }
        // 调用接口
        bizService.getMenuByCid(cid, menuVersion, requestHandler);
    }

    @Override
    public void sendMessageByActionId(String cid, String actionId, final DataListener2<Long> apiEventListener) {
        // Only cid is checked, so an empty actionId still reaches the service.
        if (TextUtils.isEmpty(cid)) {
            if (apiEventListener != null) {
                apiEventListener.onException("", "");
            }
            return;
        }
        ListenerCallback<Long> requestHandler = new ListenerCallback<Long>(apiEventListener) {};
        // 获取接口服务实例，判空
        PublicAccountIService bizService = ServiceLocator3.getService(PublicAccountIService.class);
        if (bizService == null) {
            if (apiEventListener != null) {
                apiEventListener.onException("", "");
            }
            return;
        }
        // 调用接口
        bizService.sendMessageByActionId(cid, actionId, requestHandler);
    }

    @Override
    public void reportAction(PublicAccountActionReportModel request, DataListener2<Void> listener2) {
        // Here the request model is the input that is checked, with the same empty error as above.
        if (request == null) {
            if (listener2 != null) {
                listener2.onException("", "");
            }
            return;
        }

        ListenerCallback<Void> requestHandler = new ListenerCallback<Void>(listener2) {};
        PublicAccountIService bizService = ServiceLocator3.getService(PublicAccountIService.class);
        if (bizService == null) {
            if (listener2 != null) {
                listener2.onException("", "");
            }
            return;
        }
        // 调用接口
        bizService.actionReport(request, requestHandler);
    }
}
