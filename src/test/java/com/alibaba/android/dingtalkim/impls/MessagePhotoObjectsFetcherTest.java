package com.alibaba.android.dingtalkim.impls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.photoui.activitys.PicViewActivity;
import com.alibaba.android.dingtalk.photoui.activitys.PictureListActivity;
import com.alibaba.laiwang.photokit.browser.BaseBrowserFragment;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import unnamed.BaseAppContext;
import unnamed.DingtalkBase;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.MessageExtraUtils;
import unnamed.R;

/**
 * A picture tapped in a chat opens the photo viewer on that picture, among the chat's pictures listed from the
 * conversation (what the chat's picture row does: ChatImageItem.openPhotoPreview).
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePhotoObjectsFetcherTest {

    static class SignedInContext extends BaseAppContext {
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
        @Override public long getCurrentUid() { return 9910L; }
        @Override public void updateQuotaCenter(long cpSpace) { }
    }

    private static final class Result<T> implements Callback<T> {
        T value;

        @Override public void onSuccess(T result) { value = result; }
        @Override public void onException(String code, String reason) { throw new AssertionError(code + " " + reason); }
        @Override public void onProgress(T data, int progress) { }
    }

    private static Message sendPicture(Conversation chat, String url) {
        Result<Message> sent = new Result<>();
        IMEngine.getIMService(MessageBuilder.class).buildImageMessage(url, null, 0L, 0).sendTo(chat, sent);
        assertNotNull(sent.value);
        return sent.value;
    }

    /** A one-to-one chat of the signed-in user with another, holding no messages yet. */
    private static Conversation chatOf(long me, long other) {
        SignedInContext appContext = new SignedInContext();
        appContext.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(appContext);
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        ImLogin.signIn(me, "token-" + me);
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(other)));
        params.setTypeMask(0);
        Result<Conversation> created = new Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, params);
        return created.value;
    }

    @Test
    public void tappedPictureOpensTheViewerOnItAmongTheChatsPictures() {
        Conversation chat = chatOf(9910L, 9911L);
        sendPicture(chat, "https://media.example/9910-a.jpg");
        Message tapped = sendPicture(chat, "https://media.example/9910-b.jpg");

        Activity chatScreen = Robolectric.buildActivity(Activity.class).setup().get();
        MessagePhotoObjectsFetcher fetcher = new MessagePhotoObjectsFetcher();
        fetcher.mCursor = tapped;
        fetcher.mConversation = chat;
        PhotoObject current = MessageExtraUtils.buildImagePhoto(tapped);
        MessageExtraUtils.addConversationExtras(current, chat);
        PhotoUIInterface.getInterfaceImpl().nav2PicPreviewPage(chatScreen, fetcher, current, true, new Bundle());
        Intent opened = shadowOf(chatScreen).getNextStartedActivity();
        assertNotNull(opened);

        PicViewActivity viewer = Robolectric.buildActivity(PicViewActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BaseBrowserFragment browser = null;
        for (Fragment fragment : viewer.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseBrowserFragment) {
                browser = (BaseBrowserFragment) fragment;
            }
        }
        assertNotNull(browser);
        assertEquals(1, browser.getPhotoCount());   // the page shown: the second of the chat's two pictures
        assertEquals(tapped.messageId(), browser.getCurrentPhotoObject().id);
    }

    /** The chat settings' pictures entry lists the chat's pictures in the picture grid (ConversationSettingsActivity). */
    @Test
    public void chatPicturesEntryListsTheChatsPicturesInTheGrid() {
        Conversation chat = chatOf(9912L, 9913L);
        sendPicture(chat, "https://media.example/9912-a.jpg");
        sendPicture(chat, "https://media.example/9912-b.jpg");

        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        MessagePhotoObjectsFetcher fetcher = new MessagePhotoObjectsFetcher();
        fetcher.mConversation = chat;
        PhotoUIInterface.getInterfaceImpl().nav2PicListPage(settings, fetcher, null, new Bundle());
        Intent opened = shadowOf(settings).getNextStartedActivity();
        assertNotNull(opened);

        ActivityController<PictureListActivity> controller = Robolectric.buildActivity(PictureListActivity.class, opened);
        PictureListActivity list = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) list.findViewById(R.id.gv_pic);
        assertEquals(2, grid.getAdapter().getCount());
    }
}
