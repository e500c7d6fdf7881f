package com.alibaba.android.dingtalkim.chat.facetoface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.chat.facetoface.rpc.F2FGroupStatusModel;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CodecFactory;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;
import unnamed.RpcTransport;
import unnamed.ServiceLocator3;

/**
 * Face-to-face group: the user types the 4-digit code, the screen locates him, asks for the group
 * of that code and place, and joining it opens the group's chat. The IM stand-in serves no
 * NearbyGroupI yet, so its two calls are answered here, over the IM stand-in's own transport.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceToFaceCreateConversationActivityTest {

    private static final class Result<T> implements Callback<T> {
        T value;

        @Override
        public void onSuccess(T result) {
            value = result;
        }

        @Override
        public void onException(String code, String reason) {
        }

        @Override
        public void onProgress(T data, int progress) {
        }
    }

    @After
    public void tearDown() {
        ServiceLocator3.setTransport(null);
    }

    @Test
    public void typedCodeJoinsTheGroupOfThatCodeAndOpensItsChat() throws Exception {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9550L, "token-9550").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setTitle("Face to face");
        params.setOpenIds(new ArrayList<>(Collections.singletonList(9551L)));
        params.setTypeMask(2);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        final String cid = created.value.conversationId();

        final RpcTransport im = ServiceLocator3.getTransport();
        final List<String> asked = new ArrayList<>();
        ServiceLocator3.setTransport((url, bytes, requestParams, callback) -> {
            Map<String, String> headers = new HashMap<>();
            headers.put("dt", "p");
            try {
                String body = new String(bytes, "ISO-8859-1");
                if (url.endsWith("/createF2FGroup") && body.contains("4321")) {
                    asked.add("create");
                    F2FGroupStatusModel status = new F2FGroupStatusModel();
                    status.cid = cid;
                    callback.onResult(headers, CodecFactory.get("p").encode(status, false));
                } else if (url.endsWith("/joinF2FGroup") && body.contains("4321") && body.contains(cid)) {
                    asked.add("join");
                    callback.onResult(headers, new byte[0]);
                } else {
                    im.send(url, bytes, requestParams, callback);
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ComponentName screen = new ComponentName(host, FaceToFaceCreateConversationActivity.class);
        IMInterface.getInterfaceImpl().navToF2FCreateGroup(host);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(screen, opened.getComponent());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FaceToFaceCreateConversationActivity page =
                Robolectric.buildActivity(FaceToFaceCreateConversationActivity.class, opened).setup().get();
        page.findViewById(R.id.tv_code_num_4).performClick();
        page.findViewById(R.id.tv_code_num_3).performClick();
        page.findViewById(R.id.tv_code_num_2).performClick();
        page.findViewById(R.id.tv_code_num_1).performClick();
        Location here = new Location(locationManager.getBestProvider(new Criteria(), true));
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.btn_join_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, asked.size());
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(cid, chat.getStringExtra("conversation_id"));
        assertTrue(page.isFinishing());
    }
}
