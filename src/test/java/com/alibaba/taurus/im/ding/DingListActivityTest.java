package com.alibaba.taurus.im.ding;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.taurus.im.ding.model.DingListModel;
import com.alibaba.taurus.im.ding.model.DingModel;
import com.alibaba.taurus.im.ding.repository.DingService;
import com.alibaba.wukong.im.Conversation;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.ApiCallback;
import unnamed.AppResources;
import unnamed.AppRuntime;
import unnamed.BaseAppContext;
import unnamed.DingtalkBase;
import unnamed.EncryptFeatureProvider;
import unnamed.EncryptManager;
import unnamed.EncryptProvider;
import unnamed.EncryptSdk;
import unnamed.ResultCallback;
import unnamed.ServiceLocator;

/**
 * The ding list: the screen asks the ding service for the three tabs and shows each received
 * ding as a row of the "all" page; the "sent" page shows the dings the user sent.
 */
@RunWith(RobolectricTestRunner.class)
public class DingListActivityTest {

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

    /** The server side of the ding service: one received text ding, nothing sent. */
    static class Server implements DingService {
        final List<String> tabsAsked = new ArrayList<>();

        @Override public void sendDing(com.alibaba.taurus.im.ding.model.DingSendModel m, ApiCallback<Boolean> cb) { }
        @Override public void ackDing(String msgId, ApiCallback<Boolean> cb) { }
        @Override public void queryReadCounts(String msgId, int requireList, ApiCallback<List<com.alibaba.taurus.im.ding.model.DingReadCountInfo>> cb) { }
        @Override public void queryReadInfo(String msgId, ApiCallback<com.alibaba.taurus.im.ding.model.DingReadInfoModel> cb) { }

        /** The body as the app sends it: while its secret chat is on, encrypted and in Base64. */
        static String asSent(String sourceId, String body) {
            EncryptFeatureProvider secret = EncryptManager.getInstance().getFeatureProvider();
            EncryptProvider provider = ServiceLocator.getService(EncryptProvider.class);
            if (secret != null && secret.isEncryptEnabled() && provider != null) {
                return Base64.encodeToString(provider.encryptBytes(sourceId, body.getBytes()), Base64.NO_WRAP);
            }
            return body;
        }

        @Override
        public void listDings(String tab, String cursor, String direction, ApiCallback<DingListModel> callback) {
            tabsAsked.add(tab);
            DingListModel list = new DingListModel();
            list.dingList = new ArrayList<>();
            if (!"sent".equals(tab)) {
                DingModel ding = new DingModel();
                ding.dingId = "d1";
                ding.bodyType = "text";
                ding.dingBody = asSent("cid1", "{\"text\":\"Meeting at ten\"}");
                ding.createTime = System.currentTimeMillis();
                ding.creator = new DingModel.Target();
                ding.creator.userId = "u7";
                ding.creator.userName = "Li";
                ding.creator.orgName = "Office";
                ding.source = new DingModel.Source();
                ding.source.sourceId = "cid1";
                ding.source.sourceName = "Team";
                ding.source.ext = "{\"msgId\":\"9\"}";
                DingModel.Target me = new DingModel.Target();
                me.userId = "42";
                me.orgId = "1";
                me.readStatus = "unread";
                ding.receivers = new ArrayList<>(Collections.singletonList(me));
                list.dingList.add(ding);
                list.unread = 1;
            }
            // The answer comes back later, as a network answer does.
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(list));
        }
    }

    @Test
    public void showsTheReceivedDingsOfEachTab() {
        AppContext context = new AppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
        AppRuntime.init(RuntimeEnvironment.getApplication(), null);
        EncryptManager.getInstance().init(new EncryptFeatureProvider() {
            @Override public boolean isEncryptEnabled() { return false; }
            @Override public boolean isSingleChat(Conversation conversation) { return false; }
        }, new EncryptSdk() {
            @Override public String getCid(EncryptParams p) { return null; }
            @Override public String getVersion(EncryptParams p) { return null; }
            @Override public String encryptText(EncryptParams p, String s) { return s; }
            @Override public String decryptText(EncryptParams p, String s) { return s; }
            @Override public boolean encryptFile(EncryptParams p, String src, String dest) { return false; }
            @Override public void decryptFileAsync(EncryptParams p, String src, String dest, ResultCallback<Void> cb) { }
            @Override public void decryptBytesAsync(EncryptParams p, byte[] bytes, ResultCallback<byte[]> cb) { }
        });
        Server server = new Server();
        ServiceLocator.registerService(DingService.class, server);

        // Opened as the router opens "/ding/list": with its (here empty) extras bundle.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DingListActivity.class);
        intent.putExtras(new Bundle());
        DingListActivity screen = Robolectric.buildActivity(DingListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(3, server.tabsAsked.size());
        ViewPager pager = screen.findViewById(AppResources.IdRes.ding_list_view_pager);
        RecyclerView all = (RecyclerView) pager.getChildAt(0);
        assertEquals(1, all.getAdapter().getItemCount());
        RecyclerView sent = (RecyclerView) pager.getChildAt(2);
        assertEquals(0, sent.getAdapter().getItemCount());
        View tip = screen.findViewById(AppResources.IdRes.ding_list_empty_tip);
        assertEquals(View.GONE, tip.getVisibility());
    }
}
