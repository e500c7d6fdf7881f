/*
 * Singleton implementation of UserGuideApi that forwards each call to UserGuideIService. Every
 * method wraps the caller's listener in a MappedListenerCallback and looks the service up from
 * ServiceLocator3 at call time. If no service is available, it reports an "err_parameter" error
 * through that callback instead of calling it, so the listener hears back on both paths.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.CommonTaskListModel;
import com.alibaba.android.dingtalkim.models.idl.service.UserGuideIService;
import com.alibaba.android.dingtalkim.session.header.model.CommonTaskListObject;

public class UserGuideApiImpl implements UserGuideApi {

    /**
     * Not volatile; every access goes through the class-synchronized getInstance.
     */
    private static UserGuideApiImpl instance;

    public static synchronized UserGuideApi getInstance() {
        if (instance == null) {
            instance = new UserGuideApiImpl();
        }
        return instance;
    }

    @Override
    public void getLastStripe(DataListener2<CommonTaskListObject> listener) {
        MappedListenerCallback<CommonTaskListModel, CommonTaskListObject> mappedListenerCallback =
                new MappedListenerCallback<CommonTaskListModel, CommonTaskListObject>(listener) {
                    @Override
                    public CommonTaskListObject transform(CommonTaskListModel result) {
                        // Converts the IDL model into the CommonTaskListObject that the listener
                        // expects.
                        return CommonTaskListObject.fromIdlModel(result);
                    }
                };

        UserGuideIService service = ServiceLocator3.getService(UserGuideIService.class);
        if (service == null) {
            // The listener gets an error rather than silence when the lookup returns null.
            mappedListenerCallback.reportError("err_parameter", "service is null");
        } else {
            service.getLastStripeV2(mappedListenerCallback);
        }
    }

    @Override
    public void closeGuidePanel(DataListener2<Boolean> listener) {
        MappedListenerCallback<Boolean, Boolean> mappedListenerCallback =
                new MappedListenerCallback<Boolean, Boolean>(listener) {
                    @Override
                    public Boolean transform(Boolean result) {
                        // Identity mapping: the service's Boolean reaches the listener unchanged.
                        return result;
                    }
                };

        UserGuideIService service = ServiceLocator3.getService(UserGuideIService.class);
        if (service == null) {
            mappedListenerCallback.reportError("err_parameter", "service is null");
        } else {
            service.closeGuidePanel(mappedListenerCallback);
        }
    }


    @Override
    public void clickMiniStripe(long cid, DataListener2<Void> listener) {
        MappedListenerCallback<Void, Void> mappedListenerCallback =
                new MappedListenerCallback<Void, Void>(listener) {
                    @Override
                    public Void transform(Void result) {
                        return result;
                    }
                };

        UserGuideIService service = ServiceLocator3.getService(UserGuideIService.class);
        if (service == null) {
            mappedListenerCallback.reportError("err_parameter", "service is null");
        } else {
            // cid is forwarded exactly as given, without any check.
            service.clickMiniStripe(cid, mappedListenerCallback);
        }
    }
}
