/*
 * Declares the work-circle component as a concrete base class whose methods all do nothing or
 * return fixed defaults, so it can be called whether or not a real implementation is present.
 * getInterfaceImpl asks InterfaceFactory for the CircleInterface instance, and an implementation
 * overrides the navigation, sharing, fetch and status methods. Fetch methods answer through
 * listener callbacks rather than return values. ShareLinkParams bundles the link-share fields and
 * is built through its own nested builder.
 */
package com.alibaba.android.dingtalk.circlebase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.MainThread;

import com.alibaba.wukong.im.Message;

import unnamed.ActionListener;
import unnamed.ComponentBase;
import unnamed.InterfaceFactory;

/**
 * 工作圈接口
 */
public class CircleInterface extends ComponentBase {

    /**
     * 拿到CircleInterface的实现实例
     */
    public static CircleInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(CircleInterface.class);
    }

    public CircleInterface() {
    }

    public CircleInterface(boolean hasImpl) {
        super(hasImpl);
    }

    public void nav2WorkCirclePage(Activity activity) {
    }

    public void nav2WorkCirclePage(Activity activity, long uid) {
    }

    public void nav2WorkCirclePostActivity(Context context, Bundle extras) {
    }
    

    /**
     * 分享链接到工作圈
     *
     * @param context
     * @param params 链接分享参数
     */
    public void share2Circle(Context context, ShareLinkParams params) {
    }

    /**
     * 分享文本到工作圈
     *
     * @param context
     * @param shareText 分享文本
     */
    public void share2Circle(Context context, String shareText) {
    }

    /**
     * 分享网络图片到工作圈
     *
     * @param context
     * @param imgUrl  图片Url
     */
    public void shareImage2CircleFromUrl(Context context, String imgUrl) {
    }

    /**
     * 分享图片文件到工作圈
     *
     * @param context
     * @param picPath 图片文件地址
     */
    public void shareImage2CircleFromPath(Context context, String picPath) {
    }

    /**
     * 分享图片二进制流到工作圈
     *
     * @param context
     * @param picData 图片数据Byte
     * @param imageUrlCache 图片缓存标识
     */
    public void shareImage2CircleFromData(Context context, byte[] picData, String imageUrlCache) {
    }


    /**
     * The default calls back at once on the caller's thread with empty strings for both friend and
     * notice, and does nothing when listener is null.
     */
    public void fetchLatest(Activity context, FetchLatestListener listener) {
        if (listener != null) {
            listener.onResult("", "");
        }
    }

    public interface FetchLatestListener {
        public void onResult(String friend, String notice);
    }

    /**
     * Like fetchLatest, the default ignores uid and answers immediately with empty result and next
     * strings. It invokes onResult on whichever thread called fetchImages.
     */
    public void fetchImages(Activity context, long uid, FetchImagesListener listener) {
        if (listener != null) {
            listener.onResult("", "");
        }
    }

    /**
     * Same default as the three-argument overload; limit is ignored as well as uid.
     */
    public void fetchImages(Activity context, long uid, int limit, FetchImagesListener listener) {
        if (listener != null) {
            listener.onResult("", "");
        }
    }

    public interface FetchImagesListener {
        /**
         * Implementations are expected to deliver this callback on the main thread, as the
         * annotation marks.
         */
        @MainThread
        public void onResult(String result, String next);
    }

    /**
     * 检查有无未读消息
     */
    public void fetchUnReadNotices(Activity context, ActionListener<Integer> listener) {
        // The default reports zero unread notices, and only through onResult.
        if (listener != null) {
            listener.onResult(0);
        }
    }

    /**
     * 清理本地缓存
     */
    public void clearLocalCache() {
    }

    /**
     * 是否开启工作圈
     * @return true 已开启，false 未开启
     */
    public boolean isWorkCircleOpen() {
        // The status defaults here and below all return false, so without an overriding
        // implementation the work circle reads as closed, and red dots as neither shown nor
        // allowed.
        return false;
    }

    public boolean isWorkCircleOpen(long orgId) {
        return false;
    }

    public boolean isPrivacyOpen() {
        return false;
    }

    /**
     * 是否显示过红点
     */
    public boolean isWorkCircleRedShown() {
        return false;
    }

    /**
     * 工作圈红点是否可以显示
     */
    public boolean isWorkCircleRedDotShowOk() {
        return false;
    }

    /**
     * Returns false by default; the forwardToCircle overloads and detail and profile navigations
     * below are likewise empty.
     */
    public boolean isSupportFowardToCircle(Message message) {
        return false;
    }

    public void forwardToCircle(Activity context, Message message) {

    }

    public void forwardToCircle(Activity context, String miniAppIcon, String miniAppName, String miniAppTitle, String miniAppContent, String miniAppImg, String miniAppLink){

    }

    public void forwardToCircleDetailActivity(Activity context, long postId, Object postObject) {

    }
    
    public void forwardToCircleDetailActivityForComment(Activity context, long postId, Object postObject, Object commentObject) {
        
    }

    public void forwardToCircleProfileActivity(Activity context, long uid, String orgId) {

    }
    /**
     * 是否开启自动播放
     */
    public boolean isAutoPlayEnable(){
    	 return false;
    }
    
    /**
     * 加载工作圈配置
     */
    public void loadCircleConfigSetting(){
    }

    /**
     * Plain holder for link-share fields. The private constructor means instances come only from
     * ShareLinkParamsBuilder. No getters are declared, so the private fields can be read only from
     * code inside CircleInterface.
     */
    public static class ShareLinkParams {
        private String shareUrl;
        private String shareText;
        private String sharePicUrl;
        private String shareTitle;
        private String sourceIcon;
        private String sourceName;

        private ShareLinkParams() {
        }

        /**
         * Each setter writes into one instance made in the constructor and returns this; any field
         * left unset stays null.
         */
        public static final class ShareLinkParamsBuilder {

            private ShareLinkParams params;

            public ShareLinkParamsBuilder() {
                params = new ShareLinkParams();
            }

            public ShareLinkParamsBuilder setShareUrl(String shareUrl) {
                params.shareUrl = shareUrl;
                return this;
            }

            public ShareLinkParamsBuilder setShareText(String shareText) {
                params.shareText = shareText;
                return this;
            }

            public ShareLinkParamsBuilder setSharePicUrl(String sharePicUrl) {
                params.sharePicUrl = sharePicUrl;
                return this;
            }

            public ShareLinkParamsBuilder setShareTitle(String shareTitle) {
                params.shareTitle = shareTitle;
                return this;
            }

            public ShareLinkParamsBuilder setSourceIcon(String sourceIcon) {
                params.sourceIcon = sourceIcon;
                return this;
            }

            public ShareLinkParamsBuilder setSourceName(String sourceName) {
                params.sourceName = sourceName;
                return this;
            }

            /**
             * Hands out the same instance the setters modified, so setter calls made after build
             * also alter the returned params.
             */
            public ShareLinkParams build() {
                return params;
            }
        }

    }
}
