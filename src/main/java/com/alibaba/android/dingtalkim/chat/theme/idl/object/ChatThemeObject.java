/*
 * App-side theme colors converted from ChatThemeModel. The two background media ids are copied as
 * they are, and each color string is parsed into a packed ARGB int by parseColorString. The fields
 * carry @Expose and JSON names for Gson, and the class is Serializable so it can travel inside
 * ChatThemeItemObject. A color that is empty or fails to parse becomes 0, which is fully
 * transparent black, so a missing color cannot be told apart from an explicit transparent value.
 */
package com.alibaba.android.dingtalkim.chat.theme.idl.object;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.chat.theme.idl.model.ChatThemeModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.TextHelper;
import unnamed.TraceLogger2;

public class ChatThemeObject implements Serializable {
    /**
     * 序列化版本
     */
    private static final long serialVersionUID = 1270961879842458016L;


    @Expose
    @SerializedName("backgroundMobileMediaId")
    public String backgroundMobileMediaId;

    @Expose
    @SerializedName("backgroundLargeMediaId")
    public String backgroundLargeMediaId;

    /**
     * Each color int below is an ARGB value produced by Color.parseColor, or 0 when the source
     * string was empty or unparseable.
     */
    @Expose
    @SerializedName("nickColor")
    public int nickColor;
    @Expose
    @SerializedName("statusColor")
    public int statusColor;
    @Expose
    @SerializedName("atReadColor")
    public int atReadColor;
    @Expose
    @SerializedName("systemMsgBackgroundColor")
    public int systemMsgBackgroundColor;
    @Expose
    @SerializedName("systemMsgColor")
    public int systemMsgColor;
    @Expose
    @SerializedName("waterMarkColor")
    public int waterMarkColor;
    @Expose
    @SerializedName("titleBackgroundColor")
    public int titleBackgroundColor;
    @Expose
    @SerializedName("titleIconColor")
    public int titleIconColor;
    @Expose
    @SerializedName("titleTextColor")
    public int titleTextColor;
    @Expose
    @SerializedName("toolbarIconColor")
    public int toolbarIconColor;
    @Expose
    @SerializedName("toolbarBackgroundColor")
    public int toolbarBackgroundColor;
    @Expose
    @SerializedName("toolbarAudioBtnBackgroundColor")
    public int toolbarAudioBtnBackgroundColor;
    @Expose
    @SerializedName("toolbarAudioBtnTextColor")
    public int toolbarAudioBtnTextColor;


    /**
     * A null model returns null. Each color is parsed on its own, so one bad color string leaves
     * only that field at 0 and does not stop the conversion.
     */
    public static ChatThemeObject fromIdl(ChatThemeModel model) {
        if (model == null) {
            return null;
        }

        ChatThemeObject object = new ChatThemeObject();

        object.backgroundMobileMediaId = model.backgroundMobileMediaId;
        object.backgroundLargeMediaId = model.backgroundLargeMediaId;
        object.nickColor = parseColorString(model.nickColor);
        object.statusColor = parseColorString(model.statusColor);
        object.atReadColor = parseColorString(model.atReadColor);
        object.systemMsgBackgroundColor = parseColorString(model.systemMsgBackgroundColor);
        object.systemMsgColor = parseColorString(model.systemMsgColor);
        object.waterMarkColor = parseColorString(model.waterMarkColor);
        object.titleBackgroundColor = parseColorString(model.titleBackgroundColor);
        object.titleIconColor = parseColorString(model.titleIconColor);
        object.titleTextColor = parseColorString(model.titleTextColor);
        object.toolbarIconColor = parseColorString(model.toolbarIconColor);
        object.toolbarBackgroundColor = parseColorString(model.toolbarBackgroundColor);
        object.toolbarAudioBtnBackgroundColor = parseColorString(model.toolbarAudioBtnBackgroundColor);
        object.toolbarAudioBtnTextColor = parseColorString(model.toolbarAudioBtnTextColor);
        return object;
    }

    /**
     * Normalises the string to the leading "#" form that Color.parseColor requires. For example,
     * "#FF0000" gives 0xFFFF0000, "0x80FF0000" becomes "#80FF0000" and gives 0x80FF0000, and
     * "00FF00" becomes "#00FF00" and gives 0xFF00FF00. Null or empty input returns 0 without
     * logging.
     */
    private static int parseColorString(String colorString) {
        int color = 0;
        if (TextUtils.isEmpty(colorString)) {
            return color;
        }
        try {
            if (!TextUtils.isEmpty(colorString)) {
                // Color不能解析"fffff"这种形式，parseColor()的字符串必须以"#"开头
                if (colorString.startsWith("#")) {
                    color = Color.parseColor(colorString);
                } else if (colorString.startsWith("0x")) {
                    colorString = colorString.replaceFirst("0x", "#");
                    color = Color.parseColor(colorString);
                } else {
                    // Any other text gets "#" prepended, so a color name such as "red" becomes
                    // "#red", fails to parse and yields 0.
                    colorString = "#" + colorString;
                    color = Color.parseColor(colorString);
                }
            }
        } catch (Exception e) {
            // An IllegalArgumentException from parseColor lands here. The error is logged under
            // the "im" tag with the exception message, and color keeps its initial 0 because the
            // assignment never ran.
            TraceLogger2.logError("im", null, TextHelper.concat(new String[]{"ChatThemeObject.parseColorString failed, error=", e.getMessage()}));
        }
        return color;
    }
}
