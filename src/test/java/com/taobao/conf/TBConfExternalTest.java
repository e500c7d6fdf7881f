package com.taobao.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.AudioManager;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;


import org.robolectric.RuntimeEnvironment;

import unnamed.BaseAppContext;
import unnamed.DingtalkBase;
import unnamed.ServiceLocator3;

@RunWith(RobolectricTestRunner.class)
public class TBConfExternalTest {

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
        @Override public long getCurrentUid() { return 0L; }
        @Override public void updateQuotaCenter(long cpSpace) { }
    }

    @After
    public void tearDown() {
        ServiceLocator3.setTransport(null);
    }

    /**
     * The engine's log request (domain 3, called from the native side) goes out as the log
     * service's postLog over the long link, carrying the log's fields.
     */
    @Test
    public void engineLogRequestIsPostedToTheLogService() throws Exception {
        AppContext context = new AppContext();
        context.setApplication(RuntimeEnvironment.getApplication());
        DingtalkBase.getInstance().init(context);
        final List<String> urls = new ArrayList<>();
        final List<byte[]> bodies = new ArrayList<>();
        ServiceLocator3.setTransport((url, bytes, params, callback) -> {
            urls.add(url);
            bodies.add(bytes);
        });

        Method send = TBConfExternal.class.getDeclaredMethod("OnSendLWPRequest",
                int.class, String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(null, 3, "", "", "{\"domain\":\"voip\",\"data\":\"call-log-42\"}");

        assertEquals(1, urls.size());
        assertEquals("/r/Vlog/postLog", urls.get(0));
        assertNotNull(bodies.get(0));
        assertTrue(new String(bodies.get(0), "ISO-8859-1").contains("call-log-42"));
    }
}
