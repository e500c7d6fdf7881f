/*
 * Mutable bundle of activation inputs that DingGuardManager completes and passes to the SDK's
 * activate.
 */
package unnamed;

import com.obvivex.dingguard.callback.ActivateCallBack;

public class EmmGuardInitInfo {
     public String appId;
     public String appSecret;
     public String accessToken;
     public String deviceId;
     public String userId;
     public String tenantId;
     public ActivateCallBack callback;
}
