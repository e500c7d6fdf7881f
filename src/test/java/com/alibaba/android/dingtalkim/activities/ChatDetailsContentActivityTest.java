package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import unnamed.BaseAppContext;
import unnamed.DingtalkBase;
import unnamed.ResourceIds;

/**
 * A message shown in full: the screen shows the message text, and its translation under a line
 * only when there is one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailsContentActivityTest {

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

    private static ChatDetailsContentActivity open(String text, String translation) {
        AppContext context = new AppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailsContentActivity.class);
        intent.putExtra("chat_details", text);
        if (translation != null) {
            intent.putExtra("chat_details_translate", translation);
        }
        return Robolectric.buildActivity(ChatDetailsContentActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheMessageAndItsTranslation() {
        ChatDetailsContentActivity screen = open("Bonjour tout le monde", "Hello everyone");

        TextView text = screen.findViewById(ResourceIds.IdRes2.chatting_content_tv);
        TextView translation = screen.findViewById(ResourceIds.IdRes2.chatting_content_translate_tv);
        assertEquals("Bonjour tout le monde", text.getText().toString());
        assertEquals("Hello everyone", translation.getText().toString());
        assertEquals(View.VISIBLE, translation.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(ResourceIds.IdRes2.chatting_divide_line_v).getVisibility());
    }

    @Test
    public void hidesTheTranslationWhenThereIsNone() {
        ChatDetailsContentActivity screen = open("Bonjour", null);

        assertEquals(View.GONE, screen.findViewById(ResourceIds.IdRes2.chatting_content_translate_tv).getVisibility());
        assertEquals(View.GONE, screen.findViewById(ResourceIds.IdRes2.chatting_divide_line_v).getVisibility());
    }
}
