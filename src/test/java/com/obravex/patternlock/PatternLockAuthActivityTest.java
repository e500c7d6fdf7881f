package com.obravex.patternlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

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
import unnamed.PatternLockResources;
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

    /** A gesture the system cancels leaves no cells behind: the next drawing is read on its own. */
    @Test
    public void cancelledGestureDoesNotJoinTheNextPattern() {
        PatternLockManager.getInstance().getSession().savePassword("0,3,6,7");
        PatternLockAuthActivity verify = open(2);
        PatternLockView view = verify.findViewById(PatternLockResources.IdResources.locusPatternView);
        touch(view, MotionEvent.ACTION_DOWN, 2);
        touch(view, MotionEvent.ACTION_MOVE, 5);
        touch(view, MotionEvent.ACTION_CANCEL, 5);
        touch(view, MotionEvent.ACTION_DOWN, 0);
        touch(view, MotionEvent.ACTION_MOVE, 3);
        touch(view, MotionEvent.ACTION_MOVE, 6);
        touch(view, MotionEvent.ACTION_MOVE, 7);
        touch(view, MotionEvent.ACTION_UP, 7);
        assertEquals("[success 2]", events.toString());
    }

    /** Touches the centre of a cell (row-major 0..8) of the 3x3 grid, which fills a centred square. */
    private static void touch(PatternLockView view, int action, int cell) {
        int side = Math.min(view.getWidth(), view.getHeight());
        float x = (view.getWidth() - side) / 2f + (cell % 3 * 2 + 1) * side / 6f;
        float y = (view.getHeight() - side) / 2f + (cell / 3 * 2 + 1) * side / 6f;
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
