/*
 * Sends the account token and MFA requests to the server. Two base URLs are read once in the
 * constructor from the environment config. Each method sets a fixed path on the request and hands
 * it to a sender got from ServiceLocator. Token calls use baseUrl and RequestService. MFA calls
 * use mfaBaseUrl and RequestSender, with a ResponseCallback2 that unwraps the business response
 * into the caller's type. getStatus is the only call that returns its outcome directly: it
 * refreshes the token, saves the new pair and maps the result to an int code. ServiceLocator must
 * be initialized, with these services registered, before construction.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.account.model.LoginResponse;
import com.alibaba.dinggov.bundle.account.model.MfaTicketInfo;
import com.alibaba.dinggov.bundle.account.model.ValidateTokenResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.DeviceInfo;

public class OAuthClient implements LegacyAccountApi {

    //region 成员
    private final String baseUrl;
    private final String mfaBaseUrl;
    //endregion

    public OAuthClient() {
        // Both base URLs are fixed at construction, so a later change to the environment config
        // does not reach an existing client.
        ConfigProvider configService = ServiceLocator.getService(ConfigProvider.class);
        baseUrl = configService.getEnvConfig().getUrl(1);
        mfaBaseUrl = configService.getEnvConfig().getUrl(2);
    }

    @Override
    public RequestHandle requestAuth(NetworkRequest request, ApiCallback callback) {

        NetworkRequest realRequest = new NetworkRequest.NetworkRequestBuilder(request)
                .setBaseUrl(baseUrl)
                .setPath("/rpc/oauth2/access_token.json")
                .addParam("client_id", "zwdd-mobile-android")
                .addParam("namespace", "local")
                .addParam("device_id", DeviceInfo.getInstance().getDeviceId())
                .addParam("device_type", "android")
                .build();

        RequestService apiService = ServiceLocator.getService(RequestService.class);
        return apiService.send(realRequest, callback);
    }

    @Override
    public void requestAuthCode(ApiCallback callback) {
        // The access token is the message of the registered ResultStatus service. The send result
        // is dropped, so this method gives the caller no handle.
        ResultStatus tempToken = ServiceLocator.getService(ResultStatus.class);
        String accessToken = tempToken.getMessage();
        NetworkRequest request = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(baseUrl)
                .setPath("/rpc/oauth2/disable_token.json")
                .addParam("access_token", accessToken)
                .build();

        RequestService apiService = ServiceLocator.getService(RequestService.class);
        apiService.send(request, callback);
    }

    @Override
    public int getStatus() {
        // The refresh token is the title of the registered ResultDetail service.
        ResultDetail refreshToken = ServiceLocator.getService(ResultDetail.class);
        String refreshTokenStr = refreshToken.getTitle();
        NetworkRequest request = new NetworkRequest.NetworkRequestBuilder()
                .setBaseUrl(baseUrl)
                .setPath("/rpc/oauth2/refresh_token.json")
                .addParam("grant_type", "refresh_token")
                .addParam("refresh_token", refreshTokenStr)
                .build();

        RequestService apiService = ServiceLocator.getService(RequestService.class);
        // sendForResult hands back the parsed LoginResponse directly, so the outcome is known
        // before this method returns.
        ApiResult<LoginResponse> baseServiceResponse = apiService.sendForResult(request, LoginResponse.class);
        // -10 is returned when there is no response, or when it carries neither a model nor an
        // error.
        int result = -10;
        if (baseServiceResponse != null && baseServiceResponse.getModel() != null) {
            LoginResponse authResult = baseServiceResponse.getModel();
            // Only when both tokens are non-empty is the pair saved and 0 returned; otherwise the
            // result is -12.
            if (!TextUtils.isEmpty(authResult.access_token) && !TextUtils.isEmpty(authResult.refresh_token)) {
                result = 0;
                LoginSessionHelper.saveLoginToken(authResult);
            }else {
                result = -12;
            }
        } else if (baseServiceResponse != null && baseServiceResponse.getError() != null) {
            String errorCode = baseServiceResponse.getError().errorCode;
            //处理后台报错，但错误码为文件中设置的情况
            if (AppRuntime.getApplication().getString(ResourceIds6.ConfigResourceIds.response_code_error_server).equals(errorCode)) {
                result = -12;
            } else {
                try {
                    // A non-numeric code makes parseInt throw; the exception is printed and the
                    // result stays -10.
                    result = Integer.parseInt(errorCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }


    @Override
    public RequestHandle validateToken(NetworkRequest request, ApiCallback<ValidateTokenResponse> callback) {

        // ResponseCallback2 reads the generic type of the given callback and parses the response
        // data into that type before calling it.
        NetworkRequest realRequest = new NetworkRequest.NetworkRequestBuilder(request)
                .setBaseUrl(mfaBaseUrl)
                .setPath("/rpc/oauth2/validate_token.json")
                .build();

        RequestSender apiService = ServiceLocator.getService(RequestSender.class);
        return apiService.send(realRequest,new ResponseCallback2(callback));
    }

    @Override
    public RequestHandle requestMfaTicket(NetworkRequest request, ApiCallback<MfaTicketInfo> callback) {
        NetworkRequest realRequest = new NetworkRequest.NetworkRequestBuilder(request)
                .setBaseUrl(mfaBaseUrl)
                .setPath("/rpc/oauth2/get_mfa_auth_info.json")
                .build();
        RequestSender apiService = ServiceLocator.getService(RequestSender.class);
        return apiService.send(realRequest,new ResponseCallback2(callback));
    }

    @Override
    public RequestHandle requestLogin(NetworkRequest request, ApiCallback callback) {
        // With a raw ApiCallback, the type parsed depends on the class of the callback passed in,
        // not on this signature.
        NetworkRequest realRequest = new NetworkRequest.NetworkRequestBuilder(request)
                .setBaseUrl(mfaBaseUrl)
                .setPath("/rpc/oauth2/send_mfa_sms_code.json")
                .build();
        RequestSender apiService = ServiceLocator.getService(RequestSender.class);
        return apiService.send(realRequest,new ResponseCallback2(callback));
    }

    @Override
    public RequestHandle requestRefresh(NetworkRequest request, ApiCallback callback) {
        // The MFA paths here are get_mfa_auth_info, send and verify SMS code, and
        // get_mfa_access_token. The class keeps no state, so it does not enforce any order between
        // them.
        NetworkRequest realRequest = new NetworkRequest.NetworkRequestBuilder(request)
                .setBaseUrl(mfaBaseUrl)
                .setPath("/rpc/oauth2/verify_mfa_sms_code.json")
                .build();
        RequestSender apiService = ServiceLocator.getService(RequestSender.class);
        return apiService.send(realRequest,new ResponseCallback2(callback));
    }

    @Override
    public RequestHandle requestLoginResponse(NetworkRequest request, ApiCallback<LoginResponse> callback) {
        NetworkRequest realRequest = new NetworkRequest.NetworkRequestBuilder(request)
                .setBaseUrl(mfaBaseUrl)
                .setPath("/rpc/oauth2/get_mfa_access_token.json")
                .build();
        RequestSender apiService = ServiceLocator.getService(RequestSender.class);
        return apiService.send(realRequest,new ResponseCallback2(callback));
    }
}
