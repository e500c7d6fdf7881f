package com.alibaba.taurus.ddshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;

/** A share to the chat app comes back: a cancelled share is told to the user and the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class DDShareActivityTest {

    @Test
    public void aCancelledShareIsToldAndTheScreenCloses() {
        Intent result = new Intent().putExtra("errCode", -2).putExtra("errStr", "cancel");
        DDShareActivity screen = Robolectric.buildActivity(DDShareActivity.class, result).setup().get();

        assertTrue(screen.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(screen.getString(R.string.ddshare_canceled), ShadowToast.getTextOfLatestToast());
    }
}
