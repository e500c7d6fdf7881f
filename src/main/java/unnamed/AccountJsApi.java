/*
 * Exposes two JavaScript bridge calls to web pages. One fetches an authorization code for the
 * current session's realm from the account service. The other fetches the logged-in staff member's
 * record. getApiNames advertises the names, and handle routes a name to its private method. Each
 * method answers asynchronously: it turns the service result into a JSONObject on the
 * JsApiCallback, or forwards the service's error code and message.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.AuthCode;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AccountJsApi implements JsApiService {

    @Override
    public List<String> getApiNames() {
        // A fresh list is built on every call, so a caller can modify it without affecting later
        // calls.
        List<String> nameList = new ArrayList<>();
        nameList.add("getAuthCode");
        nameList.add("getLoginUser");
        return nameList;
    }

    @Override
    public boolean handle(String apiName, final JsApiRequest context, final JsApiCallback callBack) {

        // Null or empty names are rejected before the switch, because switching on a null String
        // throws NullPointerException.
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }

        // handled only reports that the name was recognized; the actual answer arrives later
        // through callBack.
        boolean handled = false;
        switch (apiName) {
            case "getAuthCode":
                handled = true;
                getAuthCode(context, callBack);
                break;
            case "getLoginUser":
                handled = true;
                getLoginUser(context, callBack);
            default:
                break;
        }
        return handled;
    }

    private void getAuthCode(final JsApiRequest context, final JsApiCallback callBack) {
        context.getParams().getString("corpId");
        // The code is requested for the realm kept in the session singleton, not for any value
        // taken from the page's parameters.
        String realmId = SessionManager.getInstance().getRealmId();
        AccountService accountService = ServiceLocator.getService(AccountService.class);
        accountService.getAuthCode(realmId, new ApiCallback<AuthCode>() {
            @Override
            public void onFailure(ErrorResult o) {
                handleError(o);
            }

            public void handleError(ErrorResult error) {
                callBack.onErrorMessage(error.errorCode, error.errorMsg);
            }

            @Override
            public void onSuccess(AuthCode result) {
                // The success payload has the shape {"code": ..., "expiresIn": ...}, copied
                // directly from the AuthCode fields.
                JSONObject obj = new JSONObject();
                obj.put("code", result.code);
                obj.put("expiresIn", result.expiresIn);
                callBack.onSuccess(obj);
            }
        });
    }

    private void getLoginUser(final JsApiRequest context, final JsApiCallback callBack) {
        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        contactService.getStaffByFlags(true, true, new ApiCallback<Staff>() {
            @Override
            public void onFailure(ErrorResult o) {
                handleError(o);
            }

            public void handleError(ErrorResult baseErrorMessage) {
                callBack.onErrorMessage(baseErrorMessage.errorCode, baseErrorMessage.errorMsg);
            }

            @Override
            public void onSuccess(Staff staff) {
                JSONObject staffObj = new JSONObject();
                staffObj.put("name", staff.getName());
                // mainOrg is added only when both the main job and its unit organization exist, so
                // the page must treat that field as optional.
                if (staff.getMainJob() != null && staff.getMainJob().getUnitOrg() != null) {
                    staffObj.put("mainOrg", staff.getMainJob().getUnitOrg().name);
                }
                callBack.onSuccess(staffObj);
            }
        });
    }

    @Override
    public List getEventNames() {
        // Event names are derived from this service by the shared utility instead of a fixed list.
        return JsApiServiceUtil.loadEventNames(this);
    }
}
