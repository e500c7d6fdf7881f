package com.alibaba.taurus.web.core.open.jsapi.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.dinggov.debug.view.activity.DebugTraceActivity;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.JsApiCallback;
import unnamed.JsApiRequest;

@RunWith(RobolectricTestRunner.class)
public class NavigatorServiceImplTest {

    @Test
    public void pushWindowOpensTheAppsOwnUrl() {
        final List<String> answers = new ArrayList<>();
        JsApiCallback callback = new JsApiCallback() {
            @Override public void onSuccess(JSONObject result) { answers.add("success"); }
            @Override public void onSuccessRaw(Object rawResult) { answers.add("raw"); }
            @Override public void onError(String errorCode) { answers.add("error " + errorCode); }
            @Override public void onErrorMessage(String errorCode, String errorMsg) { answers.add("error " + errorCode); }
            @Override public void onErrorWithData(String errorCode, String errorMsg, JSONObject data) { answers.add("error " + errorCode); }
        };
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject params = new JSONObject();
        params.put("url", "taurus://taurusclient/debug/index.html");
        JsApiRequest request = new JsApiRequest.Builder().setActivity(page).setParams(params).build();

        assertTrue(new NavigatorServiceImpl().handle("pushWindow", request, callback));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(DebugTraceActivity.class.getName(),
                started.resolveActivity(page.getPackageManager()).getClassName());
        assertEquals("success", answers.get(0));
    }

    @Test
    public void openPageAnswersInvalidParametersForAProfileWithoutItsParamsAndForAnUnknownPage() {
        final List<String> answers = new ArrayList<>();
        JsApiCallback callback = new JsApiCallback() {
            @Override public void onSuccess(JSONObject result) { answers.add("success"); }
            @Override public void onSuccessRaw(Object rawResult) { answers.add("raw"); }
            @Override public void onError(String errorCode) { answers.add("error " + errorCode); }
            @Override public void onErrorMessage(String errorCode, String errorMsg) { answers.add("error " + errorCode); }
            @Override public void onErrorWithData(String errorCode, String errorMsg, JSONObject data) { answers.add("error " + errorCode); }
        };
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject profile = new JSONObject();
        profile.put("name", "profile");
        profile.put("id", "7101");
        JSONObject unknown = new JSONObject();
        unknown.put("name", "calendar");

        assertTrue(new NavigatorServiceImpl().handle("openPage", new JsApiRequest.Builder().setActivity(page).setParams(profile).build(), callback));
        assertTrue(new NavigatorServiceImpl().handle("openPage", new JsApiRequest.Builder().setActivity(page).setParams(unknown).build(), callback));
        assertEquals(Arrays.asList("error 2", "error 2"), answers);
    }
}
