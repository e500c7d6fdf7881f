package com.alibaba.taurus.im.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.taurus.activity.HomeActivity;
import com.alibaba.taurus.contactselect.ChatContactSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppConfig;
import unnamed.AppRuntime;
import unnamed.ResultStatus;
import unnamed.ServiceLocator;

/**
 * Sharing from another app: text shared to the app while signed in opens the chooser of the chats
 * and people to send it to.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalEntranceActivityTest {

    @Test
    public void sharedTextOpensTheChatChooser() {
        // The runtime holds the Application of this run, as in the app: it keeps the first one it
        // is given, which is an earlier test class's Application when this class does not run first.
        ReflectionHelpers.setStaticField(AppRuntime.class, "initialized", false);
        AppRuntime.init(RuntimeEnvironment.getApplication(), new AppConfig());
        // The app is running (its home screen came up), so no pattern-lock check comes first.
        HomeActivity.hasLaunched = true;
        ServiceLocator.registerService(ResultStatus.class, new ResultStatus() {
            @Override public boolean isSuccess() { return true; }
            @Override public String getMessage() { return ""; }
        });
        Intent share = new Intent(RuntimeEnvironment.getApplication(), ExternalEntranceActivity.class);
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Article");
        share.putExtra(Intent.EXTRA_TEXT, "https://news.example/a");

        Robolectric.buildActivity(ExternalEntranceActivity.class, share).setup();

        // The chooser opens from the runtime's Application (the first one it was given).
        Intent next = shadowOf(AppRuntime.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ChatContactSelectActivity.class.getName(), next.getComponent().getClassName());
    }
}
