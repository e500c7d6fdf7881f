package com.taobao.taopai.business.common.model;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What a recording session was opened with: the query parameters of the page url, kept as they
 * came (getParameters, get) and read into the fields the screens use. Switches given as "1" are
 * on, any other value is off.
 */
public class TaopaiParams implements Serializable {

    public static final String KEY_ENTER_PARAM = "taopai_enter_param";

    private final HashMap<String, String> parameters = new HashMap<>();

    /** The page url the flow was opened with, as text (null when it came without one). */
    public String uri;

    public String bizScene;
    public String bizType;
    public String bizCode;
    public String videoPath;
    public String coverImagePath;
    public String coverImageCdnUrl;
    public String returnPage;
    public String itemId;
    public String itemIds;
    public String materialId;
    public int musicSelectPageChannelId;
    /** The recorder's first aspect ratio mode (1 9:16, 2 1:1, 4 16:9, 8 3:4). */
    public int defaultAspectRatio;
    public String ugcVisionScript;
    public int desiredVideoWidth;
    public int minDuration;
    public boolean syncUpload;
    public boolean syncUploadVideoCover;
    public boolean recordMusicOff;
    public boolean pasterEntryOff;
    public boolean rateOff;
    public boolean hideItemEntry;
    public boolean autoRotate;
    public boolean enablePreCut;
    /** "photo" or "video" to record only that; null for the recorder's choice. */
    public String mediaType;
    public String musicId;
    public String musicUrl;
    public long musicStartMs;
    public String onionFittingScene;

    public TaopaiParams() {
    }

    /** Reads the parameters of the page url. */
    public static TaopaiParams from(Uri uri) {
        TaopaiParams params = new TaopaiParams();
        params.uri = uri == null ? null : uri.toString();
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.parameters.put(name, uri.getQueryParameter(name));
            }
        }
        params.read();
        return params;
    }

    private void read() {
        bizScene = get("biz_scene");
        bizType = get("biz_type");
        bizCode = get("biz_code");
        videoPath = get("video_path");
        coverImagePath = get("cover_image_path");
        returnPage = get("return_page");
        itemId = get("item_id");
        itemIds = get("item_ids");
        materialId = get("material_id");
        musicSelectPageChannelId = getInt("music_channel_id", 0);
        defaultAspectRatio = getInt("default_aspect_ratio", 1);
        ugcVisionScript = get("ugc_vision_script");
        desiredVideoWidth = getInt("desired_video_width", 0);
        minDuration = getInt("min_duration", 0);
        syncUpload = isOn("sync_upload");
        syncUploadVideoCover = isOn("sync_upload_cover");
        recordMusicOff = isOn("record_music_off");
        pasterEntryOff = isOn("record_decals_off");
        rateOff = isOn("rate_off");
        hideItemEntry = isOn("hide_item_entry");
        autoRotate = isOn("auto_rotate");
        enablePreCut = isOn("enable_pre_cut");
        mediaType = get("media_type");
        musicId = get("music_id");
        musicUrl = get("music_url");
        musicStartMs = getInt("music_start_ms", 0);
        onionFittingScene = get("onion_fitting_scene");
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public String get(String key) {
        return parameters.get(key);
    }

    private boolean isOn(String key) {
        return "1".equals(get(key));
    }

    private int getInt(String key, int fallback) {
        String value = get(key);
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The theme a page opened with these parameters uses; the app's default theme is 0. */
    public static int getTheme(Intent intent) {
        return intent.getIntExtra("theme", 0);
    }

    public boolean isQianniuDetailBizType() {
        return "qianniu_detail".equals(bizType);
    }

    public boolean isQianniuTemplateScene() {
        return "qianniu_template".equals(bizScene);
    }

    /** The editor opened for one thing only ("edit_mode": cut, filter or music). */
    public boolean isCutEditorMode() {
        return "cut".equals(get("edit_mode"));
    }

    public boolean isFilterEditorMode() {
        return "filter".equals(get("edit_mode"));
    }

    public boolean isMusicEditorMode() {
        return "music".equals(get("edit_mode"));
    }

    public boolean isUniPublishBizType() {
        return "unipublish".equals(bizType);
    }

    /** A supplied cover is used unless the url asks for one taken from the video. */
    public boolean useSuppliedPosterImage() {
        return !isOn("poster_from_video");
    }

    /** 0 default quality, higher values a higher bit rate. */
    public int getPublishVideoQuality() {
        return getInt("publish_video_quality", 0);
    }

    // ---- recording page ----

    /** The material channel the page's filters, stickers and music come from. */
    public int getContentChannelCode() {
        return getInt("dlc_channel_code", 0);
    }

    /** The back camera unless the url asks for the front one ("back_camera=0"). */
    public int getDefaultLensFacing() {
        return "0".equals(get("back_camera")) ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /** The longest recording in seconds; 15 when the url does not say. */
    public float getMaxDurationS() {
        String value = get("max_duration");
        try {
            return value == null ? 15f : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 15f;
        }
    }

    /** The shortest local video that may be imported, in seconds. */
    public int getVideoImportMinDurationS() {
        return getInt("min_import_duration", 0);
    }

    /** Where the recorded clips go: the merge page when the url says so, else the preview. */
    public String getPostRecordingPageUrl() {
        if ("merge".equals(returnPage)) {
            return "http://h5.m.taobao.com/taopai/merge.html";
        }
        return "http://h5.m.taobao.com/taopai/live_preview.html";
    }

    public boolean hasFaceDetector() {
        return !isOn("face_reshaper_off");
    }

    public boolean hasRecordFilterEntry() {
        return !isOn("record_filter_off");
    }

    /** The page was opened with a material (template, sticker or music) to record with. */
    public boolean hasTopicMaterial() {
        return materialId != null && !materialId.isEmpty();
    }

    /** Use the older camera interface ("camera1=1"). */
    public boolean isDegradationCamera1() {
        return isOn("camera1");
    }

    public boolean isOnionBizType() {
        return "onion".equals(bizType);
    }

    public boolean isOnionFittingRoomBizScene() {
        return isOnionBizType() && "fitting_room".equals(bizScene);
    }

    public boolean isOnionOrRate() {
        return isOnionBizType() || "rate".equals(bizType);
    }

    public boolean isQnaTopic() {
        return "qna".equals(get("topic_type"));
    }

    /** One clip a template asks the user to record. */
    public static class RecordingGuide implements Serializable {
        public int index;
        public float duration;
        public String path;
        public String description;
        public String guideImage;
        public String title;
    }
}
