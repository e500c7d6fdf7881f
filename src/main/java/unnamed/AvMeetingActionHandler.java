/*
 * Bridges a pushWindow call whose URL path is /action/avmeeting/join to the meeting service: it
 * reads the meetingCode query parameter, asks MeetingApi to join, and on success starts the
 * meeting module with the current user's id. Every branch under that path ends with exactly one
 * callback: success for a disabled feature flag or an empty code, and an error plus a toast when
 * joining fails.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.avmeeting.api.CreateMeetingResp;
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface;
import com.alibaba.taurus.avmeeting.api.UserConfig;

/**
 * 处理pushWindow中的/action/avmeeting/join
 */
public class AvMeetingActionHandler implements JsApiHandler {
    @Override
    public boolean handle(String apiName, JsApiRequest request, JsApiCallback callback) {
        boolean handled = false;
        // Only pushWindow is inspected; any other API name, and any pushWindow URL with a
        // different path, returns false without touching the callback.
        if ("pushWindow".equalsIgnoreCase(apiName)) {
            String actionUrl = request.getParams().getString("url");
            Uri actionUrlUri = Uri.parse(actionUrl);
            String urlPath = actionUrlUri.getPath();
            // The path comparison ignores case, so /Action/AvMeeting/Join also matches.
            if ("/action/avmeeting/join".equalsIgnoreCase(urlPath)) {
                String meetingCode = actionUrlUri.getQueryParameter("meetingCode");
                if (!TextUtils.isEmpty(meetingCode)) {
                    // With the flag off the request is reported as a success even though no
                    // meeting is joined.
                    if (FeatureFlags2.isEnabled()) {
                        MeetingApi serviceProvider = ServiceLocator.getService(MeetingApi.class);
                        StringTuple createMeetingSetting = new StringTuple();
                        // The meeting code is passed in the tuple's second slot; the first slot is
                        // left unset.
                        createMeetingSetting.second = meetingCode;
                        serviceProvider.joinMeeting(createMeetingSetting, new ApiCallback<CreateMeetingResp>() {
                            @Override
                            public void onFailure(ErrorResult error) {
                                CustomToast.showToast(request.getActivity(), error.getErrorMsg());
                                callback.onErrorMessage(error.errorCode, error.errorMsg);
                            }

                            @Override
                            public void onSuccess(CreateMeetingResp result) {
                                UserConfig userConfig = new UserConfig();
                                userConfig.userId = SessionManager.getInstance().getUserId();
                                // The join response is handed straight to the meeting module
                                // together with the signed-in user's id.
                                MeetingModuleInterface.resolveInstance().initMeeting(request.getActivity(), userConfig, result);
                                callback.onSuccess(null);
                            }
                        });
                    } else {
                        callback.onSuccess(null);
                    }
                } else {
                    LogUtil.logError("H5", "MeetingInterceptor", "handleActionUrl empty meetingCode:" + actionUrlUri);
                    callback.onSuccess(null);
                }
                // True is returned for every join URL, including the empty-code and flag-off
                // branches; the real result arrives later through the callback.
                handled = true;
            }
        }
        return handled;
    }
}
