package com.alibaba.android.ark;

import java.util.HashMap;

/**
 * Image content of a message
 */
public final class AIMMsgImageContent {
    public String localPath;
    public String uploadPath;
    public String mimeType;
    public String url;
    public String originalUrl;
    public byte[] blurredData;
    public String mediaId;
    public String fileName;
    public int height;
    public int width;
    public long size;
    public AIMMsgImageCompressType type;
    public AIMMsgImageFileType fileType;
    public AIMMsgOrientation orientation;
    public HashMap<String, String> extension;

    public AIMMsgImageContent() {
    }

    public AIMMsgImageContent(String localPath, String uploadPath, String mimeType, String url, String originalUrl, byte[] blurredData, String mediaId, String fileName, int height, int width, long size, AIMMsgImageCompressType type, AIMMsgImageFileType fileType, AIMMsgOrientation orientation, HashMap<String, String> extension) {
        this.localPath = localPath;
        this.uploadPath = uploadPath;
        this.mimeType = mimeType;
        this.url = url;
        this.originalUrl = originalUrl;
        this.blurredData = blurredData;
        this.mediaId = mediaId;
        this.fileName = fileName;
        this.height = height;
        this.width = width;
        this.size = size;
        this.type = type;
        this.fileType = fileType;
        this.orientation = orientation;
        this.extension = extension;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getUrl() {
        return url;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public byte[] getBlurredData() {
        return blurredData;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public long getSize() {
        return size;
    }

    public AIMMsgImageCompressType getType() {
        return type;
    }

    public AIMMsgImageFileType getFileType() {
        return fileType;
    }

    public AIMMsgOrientation getOrientation() {
        return orientation;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }

    @Override
    public String toString() {
        return "AIMMsgImageContent{" +
                "localPath=" + localPath +
                ",uploadPath=" + uploadPath +
                ",mimeType=" + mimeType +
                ",url=" + url +
                ",originalUrl=" + originalUrl +
                ",blurredData=" + blurredData +
                ",mediaId=" + mediaId +
                ",fileName=" + fileName +
                ",height=" + height +
                ",width=" + width +
                ",size=" + size +
                ",type=" + type +
                ",fileType=" + fileType +
                ",orientation=" + orientation +
                ",extension=" + extension +
                '}';
    }
}
