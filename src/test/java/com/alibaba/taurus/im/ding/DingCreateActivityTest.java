package com.alibaba.taurus.im.ding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.im.ding.model.DingListModel;
import com.alibaba.taurus.im.ding.model.DingReadCountInfo;
import com.alibaba.taurus.im.ding.model.DingReadInfoModel;
import com.alibaba.taurus.im.ding.model.DingSendModel;
import com.alibaba.taurus.im.ding.repository.DingService;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.CreateConversationParams;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import unnamed.ApiCallback;
import unnamed.EncryptFeatureProvider;
import unnamed.EncryptManager;
import unnamed.EncryptProvider;
import unnamed.ImLogin;
import unnamed.ImSdkInitializer;
import unnamed.OrganizationStaffApi;
import unnamed.ServiceLocator;
import unnamed.StaffCacheManager;
import unnamed.StaffRemoteService;

/**
 * Ding a chat message: opened from a text message of a single chat (as the message menu's DING
 * item opens it), the screen makes the peer the receiver and sends the message's text as the
 * ding's body, with the chat as its source.
 */
@RunWith(RobolectricTestRunner.class)
public class DingCreateActivityTest {

    static class Holder<T> implements Callback<T> {
        T value;

        @Override public void onSuccess(T result) { value = result; }
        @Override public void onException(String code, String reason) { throw new AssertionError(code + " " + reason); }
        @Override public void onProgress(T data, int progress) { }
    }

    static class Server implements DingService {
        final List<DingSendModel> sent = new ArrayList<>();

        @Override public void sendDing(DingSendModel ding, ApiCallback<Boolean> callback) {
            sent.add(ding);
            callback.onSuccess(true);
        }
        @Override public void ackDing(String msgId, ApiCallback<Boolean> cb) { }
        @Override public void listDings(String tab, String cursor, String direction, ApiCallback<DingListModel> cb) { }
        @Override public void queryReadCounts(String msgId, int requireList, ApiCallback<List<DingReadCountInfo>> cb) { }
        @Override public void queryReadInfo(String msgId, ApiCallback<DingReadInfoModel> cb) { }
    }

    private static Message inSingleChat(Function<MessageBuilder, Message> build) {
        ImSdkInitializer.registerServices(RuntimeEnvironment.getApplication());
        ImSdkInitializer.destroy();
        ImLogin.signIn(1101L, "token-1101");
        ImSdkInitializer.init();
        CreateConversationParams params = new CreateConversationParams();
        params.setOpenIds(new ArrayList<>(Collections.singletonList(1102L)));
        params.setTypeMask(0);
        Holder<Conversation> chat = new Holder<>();
        IMEngine.getIMService(ConversationService.class).createConversation(chat, params);
        Message message = build.apply(IMEngine.getIMService(MessageBuilder.class));
        Holder<Message> sent = new Holder<>();
        message.sendTo(chat.value, sent);
        return sent.value;
    }

    @Test
    public void sendsTheMessageTextToThePeer() {
        Message message = inSingleChat(builder -> builder.buildTextMessage("Meeting at ten"));
        Staff peer = new Staff();
        peer.key = "1102";
        peer.account = new Staff.Account();
        peer.setAccountId(1102L);
        peer.setName("Li");
        StaffCacheManager.getInstance().putStaff(peer, true);
        ServiceLocator.registerService(OrganizationStaffApi.class, new StaffRemoteService());
        Server server = new Server();
        ServiceLocator.registerService(DingService.class, server);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DingCreateActivity.class);
        intent.putExtra("DingSourceMessage", message);
        DingCreateActivity screen = Robolectric.buildActivity(DingCreateActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        screen.onItemClick(null, "right");
        ShadowLooper.idleMainLooper();

        assertEquals(1, server.sent.size());
        DingSendModel ding = server.sent.get(0);
        assertEquals("text", ding.bodyType);
        // The body as the ding list reads it back: while the app's secret chat is on, Base64 of the
        // bytes the encrypt bundle's provider encrypted with the chat's id.
        String body = ding.dingBody;
        EncryptFeatureProvider secret = EncryptManager.getInstance().getFeatureProvider();
        if (secret != null && secret.isEncryptEnabled()) {
            body = new String(ServiceLocator.getService(EncryptProvider.class).decryptBytes(ding.source.sourceId,
                    Base64.decode(body, Base64.NO_WRAP)));
        }
        assertEquals("Meeting at ten", JSON.parseObject(body).getString("text"));
        assertEquals("app", ding.notifyType);
        assertEquals(1, ding.receiverList.size());
        assertEquals("1102", ding.receiverList.get(0).userId);
        assertEquals(message.conversation().conversationId(), ding.source.sourceId);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aVoiceMessagesDingShowsItsPlayButton() {
        Message message = inSingleChat(builder -> builder.buildAudioMessage("/sdcard/voice.amr", 65400L, null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DingCreateActivity.class);
        intent.putExtra("DingSourceMessage", message);
        DingCreateActivity screen = Robolectric.buildActivity(DingCreateActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(screen.findViewById(unnamed.R.id.ding_audio_play_btn).isShown());
        assertEquals("65", ((android.widget.TextView) screen.findViewById(unnamed.R.id.ding_audio_duration)).getText().toString()
                .replaceAll("\\D", ""));
    }

    @Test
    public void aNewDingShowsTheAppNotifyType() {
        Message message = inSingleChat(builder -> builder.buildTextMessage("Meeting at ten"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DingCreateActivity.class);
        intent.putExtra("DingSourceMessage", message);
        DingCreateActivity screen = Robolectric.buildActivity(DingCreateActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(screen.getString(unnamed.R.string.app_ding_type_notify),
                ((android.widget.TextView) screen.findViewById(unnamed.R.id.ding_show_notify_type)).getText().toString());
    }
}
