package com.selrovel.protocol.media;

/**
 * The kind of file a media id names; the URL of the file ends in its extension.
 */
public enum MediaType {
    COMMON(""),
    IMAGE_JPG(".jpg"),
    IMAGE_PNG(".png"),
    IMAGE_GIF(".gif"),
    IMAGE_WEBP(".webp"),
    IMAGE_BMP(".bmp"),
    OPUS_OGG(".ogg");

    private final String extension;

    MediaType(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}
