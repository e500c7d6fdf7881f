/*
 * Group notice and message-flag operations that check their arguments and then delegate to the
 * CustomMessageIService obtained from ServiceLocator3 on every call. Each method returns silently
 * when its listener is null, and bad arguments are answered with the fixed code "101002" and
 * "PARAMETER_ERR" before any service call. Results go through MappedListenerCallback wrappers
 * whose transform returns its input unchanged.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.idl.service.CustomMessageIService;
import com.selrovel.protocol.core.Request;

import java.util.List;

/**
 * {@link GroupSettingService}
 */
public class CustomMessageManager2 implements GroupSettingService {

    @Override
    public void createGroupNotice(final String cid, String msgId, List<String> templateIds, final int timeout, DataListener2<String> callback) {
        if (callback == null) {
            return;
        }
        // msgId must be non-empty and templateIds must hold at least one entry; cid is not checked
        // here.
        if (TextUtils.isEmpty(msgId) || (templateIds == null || templateIds.isEmpty())) {
            String errorCode = "101002";
            String message = "PARAMETER_ERR";
            callback.onException(errorCode, message);
            return;
        }
        CustomMessageIService iService =
                ServiceLocator3.getService(CustomMessageIService.class);
        iService.getCustomMessage(cid, msgId, templateIds, new MappedListenerCallback<String, String>(callback) {
            @Override
            public String transform(String s) {
                return s;
            }

            // Adjusts the request built by the base callback so this call can carry the caller's
            // timeout.
            @Override
            public Request.Builder getRequestBuilder() {
                Request.Builder baseBuilder = super.getRequestBuilder();
                if (baseBuilder == null) {
                    return null;
                }
                // Only a positive timeout replaces the builder's setting; 0 or a negative value
                // keeps whatever the base builder already holds.
                if (timeout > 0) {
                    baseBuilder.timeout(timeout);
                }
                return baseBuilder;
            }
        });
    }

    @Override
    public void updateGroupNotice(String cid, String templateId, DataListener2<Boolean> listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(templateId)) {
            String errorCode = "101002";
            String message = "PARAMETER_ERR";
            listener.onException(errorCode, message);
            return;
        }
        CustomMessageIService iService =
                ServiceLocator3.getService(CustomMessageIService.class);
        iService.sendTemplateMessage(cid, templateId, new MappedListenerCallback<Boolean, Boolean>(listener) {
            @Override
            public Boolean transform(Boolean aBoolean) {
                return aBoolean;
            }
        });
    }

    @Override
    public void setMemberFlag(String cid, long msgId, DataListener2<Boolean> listener) {
        if (listener == null) {
            return;
        }
        // A message id of 0 or below is rejected along with an empty cid.
        if (TextUtils.isEmpty(cid) || msgId <= 0) {
            String errorCode = "101002";
            String message = "PARAMETER_ERR";
            listener.onException(errorCode, message);
            return;
        }
        CustomMessageIService iService =
                ServiceLocator3.getService(CustomMessageIService.class);
        // The service takes the message id before the cid, the reverse of this method's parameter
        // order.
        iService.updateMessageBubble(msgId, cid, new MappedListenerCallback<Boolean, Boolean>(listener) {
            @Override
            public Boolean transform(Boolean aBoolean) {
                return aBoolean;
            }
        });
    }
}
