/*
 * App-side form of a theme entry, built from ChatThemeItemModel by fromIdl. It can be stored
 * through Java serialization and through Gson, using the @Expose fields and their fixed JSON
 * names. Nullable wire wrappers become primitives, strings are copied by reference, and the nested
 * theme is converted by ChatThemeObject.fromIdl. ChatThemeAdapter displays these objects.
 */
package com.alibaba.android.dingtalkim.chat.theme.idl.object;

import android.support.annotation.Nullable;

import com.alibaba.android.dingtalkim.chat.theme.idl.model.ChatThemeItemModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ConvertUtils;

public class ChatThemeItemObject implements Serializable {
    /**
     * 序列化版本
     */
    private static final long serialVersionUID = 8815930306943700433L;


    @Expose
    @SerializedName("themeId")
    public long themeId;

    @Expose
    @SerializedName("version")
    public int version;

    @Expose
    @SerializedName("themeType")
    public int themeType;

    @Expose
    @SerializedName("chatTheme")
    @Nullable
    public ChatThemeObject chatTheme;

    @Expose
    @SerializedName("author")
    public String author;

    @Expose
    @SerializedName("themeName")
    public String themeName;

    @Expose
    @SerializedName("themeDesc")
    public String themeDesc;

    @Expose
    @SerializedName("themeThumb")
    public String themeThumb;

    public int type = 2;


    public static ChatThemeItemObject fromIdl(ChatThemeItemModel model) {
        if (model == null) {
            return null;
        }
        ChatThemeItemObject object = new ChatThemeItemObject();
        object.themeId = ConvertUtils.longOrZero(model.themeId);
        object.version = ConvertUtils.intOrZero(model.version);
        object.themeType = ConvertUtils.intOrZero(model.themeType);
        object.themeName = model.themeName;
        object.author = model.author;
        object.themeDesc = model.themeDesc;
        object.themeThumb = model.themeThumb;
        // This stays null whenever the model has no nested theme, which is why the field is marked
        // @Nullable.
        object.chatTheme = ChatThemeObject.fromIdl(model.chatTheme);

        return object;
    }

    /**
     * A null list returns null rather than an empty list. Null models are skipped, so the result
     * can be shorter than the input; for example, [a, null, b] yields two objects.
     */
    public static List<ChatThemeItemObject> fromIdl(List<ChatThemeItemModel> models) {
        if (models == null) {
            return null;
        }
        List<ChatThemeItemObject> objects = new ArrayList<>(models.size());
        for (ChatThemeItemModel model : models) {
            ChatThemeItemObject object = ChatThemeItemObject.fromIdl(model);
            if (object != null) {
                objects.add(object);
            }
        }
        return objects;
    }
}
