/*
 * A mutable option holder for one upload: paths, upload id, index and fragment, flags, media id
 * version, auth type, conversation, biz type, mime type, expiry and md5. Most members are plain
 * accessors. mediaIdVer is the field with rules: its setter keeps only values that
 * Constants.MediaIdVersion.fromValue recognises, and the deprecated isCSpace/isAuth read it while
 * setCSpace/setAuth write it only when passed true. Other deprecated accessors are fixed stubs.
 */
package com.selrovel.protocol.upload;

public class UploaderExtra {

    private String filePath;
    private String upId;
    private int upIdx;
    private int upFrag;
    private boolean isPrivate = false;
    private boolean isStreaming = false;
    private boolean isNg = false;
    /**
     * Starts at the DEFAULT media id version and NO_AUTH; nothing here links authType to
     * mediaIdVer.
     */
    private int mediaIdVer = Constants.MediaIdVersion.DEFAULT.value;
    private int authType = Constants.AuthType.NO_AUTH.value;
    private String fileMd5 = "";

    private String conversationId;
    private boolean isLarge;

    /**
     * upIdx starts at -1, unlike upFrag and expiredTime, which start at Java's default of 0.
     */
    public UploaderExtra() {
        upIdx = -1;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public int getUpIdx() {
        return upIdx;
    }

    public void setUpIdx(int upIdx) {
        this.upIdx = upIdx;
    }

    public int getUpFrag() {
        return upFrag;
    }

    public void setUpFrag(int upFrag) {
        this.upFrag = upFrag;
    }

    /**
     * Unlike the other deprecated accessors, uip is still stored and returned.
     */
    @Deprecated
    public long getUip() {
        return uip;
    }

    @Deprecated
    public void setUip(long uip) {
        this.uip = uip;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    /**
     * isHd and isMediaId always return true, getPointsSet always returns 0, and their setters
     * discard the argument.
     */
    @Deprecated
    public boolean isHd() {
        return true;
    }

    @Deprecated
    public void setHd(boolean hd) {
        return;
    }

    @Deprecated
    public boolean isMediaId() {
        return true;
    }

    @Deprecated
    public void setMediaId(boolean mediaId) {
        return;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public boolean isLarge() {
        return isLarge;
    }

    public void setLarge(boolean large) {
        isLarge = large;
    }

    public boolean isNg() {
        return isNg;
    }

    public void setNg(boolean ng) {
        isNg = ng;
    }

    @Deprecated
    public long getPointsSet() {
        return 0;
    }

    @Deprecated
    public void setPointsSet(long pointsSet) {
        return;
    }

    @Deprecated
    public boolean isCSpace() {
        return mediaIdVer == Constants.MediaIdVersion.CSPACE.getValue();
    }

    /**
     * Passing false leaves mediaIdVer unchanged, so this cannot clear the flag. After
     * setCSpace(true), setCSpace(false) still leaves isCSpace true; only setAuth(true) or
     * setMediaIdVer moves it away.
     */
    @Deprecated
    public void setCSpace(boolean isCSpace) {
        if (isCSpace) {
            this.mediaIdVer = Constants.MediaIdVersion.CSPACE.getValue();
        }
    }

    @Deprecated
    public boolean isAuth() {
        return mediaIdVer == Constants.MediaIdVersion.AUTH.getValue();
    }

    @Deprecated
    public void setAuth(boolean isAuth) {
        if (isAuth) {
            this.mediaIdVer = Constants.MediaIdVersion.AUTH.getValue();
        }
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    public boolean isStreaming() {
        return isStreaming;
    }

    public void setStreaming(boolean streaming) {
        isStreaming = streaming;
    }

    public int getMediaIdVer() {
        return mediaIdVer;
    }

    /**
     * An unrecognised value is dropped silently and the previous version is kept; for example, the
     * DEFAULT set at construction survives a bad value.
     */
    public void setMediaIdVer(int mediaIdVer) {
        if (Constants.MediaIdVersion.fromValue(mediaIdVer) != null) {
            this.mediaIdVer = mediaIdVer;
        }
    }

    /**
     * These are declared mid-class, but like every field they start at null or zero before the
     * constructor runs.
     */
    private long uip;
    private String mimeType;
    private int expiredTime;

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    private String bizType;

    private boolean disableCRCCheck;

    public boolean isDisableCRCCheck() {
        return disableCRCCheck;
    }

    /**
     * Protected, so only subclasses and classes in this package can turn the CRC check off; it
     * starts false.
     */
    protected void setDisableCRCCheck(boolean disableCRCCheck) {
        this.disableCRCCheck = disableCRCCheck;
    }

    private String originalFilePath;

    public String getOriginalFilePath() {
        return originalFilePath;
    }

    public void setOriginalFilePath(String originalFilePath) {
        this.originalFilePath = originalFilePath;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
}
