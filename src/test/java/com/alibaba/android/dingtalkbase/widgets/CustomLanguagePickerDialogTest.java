package com.alibaba.android.dingtalkbase.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.media.AudioManager;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import unnamed.BaseAppContext;
import unnamed.DingtalkBase;
import unnamed.R;

/** The chat's auto-translate language picker: two wheels, the target list following the source. */
@RunWith(RobolectricTestRunner.class)
public class CustomLanguagePickerDialogTest {

    static class TestAppContext extends BaseAppContext {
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
        @Override public Locale getLocale() { return Locale.US; }
        @Override public Locale getSystemLocale() { return Locale.US; }
        @Override public AudioManager genAudioManager() { return null; }
        @Override public boolean isLogin() { return true; }
        @Override public long getCurrentUid() { return 1L; }
        @Override public void updateQuotaCenter(long cpSpace) { }
    }

    private final String[] picked = new String[2];

    @Before
    public void setUp() {
        TestAppContext context = new TestAppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
    }

    private CustomLanguagePickerDialog open(String source, String target) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomLanguagePickerDialog dialog = new CustomLanguagePickerDialog(activity, source, target);
        dialog.setLanguageListener(new CustomLanguagePickerDialog.OnLanguageSelectedListener() {
            @Override
            public void onLanguageSelected(String srcLanguage, String targetLanguage) {
                picked[0] = srcLanguage;
                picked[1] = targetLanguage;
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void keepsTheGivenPairAndFollowsTheSourceWheel() {
        CustomLanguagePickerDialog dialog = open("en_US", "th_TH");
        dialog.findViewById(R.id.date_btn_sure).performClick();
        assertEquals("en_US", picked[0]);
        assertEquals("th_TH", picked[1]);

        dialog = open("en_US", "th_TH");
        CustomLanguagePickerWheelView<String> source = dialog.findViewById(R.id.wheel_view_item1);
        // Japanese is offered only into Chinese
        source.setSelectionPosition(source.getData().indexOf(
                RuntimeEnvironment.getApplication().getString(R.string.dt_common_translate_ja_JP)));
        dialog.findViewById(R.id.date_btn_sure).performClick();
        assertEquals("ja_JP", picked[0]);
        assertEquals("zh_CN", picked[1]);
    }

    @Test
    public void aJapaneseSourceConfirmsTheChineseTargetItShows() {
        CustomLanguagePickerDialog dialog = open("ja_JP", "zh_CN");
        dialog.findViewById(R.id.date_btn_sure).performClick();
        assertEquals("ja_JP", picked[0]);
        assertEquals("zh_CN", picked[1]);
    }
}
