/*
 * Builds HTTP requests for account, password, SMS-code and token operations and hands each one to
 * a sender fetched from ServiceLocator at call time, so no sender is held between calls. Both base
 * addresses are read once, in the constructor, from ConfigProvider's environment config. request()
 * uses serverUrl, and every other method uses appKey as its base URL. Most methods wrap the
 * caller's ApiCallback in ResponseCallback2 and return the RequestHandle from send, while
 * getAuthCode, verifyPassword and login drop it. Old passwords in changePassword and the password
 * in verifyPassword are first rewritten by encryptPassword, and the request carries a hash type of
 * SM3 beside them.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.login.BoolResult;
import com.alibaba.dinggov.bundle.account.model.AccountInfo;
import com.alibaba.dinggov.bundle.account.model.Admin;
import com.alibaba.dinggov.bundle.account.model.AuthCode;
import com.alibaba.dinggov.bundle.account.model.ChangePassword;
import com.alibaba.dinggov.bundle.account.model.LoginResponse;
import com.alibaba.dinggov.bundle.account.model.SmsVerify;
import com.alibaba.dinggov.bundle.account.model.VerifyPwdResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.DeviceInfo;

import java.util.List;

public class AccountServiceImpl implements AccountService {
    /**
     * Read once from getUrl(2) at construction and used as the base URL of every call except
     * request().
     */
    private final String appKey;
    /**
     * Base URL for request() only, read from getUrl(1).
     */
    private final String serverUrl;

    /**
     * A ConfigProvider must be registered with ServiceLocator before construction. Both URLs are
     * final, so they stay fixed for the life of this instance.
     */
    public AccountServiceImpl() {
        ConfigProvider configProvider = ServiceLocator.getService(ConfigProvider.class);
        appKey      = configProvider.getEnvConfig().getUrl(2);
        serverUrl   = configProvider.getEnvConfig().getUrl(1);
    }

    /**
     * Starts from the caller's request through the builder's copy constructor. It then sets the
     * base URL and the token path, and appends fixed client, namespace, device id and device type
     * parameters.
     */
    @Override
    public RequestHandle request (
            NetworkRequest request,
            ApiCallback callBack) {

        NetworkRequest req = new NetworkRequest.NetworkRequestBuilder(request)
                .setBaseUrl(serverUrl)
                .setPath("/rpc/oauth2/access_token.json")
                .addParam("client_id", "zwdd-mobile-android")
                .addParam("namespace", "local")
                .addParam("device_id", DeviceInfo.getInstance().getDeviceId())
                .addParam("device_type", "android")
                .build();

        // This call goes through RequestService rather than the RequestSender used everywhere
        // else, and it passes the caller's callback through unwrapped.
        RequestService authApiService = ServiceLocator.getService(RequestService.class);

        return authApiService.send(req,callBack);

    }

    /**
     * Sends the account's namespace, account and name with the device id to the
     * listWaysToRetrievePassword path. ResponseCallback2 delivers the server's answer as a
     * List<String>.
     */
    @Override
    public RequestHandle getPermissions(AccountInfo info, ApiCallback<List<String>> callBack) {
        RequestSender network = ServiceLocator.getService(RequestSender.class);

        NetworkRequest request = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(appKey)
                .setPath("/rpc/account/listWaysToRetrievePassword")
                .addParam("namespace", info.namespace)
                .addParam("account", info.account)
                .addParam("name", info.name)
                .addParam("deviceId",DeviceInfo.getInstance().getDeviceId())
                .build();
        return network.send(request, new ResponseCallback2<List<String>>(callBack));
    }

    /**
     * Uses the same parameter set as getPermissions but sends it to the getAccountAdmins path, and
     * the response is decoded into List<Admin>.
     */
    @Override
    public RequestHandle getAdmins(AccountInfo info, ApiCallback<List<Admin>> callBack) {
        RequestSender network = ServiceLocator.getService(RequestSender.class);

        NetworkRequest request = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(appKey)
                .setPath("/rpc/account/getAccountAdmins")
                .addParam("namespace", info.namespace)
                .addParam("name", info.name)
                .addParam("account", info.account)
                .addParam("deviceId",DeviceInfo.getInstance().getDeviceId())
                .build();
        return network.send(request, new ResponseCallback2<List<Admin>>(callBack));
    }

    /**
     * The message type picks both the path and the parameter set. "CHANGE_MOBILE" sends area code,
     * flow ticket and phone to the change-phone endpoint, with no device id. Any other type,
     * including null, goes to sendPhoneCode with namespace (from getSource), the type itself, name
     * (from getExtraParam), account and device id.
     */
    @Override
    public RequestHandle verifySms(SmsVerify model, ApiCallback<Boolean> callBack) {
        String path = "/rpc/account/sendPhoneCode";
        if(TextUtils.equals(model.getType(), "CHANGE_MOBILE")) {
            path = "/rpc/oauth2/send_change_phone_sms_code.json";
        }

        RequestSender network = ServiceLocator.getService(RequestSender.class);
        NetworkRequest request = null;

        // The same type test is repeated here, so the path chosen above and the parameters built
        // below always belong to the same branch.
        if(TextUtils.equals(model.getType(), "CHANGE_MOBILE")) {
            request = new NetworkRequest.NetworkRequestBuilder()
                    .setBaseUrl(appKey)
                    .setPath(path)
                    .addParam("area_code", model.getAreaCode())
                    .addParam("flow_ticket", model.getFlowTicket())
                    .addParam("phone", model.getMobile())
                    .build();
        } else {
            request = new NetworkRequest.NetworkRequestBuilder()
                    .setBaseUrl(appKey)
                    .setPath(path)
                    .addParam("namespace", model.getSource())
                    .addParam("phoneCodeType", model.getType())
                    .addParam("name", model.getExtraParam())
                    .addParam("account", model.getAccount())
                    .addParam("deviceId",DeviceInfo.getInstance().getDeviceId())
                    .build();
        }

        return network.send(request, new ResponseCallback2<Boolean>(callBack));
    }

    /**
     * Mirrors verifySms, but the type is passed separately and the fields come from AccountInfo.
     * For "CHANGE_MOBILE" it sends areaCode, mobile, the type and device id. Its change-phone path
     * has no .json suffix, unlike the one in verifySms.
     */
    @Override
    public RequestHandle updateAccount(String type, AccountInfo request, ApiCallback<Boolean> callBack) {
        String path = "/rpc/account/sendPhoneCode";
        if(TextUtils.equals(type, "CHANGE_MOBILE")) {
            path = "/rpc/oauth2/send_change_phone_sms_code";
        }
        RequestSender network = ServiceLocator.getService(RequestSender.class);

        NetworkRequest req = null;

        if(TextUtils.equals(type, "CHANGE_MOBILE")) {
            req = new NetworkRequest.NetworkRequestBuilder()
                    .setBaseUrl(appKey)
                    .setPath(path)
                    .addParam("areaCode", request.areaCode)
                    .addParam("phoneCodeType", type)
                    .addParam("mobile", request.mobile)
                    .addParam("deviceId",DeviceInfo.getInstance().getDeviceId())
                    .build();
        } else {
            req = new NetworkRequest.NetworkRequestBuilder()
                    .setBaseUrl(appKey)
                    .setPath(path)
                    .addParam("namespace", request.namespace)
                    .addParam("phoneCodeType", type)
                    .addParam("name", request.name)
                    .addParam("account", request.account)
                    .addParam("deviceId",DeviceInfo.getInstance().getDeviceId())
                    .build();
        }
        return network.send(req, new ResponseCallback2<Boolean>(callBack));
    }

    /**
     * Sends namespace, name and account with the device id, and the response is decoded into
     * AccountInfo for the callback.
     */
    @Override
    public RequestHandle getAccountInfo(AccountInfo reqquestParam, ApiCallback<AccountInfo> callBack) {
        RequestSender network = ServiceLocator.getService(RequestSender.class);
        
        NetworkRequest request = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(appKey)
                .setPath("/rpc/account/getAccountSensitiveDataByAccount")
                .addParam("namespace", reqquestParam.namespace)
                .addParam("name", reqquestParam.name)
                .addParam("account", reqquestParam.account)
                .addParam("deviceId",DeviceInfo.getInstance().getDeviceId())
                .build();
        return network.send(request, new ResponseCallback2<AccountInfo>(callBack));
    }

    /**
     * The shared parameters (namespace, account, new password and device id) go on the builder
     * first. The switch then sets the path and adds the fields for each mode: old-password modes
     * send the rewritten old password flagged as SM3, and the SMS reset sends the phone code
     * instead. getType must not be null, because a switch on a String dereferences it.
     */
    @Override
    public RequestHandle changePassword(@NonNull ChangePassword model, ApiCallback<Boolean> callBack) {
        RequestSender network = ServiceLocator.getService(RequestSender.class);


        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(appKey)
                .addParam("namespace", model.getNamespace())
                .addParam("account", model.getAccount())
                .addParam("newPassWord", model.getNewPwd())
                .addParam("deviceId",DeviceInfo.getInstance().getDeviceId());

        switch(model.getType()) {
            case "CHANGE_BY_OLD_PASSWORD":
                builder.setPath("/rpc/account/changeAccountPassword")
                        .addParam("oldPassWord", encryptPassword(model.getOldPwd()))
                        .addParam("passwordHashType", "SM3");
                break;
            case "FIRST_LOGIN_CHANGE":
                builder.setPath("/rpc/account/forceChangeAccountPassword")
                        .addParam("oldPassWord", encryptPassword(model.getOldPwd()))
                        .addParam("passwordHashType", "SM3")
                        .addParam("newPassWord", model.getNewPwd());
                break;
            case "RESET_BY_SMS":
                builder.setPath("/rpc/account/setAccountPassword")
                        .addParam("phoneCode", model.getCode())
                        .addParam("newPassWord", model.getNewPwd());
                break;
            default:
                break;
        }

        return network.send(builder.build(), new ResponseCallback2<Boolean>(callBack));
    }

    /**
     * The server answers with a BoolResult, so an inner callback unwraps it before the caller's
     * Boolean callback sees anything.
     */
    @Override
    public RequestHandle checkAccount(MfaVerifyRequest model, ApiCallback<Boolean> callBack) {
        RequestSender network = ServiceLocator.getService(RequestSender.class);

        // Failures are forwarded unchanged, and on success only response.isResult() reaches the
        // caller.
        ApiCallback<BoolResult> mCallBack = new ApiCallback<BoolResult>(){

            @Override
            public void onFailure(ErrorResult result) {
                notifyError(result);
            }

            public void notifyError(ErrorResult error) {
                callBack.onFailure(error);
            }

            @Override
            public void onSuccess(BoolResult response) {
                callBack.onSuccess(response.isResult());
            }
        };

        // Sends only the SMS code and the flow ticket; no device id is added here.
        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(appKey)
                .setPath("/rpc/oauth2/verify_change_phone_sms_code.json")
                .addParam("sms_code", model.getSmsCode())
                .addParam("flow_ticket", model.getFlowTicket());

        return network.send(builder.build(), new ResponseCallback2<BoolResult>(mCallBack));
    }

    /**
     * Sends the corp id to the auth-code endpoint. No handle is returned, so the caller cannot
     * keep or cancel this request through one.
     */
    @Override
    public void getAuthCode(String corpId, ApiCallback<AuthCode> callBack) {
        RequestSender network = ServiceLocator.getService(RequestSender.class);
        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(appKey)
                .setPath("/rpc/oauth2/dingtalk_auth_code.json")
                .addParam("corpid", corpId);
        network.send(builder.build(), new ResponseCallback2<AuthCode>(callBack));
    }

    /**
     * The password is rewritten by encryptPassword before sending, and hash_type and scene_type
     * are fixed values. The RequestHandle is not returned.
     */
    @Override
    public void verifyPassword(String pwd, ApiCallback<VerifyPwdResponse> callBack) {
        RequestSender network = ServiceLocator.getService(RequestSender.class);
        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(appKey)
                .setPath("/rpc/oauth2/verify_scene_password.json")
                .addParam("password", encryptPassword(pwd))
                .addParam("hash_type", "SM3")
                .addParam("scene_type", "2");
        network.send(builder.build(), new ResponseCallback2<VerifyPwdResponse>(callBack));
    }

    /**
     * Sends only the device id to the token endpoint. LoginResponse arrives through the callback,
     * and no handle is returned.
     */
    @Override
    public void login(ApiCallback<LoginResponse> callBack) {
        RequestSender network = ServiceLocator.getService(RequestSender.class);
        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(appKey)
                .setPath("/rpc/oauth2/dingtalk_token.json")
                .addParam("device_id",DeviceInfo.getInstance().getDeviceId());
        network.send(builder.build(), new ResponseCallback2<LoginResponse>(callBack));
    }

    /**
     * Looks up EncryptProvider on every call and returns its rewrite of the plain password.
     */
    private String encryptPassword(String pwd) {
        EncryptProvider service = ServiceLocator.getService(EncryptProvider.class);
        return service.rewrite(pwd);
    }

    /**
     * Sends the tenant id and device id to the isSmsGateWayOpen path and reports the server's
     * Boolean. tenantId goes through String.valueOf(Object), so a null Long is sent as the text
     * "null".
     */
    @Override
    public RequestHandle verifyUser(Long tenantId, ApiCallback<Boolean> callBack) {
        RequestSender network = ServiceLocator.getService(RequestSender.class);
        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(appKey)
                .setPath("/rpc/account/isSmsGateWayOpen")
                .addParam("tenantId", String.valueOf(tenantId))
                .addParam("device_id",DeviceInfo.getInstance().getDeviceId());
        return network.send(builder.build(), new ResponseCallback2<Boolean>(callBack));
    }
}
