package com.taobao.taopai.business.template.mlt.impl;

import com.taobao.taopai.business.template.ParameterizedVideo;

/** A user clip of a template, as the template's document gives it. */
public class VideoClip implements ParameterizedVideo {
    public float duration;
    public String samplePath;
    public String description;
    public String guideImage;
    public String title;

    @Override
    public float getDuration() {
        return duration;
    }

    @Override
    public String getSamplePath() {
        return samplePath;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getGuideImage() {
        return guideImage;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
