package com.taobao.taopai.business.template;

/** A clip of a template that the user records: its length (seconds), sample and guide. */
public interface ParameterizedVideo {
    float getDuration();

    String getSamplePath();

    String getDescription();

    String getGuideImage();

    String getTitle();
}
