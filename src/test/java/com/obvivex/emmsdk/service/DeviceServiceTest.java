package com.obvivex.emmsdk.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.obvivex.emmsdk.base.model.ViolationModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.AppContextHolder;
import unnamed.DaoProvider;
import unnamed.ViolationStore;

/** The device check finds the device in contact again: a stored out-of-contact rule (condition 401) becomes met. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeviceServiceTest {

    @Test
    public void outOfContactRuleIsMetOnceTheDeviceChecksIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        ViolationModel rule = new ViolationModel();
        rule.setViolation_id(4401);
        rule.setCondition_id(401);
        rule.setCondition_value("7");
        rule.setViolation_status(-1);
        ViolationStore store = DaoProvider.getViolationDao(app);
        rule.setId(store.insertViolation(rule));

        DeviceService service = Robolectric.buildService(DeviceService.class).create().get();
        service.onHandleIntent(new Intent(app, DeviceService.class));

        int status = 0;
        for (int i = 0; i < 300 && status != 1; i++) {
            Thread.sleep(100);
            status = store.getViolationsByType(4401).get(0).getViolation_status();
        }
        assertEquals(1, status);
    }
}
