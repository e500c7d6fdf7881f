/*
 * Holds what a video player needs for one video. That covers the video and thumbnail URLs with
 * their authorization data, size, dimensions, duration and bitrate, the message, organization,
 * conversation and user ids, and display restrictions on screenshots, menu, forwarding and
 * watermark. The constructor is private, so instances come only from the nested
 * VideoPlayInfoBuilder, whose chained setters write straight into one instance. Because the class
 * implements Serializable, every non-transient field's type must be serializable for serialization
 * to succeed, including the nested VideoMessageObject.
 */
package com.alibaba.android.dingtalkim.video.handler;

import com.alibaba.android.dingtalkim.base.IMInterface;

import java.io.Serializable;

public class VideoPlayInfo implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -4967264606899920681L;
    /**
     * Plain and authorized URLs are kept side by side; each getter returns exactly what the
     * builder set, or null if that setter was never called.
     */
    private String mVideoUrl;
    private String mVideoAuthUrl;
    private String mAuthCode;
    private String mAuthType;
    private String mAuthEntity;

    private String mVideoPicUrl;// 视频的缩略图链接
    private String mVideoPicAuthUrl;
    private String mPicAuthCode;
    /**
     * Numeric fields are stored as given with no range checks and default to 0 when their setter
     * is skipped.
     */
    private long mVideoSize;
    private int mVideoWidth;
    private int mVideoHeight;
    private long mVideoDuration;
    private long mMessageId;
    private long mBitrate;

    private long mOrgId;
    private String mSpaceStatisticSrc;
    private String mCid;
    private long mUid;

    /**
     * Restriction flags default to false, so a builder that never sets them leaves every
     * restriction off.
     */
    private boolean mDisableScreenShot;
    private boolean mDisableMenu;
    private long mMenuSeed;
    private boolean mHideForward;
    private boolean mShowWaterMark;

    /**
     * Stored as a raw int exactly as passed to the builder; this class does not interpret it.
     */
    private int mVideoSourceType;
    private IMInterface.VideoMessageObject mVideoMessageObject;

    private boolean mIsOpenEncrypt;

    /**
     * Private so that only the nested builder can create instances.
     */
    private VideoPlayInfo() {
    }

    public int getVideoSourceType() {
        return mVideoSourceType;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getVideoAuthUrl() {
        return mVideoAuthUrl;
    }

    public String getAuthCode() {
        return mAuthCode;
    }

    public String getAuthType() {
        return mAuthType;
    }

    public String getAuthEntity() {
        return mAuthEntity;
    }

    public String getPicAuthCode() {
        return mPicAuthCode;
    }

    public String getVideoPicUrl() {
        return mVideoPicUrl;
    }

    public String getVideoPicAuthUrl() {
        return mVideoPicAuthUrl;
    }

    public long getVideoSize() {
        return mVideoSize;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public long getVideoDuration() {
        return mVideoDuration;
    }

    public long getMessageId() {
        return mMessageId;
    }

    public long getBitrate() {
        return mBitrate;
    }

    public long getOrgId() {
        return mOrgId;
    }

    public String getSpaceStatisticSrc() {
        return mSpaceStatisticSrc;
    }

    public String getCid() {
        return mCid;
    }

    public long getUid() {
        return mUid;
    }

    public boolean isDisableScreenShot() {
        return mDisableScreenShot;
    }

    public boolean isDisableMenu() {
        return mDisableMenu;
    }

    public long getMenuSeed() {
        return mMenuSeed;
    }

    /**
     * Returns the stored reference itself, so changes made through it are visible to every holder
     * of this info.
     */
    public IMInterface.VideoMessageObject getVideoMessageObject() {
        return mVideoMessageObject;
    }

    public boolean isHideForward() {
        return mHideForward;
    }

    public boolean isShowWaterMark() {
        return mShowWaterMark;
    }


    /**
     * 是否开启加解密
     */
    public boolean getIsOpenEncrypt() {
        return mIsOpenEncrypt;
    }


    /**
     * This is the only field that can still be changed after build, and it writes the same flag as
     * the builder's setOpenEncrypt.
     */
    public void setIsOpenEncrypt(boolean isOpenEncrypt) {
        mIsOpenEncrypt = isOpenEncrypt;
    }


    /**
     * The builder owns one instance from construction onward, and build hands back that same
     * instance rather than a copy. Setters called after build therefore change an object that is
     * already in use, and repeated build calls return the same object.
     */
    public static class VideoPlayInfoBuilder {
        private VideoPlayInfo playInfo;

        public VideoPlayInfoBuilder() {
            playInfo = new VideoPlayInfo();
        }

        /**
         * Each setter overwrites its field, so when a setter is called twice the last value wins.
         */
        public VideoPlayInfoBuilder setVideoSourceType(int type) {
            playInfo.mVideoSourceType = type;
            return this;
        }

        public VideoPlayInfoBuilder setVideoUrl(String videoUrl) {
            playInfo.mVideoUrl = videoUrl;
            return this;
        }

        public VideoPlayInfoBuilder setVideoAuthUrl(String videoAuthUrl) {
            playInfo.mVideoAuthUrl = videoAuthUrl;
            return this;
        }

        public VideoPlayInfoBuilder setAuthCode(String authCode) {
            playInfo.mAuthCode = authCode;
            return this;
        }

        public VideoPlayInfoBuilder setAuthType(String authType) {
            playInfo.mAuthType = authType;
            return this;
        }

        public VideoPlayInfoBuilder setAuthEntity(String authEntity) {
            playInfo.mAuthEntity = authEntity;
            return this;
        }

        public VideoPlayInfoBuilder setPicAuthCode(String picAuthCode) {
            playInfo.mPicAuthCode = picAuthCode;
            return this;
        }

        public VideoPlayInfoBuilder setVideoPicUrl(String videoPicUrl) {
            playInfo.mVideoPicUrl = videoPicUrl;
            return this;
        }

        public VideoPlayInfoBuilder setVideoPicAuthUrl(String videoPicAuthUrl) {
            playInfo.mVideoPicAuthUrl = videoPicAuthUrl;
            return this;
        }

        public VideoPlayInfoBuilder setVideoSize(long videoSize) {
            playInfo.mVideoSize = videoSize;
            return this;
        }

        public VideoPlayInfoBuilder setVideoWidth(int videoWidth) {
            playInfo.mVideoWidth = videoWidth;
            return this;
        }

        public VideoPlayInfoBuilder setVideoHeight(int videoHeight) {
            playInfo.mVideoHeight = videoHeight;
            return this;
        }

        public VideoPlayInfoBuilder setVideoDuration(long videoDuration) {
            playInfo.mVideoDuration = videoDuration;
            return this;
        }

        public VideoPlayInfoBuilder setMessageId(long messageId) {
            playInfo.mMessageId = messageId;
            return this;
        }

        public VideoPlayInfoBuilder setOrgId(long orgId) {
            playInfo.mOrgId = orgId;
            return this;
        }

        public VideoPlayInfoBuilder setSpaceStatisticSrc(String src) {
            playInfo.mSpaceStatisticSrc = src;
            return this;
        }

        public VideoPlayInfoBuilder setBitrate(long bitrate) {
            playInfo.mBitrate = bitrate;
            return this;
        }

        public VideoPlayInfoBuilder setCid(String cid) {
            playInfo.mCid = cid;
            return this;
        }

        public VideoPlayInfoBuilder setUid(long uid) {
            playInfo.mUid = uid;
            return this;
        }

        public VideoPlayInfoBuilder setMenuSeed(long seed) {
            playInfo.mMenuSeed = seed;
            return this;
        }

        /**
         * Only the reference is stored; the object is not copied.
         */
        public VideoPlayInfoBuilder setVideoMessageObject(IMInterface.VideoMessageObject videoMessageObject) {
            playInfo.mVideoMessageObject = videoMessageObject;
            return this;
        }

        public VideoPlayInfoBuilder setHideForward(boolean hideForward) {
            playInfo.mHideForward = hideForward;
            return this;
        }

        public VideoPlayInfoBuilder setDisableScreenShot(boolean disableScreenShot) {
            playInfo.mDisableScreenShot = disableScreenShot;
            return this;
        }

        public VideoPlayInfoBuilder setDisableMenu(boolean disableMenu) {
            playInfo.mDisableMenu = disableMenu;
            return this;
        }

        public VideoPlayInfoBuilder setShowWaterMark(boolean showWaterMark) {
            playInfo.mShowWaterMark = showWaterMark;
            return this;
        }

        public VideoPlayInfoBuilder setOpenEncrypt(boolean isOpenEncrypt) {
            playInfo.mIsOpenEncrypt = isOpenEncrypt;
            return this;
        }

        /**
         * No validation happens here, so required URLs or ids that were never set stay null or 0
         * in the result.
         */
        public VideoPlayInfo build() {
            return playInfo;
        }
    }
}
