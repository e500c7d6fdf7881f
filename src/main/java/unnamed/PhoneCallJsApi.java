/*
 * Handles callPhone by opening the system dialer with the page's phoneNum filled in, through an
 * ACTION_DIAL intent, and then reporting an empty success.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PhoneCallJsApi implements JsApiService {

    @Override
    public List<String> getApiNames() {
        List<String> nameList = new ArrayList<>();
        nameList.add("callPhone");
        return nameList;
    }

    @Override
    public boolean handle(String apiName, final JsApiRequest context, final JsApiCallback callBack) {

        if (TextUtils.isEmpty(apiName)) {
            return false;
        }

        boolean handled = false;
        switch (apiName) {
            case "callPhone":
                handled = true;
                dialPhone(context, callBack);
                break;
            default:
                break;
        }
        return handled;
    }

    private void dialPhone(final JsApiRequest context, final JsApiCallback callBack) {
        String phone = context.getParams().getString("phoneNum");
        // ACTION_DIAL only shows the dialer with the number; it does not place the call, so the
        // CALL_PHONE permission is not needed.
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        // A missing phoneNum produces the URI "tel:null", because Java string concatenation
        // renders null that way.
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        context.getActivity().startActivity(intent);
        // Success means only that the dialer was started, not that a call took place.
        callBack.onSuccess(new JSONObject());
    }

    @Override
    public List getEventNames() {
        return JsApiServiceUtil.loadEventNames(this);
    }
}
