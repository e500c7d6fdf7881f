/*
 * Holds a group chat theme decoded from a JSON content string. parseContent turns the raw text
 * into an object whose color and media-id fields come from the JSON keys given in the
 * SerializedName annotations. fromGroupThemeModel calls it on a GroupThemeModel's content, then
 * copies the model's themeId and version onto the result. GroupThemeVO later turns the color
 * strings into ints.
 */
package com.alibaba.android.dingtalkim.chat.grouptheme;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.models.idl.GroupThemeModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.JsonUtils2;
import unnamed.NumberParser;

/**
 * 群定制model的原始对象
 *
 */
public class GroupThemeObject implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 2689038230412346803L;

    public String themeId;         // 主题id

    public String content;         // 主题内容

    public int version;            // 版本号

    @Expose
    @SerializedName("chat_title_background_color")
    public String titleBackgroundColor;    // 聊天列表标题栏背景色

    @Expose
    @SerializedName("chat_title_icon_color")
    public String titleIconColor;          // 聊天列表标题栏图标色

    @Expose
    @SerializedName("chat_title_text_color")
    public String titleTextColor;          // 聊天列表标题栏文字色

    @Expose
    @SerializedName("chat_background_mobile_image_media_id")
    public String backgroundMobileImageMediaId;    // 聊天列表背景图小图

    @Expose
    @SerializedName("chat_background_large_image_media_id")
    public String backgroundLargeImageMediaId;     // 聊天列表背景图大图

    @Expose
    @SerializedName("chat_background_watermark_color")
    public String backgroundWatermarkColor;        // 聊天列表背景水印色

    @Expose
    @SerializedName("chat_toolbar_icon_color")
    public String toolbarIconColor;                // 聊天列表输入框图标色

    @Expose
    @SerializedName("chat_toolbar_background_color")
    public String toolbarBackgroundColor;          // 聊天列表输入框背景色

    @Expose
    @SerializedName("chat_toolbar_audio_btn_background_color")
    public String toolbarAudioBtnBackgroundColor;  // 聊天列表输入框语音按钮背景色

    @Expose
    @SerializedName("chat_toolbar_audio_btn_text_color")
    public String toolbarAudioBtnTextColor;        // 聊天列表输入框语音按钮文字色

    /**
     * helper function{@link GroupThemeObject#parseContent(String)}
     *
     * @param content
     * @return 解析失败的话，返回default对象，永远不为null
     */
    public static GroupThemeObject parseContent(String content) {
        GroupThemeObject parseObj = null;
        // Null or empty text yields a blank object with every field null or 0, including content
        // itself.
        if (TextUtils.isEmpty(content)) {
            parseObj = new GroupThemeObject();
            return parseObj;
        } else {
            // Any non-empty text goes to JsonUtils2.fromJson, and a null result is replaced by a
            // blank object, so callers never receive null.
            parseObj = JsonUtils2.fromJson(content, GroupThemeObject.class);
            if (null == parseObj) {
                parseObj = new GroupThemeObject();
            }
            // The raw text is kept even when decoding produced only a blank object.
            parseObj.content = content;
            return parseObj;
        }
    }

    /**
     * 从IDL 的群主题Model转换为当前的model
     *
     * @param idlModel
     * @return 转化失败的话，返回null表示
     */
    public static GroupThemeObject fromGroupThemeModel(GroupThemeModel idlModel) {
        GroupThemeObject groupTheme = null;
        // Unlike parseContent, a missing model or empty content gives null rather than a blank
        // object.
        if (null == idlModel || TextUtils.isEmpty(idlModel.content)) {
            groupTheme = null;
        } else {
            groupTheme = parseContent(idlModel.content);
            // parseContent never returns null, so these writes are always on an object, and they
            // overwrite whatever decoding put in themeId and version.
            groupTheme.themeId = idlModel.themeId;
            groupTheme.version = NumberParser.unwrap(idlModel.version);
        }
        return groupTheme;
    }
}
