/*
 * Deprecated account API. Every method except getStatus and requestAuthCode takes a prebuilt
 * NetworkRequest and a callback and returns a RequestHandle. Several callbacks are raw
 * ApiCallback, so the interface does not fix their result type.
 */
package unnamed;

import com.alibaba.dinggov.bundle.account.model.LoginResponse;
import com.alibaba.dinggov.bundle.account.model.MfaTicketInfo;
import com.alibaba.dinggov.bundle.account.model.ValidateTokenResponse;
import com.alibaba.dinggov.foundation.network.NetworkRequest;

@Deprecated
public interface LegacyAccountApi {
    int getStatus();

    RequestHandle requestAuth(NetworkRequest request, ApiCallback callBack);

    void requestAuthCode(ApiCallback callBack);


    RequestHandle validateToken(NetworkRequest request, ApiCallback<ValidateTokenResponse> callBack);

    RequestHandle requestMfaTicket(NetworkRequest request, ApiCallback<MfaTicketInfo> callBack);

    RequestHandle requestLogin(NetworkRequest request, ApiCallback callBack);

    RequestHandle requestRefresh(NetworkRequest request, ApiCallback callBack);

    RequestHandle requestLoginResponse(NetworkRequest request, ApiCallback<LoginResponse> callBack);
}
