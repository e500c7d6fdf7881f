package com.alibaba.dinggov.debug.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.dinggov.debug.network.core.NetworkRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.NetworkInterpreter;
import unnamed.NetworkRecordStore;
import unnamed.ResourceIds2;

@RunWith(RobolectricTestRunner.class)
public class NetWorkTraceActivityTest {

    /** A recorded call is listed on the network trace screen; tapping it opens its detail. */
    @Test
    public void recordedCallIsListedAndOpensItsDetail() {
        // Only this call: the app's debug tools record the calls of its start and of other tests.
        NetworkRecordStore.getInstance().clear();
        NetworkInterpreter interpreter = NetworkInterpreter.getInstance();
        NetworkRecord record = interpreter.recordRequest("7", new NetworkInterpreter.RequestData() {
            public String getUrl() { return "https://gateway.example/rpc/oauth2/access_token.json"; }
            public String getMethod() { return "POST"; }
            public byte[] getBody() { return "grant_type=password".getBytes(StandardCharsets.UTF_8); }
            public Map<String, String> getHeaders() { return new HashMap<>(); }
            public String getHeader(String name) { return null; }
        });
        interpreter.recordResponse(record, new NetworkInterpreter.ResponseData() {
            public String getUrl() { return "https://gateway.example/rpc/oauth2/access_token.json"; }
            public Map<String, List<String>> getHeaders() {
                return Collections.singletonMap("Content-Type", Collections.singletonList("application/json"));
            }
            public int getStatus() { return 200; }
            public String getHeader(String name) { return "application/json"; }
        });
        interpreter.updateResponseBody("7", "{\"error_code\":\"invalid_grant\"}");
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<NetWorkTraceActivity> trace = Robolectric.buildActivity(NetWorkTraceActivity.class);
        NetWorkTraceActivity traceActivity = trace.setup().get();
        RecyclerView list = traceActivity.findViewById(ResourceIds2.ViewIds.network_list);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();

        Intent next = shadowOf(traceActivity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NetworkDetailActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<NetworkDetailActivity> detail = Robolectric.buildActivity(NetworkDetailActivity.class, next);
        NetworkDetailActivity detailActivity = detail.setup().get();
        ViewPager pager = detailActivity.findViewById(ResourceIds2.ViewIds.network_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        TextView url = pager.getChildAt(0).findViewById(ResourceIds2.ViewIds.tv_url);
        assertEquals("https://gateway.example/rpc/oauth2/access_token.json", url.getText().toString());
        TextView body = pager.getChildAt(1).findViewById(ResourceIds2.ViewIds.tv_body);
        assertEquals("{\"error_code\":\"invalid_grant\"}", body.getText().toString());
    }
}
