package com.alibaba.taurus.xuexixingshui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.selrovel.protocol.media.MediaIdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.ImLogin;
import unnamed.JsApiCallback;
import unnamed.JsApiRequest;
import unnamed.UploadServiceHolder;

/** A page on the test screen uploads a file without naming one: the file picked comes back and is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class TestAudioActivityTest {

    @Test
    public void uploadsTheFilePickedForThePage() throws Exception {
        ImLogin.signIn(9601L, "token-9601");
        TestAudioActivity activity = Robolectric.buildActivity(TestAudioActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestAudioActivity.class)).setup().get();
        final JSONObject[] answer = new JSONObject[1];
        JsApiCallback callback = new JsApiCallback() {
            @Override public void onSuccess(JSONObject result) { answer[0] = result; }
            @Override public void onSuccessRaw(Object rawResult) { }
            @Override public void onError(String errorCode) { throw new AssertionError(errorCode); }
            @Override public void onErrorMessage(String errorCode, String errorMsg) { throw new AssertionError(errorCode + " " + errorMsg); }
            @Override public void onErrorWithData(String errorCode, String errorMsg, JSONObject data) { throw new AssertionError(errorCode); }
        };
        JsApiRequest request = new JsApiRequest.Builder().setActivity(activity).setParams(new JSONObject()).build();
        assertTrue(UploadServiceHolder.getInstance().getUploadService().handle("uploadFile", request, callback));

        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(chooser);
        assertEquals(3333, chooser.requestCode);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        assertNotNull(answer[0]);
        String mediaId = answer[0].getString("mediaId");
        assertTrue(mediaId, MediaIdManager.isMediaIdString(mediaId));
    }
}
