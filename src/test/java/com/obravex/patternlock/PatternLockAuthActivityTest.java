package com.obravex.patternlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.PatternLockCallback2;
import unnamed.PatternLockManager;
import unnamed.VerifyResult;

@RunWith(RobolectricTestRunner.class)
public class PatternLockAuthActivityTest {
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        PatternLockManager.getInstance().init(RuntimeEnvironment.getApplication(), false);
        PatternLockManager.getInstance().getVerifyCallbacks().setCallback(new PatternLockCallback2() {
            @Override
            public void onBack() {
                events.add("back");
            }

            @Override
            public void onEventWithActivity(int type, Activity activity) {
                events.add("success " + type);
            }

            @Override
            public void onEvent(int type) {
                events.add("event " + type);
            }

            @Override
            public void onVerifyResult(int code, Activity activity, VerifyResult data) {
            }

            @Override
            public void onMessage(int type, String message) {
            }
        });
        events.clear();
    }

    private PatternLockAuthActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatternLockAuthActivity.class);
        intent.putExtra("KEY_AUTH_TYPE", type);
        return Robolectric.buildActivity(PatternLockAuthActivity.class, intent).setup().get();
    }

    @Test
    public void setThenVerifyPattern() {
        PatternLockAuthActivity set = open(1);
        set.onComplete("1236");
        set.onComplete("1236");
        assertEquals("success 1", events.get(0));
        assertTrue(PatternLockManager.getInstance().hasPattern());

        PatternLockAuthActivity verify = open(2);
        verify.onComplete("1239");
        assertEquals(1, events.size());
        verify.onComplete("1236");
        assertEquals("success 2", events.get(1));
    }

    @Test
    public void fifthFailureLocksAndForgetsPattern() {
        PatternLockManager.getInstance().getSession().savePassword("1478");
        PatternLockAuthActivity verify = open(2);
        for (int i = 0; i < 5; i++) {
            verify.onComplete("3698");
        }
        assertEquals("event 2", events.get(events.size() - 1));
        assertTrue(verify.isFinishing());
        assertFalse(PatternLockManager.getInstance().hasPattern());
    }

    @Test
    public void shortPatternIsNotAccepted() {
        PatternLockAuthActivity set = open(1);
        set.onComplete("123");
        set.onComplete("123");
        assertTrue(events.isEmpty());
        assertFalse(PatternLockManager.getInstance().hasPattern());
    }
}
