/*
 * Base class for upload tasks, holding the task's UploaderExtra, its registered callbacks and an
 * optional controller. toJson and fromJson convert an UploaderExtra to and from a JSON record of
 * breakpoint and parameter fields. reportUpload sends a "DUpload" measure event describing one
 * finished upload, including how many bytes were actually sent.
 */
package com.alibaba.wukong.auth;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.wukong.WKManager;
import com.selrovel.protocol.upload.UploaderExtra;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import unnamed.MonitorStatistics;
import unnamed.UploadCallback;
import unnamed.UploadController;
import unnamed.UploadResult2;

public abstract class UploadTask2 {
    protected final UploaderExtra extra;
    /**
     * A HashSet, so registering the same listener twice keeps a single entry.
     */
    protected final Set<UploadCallback<UploadResult2>> listeners;
    protected UploadController controller;

    public UploadTask2(UploaderExtra extra) {
        this.controller = null;
        this.listeners = new HashSet<UploadCallback<UploadResult2>>();
        this.extra = extra;
    }

    /**
     * An extra counts as usable only when it is non-null and carries a non-empty file path.
     */
    public boolean isValidExtra(UploaderExtra uploaderExtra) {
        return uploaderExtra != null && !TextUtils.isEmpty(uploaderExtra.getFilePath());
    }

    protected void addListener(UploadCallback<UploadResult2> listener) {
        listeners.add(listener);
    }

    protected void setController(UploadController controller) {
        this.controller = controller;
    }

    /**
     * Returns null for a null extra or if building the JSON throws. The keys written here must
     * match the ones fromJson reads.
     */
    public static String toJson(UploaderExtra ext) {
        String json = null;

        if (ext != null) {
            try {
                // breakpoint info
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("filePath", ext.getFilePath());
                jsonObj.put("upId", ext.getUpId());
                jsonObj.put("upIdx", ext.getUpIdx());
                jsonObj.put("upFrag", ext.getUpFrag());
                jsonObj.put("uip", ext.getUip());

                // build params info
                jsonObj.put("mimeType", ext.getMimeType());
                jsonObj.put("isLarge", ext.isLarge());
                jsonObj.put("mediaIdVer", ext.getMediaIdVer());
                jsonObj.put("authType", ext.getAuthType());
                jsonObj.put("expiredTime", ext.getExpiredTime());
                jsonObj.put("bizType", ext.getBizType());
                jsonObj.put("isNg", ext.isNg());
                // check md5 data
                jsonObj.put("originalPath", ext.getOriginalFilePath());
                jsonObj.put("md5", ext.getFileMd5());

                json = jsonObj.toString();
            } catch (Exception e) {
                // ignore
            }
        }

        return json;
    }

    /**
     * Inputs shorter than 5 characters are rejected without parsing. Absent fields fall back to
     * optX defaults: empty strings, 0, false, and -1 for upIdx. Malformed JSON yields null.
     */
    public static UploaderExtra fromJson(String json) {
        UploaderExtra ext = null;

        if (!TextUtils.isEmpty(json) && json.length() >= 5) {
            try {
                JSONObject jsonObj = new JSONObject(json);

                ext = new UploaderExtra();

                // breakpoint info
                ext.setFilePath(jsonObj.optString("filePath"));
                ext.setUpId(jsonObj.optString("upId"));
                // The -1 default makes (upIdx + 1) * upFrag in reportUpload come out as 0, so no
                // fragments count as already uploaded.
                ext.setUpIdx(jsonObj.optInt("upIdx", -1));
                ext.setUpFrag(jsonObj.optInt("upFrag"));
                ext.setUip(jsonObj.optInt("uip"));

                // build params info
                ext.setMimeType(jsonObj.optString("mimeType"));
                ext.setLarge(jsonObj.optBoolean("isLarge"));
                ext.setMediaIdVer(jsonObj.optInt("mediaIdVer"));
                ext.setAuthType(jsonObj.optInt("authType"));
                ext.setExpiredTime(jsonObj.optInt("expiredTime"));
                ext.setBizType(jsonObj.optString("bizType"));
                ext.setNg(jsonObj.optBoolean("isNg"));
                // check md5 data
                ext.setOriginalFilePath(jsonObj.optString("originalPath"));
                ext.setFileMd5(jsonObj.optString("md5"));

            } catch (Exception e) {
                ext = null;
            }
        }
        return ext;
    }

    /**
     * Records upType from useCache, plus org, version, extension, auth, code, bizType and
     * background state. It also records cost, total size and transferred size. Nothing is reported
     * when the extra has no file path, and any exception is swallowed.
     */
    protected void reportUpload(final int useCache, final boolean success, final double cost,
                                final int code, final String md5) {
        if (extra == null || TextUtils.isEmpty(extra.getFilePath())) {
            return;
        }
        try {
            Map<String, String> args = new HashMap<String, String>();
            args.put("upType", String.valueOf(useCache));
            args.put("orgId", String.valueOf(AuthService.getInstance().getMainOrgId()));
            args.put("mediaIdVer", String.valueOf(extra.getMediaIdVer()));
            MimeTypeMap.getFileExtensionFromUrl(extra.getFilePath());
            String mime = MimeTypeMap.getFileExtensionFromUrl(extra.getFilePath());
            // An extension longer than 4 characters is reported as "unknown", so "jpeg" is kept
            // but "markdown" is not.
            if (TextUtils.isEmpty(mime) || mime.length() > 4) {
                mime = "unknown";
            }
            args.put("mime", mime);
            args.put("authType", String.valueOf(extra.getAuthType()));
            args.put("code", String.valueOf(code));
            args.put("bizType", TextUtils.isEmpty(extra.getBizType()) ? "unknown" : extra.getBizType());
            args.put("bg", WKManager.isBackground() ? "1" : "0");

            final Map<String, Double> valuesMap = new HashMap<String, Double>();
            final long totalSize = new File(extra.getFilePath()).length();
            valuesMap.put("cost", cost);
            valuesMap.put("totalSize", (double) totalSize);
            if (success) {
                // Bytes actually sent exclude the fragments finished before resuming. For example,
                // 10000 total bytes with upIdx 2 and upFrag 2048 give 10000 - 3 * 2048 = 3856.
                final long transferSize = totalSize - (extra.getUpIdx() + 1) * extra.getUpFrag();
                valuesMap.put("transferSize", (double) transferSize);
                // sign is "0" when no original path was given, "1" when an MD5 was returned, and
                // "2" when it was expected but empty. Failed uploads always report "0".
                if (TextUtils.isEmpty(extra.getOriginalFilePath())) {
                    args.put("sign", "0");
                } else {
                    args.put("sign", TextUtils.isEmpty(md5) ? "2" : "1");
                }
            } else {
                valuesMap.put("transferSize", 0d);
                args.put("sign", "0");
            }
            MonitorStatistics.commitMeasureEvent("DUpload", args, valuesMap);
        } catch (Exception e) {
            // ignore
        }
    }
}
