package com.alibaba.android.dingtalkui.form.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.R2;

/** An input row shows the text it is given and the text typed in, and hands back what it holds. */
@RunWith(RobolectricTestRunner.class)
public class DtMultiLineInputFormViewTest {

    @Test
    public void showsAndReturnsItsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DtMultiLineInputFormView form = new DtMultiLineInputFormView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(form);
        activity.setContentView(root);
        form.setLabel("Reason");
        form.setText("Going to the dentist");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Going to the dentist", form.getText());

        // Typing replaces the value; an alert shown before goes away on the first edit.
        form.showAlert("Too short");
        View alert = form.findViewById(R2.id.atv_alert);
        assertTrue(alert.getVisibility() == View.VISIBLE);
        form.beginEdit();
        form.getEditTextInParent().setText("Back at 3");
        form.endEdit();
        assertEquals("Back at 3", form.getText());
        assertFalse(alert.getVisibility() == View.VISIBLE);
    }
}
