package com.alibaba.wukong.upload;

/**
 * What to upload and how: the file, the conversation it is for, the business type, caching, and
 * how the resulting media id is authorised.
 */
public class UploadParams {

    /** How a media id is authorised. */
    public enum AuthType {
        NO_AUTH(0),
        CDN_ONLY(1),
        TEMP_AUTH(2),
        ONLY_INTERNAL_AUTH(3),
        ONLY_LOGIN_AUTH(4);

        private final int value;

        AuthType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Format of the media id the server answers. */
    public enum MediaIdVersion {
        DEFAULT(0),
        V1(1),
        V2(2),
        AUTH(3),
        CSPACE(4);

        public final int value;

        MediaIdVersion(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private String filePath;
    private String cid;
    private String bizType;
    private boolean cacheEnabled;
    private boolean cSpace;
    private AuthType authType;
    private MediaIdVersion mediaIdVersion;
    private boolean large;
    private int expiredTime;
    private boolean checkMd5;
    private String originalFilePath;
    private String fileName;
    private boolean needAuth;

    /** Whether an earlier upload of the same file may be reused. */
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setMediaIdVersion(MediaIdVersion mediaIdVersion) {
        this.mediaIdVersion = mediaIdVersion;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** The name the file is shown under; null keeps the file's own name. */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
    }

    /** Whether the media id the server answers needs authorisation to be read. */
    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    /** The business the file belongs to, such as "im". */
    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    /** The conversation the file is sent in. */
    public void setConversationId(String cid) {
        this.cid = cid;
    }

    /** Whether the file goes to the conversation's space. */
    public void setCSpace(boolean cSpace) {
        this.cSpace = cSpace;
    }

    /** Whether the server checks the file against the MD5 of the original file. */
    public void setCheckMd5(boolean checkMd5) {
        this.checkMd5 = checkMd5;
    }

    /** The file the uploaded one was made from (before encryption or compression). */
    public void setOriginalFilePath(String originalFilePath) {
        this.originalFilePath = originalFilePath;
    }

    /** The path of the file. */
    public String getFilePath() {
        return filePath;
    }

    public String getCid() {
        return cid;
    }

    public String getConversationId() {
        return cid;
    }

    /** Whether the file goes up as a large file (in parts). */
    public boolean isLarge() {
        return large;
    }

    /** Seconds the media id stays valid; 0 for no limit. */
    public int getExpiredTime() {
        return expiredTime;
    }

    public String getBizType() {
        return bizType;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isCSpace() {
        return cSpace;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public MediaIdVersion getMediaIdVersion() {
        return mediaIdVersion;
    }

    public boolean isCheckMd5() {
        return checkMd5;
    }

    public String getOriginalFilePath() {
        return originalFilePath;
    }
}
