package com.alibaba.android.dingtalkui.bubble;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The red bubble draws a new count again even when its size stays the same.
 */
@RunWith(RobolectricTestRunner.class)
public class DtRedBubbleTest {

    @Test
    public void aNewSingleDigitCountIsDrawnAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DtRedBubble bubble = new DtRedBubble(activity);
        bubble.setText("3");
        activity.setContentView(bubble);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(bubble).clearWasInvalidated();

        bubble.setText("5");

        assertTrue(shadowOf(bubble).wasInvalidated());
    }
}
