package sdk.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elrifen.nexus.engine.NexusEngine;
import com.elrifen.nexus.engine.ProvisionProcessor;
import com.elrifen.nexus.engine.base.DeviceEndpointStatus;
import com.obvivex.ddroutersdk.DDRouterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import unnamed.EngineHolder;

@RunWith(RobolectricTestRunner.class)
public class RouterClientTest {

    private Application app;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PolicyConfigStore.instance = null;
        SdkConfigStore.instance = null;
        DDRouterManager.instance = null;
        ShadowVpnService.setPrepareResult(null);
        // the engine and its thread are process-wide: start from a new engine on a live thread,
        // whatever the tests before this one left behind
        ReflectionHelpers.setStaticField(NexusEngine.class, "instance", null);
        ReflectionHelpers.setStaticField(EngineHolder.class, "thread", null);
        // the processor keeps the engine it was made with
        ReflectionHelpers.setStaticField(ProvisionProcessor.class, "instance", null);
    }

    private void engineReports(int launchStatus) {
        NexusEngine.getInstance().processStatus(new DeviceEndpointStatus(
                DeviceEndpointStatus.PROVISION_DONE, launchStatus, 0));
        shadowOf(EngineHolder.getLooper()).idle();
    }

    @Test
    public void connectionListenersFollowTheEngineStatusOnAnActivatedDevice() {
        // what SaveConfigRunnable stores once the engine has reported the device running
        SdkConfigStore.getInstance(app).prefs.edit().putString("ue_id", "config-1").putInt("ue_host_id", 7).commit();
        DDRouterManager manager = DDRouterManager.getInstance();
        manager.setVpnVendor(DDRouterManager.Vendor.OBVIVEX);
        manager.setVpnType(DDRouterManager.VpnType.SYSTEM);
        manager.initialize(app);
        manager.registerConnectionStatusListener(new DDRouterManager.ConnectionStatusListener() {
            @Override
            public void onStatusChanged(boolean connected) {
                events.add(connected);
            }
        });

        // the engine library is not on this machine: the connect attempt ends failed
        manager.connect(app, new DDRouterManager.ConnectResultListener() {
            @Override
            public void onConnectSuccess() {
                events.add("connected");
            }

            @Override
            public void onError(DDRouterManager.ErrorCode errorCode) {
                events.add(errorCode);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DDRouterManager.ErrorCode.ERROR_OTHER, events.remove(0));
        assertFalse(manager.isConnected());

        engineReports(DeviceEndpointStatus.LAUNCH_RUNNING);
        assertTrue(manager.isConnected());
        engineReports(DeviceEndpointStatus.LAUNCH_RUNNING);
        engineReports(DeviceEndpointStatus.LAUNCH_STOPPED);

        assertEquals(2, events.size());
        assertEquals(true, events.get(0));
        assertEquals(false, events.get(1));
        assertFalse(manager.isConnected());
    }

    @Test
    public void aListenerThatUnregistersWhenToldDoesNotCutOffTheOthers() {
        SdkConfigStore.getInstance(app).prefs.edit().putString("ue_id", "config-1").putInt("ue_host_id", 7).commit();
        final DDRouterManager manager = DDRouterManager.getInstance();
        manager.setVpnVendor(DDRouterManager.Vendor.OBVIVEX);
        manager.setVpnType(DDRouterManager.VpnType.SYSTEM);
        manager.initialize(app);
        manager.registerConnectionStatusListener(new DDRouterManager.ConnectionStatusListener() {
            @Override
            public void onStatusChanged(boolean connected) {
                events.add("once:" + connected);
                manager.unregisterConnectionStatusListener(this);
            }
        });
        manager.registerConnectionStatusListener(new DDRouterManager.ConnectionStatusListener() {
            @Override
            public void onStatusChanged(boolean connected) {
                events.add(connected);
            }
        });

        engineReports(DeviceEndpointStatus.LAUNCH_STOPPED);
        engineReports(DeviceEndpointStatus.LAUNCH_RUNNING);
        engineReports(DeviceEndpointStatus.LAUNCH_STOPPED);

        assertEquals(3, events.size());
        assertEquals("once:true", events.get(0));
        assertEquals(true, events.get(1));
        assertEquals(false, events.get(2));
    }
}
