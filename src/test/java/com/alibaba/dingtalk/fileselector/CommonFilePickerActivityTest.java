package com.alibaba.dingtalk.fileselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.media.AudioManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AppResources10;
import unnamed.BaseAppContext;
import unnamed.DingtalkBase;

/**
 * File picker: opened as the navigator opens it (the action to answer and the most files to pick),
 * leaving it without a choice tells the caller it was cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonFilePickerActivityTest {

    static class AppContext extends BaseAppContext {
        @Override public void setAppFront() { }
        @Override public void setAppBack() { }
        @Override public Gson getGson() { return new Gson(); }
        @Override public void setLocale() { }
        @Override public void clearLocalCache() { }
        @Override public void loginSuccess() { }
        @Override public void registerAccountReceiver() { }
        @Override public void unRegisterAccountReceiver() { }
        @Override public void logout(Activity activity) { }
        @Override public String getWKUserAgent() { return ""; }
        @Override public Locale getLocale() { return Locale.CHINA; }
        @Override public Locale getSystemLocale() { return Locale.CHINA; }
        @Override public AudioManager genAudioManager() { return null; }
        @Override public boolean isLogin() { return true; }
        @Override public long getCurrentUid() { return 42L; }
        @Override public void updateQuotaCenter(long cpSpace) { }
    }

    @Test
    public void backFromThePickerAnswersCancelled() {
        AppContext context = new AppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
        final List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("com.workapp.choose.file.from.picker.cancel"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFilePickerActivity.class);
        intent.putExtra("completed_back_to_target_action", "test.pick.done");
        intent.putExtra("choose_files_maxsize", 3);
        ActivityController<CommonFilePickerActivity> controller = Robolectric.buildActivity(CommonFilePickerActivity.class, intent).setup();
        CommonFilePickerActivity picker = controller.get();

        picker.findViewById(AppResources10.id.menu_back).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, heard.size());
        assertTrue(picker.isFinishing());
    }
}
