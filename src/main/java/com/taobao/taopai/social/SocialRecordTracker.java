/*
 * Sends UT analytics for the recording and preview pages: page appear and disappear with names and
 * properties, button clicks through TPUTUtil.commit, exposures through TPUTUtil.utExposure, and
 * one error event through AliMediaTrackUtils. The click and exposure maps begin with biz_type and
 * biz_scene from TaopaiParams, and many recording-page events add the shared static mState.
 * setState must run before events that should carry the current mode; until then those events put
 * a null state. pageAppear and previewPageAppear check params for null, while the other methods
 * taking it read its fields directly.
 */
package com.taobao.taopai.social;

import android.app.Activity;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.media.AliMediaTrackUtils;
import com.taobao.taopai.business.util.TPUTUtil;
import com.ut.mini.UTAnalytics;

import java.util.Map;

public class SocialRecordTracker {
    public static final String CT_BUTTON = "Button";
    public static final String PREVIEW_PAGE_NAME = "Page_VideoPreview";
    /**
     * Page names are the first argument of every commit and exposure: recording events use
     * RECORDER_PAGE_NAME, while the cut, music, duang, filter, next and cover clicks use
     * PREVIEW_PAGE_NAME.
     */
    public static final String RECORDER_PAGE_NAME = "Page_VideoRecording";

    /**
     * Sent as spm-cnt by pageAppear; PREVIEW_SPM_CNT is the value sent by previewPageAppear.
     */
    public static final String SPM_CNT = "a211fk.12543806";

    public static final String PREVIEW_SPM_CNT = "a211fk.12474877";

    /**
     * Keys for the event maps; KEY_STATE's value normally comes from mState.
     */
    public static final String KEY_BIZ_TYPE = "biz_type";
    public static final String KEY_BIZ_SCENE = "biz_scene";
    public static final String KEY_BIZ_CODE = "biz_code";
    public static final String KEY_STATE = "state";

    /**
     * Process-wide and shared by every page; holds the decimal string from setState, or null until
     * set.
     */
    public static String mState;

    public static void setState(int state) {
        // String concatenation turns 1 into "1", the form switchState later parses back.
        mState = "" + state;
    }

    public static void updatePageName(Object aPageObject, String aPageName) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(aPageObject, aPageName);
    }

    public static void updatePageProperties(Object aPageObject, Map<String, String> aProperties) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(aPageObject, aProperties);
    }

    /**
     * The page is reported as appearing first, then renamed and given properties on that same
     * object. A null params only skips the biz keys; spm-cnt is always sent.
     */
    public static void pageAppear(Activity page, TaopaiParams params) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(page);
        updatePageName(page, RECORDER_PAGE_NAME);
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        if (params != null) {
            args.put(KEY_BIZ_TYPE, params.bizType);
            args.put(KEY_BIZ_SCENE, params.bizScene);
        }
        args.put("spm-cnt", SPM_CNT);
        // An unset or empty state is left out here, whereas most click methods below put mState
        // unconditionally.
        if (mState != null && !mState.equals("")) {
            args.put(KEY_STATE, mState);
        }
        updatePageProperties(page, args);
    }

    /**
     * Same steps as pageAppear but with the preview name and spm value, and never a state key.
     */
    public static void previewPageAppear(Activity page, TaopaiParams params) {
        UTAnalytics.getInstance().getDefaultTracker().pageAppear(page);
        updatePageName(page, PREVIEW_PAGE_NAME);
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        if (params != null) {
            args.put(KEY_BIZ_TYPE, params.bizType);
            args.put(KEY_BIZ_SCENE, params.bizScene);
        }
        args.put("spm-cnt", PREVIEW_SPM_CNT);
        updatePageProperties(page, args);
    }

    public static void pageDisAppear(Activity page) {
        // Nothing here resets mState, so the state carries over to the next page.
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(page);
    }

    // 点击跟随明星
    public static void clickFollowButton(TaopaiParams params) {
        // From here on params is dereferenced without a check, so callers must pass a non-null
        // TaopaiParams.
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "ButtonSampleMode", args);
    }

    /**
     * 跟随明星按钮 曝光打点
     */
    public static void exposureFollowButton(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        // Exposures go through utExposure with one combined event name instead of a control type
        // and name.
        TPUTUtil.utExposure(RECORDER_PAGE_NAME, "Page_VideoRecording_Show-ButtonSampleMode", args);
    }

    /**
     * 模板选择列表页 曝光打点
     */
    public static void exposureTemplateSelected(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);

        TPUTUtil.utExposure(RECORDER_PAGE_NAME, "Page_VideoRecording_Show-SampleSelect", args);
    }

    /**
     * 使用 按钮 点击打点
     */
    public static void immediateFollowRecorder(TaopaiParams params, String templateId) {
        // Same keys as exposureTemplateRecorder, but committed as a click rather than an exposure.
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("template_id", templateId);

        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "SampleFollow", args);
    }

    /**
     * 模板录制界面 曝光打点
     */
    public static void exposureTemplateRecorder(TaopaiParams params, String templateId) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("template_id", templateId);

        TPUTUtil.utExposure(RECORDER_PAGE_NAME, "Page_VideoRecording_Show-SampleMode", args);
    }

    public static void closeTemplateVideo(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);

        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "CloseSampleVideo", args);
    }

    /**
     * 切换模板片段按钮点击打点
     * @param isComplete 分段是否完整
     * @param templateId 模板id
     * @param index 点击的按钮索引
     */
    public static void onTemplateSegmentClick(TaopaiParams params, boolean isComplete, String templateId, int index) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put("template_id", templateId);
        // The index is sent as its decimal string, so 2 becomes "2".
        args.put("segment_switch",String.valueOf(index));

        // Completeness selects the control name, not an argument value.
        String segmentName = isComplete ? "SampleSegment_full" : "SampleSegment_null";
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, segmentName, args);
    }

    /**
     * 切换比例按钮点击
     * @param cameraRatio 切换到的比例
     */
    public static void switchRatio(int cameraRatio, TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        // The state key is put before the switch, so it is present even when no frame value is
        // added.
        args.put(KEY_STATE, mState);
        //画幅切换
        switch (cameraRatio) {
            case 1:
                args.put("Frameswitch","1");
                break;
            case 4:
                args.put("Frameswitch","0");
                break;
            case 2:
                args.put("Frameswitch", "2");
                break;
            case 8:
                args.put("Frameswitch", "3");
                break;
            default:
                break;
        }

        // Every commit here uses CT_BUTTON as the control type.
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Frame", args);
    }

    /**
     * 倒计时点击
     */
    public static void recordCountdown(TaopaiParams params, int mode) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        // Reports 1 minus mode, so mode 0 becomes "1" and mode 1 becomes "0"; other modes give
        // other numbers, for example 2 becomes "-1".
        args.put("Countdownswitch", String.valueOf(1 - mode));
        args.put(KEY_STATE, mState);

        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Time", args);
    }

    /**
     * 补光灯点击
     */
    public static void changeLight(TaopaiParams params, int mode) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);

        args.put("light_switch", String.valueOf(mode));
        // Here the state key carries the light mode itself, not mState.
        args.put(KEY_STATE, String.valueOf(mode));
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Light", args);
    }

    /**
     * 录像或者拍照
     */
    public static void switchState(TaopaiParams params) {
        // Skipped entirely while no state is set, since the mode below is parsed from it.
        if (mState != null && !mState.equals("")) {
            Map<String, String> args = new TPUTUtil.CommonMap<>();
            args.put(KEY_BIZ_TYPE, params.bizType);
            args.put(KEY_BIZ_SCENE, params.bizScene);

            // parseInt succeeds for values from setState; a state of 1 reports photo and any other
            // number reports video.
            args.put("mode", Integer.parseInt(mState) == 1 ? "photo" : "video"); //1 是拍照
            TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "Switch", args);
        }
    }

    /**
     * 拍照点击事件
     */
    public static void takePic(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put(KEY_STATE, mState);
        // The state key is put even while mState is still null.
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "Recording_takePic", args);
    }

    /**
     * 前后摄像头转换
     * @param cameraIndex 1为后置
     */
    public static void changeCameraFront(TaopaiParams params, int cameraIndex) {
        // Only cameraIndex 1 sets the flag, so 1 is reported as cameralens "0" and every other
        // index as "1".
        boolean cameraIndexInner = false;
        if (1 == cameraIndex){
            cameraIndexInner = true;
        }
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);

        args.put("cameralens", String.valueOf(cameraIndexInner?0:1));
        args.put(KEY_STATE, mState);

        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_CameraLens", args);
    }

    /**
     * 点击速度
     */
    public static void onSpeedEntrance(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        // The speed, filter, paster, music and filter-slide clicks build this same biz and state
        // map and differ only in control name; commitButton builds an identical map.
        args.put(KEY_STATE, mState);

        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Speed", args);
    }

    /**
     * 点击滤镜
     */
    public static void onFilterClick(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put(KEY_STATE, mState);

        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "filterEntry", args);
    }

    /**
     * 点击贴纸
     */
    public static void onPasterClick(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put(KEY_STATE, mState);

        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "Tool_MagicTool", args);
    }

    /**
     * 点击音乐
     */
    public static void onMusicClick(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "VideoRecording_Music", args);
    }

    public static void onFilterSlide(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "Tool_FilterSlide", args);
    }

    /**
     * The preview-page clicks from here on use PREVIEW_PAGE_NAME and carry no state key.
     */
    public static void onEditClipEntrance(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);

        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "cut", args);
    }

    public static void onEditMusicEntrance(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "music", args);
    }

    public static void onEditEffectEntrance(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "duang", args);
    }

    public static void onEditFilterEntrance(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        // filterEntry is also the control name of the recording-page filter click; only the page
        // name tells them apart.
        args.put(KEY_BIZ_SCENE, params.bizScene);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "filterEntry", args);
    }

    public static void onPreviewNextBtn(TaopaiParams params, Map<String, String> exportRecord) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        // Added after the biz keys, so an exportRecord entry named biz_type or biz_scene replaces
        // the value from params.
        args.putAll(exportRecord);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "next", args);
    }

    public static void onEditCoverEntrance(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        TPUTUtil.commit(PREVIEW_PAGE_NAME, CT_BUTTON, "cover", args);
    }

    // 拍照动作跟拍按钮曝光
    public static void exposurePoseButton(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        // Pose events also send biz_code and the onion fitting scene as ugc_scene.
        args.put(KEY_BIZ_CODE, params.bizCode);
        args.put(KEY_STATE, mState);
        args.put("ugc_scene", params.onionFittingScene);
        TPUTUtil.utExposure(RECORDER_PAGE_NAME, "Page_VideoRecording_Show-Pose", args);
    }

    // 拍照动作跟拍按钮点击
    public static void onPoseBtnClick(TaopaiParams params) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put(KEY_BIZ_CODE, params.bizCode);
        args.put(KEY_STATE, mState);
        args.put("ugc_scene", params.onionFittingScene);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, "Pose", args);
    }

    // 异常：itemIds 无效
    public static void onItemIdsError(TaopaiParams params) {
        // Each pair is preformatted as key=value; String.format renders a null field as the text
        // null rather than failing.
        String[] kvPairs = new String[] { String.format("%s=%s", KEY_BIZ_TYPE, params.bizType),
                                          String.format("%s=%s", KEY_BIZ_SCENE, params.bizScene),
                                          String.format("%s=%s", KEY_BIZ_CODE, params.bizCode),
                                          String.format("itemIds=%s", params.itemIds),
                                          String.format("itemId=%s", params.itemId) };
        // The event id and the two null arguments are passed through unchanged to
        // AliMediaTrackUtils.
        AliMediaTrackUtils.commitEvent(RECORDER_PAGE_NAME, 19999,
                                            "ItemIdsInvalid", null, null, kvPairs);
    }

    /**
     * Shared by the last five recording-page buttons: builds the standard biz and state map and
     * commits the named click.
     */
    private static void commitButton(TaopaiParams params, String name) {
        Map<String, String> args = new TPUTUtil.CommonMap<>();
        args.put(KEY_BIZ_TYPE, params.bizType);
        args.put(KEY_BIZ_SCENE, params.bizScene);
        args.put(KEY_STATE, mState);
        TPUTUtil.commit(RECORDER_PAGE_NAME, CT_BUTTON, name, args);
    }

    /** The recording is done (the OK button or the record button at the limit). */
    public static void recordDone(TaopaiParams params) {
        // These five events share commitButton's map, so a key added there changes all of them.
        commitButton(params, "Recording_Done");
    }

    public static void recordPreview(TaopaiParams params) {
        commitButton(params, "Recording_Preview");
    }

    public static void deleteLastClip(TaopaiParams params) {
        commitButton(params, "Recording_DeleteLastClip");
    }

    /** The import button: a local video or picture instead of a recording. */
    public static void exportLocalVideo(TaopaiParams params) {
        commitButton(params, "Recording_Import");
    }

    /** The goods button. */
    public static void exportItem(TaopaiParams params) {
        commitButton(params, "Recording_Item");
    }
}
