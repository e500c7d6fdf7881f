package com.alibaba.android.dingtalkbase.widgets.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ResourceIds14;

/**
 * The text dialogs show the title, content and button texts they are given and call back the
 * given button listener.
 */
@RunWith(RobolectricTestRunner.class)
public class DDTextDialogTest {

    private static Bundle arguments() {
        Bundle arguments = new Bundle();
        arguments.putString("title", "Notice");
        arguments.putString("content", "The meeting moved to 3 pm.");
        return arguments;
    }

    @Test
    public void scrollTextDialogShowsTheGivenTextsAndCallsTheRightListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicBoolean clicked = new AtomicBoolean();
        DDScrollTextDialog dialog = new DDScrollTextDialog(activity);
        dialog.setArguments(arguments());
        dialog.setRightText("Got it");
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.set(true);
            }
        });
        dialog.create();

        assertEquals("Notice", ((TextView) dialog.findViewById(ResourceIds14.id.tv_title)).getText().toString());
        assertEquals("The meeting moved to 3 pm.", ((TextView) dialog.findViewById(ResourceIds14.id.tv_content)).getText().toString());
        TextView right = (TextView) dialog.findViewById(ResourceIds14.id.btn_right_text);
        assertEquals("Got it", right.getText().toString());
        right.performClick();
        assertTrue(clicked.get());
    }

    @Test
    public void bigTextDialogShowsTheGivenTextsAndCallsTheRightListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicBoolean clicked = new AtomicBoolean();
        DDBigTextDialog dialog = new DDBigTextDialog(activity);
        dialog.setArguments(arguments());
        dialog.setRightText("Got it");
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.set(true);
            }
        });
        dialog.create();

        assertEquals("Notice", ((TextView) dialog.findViewById(ResourceIds14.ViewIds.tv_title)).getText().toString());
        assertEquals("The meeting moved to 3 pm.", ((TextView) dialog.findViewById(ResourceIds14.ViewIds.tv_content)).getText().toString());
        TextView right = (TextView) dialog.findViewById(ResourceIds14.ViewIds.btn_right_text);
        assertEquals("Got it", right.getText().toString());
        right.performClick();
        assertTrue(clicked.get());
    }
}
