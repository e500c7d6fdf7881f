package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.CategoryService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.category.CategoryObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppResources11;
import unnamed.ConversationCategoryUtils;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;

/**
 * A category made in the category manager is listed there again, and its settings screen lists
 * the chats moved into it.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {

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

        T get() {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(null, error);
            return value;
        }
    }

    private static <T> List<T> rows(ListView list, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (type.isInstance(item)) {
                out.add(type.cast(item));
            }
        }
        return out;
    }

    private static <T extends Activity> T open(Activity host, Class<T> screen) {
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        T page = Robolectric.buildActivity(screen, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void createdCategoryIsListedAndShowsTheChatsMovedIntoIt() throws InterruptedException {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        assertTrue(ImLogin.signIn(9450L, "token-9450").isLogin());
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setTitle("Clients group");
        params.setOpenIds(new ArrayList<>(Arrays.asList(9451L, 9452L)));
        params.setTypeMask(2);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        String cid = created.get().conversationId();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationCategoryUtils.openCategoryManager(host, 2f);
        CategoryManagerActivity manager = open(host, CategoryManagerActivity.class);
        // The list's footer holds the "new category" row.
        ListView categories = manager.findViewById(AppResources11.id.list_emotion_drag_sort);
        View footer = categories.getAdapter().getView(categories.getAdapter().getCount() - 1, null, categories);
        footer.findViewById(AppResources11.id.rl_category_add).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(AppResources11.id.dialog_edittext)).setText("Clients");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Opened again, the manager lists the new category beside the system ones.
        ConversationCategoryUtils.openCategoryManager(host, 2f);
        manager = open(host, CategoryManagerActivity.class);
        CategoryObject clients = null;
        for (CategoryObject c : rows((ListView) manager.findViewById(AppResources11.id.list_emotion_drag_sort), CategoryObject.class)) {
            if ("Clients".equals(c.title)) {
                clients = c;
            }
        }
        assertNotNull(clients);

        // The chat picked for the category (CategoryBaseActivity's move) shows on its settings screen.
        Result<List<String>> moved = new Result<>();
        IMEngine.getIMService(CategoryService.class).moveConversations(new ArrayList<>(Arrays.asList(cid)), clients.id, moved);
        assertTrue(moved.get().isEmpty());
        ConversationCategoryUtils.openCategorySetting(host, clients);
        CategorySettingActivity setting = open(host, CategorySettingActivity.class);
        List<DingtalkConversation> chats = rows((ListView) setting.findViewById(AppResources11.ViewIds.session_list), DingtalkConversation.class);
        assertEquals(1, chats.size());
        assertEquals(cid, chats.get(0).mConversation.conversationId());

        // The category's own conversation list (a tap on its row in the manager) shows the chat too.
        ConversationCategoryUtils.openCategorySession(host, clients);
        CategorySessionListActivity sessions = open(host, CategorySessionListActivity.class);
        List<DingtalkConversation> shown = new ArrayList<>();
        for (int i = 0; i < 1500 && shown.isEmpty(); i++) {   // the list is loaded on the session presenter's worker
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            collect(sessions.getWindow().getDecorView(), shown);
        }
        assertEquals(1, shown.size());
        assertEquals(cid, shown.get(0).mConversation.conversationId());
    }

    private static void collect(View view, List<DingtalkConversation> out) {
        if (view instanceof ListView) {
            out.addAll(rows((ListView) view, DingtalkConversation.class));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
