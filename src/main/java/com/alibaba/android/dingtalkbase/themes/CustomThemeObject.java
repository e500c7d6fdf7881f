/*
 * Holds a theme read from JSON through Gson's @Expose and @SerializedName keys (status bar style,
 * navigation bar, tab bar and a map of icon URLs) and turns its strings into ready-to-use values.
 * After the object is filled, init(orgId, mediaId) has to run: it records the ids, calls init on
 * each nested bar that is present, and loads one bitmap per icon URL. Colour strings go through
 * CustomThemeCache.parseColor and image URLs go through CustomThemeCache.getInstance().loadBitmap
 * with the org id. The results land in the fields ending in Value, which carry no JSON annotation.
 */
package com.alibaba.android.dingtalkbase.themes;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.CustomThemeCache;

public class CustomThemeObject implements Serializable {
    public long orgId;
    public String mediaId;
    @Expose
    @SerializedName("statusBarStyle")
    public int statusBarStyle;
    @Expose
    @SerializedName("navigationBar")
    public CustomThemeObject.NavigationBar navigationBar;
    @Expose
    @SerializedName("tabbar")
    public CustomThemeObject.TabBar tabbar;
    @Expose
    @SerializedName("icon")
    public HashMap<String, String> icon;
    /**
     * Filled only by init, under the same keys as icon; it is left as it was when icon is null.
     */
    public HashMap<String, Bitmap> iconValue;

    public void init(long orgId, String mediaId) {
        this.orgId = orgId;
        this.mediaId = mediaId;
        if (this.navigationBar != null) {
            this.navigationBar.init(orgId);
        }

        if (this.tabbar != null) {
            this.tabbar.init(orgId);
        }

        // Each call builds a new map, so running init twice replaces the earlier bitmaps instead
        // of merging them. An icon map {"tab": url} becomes {"tab": loadBitmap(orgId, url)}.
        if (this.icon != null) {
            this.iconValue = new HashMap<>();
            Iterator<String> keyIterator = this.icon.keySet().iterator();

            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                String url = this.icon.get(key);
                Bitmap iconValue = unnamed.CustomThemeCache.getInstance().loadBitmap(orgId, url);
                this.iconValue.put(key, iconValue);
            }
        }

    }

    public static class TabBar implements Serializable {
        @Expose
        @SerializedName("type")
        public int type;
        @Expose
        @SerializedName("bgColor")
        public String bgColor;
        public int bgColorValue;
        @Expose
        @SerializedName("textColor")
        public String textColor;
        public int textColorValue;
        @Expose
        @SerializedName("selectTextColor")
        public String selectTextColor;
        public int selectTextColorValue;
        @Expose
        @SerializedName("bgImage")
        public String bgImage;
        public Bitmap bgImageValue;

        /**
         * Converts the three colour strings to ints and loads the background image for orgId. The
         * outer init calls this only when tabbar is not null.
         */
        public void init(long orgId) {
            this.bgColorValue = CustomThemeCache.parseColor(this.bgColor);
            this.textColorValue = CustomThemeCache.parseColor(this.textColor);
            this.selectTextColorValue = CustomThemeCache.parseColor(this.selectTextColor);
            this.bgImageValue = CustomThemeCache.getInstance().loadBitmap(orgId, this.bgImage);
        }
    }

    public static class NavigationBar implements Serializable {
        @Expose
        @SerializedName("bgColor")
        public String bgColor;
        public int bgColorValue;
        @Expose
        @SerializedName("textColor")
        public String textColor;
        public int textColorValue;
        @Expose
        @SerializedName("bgImage")
        public String bgImage;
        public Bitmap bgImageValue;
        @Expose
        @SerializedName("titleColor")
        public String titleColor;
        public int titleColorValue;
        @Expose
        @SerializedName("selectTabTextColor")
        public String selectTabTextColor;
        public int selectTabTextColorValue;
        @Expose
        @SerializedName("defaultTabTextColor")
        public String defaultTabTextColor;
        public int defaultTabTextColorValue;

        /**
         * Works the same way as TabBar.init but over six fields: five colours are parsed and the
         * background image is loaded for orgId.
         */
        public void init(long orgId) {
            this.bgColorValue = CustomThemeCache.parseColor(this.bgColor);
            this.textColorValue = CustomThemeCache.parseColor(this.textColor);
            this.bgImageValue = CustomThemeCache.getInstance().loadBitmap(orgId, this.bgImage);
            this.titleColorValue = CustomThemeCache.parseColor(this.titleColor);
            this.selectTabTextColorValue = CustomThemeCache.parseColor(this.selectTabTextColor);
            this.defaultTabTextColorValue = CustomThemeCache.parseColor(this.defaultTabTextColor);
        }
    }
}
