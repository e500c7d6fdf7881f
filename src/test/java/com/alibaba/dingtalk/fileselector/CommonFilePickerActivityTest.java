package com.alibaba.dingtalk.fileselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.media.AudioManager;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AppResources10;
import unnamed.BaseAppContext;
import unnamed.DingtalkBase;
import unnamed.FileItem;

import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void aFilePickedAfterTheScreenIsRecreatedIsAnswered() throws Exception {
        AppContext context = new AppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picked = new File(Environment.getExternalStorageDirectory(), "minutes 1.txt");
        picked.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(picked)) {
            out.write("the minutes");
        }
        final List<Uri> answered = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answered.addAll(intent.<Uri>getParcelableArrayListExtra("choose_files_uris"));
            }
        }, new IntentFilter("test.pick.done"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFilePickerActivity.class);
        intent.putExtra("completed_back_to_target_action", "test.pick.done");
        intent.putExtra("choose_files_maxsize", 3);
        ActivityController<CommonFilePickerActivity> controller = Robolectric.buildActivity(CommonFilePickerActivity.class, intent).setup();
        ((ViewPager) controller.get().findViewById(AppResources10.id.view_pager)).setCurrentItem(1);
        assertTrue(rowOf(controller.get(), "minutes 1.txt") >= 0);
        controller.recreate();
        CommonFilePickerActivity picker = controller.get();
        int row = rowOf(picker, "minutes 1.txt");
        assertTrue(row >= 0);
        browser(picker).performItemClick(null, row, row);
        assertTrue(picker.findViewById(AppResources10.id.btn_ok).isEnabled());
        picker.findViewById(AppResources10.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, answered.size());
        assertEquals(picked.getPath(), answered.get(0).toString());
    }

    /** The file browser of the picker (its page 1), once it lists its files. */
    private static ListView browser(CommonFilePickerActivity picker) {
        for (Fragment page : picker.getSupportFragmentManager().getFragments()) {
            View list = page.getView() == null ? null : page.getView().findViewById(android.R.id.list);
            if (list instanceof ListView && ((ListView) list).getAdapter() != null && ((ListView) list).getAdapter().getCount() > 0) {
                return (ListView) list;
            }
        }
        return null;
    }

    /** The row of the picker's file browser that lists name, waited for, or -1. */
    private static int rowOf(CommonFilePickerActivity picker, String name) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            ListView browser = browser(picker);
            for (int k = 0; browser != null && k < browser.getAdapter().getCount(); k++) {
                Object item = browser.getAdapter().getItem(k);
                if (item instanceof FileItem && name.equals(((FileItem) item).name)) {
                    return k;
                }
            }
        }
        return -1;
    }
}
