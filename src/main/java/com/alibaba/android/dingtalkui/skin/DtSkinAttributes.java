/*
 * Reads skin settings from a view's XML attributes and keeps them for that view: a group name, an
 * on/off flag and a map of named color attributes. The constructor takes an explicit skin_enable
 * value first, else turns skinning on when a group or color is given, else uses the caller's
 * default; a non-empty skin_color becomes the "skin_color" entry. Callers then check isSkinEnabled
 * and look up or retune colors by attribute name. Once a group is set it never changes, and trying
 * to change it in night mode throws.
 */
package com.alibaba.android.dingtalkui.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.HashMap;

import unnamed.ColorSkinAttr;
import unnamed.R2;
import unnamed.SkinAttr;
import unnamed.SkinManager;

/**
 * 属性解析
 */
public class DtSkinAttributes {
    /**
     * Normalised to an empty string whenever the constructor had non-null attrs; stays null only
     * when attrs was null, which setSkinGroup and checkGroup test for.
     */
    private String skinGroup;
    /**
     * Boxed so it can stay unset (null) when attrs is null; isSkinEnabled reads null as disabled.
     */
    private Boolean skinEnable;
    /**
     * Shared transparent fallback given to the color attribute built from skin_color.
     */
    private static ColorStateList defaultColor = ColorStateList.valueOf(Color.TRANSPARENT);
    /**
     * Keyed by attribute name, so adding the same name again replaces the earlier entry.
     */
    private HashMap<String, SkinAttr> attributes = new HashMap<>(4);

    public DtSkinAttributes(Context context, AttributeSet attrs) {
        this(context, attrs, Boolean.FALSE);
    }

    public DtSkinAttributes(Context context, AttributeSet attrs, Boolean defaultEnable) {
        if (attrs != null) {
            TypedArray atPxArray = context.obtainStyledAttributes(attrs, R2.styleable.DtSkin);
            if (atPxArray != null && atPxArray.length() > 0) {
                skinGroup = atPxArray.getString(R2.styleable.DtSkin_skin_group);
                String skinColor = atPxArray.getString(R2.styleable.DtSkin_skin_color);

                // Precedence, for example: skin_enable=false together with a skin_group still
                // disables skinning; only when skin_enable is absent do group or color switch it
                // on.
                if (atPxArray.hasValue(R2.styleable.DtSkin_skin_enable)) {
                    // 有设置就用设置值
                    skinEnable = atPxArray.getBoolean(R2.styleable.DtSkin_skin_enable, false);
                } else {
                    // 没有设置，根据group or color 决定，有一个就支持
                    if (skinGroup != null || skinColor != null) {
                        skinEnable = Boolean.TRUE;
                    } else {
                        skinEnable = defaultEnable;
                    }
                }

                if (skinGroup == null) {
                    skinGroup = "";
                }
                // skinGroup is non-null by this point, so checkGroup inside addColorAttr cannot
                // throw here.
                if (!TextUtils.isEmpty(skinColor)) {
                    addColorAttr("skin_color", skinColor, defaultColor);
                }
            }
            // Also covers a TypedArray with no entries, so the group still ends up non-null.
            if (skinGroup == null) {
                skinGroup = "";
            }
            if (atPxArray != null) {
                atPxArray.recycle();
            }
        }
    }

    /**
     * Assigns only when no group is held yet, turning a null argument into an empty string. When a
     * different group is already held, night mode throws and day mode ignores the call; the same
     * value does nothing.
     */
    public void setSkinGroup(String group) {
        if (!TextUtils.equals(skinGroup, group)) {
            if (skinGroup == null) {
                skinGroup = group == null ? "" : group;
            } else {
                if (SkinManager.getInstance().isNightMode()) {
                    throw new RuntimeException("skin group already been set");
                }
            }
        }
    }

    public boolean isSkinEnabled() {
        return skinEnable != null && skinEnable ? true : false;
    }

    public void setSkinEnabled(boolean enable) {
        skinEnable = enable;
    }

    /**
     * An empty attrId stores nothing and leaves any earlier entry under attrName in place.
     */
    public void addColorAttr(String attrName, String attrId, ColorStateList colorStateList) {
        checkGroup();
        if (!TextUtils.isEmpty(attrId)) {
            ColorSkinAttr attr = new ColorSkinAttr(skinGroup, attrName, attrId, colorStateList);
            attributes.put(attrName, attr);
        }
    }

    /**
     * Returns true only when colorName maps to a ColorSkinAttr whose default colors were replaced;
     * an unknown or empty name returns false and adds no entry.
     */
    public boolean setAttrColor(String colorName, ColorStateList colorStateList) {
        if (!TextUtils.isEmpty(colorName)) {
            SkinAttr attr = attributes.get(colorName);
            if (attr instanceof ColorSkinAttr) {
                ((ColorSkinAttr) attr).setDefaultColors(colorStateList);
                return true;
            }
        }

        return false;
    }

    public ColorSkinAttr getColorAttr(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        final SkinAttr attr = attributes.get(name);
        // Null for an empty name, a missing key, or an entry that is not a color attribute.
        return attr instanceof ColorSkinAttr ? (ColorSkinAttr) attr : null;
    }

    /**
     * Outside night mode a null group is allowed.
     */
    private void checkGroup() {
        if (SkinManager.getInstance().isNightMode() && skinGroup == null) {
            throw new RuntimeException("skin group should set first.");
        }
    }
}
