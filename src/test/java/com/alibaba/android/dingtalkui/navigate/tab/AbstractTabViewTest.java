package com.alibaba.android.dingtalkui.navigate.tab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tab strip takes a shorter list of tabs after a later tab was selected. */
@RunWith(RobolectricTestRunner.class)
public class AbstractTabViewTest {

    @Test
    public void takesFewerItemsAfterALaterTabWasSelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DtSimpleTabView tabs = new DtSimpleTabView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(tabs);
        activity.setContentView(root);
        tabs.setItems(new String[] {"Chats", "Contacts", "Me"});
        tabs.setSelect(2);
        shadowOf(Looper.getMainLooper()).idle();

        tabs.setItems(new String[] {"Chats"});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tabs.getItemSelected());
    }
}
