/*
 * Loads emotion images into ImageViews. Both showEmotion overloads build ChatImageLoader options
 * and merge in auth params for CUSTOM_EMOTION before handing the URL to ChatImageLoader. The
 * package-icon and media-thumbnail paths go through displayImage instead. displayImage turns media
 * id URIs into HTTP URLs, adapts them to the default avatar size, and loads them with
 * ImageMagician. Every path does nothing when the "IMAGE" artifact is unavailable or the URL is
 * empty.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionFileStruct;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.selrovel.protocol.media.MediaIdManager;

import unnamed.MediaIdUtils;
import unnamed.MessageUtils;
import unnamed.QuickPraiseController;
import unnamed.EmotionManager;
import unnamed.ChatImageLoader;
import unnamed.TfsImageStrategy;
import unnamed.ImMessageHelper;

/**
 * 表情展示工具类
 */
public class EmotionShowUtils {

    /**
     * 表情类型, 目前只有静态/动态
     */
    public enum EmotionType {
        /**
         * 表情默认类型
         */
        SILENT(1),

        /**
         * 动态图
         */
        GIF(2);

        int value;

        private EmotionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unknown values fall back to SILENT, so callers never get null; for example, fromValue(7)
         * returns SILENT.
         */
        public static EmotionType fromValue(int value) {
            EmotionType type;
            switch (value) {
                case 1:
                    type = SILENT;
                    break;
                case 2:
                    type = GIF;
                    break;
                default:
                    type = SILENT;
            }
            return type;
        }
    }

    /**
     * 展示emotionPackage的表情
     *
     * @param listOwner            列表容器
     * @param mEmotionImageView    图片展示VIEW
     * @param type                 表情类型
     * @param mEmotionUrl          表情URL
     * @param mEmotionAuthMediaUrl 表情鉴权码
     */
    public static void showEmotion(Activity owner, AbsListView listOwner, ImageView mEmotionImageView, int type,
                                   String mEmotionUrl, String mEmotionAuthMediaUrl) {
        // The image loader is looked up by its artifact name; when it is absent, the method
        // silently does nothing.
        ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        if (null != imageMagician) {
            if (null != mEmotionUrl && !TextUtils.isEmpty(mEmotionUrl)) {
                ChatImageLoader.ImageLoadOptions options = ChatImageLoader.ImageLoadOptions.create();
                options.setOrientation(1);
                options.setBackground(false);
                options.setDecodeOption(0);
                options.setNeedTfs(false);
                options.setLimitGif(false);
                // The type is compared with EmotionFileStruct's GIF value, and only in that case
                // does QuickPraiseController inspect the URL. A result of 2 switches to decode
                // option 2 with background loading; any other result keeps the defaults set above.
                if (type == EmotionFileStruct.EmotionType.GIF.getValue()) {
                    int emotionType = QuickPraiseController.getEmotionType(mEmotionUrl);
                    if (emotionType == 2) {
                        options.setDecodeOption(2);
                        options.setBackground(true);
                    }
                }
                // mEmotionAuthMediaUrl travels inside the CUSTOM_EMOTION auth params that are
                // merged into the request options.
                MessageUtils.mergeRequestParams(options, ImMessageHelper.instance.buildAuthParams("CUSTOM_EMOTION", null, mEmotionAuthMediaUrl, null));
                ChatImageLoader.displayImageDefault(owner, mEmotionImageView, "",
                        mEmotionUrl, imageMagician, listOwner, options);
            }
        }
    }

    /**
     * Variant without a type or auth media URL. It never switches decode options, leaves the
     * limit-GIF option untouched, and builds auth params with all other arguments null.
     */
    public static void showEmotion(Activity owner, AbsListView listOwner, ImageView mEmotionImageView, String mEmotionUrl) {
        ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        if (null != imageMagician) {
            if (null != mEmotionUrl && !TextUtils.isEmpty(mEmotionUrl)) {
                ChatImageLoader.ImageLoadOptions options = ChatImageLoader.ImageLoadOptions.create();
                options.setOrientation(1);
                options.setBackground(false);
                options.setDecodeOption(0);
                options.setNeedTfs(false);
                MessageUtils.mergeRequestParams(options, ImMessageHelper.instance.buildAuthParams("CUSTOM_EMOTION", null, null, null));
                ChatImageLoader.displayImageDefault(owner, mEmotionImageView, "",
                        mEmotionUrl, imageMagician, listOwner, options);
            }
        }
    }

     /**
     * 加载表情包icon
     *
     * @param listOwner         列表容器
     * @param mEmotionImageView 图片展示VIEW
     * @param packageId         表情包ID
     */
    public static void showEmotionPackageIcon(AbsListView listOwner, ImageView mEmotionImageView, long packageId) {
        // An unknown package id loads nothing and leaves the view unchanged.
        EmotionPackageObject emotionPackageObject = EmotionManager.getInstance().getPackage(packageId);
        if (null != emotionPackageObject) {
            // The icon media id is passed as a URL; displayImage converts it when it is a media id
            // URI.
            String fileUrl = emotionPackageObject.iconMediaId;
            displayImage(listOwner, fileUrl, mEmotionImageView);
        }
    }

    /**
     * 加载media缩率图
     *
     * @param listOwner         列表容器
     * @param mEmotionImageView 图片展示VIEW
     * @param mediaId           mediaId
     */
    public static void showMedia(AbsListView listOwner, ImageView mEmotionImageView, String mediaId){
        // Converting the media id to a URL, if it is one, happens inside displayImage.
        displayImage(listOwner,mediaId,mEmotionImageView);
    }


    /**
     * 加载图片
     *
     * @param listOwner         列表容器
     * @param mEmotionImageView 图片展示VIEW
     * @param avatarUrl         图片Url或mediaId
     */
    private static boolean displayImage(AbsListView listOwner, String avatarUrl, ImageView mEmotionImageView) {
        // Returns true only when a non-empty URL reached ImageMagician; the callers shown here
        // ignore the result.
        boolean succeed = false;

        // Media id URIs are rewritten to HTTP URLs first, so the emptiness check below applies to
        // the converted value.
        if (MediaIdManager.isMediaIdUri(avatarUrl)) {
            avatarUrl = MediaIdUtils.toHttpUrl(avatarUrl);
        }

        if (!TextUtils.isEmpty(avatarUrl)) {
            TfsImageStrategy tfsImageStrategy = TfsImageStrategy.getInstance();
            // Asks TfsImageStrategy for a URL variant sized to the default avatar size in both
            // width and height.
            avatarUrl = tfsImageStrategy.adaptToPhone(avatarUrl, AvatarImageView.defaultImageSize,
                    AvatarImageView.defaultImageSize);

            // 加载网络图片 和 展示
            ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
            if (null != imageMagician) {
                succeed = true;
                imageMagician.setImageDrawable(mEmotionImageView, avatarUrl, listOwner, 0, false, false, null);
            }
        }
        return succeed;
    }

}
