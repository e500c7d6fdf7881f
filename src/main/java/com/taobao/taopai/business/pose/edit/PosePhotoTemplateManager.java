package com.taobao.taopai.business.pose.edit;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicReference;

/** The pose photo templates: each one's template JSON once read, and the directory it was unpacked to. */
public class PosePhotoTemplateManager {

    public static class PosePhotoTemplateInfo {
        /** The template JSON, empty until it has been read. */
        public final AtomicReference<JSONObject> template = new AtomicReference<>();
        /** The directory holding template.json. */
        public String dirPath;
    }
}
