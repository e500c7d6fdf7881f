/*
 * EncryptProvider that hands every operation to the shared managers: hashing, async decryption and
 * byte encryption go to DingSecretManager, and watermark drawing goes to DingGuardManager, which
 * skips it while ding_guard_enable is off.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public class RemoteEncryptProvider implements EncryptProvider {
    @Override
    public String rewrite(String data) {
        DingSecretManager dingSecretManager = DingSecretManager.getInstance();
        return dingSecretManager.digestData(data);
    }

    @Override
    public void decryptAsync(String orgId, String rentId, byte[] content, ApiCallback callback) {
        // Adapts the numeric-code callback to ApiCallback: an error code becomes its decimal
        // string in ErrorResult, so 500 becomes "500", and the response object passes through
        // unchanged; with a null callback both outcomes are dropped.
        ResponseCallback3 cb = new ResponseCallback3() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailure(new ErrorResult(String.valueOf(errorCode), errorMessage));
                }
            }

            @Override
            public void onResponse(int successCode, Object response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        };
        DingSecretManager.getInstance().decryptOrganization(orgId, rentId, content, cb);
    }

    @Override
    public byte[] encryptBytes(String sessionId, byte[] data) {
        return DingSecretManager.getInstance().encryptData(sessionId, data);
    }

    @Override
    public byte[] decryptBytes(String sessionId, byte[] encryptData) {
        return DingSecretManager.getInstance().decryptData(sessionId, encryptData);
    }

    @Override
    public void drawWaterMark(Activity context, View view, String moduleID) {
        DingGuardManager.getInstance().drawWaterMark(context, view, moduleID);
    }
}
