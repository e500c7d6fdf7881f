/*
 * Holds the data for one emotion, third-party emotion or praise item in a single Serializable
 * value. Instances can only be made through the nested builder. Each builder setter fills a field
 * of one private instance and returns the builder for chaining. The outer class exposes only
 * getters. build hands back that same instance rather than a copy, so setters called after build
 * still change the object already returned.
 */
package com.alibaba.android.dingtalkim.imtools;

import java.io.Serializable;

public class EmotionObjectWrapper implements Serializable {
    /**
     * Fixed so that serialized instances stay readable; changing this value makes previously
     * serialized wrappers fail to deserialize.
     */
    private static final long serialVersionUID = -2822894213057886216L;
    /**
     * Fields for an emotion that belongs to a package; each defaults to null or zero unless the
     * builder sets it.
     */
    private String emotionPackageId;
    private long emotionId;
    private int emotionType;

    private String emotionMediaId;
    private String emotionAuthMediaId;

    /**
     * Fields for an emotion from a third-party source: its id, name and URL, plus width and height
     * stored as plain ints.
     */
    private String thirdPartyEmotionId;
    private String emotionName;
    private String thirdPartyEmotionUrl;
    private int thirdPartyWidth;
    private int thirdPartyHeight;

    /**
     * Zero unless setTopicId is called.
     */
    private long topicId;

    /**
     * Fields describing a praise item; each stays at its default when the builder leaves it unset.
     */
    private String praiseUuid;
    private int praiseType;
    private String praiseUrlPrefix;
    private String thumbMediaId;
    private int praiseTag;

    /**
     * Read through getActivityComment and getActivityUrl; they keep their default null when no
     * value is assigned.
     */
    private String mActivityComment;
    private String mActivityUrl;

    /**
     * Private, so the nested builder is the only way to create an instance.
     */
    private EmotionObjectWrapper() {
    }

    public String getEmotionPackageId() {
        return emotionPackageId;
    }

    public long getEmotionId() {
        return emotionId;
    }

    public int getEmotionType() {
        return emotionType;
    }

    public String getEmotionMediaId() {
        return emotionMediaId;
    }

    public String getEmotionAuthMediaId() {
        return emotionAuthMediaId;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getThirdPartyEmotionId() {
        return thirdPartyEmotionId;
    }

    public String getEmotionName() {
        return emotionName;
    }

    public String getThirdPartyEmotionUrl() {
        return thirdPartyEmotionUrl;
    }

    public int getThirdPartyWidth() {
        return thirdPartyWidth;
    }

    public int getThirdPartyHeight() {
        return thirdPartyHeight;
    }

    public String getPraiseUuid() {
        return praiseUuid;
    }

    public int getPraiseType() {
        return praiseType;
    }

    public String getPraiseUrlPrefix() {
        return praiseUrlPrefix;
    }

    public String getThumbMediaId() {
        return thumbMediaId;
    }

    public int getPraiseTag() {
        return praiseTag;
    }

    public String getActivityComment() {
        return mActivityComment;
    }

    public String getActivityUrl() {
        return mActivityUrl;
    }

    /**
     * Each builder owns exactly one wrapper from the moment it is constructed, so every setter
     * call on a builder changes that single instance.
     */
    public static class EmotionObjectWrapperBuilder {
        private EmotionObjectWrapper wrapper;

        /**
         * The wrapper is created up front, so build returns a valid object even if no setter was
         * called, with every field at its default.
         */
        public EmotionObjectWrapperBuilder() {
            wrapper = new EmotionObjectWrapper();
        }

        public EmotionObjectWrapperBuilder setEmotionPackageId(String emotionPackageId) {
            wrapper.emotionPackageId = emotionPackageId;
            return this;
        }

        public EmotionObjectWrapperBuilder setEmotionId(long emotionId) {
            wrapper.emotionId = emotionId;
            return this;
        }

        public EmotionObjectWrapperBuilder setEmotionType(int emotionType) {
            wrapper.emotionType = emotionType;
            return this;
        }

        public EmotionObjectWrapperBuilder setEmotionMediaId(String emotionMediaId) {
            wrapper.emotionMediaId = emotionMediaId;
            return this;
        }

        public EmotionObjectWrapperBuilder setEmotionAuthMediaId(String emotionAuthMediaId) {
            wrapper.emotionAuthMediaId = emotionAuthMediaId;
            return this;
        }

        public EmotionObjectWrapperBuilder setTopicId(long topicId) {
            wrapper.topicId = topicId;
            return this;
        }

        public EmotionObjectWrapperBuilder setThirdPartyEmotionId(String thirdPartyEmotionId) {
            wrapper.thirdPartyEmotionId = thirdPartyEmotionId;
            return this;
        }

        public EmotionObjectWrapperBuilder setEmotionName(String emotionName) {
            wrapper.emotionName = emotionName;
            return this;
        }

        public EmotionObjectWrapperBuilder setThirdPartyEmotionUrl(String thirdPartyEmotionUrl) {
            wrapper.thirdPartyEmotionUrl = thirdPartyEmotionUrl;
            return this;
        }

        public EmotionObjectWrapperBuilder setThirdPartyWidth(int thirdPartyWidth) {
            wrapper.thirdPartyWidth = thirdPartyWidth;
            return this;
        }

        public EmotionObjectWrapperBuilder setThirdPartyHeight(int thirdPartyHeight) {
            wrapper.thirdPartyHeight = thirdPartyHeight;
            return this;
        }

        public EmotionObjectWrapperBuilder setPraiseUuid(String praiseUuid) {
            wrapper.praiseUuid = praiseUuid;
            return this;
        }

        public EmotionObjectWrapperBuilder setPraiseType(int praiseType) {
            wrapper.praiseType = praiseType;
            return this;
        }

        public EmotionObjectWrapperBuilder setPraiseUrlPrefix(String praiseUrlPrefix) {
            wrapper.praiseUrlPrefix = praiseUrlPrefix;
            return this;
        }

        public EmotionObjectWrapperBuilder setThumbMediaId(String thumbMediaId) {
            wrapper.thumbMediaId = thumbMediaId;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy; calling build twice gives the same
         * object, and later setter calls mutate it.
         */
        public EmotionObjectWrapper build() {
            return wrapper;
        }
    }
}
