package com.obvivex.emmsdk.component.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppContextHolder;
import unnamed.SharedPreferenceManager;

/** The update prompt of a pushed app cannot be dismissed; its OK button closes the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppUpdateDialogActivityTest {

    @Test
    public void updatePromptClosesOnlyThroughOk() {
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        SharedPreferenceManager.getInstance().init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent().putExtra("where", "pushExeUtil").putExtra("appName", "Mail")
                .putExtra("id", "42").putExtra("packageName", "com.example.mail").putExtra("versionCode", 3);
        AppUpdateDialogActivity activity = Robolectric.buildActivity(AppUpdateDialogActivity.class, intent).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
