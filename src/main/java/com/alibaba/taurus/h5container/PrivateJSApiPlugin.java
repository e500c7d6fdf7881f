/*
 * Gives pages in the H5 container native actions: the signed-in user's name and organization, a
 * proxied backend request, phone dialing, VPN enabling, the media host, and document preview.
 * onPrepare subscribes the filter to every name from getJSApiList. interceptEvent matches the
 * action and answers through the bridge context, mostly from asynchronous callbacks. Replies are
 * JSON objects with a string errorCode, "0" on success, plus result or errorMessage. pushWindow is
 * in the list but matches no branch, so interceptEvent returns false for it, and handleEvent
 * always returns false.
 */
package com.alibaba.taurus.h5container;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Keep;
import android.util.Log;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.dinggov.util.NetworkUtil;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.android.dingrouter.DgRouterErrorCode;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.ConfigProvider;
import unnamed.DingRouter;
import unnamed.DocumentPreviewHelper;
import unnamed.ErrorResult;
import unnamed.MediaIdUtils;
import unnamed.OrganizationStaffApi;
import unnamed.PermissionUtils;
import unnamed.RequestSender;
import unnamed.ResultStatus;
import unnamed.RouterCallback;
import unnamed.ServiceLocator;

/**
 * 在线应用 JSAPI 扩展
 */
@Keep
public class PrivateJSApiPlugin extends H5SimplePlugin {
    private static final String TAG = "PrivateJSApiPlugin";
    private static final String GET_LOGIN_USER = "getLoginUser";
    private static final String SEND_REQUEST = "startRequest";
    private static final String CALL_PHONE = "callPhone";
    private static final String ENABLE_VPN = "enableVpn";
    private static final String PREVIEW_DOC = "previewDoc";

    private static final String GET_CONFIG = "getConfig";

    /**
     * Builds a new list on each call. H5ContainerActivator registers these names with the
     * container, and onPrepare adds them to the event filter.
     */
    public static List<String> getJSApiList() {
        List<String> jsApis = new ArrayList<String>();
        jsApis.add(GET_LOGIN_USER);
        jsApis.add(SEND_REQUEST);
        jsApis.add(CALL_PHONE);
        jsApis.add(ENABLE_VPN);
        jsApis.add(GET_CONFIG);
        jsApis.add(PREVIEW_DOC);
        jsApis.add("pushWindow");
        return jsApis;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        List<String> apiList = getJSApiList();

        if (apiList != null) {
            for (String api : apiList) {
                filter.addAction(api);
            }
        }
    }

    /**
     * Returns true only for actions it answered or started. Most names match ignoring case, but
     * getConfig and previewDoc use equals, so they must match case exactly.
     */
    @Override
    public boolean interceptEvent(H5Event event, final H5BridgeContext context) {
        boolean handled = false;
        String action = event.getAction();
        if (GET_LOGIN_USER.equalsIgnoreCase(action)) {
            OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
            contactService.getStaffByFlags(true, true, new ApiCallback<Staff>() {
                @Override
                public void onFailure(ErrorResult result) {
                    handleError((ErrorResult) result);
                }

                // Passes the failure's code and message straight back to the page.
                public void handleError(ErrorResult baseErrorMessage) {
                    JSONObject result = new JSONObject();
                    result.put("errorCode", baseErrorMessage.getErrorCode());
                    result.put("errorMessage", baseErrorMessage.errorMsg);
                    context.sendBridgeResultWithCallbackKept(result);
                }

                @Override
                public void onSuccess(Staff result) {
                    JSONObject user = new JSONObject();
                    user.put("name", result.getName());
                    // The name is always sent. mainOrg is left out when there is no main job or no
                    // unit org.
                    if (result.getMainJob() != null && result.getMainJob().getUnitOrg() != null) {
                        user.put("mainOrg", result.getMainJob().getUnitOrg().name);
                    }
                    JSONObject bridgeResult = new JSONObject();
                    bridgeResult.put("errorCode", "0");
                    bridgeResult.put("result", user);
                    context.sendBridgeResultWithCallbackKept(bridgeResult);
                }

            });
            handled = true;
        } else if (CALL_PHONE.equalsIgnoreCase(action)) {
            // The event parameter is cast to a fastjson JSONObject, and phoneNum is read from it.
            JSONObject paramJson = (JSONObject) event.getParam();
            String phoneNumber = paramJson.getString("phoneNum");
            // No bridge result is sent for this action. The page gets no reply whether dialing
            // starts or not.
            call(context.getActivity(), phoneNumber);
            handled = true;

        } else if (ENABLE_VPN.equalsIgnoreCase(action)) {
            // Enabling checks in order: no network gives error "25", an active and connected
            // router answers enabled at once, an inactive router is activated, and an active but
            // unconnected router is connected.
            if (!NetworkUtil.isNetworkConnected(context.getActivity())) {
                Log.i(TAG, "network isn't connected");
                JSONObject res = new JSONObject();
                res.put("enabled", false);
                JSONObject o = new JSONObject();
                o.put("errorCode", "25"); // "25"：网络出错
                o.put("errorMessage", "网络出错");
                o.put("result", res);
                context.sendBridgeResultWithCallbackKept(o);
                handled = true;

            } else if (DingRouter.getInstance().isActive()
                    && DingRouter.getInstance().isConnected3()) {
                JSONObject res = new JSONObject();
                res.put("enabled", true);
                JSONObject o = new JSONObject();
                o.put("errorCode", "0");
                o.put("result", res);
                context.sendBridgeResultWithCallbackKept(o);
                handled = true;

            } else if (!DingRouter.getInstance().isActive()) {

                // 如果未激活，则先进行激活
                final ResultStatus result = ServiceLocator.getService(ResultStatus.class);
                String ticket = result.getMessage();
                DingRouter.getInstance().activateWithCallback(
                        DeviceInfo.getInstance().getDeviceId(), ticket, new RouterCallback() {
                            @Override
                            public void onSuccess() {
                                JSONObject res = new JSONObject();
                                res.put("enabled", true);
                                JSONObject o = new JSONObject();
                                o.put("errorCode", "0");
                                o.put("result", res);
                                // context is a final captured parameter. The check only guards the
                                // reply sent from this asynchronous callback.
                                if (context != null) {
                                    context.sendBridgeResultWithCallbackKept(o);
                                }

                            }

                            @Override
                            public void onError(DgRouterErrorCode error) {
                                JSONObject res = new JSONObject();
                                res.put("enabled", false);
                                JSONObject o = new JSONObject();
                                o.put("errorCode", "-1");
                                // The router error code object itself is put as the message, and
                                // fastjson serializes it when the reply is sent.
                                o.put("errorMessage", error);
                                o.put("result", res);
                                if (context != null) {
                                    context.sendBridgeResultWithCallbackKept(o);
                                }
                            }
                        });
                handled = true;

            } else if (!DingRouter.getInstance().isConnected3()) {
                // Reached when the router is already active but isConnected3 is false, so only a
                // connection is attempted.
                DingRouter.getInstance().connect2(new ApiCallback<Void>() {
                    @Override
                    public void onFailure(ErrorResult result) {
                        handleError((ErrorResult) result);
                    }

                    @Override
                    public void onSuccess(Void result) {
                        JSONObject res = new JSONObject();
                        res.put("enabled", true);
                        JSONObject o = new JSONObject();
                        o.put("errorCode", "0");
                        o.put("result", res);
                        if (context != null) {
                            context.sendBridgeResultWithCallbackKept(o);
                        }
                    }

                    public void handleError(ErrorResult baseErrorMessage) {
                        JSONObject res = new JSONObject();
                        res.put("enabled", false);
                        JSONObject o = new JSONObject();
                        o.put("errorCode", "-1");
                        // A null failure still yields a reply, with an empty message.
                        o.put("errorMessage", baseErrorMessage == null ? "" : baseErrorMessage.errorMsg);
                        o.put("result", res);
                        if (context != null) {
                            context.sendBridgeResultWithCallbackKept(o);
                        }
                    }

                });
                handled = true;
            } else {
                handled = true;
            }
        } else if (SEND_REQUEST.equalsIgnoreCase(action)) {
            // H5调用 JSAPI 后走到这里来
            ConfigProvider configProvider = ServiceLocator.getService(ConfigProvider.class);
            // The backend base URL comes from the environment config, and apiName becomes the
            // request path.
            String baseUrl = configProvider.getEnvConfig().getUrl(2);
            JSONObject paramJson = (JSONObject) event.getParam();

            String apiName = paramJson.getString("apiName");

            NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder();
            builder.setBaseUrl(baseUrl).setPath(apiName);
            JSONObject paramObject = paramJson.getJSONObject("params");
            if (paramObject != null) {
                // Every value is taken with getString, so numbers and nested objects travel as
                // their string forms; for example {"page":1} adds page="1".
                for (String key : paramObject.keySet()) {
                    String value = paramObject.getString(key);
                    builder.addParam(key, value);
                }
            }
            RequestSender apiService = ServiceLocator.getService(RequestSender.class);
            apiService.send(builder.build(), new ApiCallback<JSONObject>() {
                @Override
                public void onFailure(ErrorResult result) {
                    handleError((ErrorResult) result);
                }

                @Override
                public void onSuccess(JSONObject result) {
                    JSONObject ret = new JSONObject();
                    // Success needs the response's boolean "success" to be true; a missing key
                    // reads as false. Any other response sends empty errorCode and errorMessage
                    // and does not pass the server body on.
                    if (result != null && result.getBooleanValue("success")) {
                        ret.put("errorCode", "0");
                        ret.put("result", result);
                    } else {
                        ret.put("errorCode", "");
                        ret.put("errorMessage", "");
                    }

                    context.sendBridgeResultWithCallbackKept(ret);
                }

                public void handleError(ErrorResult baseErrorMessage) {
                    JSONObject bridgeResult = new JSONObject();
                    // Here the code is read from the errorCode field, where the other handlers
                    // call getErrorCode().
                    bridgeResult.put("errorCode", baseErrorMessage.errorCode);
                    bridgeResult.put("errorMessage", baseErrorMessage.errorMsg);
                    context.sendBridgeResultWithCallbackKept(bridgeResult);

                }

            });

            handled = true;
        } else if (GET_CONFIG.equals(action)) {
            // result is placed into res before mediaHost is put into it. Both refer to the same
            // object, so mediaHost still appears in the reply.
            JSONObject res = new JSONObject();
            res.put("errorCode", "0");
            JSONObject result = new JSONObject();
            res.put("result", result);
            ConfigProvider configProvider = ServiceLocator.getService(ConfigProvider.class);
            String mediaHost = configProvider.getEnvConfig().getUrl(4);
            result.put("mediaHost", mediaHost);
            // This reply and the previewDoc replies use sendBridgeResult, where the other actions
            // use sendBridgeResultWithCallbackKept.
            context.sendBridgeResult(res);
            handled = true;
        } else if (PREVIEW_DOC.equals(action)) {
            JSONObject paramJson = (JSONObject) event.getParam();
            String fileId = paramJson.getString("fileId");
            // The page sends a media file id, and MediaIdUtils turns it into the HTTP URL that is
            // downloaded and opened.
            String fileUrl = MediaIdUtils.toHttpUrl(fileId);
            String fileName = paramJson.getString("fileName");
            DocumentPreviewHelper helper = new DocumentPreviewHelper();
            helper.openDocument(context.getActivity(), fileUrl, fileName, new DocumentPreviewHelper.DownloadCallback() {
                @Override
                public void onDownloadSuccess() {
                    JSONObject object = new JSONObject();
                    object.put("errorCode", "0");
                    context.sendBridgeResult(object);
                }

                @Override
                public void onDownloadError(String code, String message) {
                    JSONObject object = new JSONObject();
                    // String concatenation makes the error code a string, matching the other
                    // replies.
                    object.put("errorCode", "" + code);
                    object.put("errorMessage", message);
                    context.sendBridgeResult(object);
                }
            });
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        // All work happens in interceptEvent, so nothing is consumed here.
        return false;
    }

    private boolean hasPermission() {

        return false;
    }

    /**
     * Builds an ACTION_DIAL intent with a tel: URI, for example "123" becomes "tel:123". The
     * intent starts only when the permission request reports completion.
     */
    private void call(final Activity activity, String phoneNum) {

        final Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);

        PermissionUtils.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 0,
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onComplete() {
                        activity.startActivity(intent);
                    }
                });
    }

}
