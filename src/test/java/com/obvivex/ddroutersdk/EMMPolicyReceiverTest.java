package com.obvivex.ddroutersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;

import java.util.ArrayList;
import java.util.List;

import sdk.router.PolicyConfigStore;
import sdk.router.SdkConfigStore;

@RunWith(RobolectricTestRunner.class)
public class EMMPolicyReceiverTest {

    private Application app;
    private final List<Object> results = new ArrayList<>();

    private final DDRouterManager.ActiveResultListener activeListener = new DDRouterManager.ActiveResultListener() {
        @Override
        public void onActiveSuccess() {
            results.add("success");
        }

        @Override
        public void onError(DDRouterManager.ErrorCode errorCode) {
            results.add(errorCode);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PolicyConfigStore.instance = null;
        SdkConfigStore.instance = null;
        DDRouterManager.instance = null;
    }

    @Test
    public void prohibitPolicyLogsOutReportsAndBlocksActivation() {
        new EMMPolicyReceiver().onReceive(app,
                new Intent("com.obvivex.ddrouter.PROHIBIT_VPN").putExtra("prohibit", true));
        shadowOf(Looper.getMainLooper()).idle();

        Intent result = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.obvivex.ddrouter.PROHIBIT_VPN_RESULT".equals(sent.getAction())) {
                result = sent;
            }
        }
        assertTrue(result.getBooleanExtra("prohibit", false));
        assertTrue(result.getBooleanExtra("result", false));

        DDRouterManager.getInstance().activate(app, "umid", "token", "https://router.example/otap", activeListener);
        assertEquals(DDRouterManager.ErrorCode.ERROR_DISABLED, results.get(0));
        assertFalse(DDRouterManager.getInstance().isActivated(app));
    }

    @Test
    public void activationWithoutTheEngineFailsAndLeavesTheDeviceNotActivated() {
        ShadowVpnService.setPrepareResult(null);
        DDRouterManager manager = DDRouterManager.getInstance();
        manager.setVpnVendor(DDRouterManager.Vendor.OBVIVEX);
        manager.setVpnType(DDRouterManager.VpnType.SYSTEM);
        manager.initialize(app);

        manager.activate(app, "umid", "token", "https://router.example/otap", activeListener);

        assertEquals(DDRouterManager.ErrorCode.ERROR_OTHER, results.get(0));
        assertFalse(manager.isActivated(app));
        assertFalse(manager.isConnected());
    }
}
