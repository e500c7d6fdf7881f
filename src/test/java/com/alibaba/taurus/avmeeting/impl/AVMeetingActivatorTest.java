package com.alibaba.taurus.avmeeting.impl;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.taurus.TaurusApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.MeetingApi;
import unnamed.MeetingApiImpl;
import unnamed.MeetingSdk;
import unnamed.ServiceLocator;

/** The Application starts the meeting bundle by class name: the meeting service and the meeting SDK's providers are set. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaurusApplication.class)
public class AVMeetingActivatorTest {

    @Test
    public void applicationStartRegistersTheMeetingService() {
        assertTrue(ServiceLocator.getService(MeetingApi.class) instanceof MeetingApiImpl);
        assertNotNull(MeetingSdk.getUiCallback());
        assertNotNull(MeetingSdk.getDetailProvider());
    }
}
