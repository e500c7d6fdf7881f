package com.alibaba.android.ark;

/**
 * The content of a message: its type and the sub-content of that type
 */
public final class AIMMsgContent {
    public AIMMsgContentType contentType;
    public AIMMsgTextContent textContent;
    public AIMMsgImageContent imageContent;
    public AIMMsgAudioContent audioContent;
    public AIMMsgVideoContent videoContent;
    public AIMMsgGeoContent geoContent;
    public AIMMsgCustomContent customContent;
    public AIMMsgStructContent structContent;
    public AIMShareLink linkContent;

    public AIMMsgContent() {
    }

    public AIMMsgContent(AIMMsgContentType contentType, AIMMsgTextContent textContent, AIMMsgImageContent imageContent, AIMMsgAudioContent audioContent, AIMMsgVideoContent videoContent, AIMMsgGeoContent geoContent, AIMMsgCustomContent customContent, AIMMsgStructContent structContent, AIMShareLink linkContent) {
        this.contentType = contentType;
        this.textContent = textContent;
        this.imageContent = imageContent;
        this.audioContent = audioContent;
        this.videoContent = videoContent;
        this.geoContent = geoContent;
        this.customContent = customContent;
        this.structContent = structContent;
        this.linkContent = linkContent;
    }

    public AIMMsgContentType getContentType() {
        return contentType;
    }

    public AIMMsgTextContent getTextContent() {
        return textContent;
    }

    public AIMMsgImageContent getImageContent() {
        return imageContent;
    }

    public AIMMsgAudioContent getAudioContent() {
        return audioContent;
    }

    public AIMMsgVideoContent getVideoContent() {
        return videoContent;
    }

    public AIMMsgGeoContent getGeoContent() {
        return geoContent;
    }

    public AIMMsgCustomContent getCustomContent() {
        return customContent;
    }

    public AIMMsgStructContent getStructContent() {
        return structContent;
    }

    public AIMShareLink getLinkContent() {
        return linkContent;
    }

    @Override
    public String toString() {
        return "AIMMsgContent{" +
                "contentType=" + contentType +
                ",textContent=" + textContent +
                ",imageContent=" + imageContent +
                ",audioContent=" + audioContent +
                ",videoContent=" + videoContent +
                ",geoContent=" + geoContent +
                ",customContent=" + customContent +
                ",structContent=" + structContent +
                ",linkContent=" + linkContent +
                '}';
    }
}
