package com.alibaba.android.dingtalk.livebase;

import android.content.Context;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The menu of the video player (LiveInterface.nav2VideoPlayerActivity carries it in its bundle):
 * the items added by id and title, in order, and what a click on one does.
 */
public abstract class VideoPlayerMenuListener implements Serializable {
    private static final long serialVersionUID = 1L;

    private final LinkedHashMap<Integer, String> menus = new LinkedHashMap<>();

    public void addMenu(int id, String title) {
        menus.put(id, title);
    }

    /** id to title, in the order added */
    public Map<Integer, String> getMenus() {
        return menus;
    }

    public abstract void onItemClick(Context context, int which);
}
