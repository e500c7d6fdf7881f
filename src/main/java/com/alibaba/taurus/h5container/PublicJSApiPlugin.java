/*
 * Gives H5 pages a second set of native actions: an auth code for the session's realm, rotating or
 * resetting screen orientation, reading the watermark config for a page, and opening named pages.
 * onPrepare adds each getJSApiList name to the filter, and interceptEvent matches the action and
 * replies through the bridge context. Orientation changes are also announced to local receivers
 * with the ON_ROTATE_VIEW and ON_RESET_VIEW broadcasts.
 */
package com.alibaba.taurus.h5container;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.AuthCode;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.DingGuardManager;
import unnamed.ErrorResult;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.StringUtils2;

/**
 * 在线应用 JSAPI 扩展
 */
public class PublicJSApiPlugin extends H5SimplePlugin {
    private static final String GET_AUTH_CODE = "getAuthCode";
    private static final String ROTATE_VIEW = "rotateView";
    private static final String RESET_VIEW = "resetView";
    private static final String GET_WATER_MARK_CONFIG = "getWaterMarkConfig";
    private static final String OPEN_PAGE = "openPage";

    /**
     * Returns a new list each call. H5ContainerActivator registers these names, and onPrepare adds
     * them to the filter.
     */
    public static List<String> getJSApiList() {
        List<String> jsApis = new ArrayList<String>();
        jsApis.add(GET_AUTH_CODE);
        jsApis.add(ROTATE_VIEW);
        jsApis.add(RESET_VIEW);
        jsApis.add(GET_WATER_MARK_CONFIG);
        jsApis.add(OPEN_PAGE);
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
     * The return value tells the container whether this plugin took the event. Most branches set
     * handled, while openPage returns directly or falls through.
     */
    @Override
    public boolean interceptEvent(H5Event event, final H5BridgeContext context) {
        boolean handled = false;
        String action = event.getAction();
        if (GET_AUTH_CODE.equalsIgnoreCase(action)) {
            JSONObject paramJson = (JSONObject) event.getParam();
            String corpId = paramJson.getString("corpId");
            // The session's realm id replaces the page's corpId, so the request always uses the
            // realm id.
            corpId = SessionManager.getInstance().getRealmId();
            AccountService accountService = ServiceLocator.getService(AccountService.class);
            accountService.getAuthCode(corpId, new ApiCallback<AuthCode>() {
                @Override
                public void onFailure(ErrorResult result) {
                    handleError((ErrorResult) result);
                }

                public void handleError(ErrorResult baseErrorMessage) {
                    JSONObject response = new JSONObject();
                    response.put("errorCode", baseErrorMessage.getErrorCode());
                    response.put("errorMessage", baseErrorMessage.errorMsg);
                    context.sendBridgeResultWithCallbackKept(response);

                }

                @Override
                public void onSuccess(AuthCode result) {
                    JSONObject bridgeResult = new JSONObject();
                    bridgeResult.put("errorCode", "0");
                    JSONObject mainResult = new JSONObject();
                    // On success the page gets the code and its expiresIn value under result.
                    mainResult.put("code", result.code);
                    mainResult.put("expiresIn", result.expiresIn);
                    bridgeResult.put("result", mainResult);
                    context.sendBridgeResultWithCallbackKept(bridgeResult);
                }
            });
            handled = true;
        } else if (ROTATE_VIEW.equalsIgnoreCase(action)) {
            // Only landscape and portrait are swapped. Any other requested orientation stays
            // unchanged, but the success reply and the broadcast are still sent.
            int orientation = context.getActivity().getRequestedOrientation();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                context.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == orientation) {
                context.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            JSONObject response = new JSONObject();
            response.put("errorCode", "0");
            JSONObject result = new JSONObject();
            response.put("result", result);
            context.sendBridgeResultWithCallbackKept(response);
            // The broadcast is sent after the reply, so receivers learn of the rotation request
            // whether or not the orientation changed.
            LocalBroadcastManager.getInstance(context.getActivity()).sendBroadcast(new Intent("ON_ROTATE_VIEW"));
            handled = true;
        } else if (RESET_VIEW.equalsIgnoreCase(action)) {
            // Reset always forces portrait, whatever the current orientation.
            context.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            JSONObject response = new JSONObject();
            response.put("errorCode", "0");
            JSONObject result = new JSONObject();
            response.put("result", result);
            context.sendBridgeResultWithCallbackKept(response);
            LocalBroadcastManager.getInstance(context.getActivity()).sendBroadcast(new Intent("ON_RESET_VIEW"));
            handled = true;
        } else if (GET_WATER_MARK_CONFIG.equals(action)) {
            JSONObject paramJson = (JSONObject) event.getParam();
            String pageInfo = paramJson.getString("pageInfo");
            DingGuardManager manager = DingGuardManager.getInstance();
            String str = manager.getH5WatermarkConfig(pageInfo);
            JSONObject bridgeResult = new JSONObject();
            bridgeResult.put("errorCode", "0");
            JSONObject mainResult = new JSONObject();
            // If parsing throws, the empty object created above stays as the result, and the reply
            // still reports "0".
            try {
                mainResult = JSON.parseObject(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bridgeResult.put("result", mainResult);
            context.sendBridgeResultWithCallbackKept(bridgeResult);
            handled = true;
        } else if (OPEN_PAGE.equalsIgnoreCase(action)) {
            JSONObject paramJson = (JSONObject) event.getParam();
            String pageName = paramJson.getString("name");
            // For "profile", a missing or empty params.id gets error "2" with an invalid-parameter
            // message. Otherwise it gets "0" with an empty result. Both paths return true
            // directly.
            if ("profile".equalsIgnoreCase(pageName)) {
                JSONObject params = paramJson.getJSONObject("params");
                String id = params == null ? null : params.getString("id");
                String corpId = params == null ? null : params.getString("corpId");

                JSONObject result = new JSONObject();
                if (StringUtils2.isEmpty(id)) {
                    result.put("errorCode", "2");
                    result.put("errorMessage", "参数无效");
                    context.sendBridgeResultWithCallbackKept(result);
                    return true;
                } else {
                    result.put("errorCode", "0");
                    JSONObject dataResult = new JSONObject();
                    result.put("result", dataResult);
                    context.sendBridgeResultWithCallbackKept(result);
                    return true;
                }

            } else if ("setting".equalsIgnoreCase(pageName)) {

                JSONObject result = new JSONObject();
                result.put("errorCode", "0");
                JSONObject dataResult = new JSONObject();
                result.put("result", dataResult);
                context.sendBridgeResultWithCallbackKept(result);
            }

        }
        return handled;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        // All work happens in interceptEvent, so nothing is consumed here.
        return false;
    }
}
