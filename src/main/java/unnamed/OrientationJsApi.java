/*
 * Lets a web page flip the hosting activity between portrait and landscape (rotateView) or force
 * portrait (resetView). Each call answers at once with an empty JSONObject.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OrientationJsApi implements JsApiService {
    @Override
    public List<String> getApiNames() {
        List<String> nameList = new ArrayList<>();
        nameList.add("rotateView");
        nameList.add("resetView");
        return nameList;
    }

    @Override
    public boolean handle(String apiName, final JsApiRequest context, final JsApiCallback callBack) {

        if (TextUtils.isEmpty(apiName)) {
            return false;
        }

        boolean handled = false;
        switch (apiName) {
            case "rotateView":
                handled = true;
                rotateScreen(context, callBack);
                break;
            case "resetView":
                handled = true;
                resetScreen(context, callBack);
                break;
            default:
                break;
        }
        return handled;
    }

    private void rotateScreen(final JsApiRequest context, final JsApiCallback callBack) {
        // rotateScreen compares the requested orientation, not the physical one. Any other
        // requested value, such as unspecified or sensor, is left unchanged but still reported as
        // success.
        int orientation = context.getActivity().getRequestedOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            context.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == orientation) {
            context.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Success is sent right after the request is made; the call does not wait for the activity
        // to rotate.
        callBack.onSuccess(new JSONObject());
    }

    private void resetScreen(final JsApiRequest context, final JsApiCallback callBack) {
        // Reset always requests portrait, whatever was requested before.
        context.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        callBack.onSuccess(new JSONObject());
    }

    @Override
    public List getEventNames() {
        return JsApiServiceUtil.loadEventNames(this);
    }
}
