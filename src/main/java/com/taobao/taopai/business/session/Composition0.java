package com.taobao.taopai.business.session;

import com.taobao.taopai.business.project.Project;

/**
 * What the stage lays over the camera picture, read from the project: its filter, sticker, skin
 * beautifier and face shaper. A notify call tells it that part of the project changed, so the
 * next frame uses it; the counts say how often each changed.
 */
public class Composition0 {

    private final Project project;
    private int filterVersion;
    private int stickerVersion;
    private int skinBeautifierVersion;
    private int faceShaperVersion;
    private boolean beautyEnabled;
    private boolean beautyShapeEnabled;

    public Composition0(Project project) {
        this.project = project;
    }

    public void notifyFilterChanged(Project project) {
        filterVersion++;
    }

    public void notifyStickerChanged(Project project) {
        stickerVersion++;
    }

    public void notifySkinBeautifierChanged(Project project) {
        skinBeautifierVersion++;
    }

    public void notifyFaceShaperChanged(Project project) {
        faceShaperVersion++;
    }

    public void setBeautyEnable(boolean enabled) {
        this.beautyEnabled = enabled;
    }

    public void setBeautyShapeEnable(boolean enabled) {
        this.beautyShapeEnabled = enabled;
    }
}
