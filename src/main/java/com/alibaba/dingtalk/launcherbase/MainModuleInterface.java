/*
 * Declares tab identifiers and a broad set of navigation, notification, configuration and callback
 * entry points, each with a fixed fallback body. Callers obtain an instance through
 * getInterfaceImpl, which asks the InterfaceFactory singleton for one keyed by this class. In this
 * class every void method without a callback is empty, and value-returning methods give null,
 * zero, false, an empty string or the caller's default. Each method taking a Callback or
 * ResultCallback4 reports an error at once, while bridge and checkUrl never call their handler.
 * Only compressAll's two-argument form routes through another overload, its three-argument one.
 */
package com.alibaba.dingtalk.launcherbase;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.alibaba.android.dingtalk.userbase.PwdManageInterface;
import com.alibaba.dingtalk.launcherbase.model.idl.SecurityCheckUrlModel;
import com.alibaba.dingtalk.scanbase.model.RecognizeResponseObject;
import com.alibaba.laiwang.photokit.browser.EncryptPhotoObjectsFetcher;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.laiwang.photokit.browser.PhotoObjectsFetcher;
import com.alibaba.laiwang.photokit.picker.VideoCompressWorker;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.settings.CloudSetting;

import java.util.List;

import unnamed.ComponentBase;
import unnamed.InterfaceFactory;
import unnamed.ListenerHolder;
import unnamed.ResponseHandler;
import unnamed.ResultCallback4;

public class MainModuleInterface extends ComponentBase {
    /**
     * Numeric tab indices run 0 to 4 and then 6 to 9, so none of these constants equals 5 and the
     * set cannot be treated as contiguous array positions.
     */
    public static final int MESSAGE_TAB = 0;
    public static final int DING_TAB = 1;
    public static final int WEBVIEW_TAB = 2;
    public static final int CONTACT_TAB = 3;
    public static final int MINE_TAB = 4;
    public static final int QIANGGUO_XUEXI_TAB = 6;
    public static final int QIANGGUO_NEWS_TAB = 7;
    public static final int QIANGGUO_VIDEOS_TAB = 8;
    public static final int QIANGGUO_WORK_TAB = 9;
    /**
     * Five string tab keys; nothing in this class ties them to the numeric indices above.
     */
    public static final String TAB_SESSION = "HOME_TAB_SESSION";
    public static final String TAB_DING = "HOME_TAB_DING";
    public static final String TAB_CONTACT = "HOME_TAB_CONTACT";
    public static final String TAB_WORK = "HOME_TAB_WORK";
    public static final String TAB_MINE = "HOME_TAB_MINE";

    /**
     * Returns whatever the factory creates for this class, so callers should not assume a fresh
     * object or this base type.
     */
    public static MainModuleInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(MainModuleInterface.class);
    }

    public MainModuleInterface() {
    }

    /**
     * Forwards hasImpl to ComponentBase unchanged, while the no-argument constructor leaves that
     * choice to ComponentBase's own default.
     */
    public MainModuleInterface(boolean hasImpl) {
        super(hasImpl);
    }

    /**
     * The identity getters here return null, and getUid returns 0L, so callers must handle null
     * and zero.
     */
    public String getApplicationId() {
        return null;
    }

    public String getWKUserAgent() {
        return null;
    }

    public String getUserAgent() {
        return null;
    }

    public long getUid() {
        return 0L;
    }

    /**
     * Every nav2 method in this class is empty: it reads no argument and starts nothing, so a call
     * returns with no visible effect and no result ever arrives for a requestCode.
     */
    public void nav2HomePage(Activity context, Bundle extras) {
    }

    public void nav2AlbumPage(Activity context, boolean save, boolean origin, boolean forResult, String action, int requestCode, boolean preCompress, boolean preDecode) {
    }

    public void nav2AlbumPageForResult(Activity activity, int requestCode, Bundle bundle) {
    }

    public void nav2RemovablePicViewForResult(Activity activity, int requestCode, Bundle bundle) {
    }

    public void nav2AlbumPage(Activity activity, String pkgName, Bundle bundle) {
    }

    /**
     * Eight nav2PicPreviewPage overloads follow, taking an array, a fetcher, an encrypted fetcher
     * with a message, or a Bundle with display flags; none forwards to another, so overriding one
     * leaves the rest empty.
     */
    public void nav2PicPreviewPage(Activity context, PhotoObject[] datas, PhotoObject current, boolean showOriginBtn, Bundle extras) {
    }

    public void nav2PicPreviewPage(Activity context, PhotoObjectsFetcher fetcher, PhotoObject current, boolean showOriginBtn, Bundle extras) {
    }

    public void nav2PicPreviewPage(Activity context, EncryptPhotoObjectsFetcher fetcher, Message currentMessage, boolean showOriginBtn, Bundle extras) {
    }

    public void nav2PicPreviewPage(Activity activity, String pkgName, String targetAction, int maxSelection) {
    }

    public void nav2PicPreviewPage(Activity activity, Bundle bundle, boolean hideListBtn, boolean showOriginBtn, PhotoObject[] photoArray) {
    }

    public void nav2PicPreviewPage(Activity activity, Bundle bundle, boolean hideListBtn, boolean showOriginBtn, PhotoObject[] photoArray, PhotoObject current) {
    }

    public void nav2PicPreviewPage(Activity activity, Bundle bundle, boolean hideListBtn, boolean showOriginBtn, boolean cacheList, String cacheKey, Object fetcher, PhotoObject photoObject) {
    }

    public void nav2PicPreviewPage(Activity activity, PhotoObject[] photoArray, PhotoObject current, boolean showOriginButton, boolean showFavoriteButton, boolean showSave2SpaceButton, Bundle bundle) {
    }

    /**
     * The three nav2PicListPage overloads mirror the array, fetcher and encrypted-fetcher forms
     * and are likewise independent of each other.
     */
    public void nav2PicListPage(Activity activity, PhotoObject[] datas, PhotoObject current, Bundle extras) {
    }

    public void nav2PicListPage(Activity activity, PhotoObjectsFetcher fetcher, PhotoObject current, Bundle extras) {
    }

    public void nav2PicListPage(Activity activity, EncryptPhotoObjectsFetcher fetcher, Message currentMessage, Bundle extras) {
    }

    public void nav2SettingPage(Activity context) {
    }

    public void nav2EnterpriseSettingPage(Activity context, Conversation conversation) {
    }

    /**
     * This one-argument form does not call the Bundle form below, so each needs its own override.
     */
    public void nav2DeviceStatusPage(Activity context) {

    }

    public void nav2DeviceStatusPage(Activity context, Bundle bundle) {
    }

    public void nav2FileDownloadPage(Activity context, long msgId, int fileIcon, String fileName, String fileSize
            , String fileUrl, String fileType, long orgId) {
    }

    public void nav2PwdPage(Activity activity) {
    }

    public void nav2BurnPwdPage(Activity activity, String cid) {
    }

    public void nav2MyQRCodePage(Activity activity) {
    }

    public void nav2WebLogin(Activity activity, String qrcode) {
    }

    public void nav2JoinGroupPage(Activity activity, String qrcode) {
    }

    public void nav2FeedbackPage(Activity activity, Bundle bundle) {
    }

    public void nav2BackgroundAudioPage(Activity activity, Bundle bundle) {
    }

    /**
     * Deprecated but still callable; like the other navigation methods it does nothing.
     */
    @Deprecated
    public void nav2ChooseVideoPage(Activity activity, int requestCode, Bundle bundle) {
    }

    public String getIntentCategoryTransfer() {
        return null;
    }

    /**
     * Adds includeVideo, compressVideo and a VideoCompressWorker to the eight-flag overload but
     * does not forward to it, so overriding one leaves the other empty.
     */
    public void nav2AlbumPage(Activity context, boolean save, boolean origin, boolean forResult, String action, int requestCode, boolean preCompress, boolean preDecode, boolean includeVideo, boolean compressVideo, VideoCompressWorker videoCompressWorker) {
    }

    public void nav2MineTabPage(Activity context) {
    }

    /**
     * Never yields a Boolean: a non-null callback gets onException with two empty strings before
     * this method returns, and a null callback makes the call do nothing.
     */
    public void isHideBossMode(Callback<Boolean> callback) {
        if (callback != null) {
            callback.onException("", "");
        }

    }

    /**
     * Returns null, so callers must check for null before building on the intent.
     */
    public Intent getWebViewIntent() {
        return null;
    }

    public void cancelNotification() {
    }

    public void cancelNotificationByMsgId(long msgId) {
    }

    /**
     * Notification methods from here on have empty bodies; no notification is shown, updated or
     * cancelled.
     */
    public void updateTabNotification(Activity activity, int tab, int unreadCount, int totalCount) {
    }

    public void handleNotificationVibrateAndSound(NotificationCompat.Builder builder) {
    }

    public void notificationNotify(int id, Notification notification) {
    }

    /**
     * The two processUnreadConversationCount overloads are independent; the shorter one does not
     * supply a default unreadAllEncrypt to the longer.
     */
    public void processUnreadConversationCount(List<Conversation> data, int notifyCount, int viewCount, Message lastMessage) {
    }

    public void processUnreadConversationCount(List<Conversation> data, int notifyCount, int viewCount, Message lastMessage, boolean unreadAllEncrypt) {
    }

    public void showDeadlineDingAbstractNotification(String abstractStr) {
    }

    public void hideDeadlineDingAbstractNotification() {
    }

    public void nav2FilePage(Activity activity, String pkgName, String targetAction, int maxSelection) {
    }

    public void nav2FilePage(Activity activity, String pkgName, Bundle bundle) {
    }

    public void nav2WebViewPage(Activity activity, Bundle bundle) {
    }

    public String getUserTaskEmail() {
        return null;
    }

    /**
     * With these bodies navigateFromUrl gives 0 and the match check gives false, so a caller
     * branching on the match always sees no match.
     */
    public int navigateFromUrl(Activity activity, Uri uri, Intent intent) {
        return 0;
    }

    public boolean navigateToNativeFromUrlIfMatch(Activity activity, Uri uri, Intent intent) {
        return false;
    }

    public void enableNotification(boolean enable) {
    }

    /**
     * Returns 0 regardless of the activity, so layout code using it adds no header offset.
     */
    public int getTotalHeaderHeight(Activity activity) {
        return 0;
    }

    public void disallowHomeInterceptTouchEvent(Activity activity) {
    }

    public void navigator2OAHomePage(Activity activity, long senderId) {
    }

    public boolean getIsRimet() {
        return false;
    }

    /**
     * Returns null, so any call on the result without a null check throws NullPointerException.
     */
    public PwdManageInterface getPwdManager() {
        return null;
    }

    /**
     * bridge and checkUrl invoke neither success nor failure on their handler, so code waiting on
     * the handler gets no answer here.
     */
    public void bridge(String url, ResponseHandler<String> callback) {
    }

    public void checkUrl(String domain, ResponseHandler<SecurityCheckUrlModel> callback) {
    }

    /**
     * Ignores type and id; a non-null callback receives dispatchError with two empty strings and a
     * null third argument before this returns.
     */
    public void dauLog(int type, int id, ResultCallback4<Void> callback) {
        if (callback != null) {
            callback.dispatchError("", "", null);
        }

    }

    public void updateHpmConfig() {
    }

    public void updateOAConfig() {
    }

    /**
     * Returns null, like the other schema and category getters here.
     */
    public String getBokuiTransferSchema() {
        return null;
    }

    public void cancelDingNotification(String dingId) {
    }

    public void relaunch(Intent intent) {
    }

    public void navigateFromUrlInternally(Activity activity, Uri uri, Bundle bundle) {
    }

    public void setFoldDingNotifications(boolean fold) {
    }

    /**
     * Both test hooks report false whatever text or url they receive.
     */
    public boolean processAndfixTest(String text) {
        return false;
    }

    public boolean processFastConfigTest(String url) {
        return false;
    }

    public void openVideoInternally(Activity activity, String url, Bundle bundle) {
    }

    public void cancelConversationNotification(String cid) {
    }

    public void cancelConversationMessageNotification(String cid, long mid) {
    }

    public void showIMNotification(Message message, boolean unreadAllEncrypt) {
    }

    public void updateMessageNotificationCount(int count) {
    }

    public void updateMessageUnreadCount(int unreadCount) {
    }

    public boolean isUniversalDingCreateV2Url(String url) {
        return false;
    }

    public void showAlimeiCalendarNotification(String title, String content, long eventId, long startMillis, long endMillis) {
    }

    public void showCalendarNotification(String title, String content, String url) {
    }

    /**
     * No lookup happens: a non-null callback gets the same immediate error as dauLog and never a
     * value.
     */
    public void getCloudSettingValue(String module, String key, ResultCallback4<String> callback) {
        if (callback != null) {
            callback.dispatchError("", "", null);
        }

    }

    /**
     * Nothing is stored; all arguments are ignored and a non-null callback gets the same immediate
     * error.
     */
    public void updateCloudSettingValue(String module, String key, String value, CloudSetting.EffectScopeType scope, ResultCallback4<String> callback) {
        if (callback != null) {
            callback.dispatchError("", "", null);
        }

    }

    /**
     * The path is never read; a non-null callback gets an immediate error instead of a
     * RecognizeResponseObject.
     */
    public void recognizeNameCard(String path, ResultCallback4<RecognizeResponseObject> callback) {
        if (callback != null) {
            callback.dispatchError("", "", null);
        }

    }

    /**
     * Returns "" rather than null, unlike the other string getters, so a caller that tests only
     * for null treats the value as present but empty.
     */
    public String getFastConfigValue(String module, String key) {
        return "";
    }

    public String getFastConfigValue(String module, String key, long orgId) {
        return "";
    }

    public String getFastConfigUrlValue(String key) {
        return "";
    }

    /**
     * Both overloads report false, so no custom theme is ever seen, with or without an orgId.
     */
    public boolean hasCustomThemeConfig(long orgId) {
        return false;
    }

    public boolean hasCustomThemeConfig() {
        return false;
    }

    /**
     * Returns 0, which equals MESSAGE_TAB, so callers read the first tab as current.
     */
    public int getCurrentTabIndex(Activity activity) {
        return 0;
    }

    public void setThemeDebug(long orgId, String mediaId) {
    }

    public String getLemonStringValue(@NonNull String module, String key, String defValue) {
        return defValue;
    }

    public String getLemonStringValue(@NonNull String module, String key, long orgId, String defValue) {
        return defValue;
    }

    public boolean getLemonBooleanValue(@NonNull String module, String key, boolean defValue) {
        return defValue;
    }

    public boolean getLemonBooleanValue(@NonNull String module, String key, long orgId, boolean defValue) {
        return defValue;
    }

    public void processLemonUrl(String url) {
    }

    /**
     * Always false, so the home screen is never reported as in the foreground.
     */
    public boolean isHomeForeground() {
        return false;
    }

    public void navToPicSendPreview(Activity activity, String url, String targetAction) {
    }

    /**
     * Passes -1.0F as quality, so compressAll(urls, view) behaves exactly as compressAll(urls,
     * -1.0F, view), and overriding only that overload changes both.
     */
    public ListenerHolder compressAll(List<String> urls, @Nullable ListenerHolder.Listener.Callback2 view) {
        return this.compressAll(urls, -1.0F, view);
    }

    /**
     * Returns null without reading urls or calling view, so callers must check the holder for
     * null.
     */
    public ListenerHolder compressAll(List<String> urls, float quality, @Nullable ListenerHolder.Listener.Callback2 view) {
        return null;
    }
}
