package com.obvivex.emmsdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obvivex.emmsdk.base.model.AppStraInfoModel;
import com.obvivex.emmsdk.base.model.AppStraModel;
import com.obvivex.emmsdk.component.ui.DisableUseAlertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import unnamed.AppContextHolder;
import unnamed.DaoProvider;

/** The black-list watch finds a black-listed app running: the blocked-app alert is shown for it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WatchBlackItemServiceTest {

    @Test
    public void runningBlackListedAppBringsTheBlockedAppAlert() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.setContext(app);
        AppStraModel strategy = new AppStraModel();
        strategy.setStra_no(901);
        strategy.setStra_type(2);
        strategy.setStra_name("games");
        DaoProvider.getAppStraDao(app).save(strategy);
        AppStraInfoModel game = new AppStraInfoModel();
        game.setStra_no(901);
        game.setStra_type(2);
        game.setPak_name("com.example.game");
        DaoProvider.getAppStraInfoDao(app).save(game);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = "com.example.game";
        process.pkgList = new String[]{"com.example.game"};
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        Robolectric.buildService(WatchBlackItemService.class,
                new Intent(app, WatchBlackItemService.class).putExtra("command", 1)).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        Intent alert = shadowOf(app).getNextStartedActivity();
        assertNotNull(alert);
        assertEquals(DisableUseAlertActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("com.example.game", alert.getStringExtra("packagename"));
    }
}
