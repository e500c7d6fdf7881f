/*
 * Handles rotateView and resetView, matched exactly, for the home activity. rotateView switches to
 * landscape, calls setFullscreen(false) and hides the tab bar. resetView returns to portrait,
 * calls setFullscreen(true), and shows the tab bar again only if BottomTabJsApiService last
 * recorded it as shown. Any other activity, including null, gets no callback and a false return,
 * and so do unknown names.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.activity.HomeActivity;

public class ScreenRotateHandler implements JsApiHandler {

    private boolean rotateView(JsApiRequest request, JsApiCallback callBack) {
        boolean callResult = false;
        Activity targetActivity = request.getActivity();
        if (targetActivity instanceof HomeActivity) {
            targetActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ((HomeActivity) targetActivity).setFullscreen(false);
            ((HomeActivity) targetActivity).setTabBarVisible(false);
            // Success carries an empty JSON object rather than null.
            callBack.onSuccess(new JSONObject());
            callResult = true;
        }
        return callResult;
    }

    private boolean resetView(JsApiRequest request, JsApiCallback callBack) {
        boolean callResult = false;
        Log.i("showBottomCheck", "resetView ");
        Activity targetActivity = request.getActivity();
        if (targetActivity instanceof HomeActivity) {
            targetActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((HomeActivity) targetActivity).setFullscreen(true);
            // Example: if the page last called showHomeBottomTab with show false, the tab bar
            // stays hidden after returning to portrait.
            Boolean bottomTabShown = BottomTabServiceHolder.getInstance().getBottomTabService().isBottomTabShown();
            if (bottomTabShown.booleanValue()) {
                ((HomeActivity) targetActivity).setTabBarVisible(true);
            }
            callBack.onSuccess(new JSONObject());
            callResult = true;
        }
        return callResult;
    }


    @Override
    public boolean handle(String apiName, JsApiRequest request, JsApiCallback callBack) {
        boolean callResult = false;
        if("rotateView".equals(apiName)) {
            callResult = rotateView(request, callBack);
        } else if("resetView".equals(apiName)) {
            callResult = resetView(request, callBack);
        }
        return callResult;
    }
}
