/*
 * Wraps the organization encryption-key calls of the EncryptionIService found through
 * ServiceLocator3: reading the key for a corp, updating an org's key with face-verification data,
 * and suggesting that an admin turn the org key on. The two Void-result methods check their
 * callback and input first and report a rejection as code "0" with the localized unknown-error
 * text. Results reach the listener through callback wrappers built before the service lookup.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.idl.EncryptionModel;
import com.alibaba.android.dingtalkim.models.idl.service.EncryptionIService;

public class EncryptionKeyManager {

    /**
     * corpId goes to the service without validation, and the key model becomes an
     * EncryptKeyObjectMap through its fromModel factory.
     */
    public void getKeyByCorpId(String corpId, DataListener2<EncryptKeyObjectMap> apiEventListener) {
        MappedListenerCallback<EncryptionModel, EncryptKeyObjectMap> callbackWrapper = new MappedListenerCallback<EncryptionModel, EncryptKeyObjectMap>(apiEventListener) {
            @Override
            public EncryptKeyObjectMap transform(EncryptionModel rpcDo) {
                return EncryptKeyObjectMap.fromModel(rpcDo);
            }
        };

        EncryptionIService encryptionService = ServiceLocator3.getService(EncryptionIService.class);
        if (encryptionService != null) {
            encryptionService.getKeyByCorpId(corpId, callbackWrapper);
        }
    }

    public void updateOrgKey(long orgId, String faceCode, String faceToken, String facePhotoMediaId, DataListener2<Void> callback) {
        if (callback == null) {
            return;
        }

        // Only 0 is rejected, so a negative id still goes through; the face code, token and media
        // id are passed along unchecked.
        if (orgId == 0) {
            String code = "0";
            String message = DingtalkBase.getInstance().getApplication().getString(ResourceIds.StringIds.unknown_error);
            callback.onException(code, message);
            return;
        }

        // An empty anonymous subclass is enough because the call returns no data to convert.
        ListenerCallback<Void> callbackWrapper = new ListenerCallback<Void>(callback) {
        };

        EncryptionIService encryptionService = ServiceLocator3.getService(EncryptionIService.class);
        if (encryptionService != null) {
            encryptionService.updateOrgKey(orgId, faceCode, faceToken, facePhotoMediaId, callbackWrapper);
        }
    }

    public void suggestAdminOpenOrgKey(String corpId, DataListener2<Void> callback) {
        if (callback == null) {
            return;
        }

        // A null or empty corpId is rejected before any service lookup.
        if (TextUtils.isEmpty(corpId)) {
            String code = "0";
            String message = DingtalkBase.getInstance().getApplication().getString(ResourceIds.StringIds.unknown_error);
            callback.onException(code, message);
            return;

        }
        ListenerCallback<Void> callbackWrapper = new ListenerCallback<Void>(callback) {
        };

        EncryptionIService encryptionService = ServiceLocator3.getService(EncryptionIService.class);
        if (encryptionService != null) {
            encryptionService.suggestAdminOpenOrgKey(corpId, callbackWrapper);
        }
    }
}
