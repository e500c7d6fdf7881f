/*
 * Stands in for the light app runtime's network stack, which fetches web resources for its pages:
 * a GET over HttpURLConnection on one background thread. request answers at once with the response
 * under way (its body arrives through the callback), or null when the url cannot be requested, in
 * which case the callback is not called.
 */
package com.alibaba.lightapp.runtime.net;

import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.MimeTypeMap;

import com.alibaba.doraemon.utils.IOUtils;
import com.uc.webview.export.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HydroNetStack {
    private static final HydroNetStack INSTANCE = new HydroNetStack();

    private Handler worker;

    public static HydroNetStack getInstance() {
        return INSTANCE;
    }

    /** Requests run again after a pause; the stand-in never pauses, so there is nothing to undo. */
    public void resume() {
    }

    /** useCache false: the cache headers given decide; the stand-in keeps no cache of its own. */
    public synchronized WebResourceResponse request(final String url, final Map<String, String> headers,
                                                    boolean useCache, final NetCallback callback) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        if (worker == null) {
            HandlerThread thread = new HandlerThread("HydroNetStack");
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        final String mimeType = mimeTypeOf(url);
        worker.post(new Runnable() {
            @Override
            public void run() {
                NetCallback.NetResult result = fetch(url, headers, mimeType);
                if (callback != null) {
                    callback.callback(result);
                }
            }
        });
        return new WebResourceResponse(mimeType, "UTF-8", new ByteArrayInputStream(new byte[0]));
    }

    private static NetCallback.NetResult fetch(String url, Map<String, String> headers, String mimeType) {
        NetCallback.NetResult result = new NetCallback.NetResult();
        result.state = NetCallback.Stage.failed;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            result.statusCode = connection.getResponseCode();
            if (result.statusCode >= 200 && result.statusCode < 300) {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                IOUtils.copy(in, out);
                in.close();
                NetCallback.Resource resource = new NetCallback.Resource();
                resource.data = out.toByteArray();
                resource.mimeType = connection.getContentType() != null ? connection.getContentType() : mimeType;
                result.resource = resource;
                result.state = NetCallback.Stage.success;
            }
        } catch (Exception e) {
            result.state = NetCallback.Stage.failed;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    private static String mimeTypeOf(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : "text/html";
    }
}
