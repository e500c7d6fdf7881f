package com.obvivex.emmsdk.component.shareforbid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obvivex.emmsdk.base.model.ShareForbidUrlsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.ShareForbidUrlsParser;

@RunWith(RobolectricTestRunner.class)
public class ShareForbidUrlsProcessorTest {

    @Test
    public void pushedShareForbidUrlsReachTheSandboxInServerOrder() {
        Application app = RuntimeEnvironment.getApplication();
        ShareForbidUrlsModel model = ShareForbidUrlsParser.parseShareForbidUrls(
                "{\"type\":\"123\",\"urls\":[\"https://b.example/doc\",\"https://a.example\"]}",
                "{\"bodyMD5\":\"m\"}");

        new ShareForbidUrlsProcessor(app).broadcastUrls(model);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.nq.sandbox.share_urls", last.getAction());
        assertEquals("[https://b.example/doc, https://a.example]", last.getStringExtra("KEY_SENSITIVE_URLS"));
    }
}
