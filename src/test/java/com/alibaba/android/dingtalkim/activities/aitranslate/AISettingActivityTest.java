package com.alibaba.android.dingtalkim.activities.aitranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.dingtalkim.activities.ConversationSettingsActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AiLanguageModel;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.R;

/** The chat settings open the auto-translate settings; switching sending translation on and the language picked for it are kept by the server and show when they open again. */
@RunWith(RobolectricTestRunner.class)
public class AISettingActivityTest {

    private static final class Result<T> implements Callback<T> {
        T value;
        String error;

        @Override
        public void onSuccess(T result) {
            value = result;
        }

        @Override
        public void onException(String code, String reason) {
            error = code + " " + reason;
        }

        @Override
        public void onProgress(T data, int progress) {
        }
    }

    private static AISettingActivity open(Intent intent) {
        AISettingActivity screen = Robolectric.buildActivity(AISettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void sendTranslationSwitchedOnStaysOn() {
        Application app = RuntimeEnvironment.getApplication();
        ImSdkInitializer.registerServices(app);
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9620L, "token-9620").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Arrays.asList(9621L, 9622L)));
        params.setTypeMask(2);
        params.setTitle("Linguists");
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        assertEquals(null, created.error);
        String cid = created.value.conversationId();

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        IMInterface.getInterfaceImpl().navToConversationSettingPage(chat, cid);
        ConversationSettingsActivity settings = Robolectric.buildActivity(ConversationSettingsActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.ai_auto_trans_setting).performClick();
        Intent toSettings = shadowOf(settings).getNextStartedActivity();
        assertNotNull(toSettings);
        assertEquals(AISettingActivity.class.getName(), toSettings.getComponent().getClassName());

        AISettingActivity screen = open(toSettings);
        ToggleButton send = screen.findViewById(R.id.auto_trans_setting_toggle);
        assertFalse(send.isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.ai_auto_trans_send_show).getVisibility());
        send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ai_auto_trans_send_show).getVisibility());

        // The send language row opens the language list; the language picked there is kept.
        screen.findViewById(R.id.ai_auto_trans_send_language_from).performClick();
        Intent toLanguages = shadowOf(screen).getNextStartedActivity();
        assertEquals(AISettingLanguageActivity.class.getName(), toLanguages.getComponent().getClassName());
        AISettingLanguageActivity languages = Robolectric.buildActivity(AISettingLanguageActivity.class, toLanguages).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = languages.findViewById(R.id.select_list_view);
        int chinese = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("zh_CN".equals(((AiLanguageModel) list.getAdapter().getItem(i)).value)) {
                chinese = i;
            }
        }
        String picked = ((AiLanguageModel) list.getAdapter().getItem(chinese)).name;
        list.performItemClick(null, chinese, chinese);
        shadowOf(Looper.getMainLooper()).idle();

        AISettingActivity again = open(toSettings);
        assertTrue(((ToggleButton) again.findViewById(R.id.auto_trans_setting_toggle)).isChecked());
        TextView sendLanguage = again.findViewById(R.id.ai_auto_trans_send_language_from).findViewById(R.id.uidic_forms_item_tip_text);
        assertEquals(picked, sendLanguage.getText().toString());
        assertFalse(((ToggleButton) again.findViewById(R.id.ai_auto_trans_receive_setting_switch)).isChecked());
    }
}
