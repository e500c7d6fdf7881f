package com.obvivex.emmsdk.component.upload;

import android.content.Context;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.Logger8;
import unnamed.NetConfig;

/**
 * Uploads files to the server as one multipart/form-data POST.
 */
public class FileUploader {
    private static final String TAG = "FileUploader";
    private static final String BOUNDARY = "----EmmUploadBoundary7d4a6d158c9";
    private final Context context;
    private final List<String[]> parts = new ArrayList<String[]>();

    public FileUploader(Context context) {
        this.context = context;
    }

    /** Adds a file part: its path, form field, file name and content type. */
    public void addFile(String path, String field, String fileName, String contentType) throws FileNotFoundException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        parts.add(new String[]{path, field, fileName, contentType});
    }

    /** True when the server answered 200; a failed transfer throws. */
    public boolean upload(String url) throws IOException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(NetConfig.connectTimeout);
            conn.setReadTimeout(60000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (String[] part : parts) {
                out.writeBytes("--" + BOUNDARY + "\r\n");
                out.writeBytes("Content-Disposition: form-data; name=\"" + part[1] + "\"; filename=\"" + part[2]
                        + "\"\r\n");
                out.writeBytes("Content-Type: " + part[3] + "\r\n\r\n");
                InputStream in = new FileInputStream(new File(part[0]));
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.writeBytes("\r\n");
            }
            out.writeBytes("--" + BOUNDARY + "--\r\n");
            out.flush();
            out.close();
            boolean ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
            Logger8.info(TAG, "upload to " + url + ": " + ok);
            return ok;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
