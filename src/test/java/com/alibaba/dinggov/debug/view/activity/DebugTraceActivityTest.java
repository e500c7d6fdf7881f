package com.alibaba.dinggov.debug.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.EnvManager;
import unnamed.ResourceIds2;

@RunWith(RobolectricTestRunner.class)
public class DebugTraceActivityTest {

    /** The debug settings screen shows the current environment and opens the crash and network traces. */
    @Test
    public void opensTheCrashAndNetworkTraces() {
        EnvManager.getInstance(RuntimeEnvironment.getApplication()).setupEnvs();

        ActivityController<DebugTraceActivity> controller = Robolectric.buildActivity(DebugTraceActivity.class);
        DebugTraceActivity activity = controller.setup().get();

        TextView env = activity.findViewById(ResourceIds2.ViewIds.tv_env);
        assertEquals("当前环境:daily", env.getText().toString());

        activity.findViewById(ResourceIds2.ViewIds.btn_crash_log).performClick();
        Intent crash = shadowOf(activity).getNextStartedActivity();
        assertEquals(ErrorTraceActivity.class.getName(), crash.getComponent().getClassName());

        activity.findViewById(ResourceIds2.ViewIds.btn_net).performClick();
        Intent network = shadowOf(activity).getNextStartedActivity();
        assertEquals(NetWorkTraceActivity.class.getName(), network.getComponent().getClassName());
    }
}
