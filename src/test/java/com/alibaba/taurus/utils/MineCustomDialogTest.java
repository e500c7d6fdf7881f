package com.alibaba.taurus.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;

/**
 * A dialog built with a width and a height opens at that size, centred.
 */
@RunWith(RobolectricTestRunner.class)
public class MineCustomDialogTest {

    @Test
    public void aDialogGivenAWidthAndHeightOpensAtThatSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MineCustomDialog dialog = new MineCustomDialog.Builder(activity)
                .setContentView(R.layout._eben_dialog_main_frame_wrap_content)
                .setWidth(280)
                .setHeight(160)
                .create();
        dialog.show();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        assertEquals(MineCustomDialog.dpToPx(activity, 280), lp.width);
        assertEquals(MineCustomDialog.dpToPx(activity, 160), lp.height);
        dialog.dismiss();
    }
}
