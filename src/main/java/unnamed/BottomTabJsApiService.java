/*
 * Handles the page's showHomeBottomTab call by showing or hiding the home screen's tab bar. It
 * remembers the last requested state, which ScreenRotateHandler reads when restoring portrait
 * view. The name must match exactly. Once matched, the call is always reported as handled, even
 * when it ends in an error callback.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.activity.HomeActivity;

import java.util.Arrays;
import java.util.List;

public class BottomTabJsApiService implements JsApiService {
    private final String apiName = "showHomeBottomTab";

    /**
     * Starts true and changes only when a call with params reaches the home activity. It is shared
     * through BottomTabServiceHolder.
     */
    private boolean bottomTabShown = true;

    @Override
    public List<String> getApiNames() {
        return Arrays.asList(apiName);
    }

    @Override
    public boolean handle(String apiName,
                          JsApiRequest request,
                          JsApiCallback callBack) {
        boolean callResult = false;
        if(this.apiName.equals(apiName)) {
            callResult = showHomeBottomTab(request, callBack);
        }
        return callResult;
    }

    private boolean showHomeBottomTab(JsApiRequest request,
                               JsApiCallback callBack) {
        Activity targetActivity = request.getActivity();
        if(null != targetActivity && targetActivity instanceof HomeActivity) {
            JSONObject params = request.getParams();
            if(null == params) {
                callBack.onErrorMessage("2", "缺少参数");
            } else {
                Log.i("showBottomCheck", "our show bootom ");
                // getBooleanValue gives false when show is absent, so an empty params object hides
                // the tab bar.
                boolean showTabBar = params.getBooleanValue("show");
                setBottomTabShown(showTabBar);
                ((HomeActivity)targetActivity).setTabBarVisible(showTabBar);
                callBack.onSuccess(null);
            }
        } else {
            callBack.onErrorMessage("3", "当前页面不允许调用此方法");
        }

        return true;
    }

    private void setBottomTabShown(boolean show) {
        this.bottomTabShown = show;
    }

    public boolean isBottomTabShown() {
        return this.bottomTabShown;
    }

    @Override
    public List getEventNames() {
        return JsApiServiceUtil.loadEventNames(this);
    }
}
