package com.alibaba.android.dingtalkim.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.AppRuntime;
import unnamed.EncryptFeatureProvider;
import unnamed.EncryptManager;
import unnamed.EncryptSdk;
import unnamed.ResultCallback;

@RunWith(RobolectricTestRunner.class)
public class UserCustomFileHolderTest {

    private HttpServer server;
    private final byte[] document = new byte[40000];

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/docs/report.pdf", exchange -> {
            exchange.sendResponseHeaders(200, document.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(document);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** While a chat file is downloaded for its preview, the percent told to the preview runs from low up to 100. */
    @Test
    public void downloadPercentCountsUpToAHundred() throws Exception {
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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserCustomFileHolder.FilePreviewHost host = new UserCustomFileHolder.FilePreviewHost(activity, null);
        final List<Integer> percents = new CopyOnWriteArrayList<>();
        final List<String> outcome = new CopyOnWriteArrayList<>();
        host.getDownloadService().downloadAndDecrypt(
                "http://localhost:" + server.getAddress().getPort() + "/docs/report.pdf", "report.pdf",
                new Callback<String>() {
                    @Override public void onSuccess(String result) { outcome.add("done"); }
                    @Override public void onException(String code, String reason) { outcome.add("failed"); }
                    @Override public void onProgress(String data, int progress) { percents.add(progress); }
                });
        for (int i = 0; i < 500 && outcome.isEmpty(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(percents.size() > 1);
        assertTrue(String.valueOf(percents), percents.get(0) < 100);
        assertEquals(Integer.valueOf(100), percents.get(percents.size() - 1));
    }
}
