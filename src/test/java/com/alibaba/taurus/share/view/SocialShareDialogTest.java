package com.alibaba.taurus.share.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import unnamed.JsApiCallback;
import unnamed.JsApiRequest;
import unnamed.R;
import unnamed.ServiceLocator;
import unnamed.ShareItem;
import unnamed.SocialShareJsApiService;

@RunWith(RobolectricTestRunner.class)
public class SocialShareDialogTest {

    @Test
    public void aPageSharesItsLinkBySms() {
        ServiceLocator.initialize(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor());
        Doraemon.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject params = new JSONObject();
        params.put("socialShareType", "url");
        params.put("supportExternal", true);
        params.put("title", "Notice");
        params.put("description", "Read this");
        params.put("content", "https://example.org/notice");
        final List<String> answers = new ArrayList<>();
        JsApiCallback callback = new JsApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                answers.add("success");
            }

            @Override
            public void onSuccessRaw(Object rawResult) {
                answers.add("raw");
            }

            @Override
            public void onError(String errorCode) {
                answers.add("error " + errorCode);
            }

            @Override
            public void onErrorMessage(String errorCode, String errorMsg) {
                answers.add("error " + errorCode);
            }

            @Override
            public void onErrorWithData(String errorCode, String errorMsg, JSONObject data) {
                answers.add("error " + errorCode);
            }
        };

        assertTrue(new SocialShareJsApiService().handle("showSocialShare",
                new JsApiRequest.Builder().setActivity(activity).setParams(params).build(), callback));
        assertEquals("[success]", answers.toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SocialShareDialog);
        assertTrue(dialog.isShowing());

        ShareItem sms = new ShareItem();
        sms.setName(activity.getString(R.string.share_item_sms));
        ((SocialShareDialog) dialog).onItemSelected(sms);
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        Intent sent = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("Notice Read this https://example.org/notice", sent.getStringExtra("sms_body"));
        assertEquals(activity.getString(R.string.string_share_success), ShadowToast.getTextOfLatestToast());
    }
}
