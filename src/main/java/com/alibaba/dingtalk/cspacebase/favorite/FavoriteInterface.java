/*
 * Defines the favorites entry points that other modules call, with base bodies that do nothing
 * useful. Callers get an instance from getInterfaceImpl, and an overriding subclass supplies real
 * behavior. Here the navigation and favorite* methods return without effect. Each add* method,
 * given a non-null callback, answers at once through onException with two empty strings and never
 * reports success.
 */
package com.alibaba.dingtalk.cspacebase.favorite;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.ding.base.objects.ObjectDing;
import com.alibaba.android.dingtalkbase.models.dos.favorite.FavoriteSrcInfo;
import com.alibaba.android.dingtalkbase.models.dos.mail.MailDo;
import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.List;

import unnamed.ComponentBase;
import unnamed.InterfaceFactory;
import unnamed.DataListener2;

/**
 * 收藏业务提供出来的公共接口，默认实现均为空操作
 */
public class FavoriteInterface extends ComponentBase {
    /**
     * The factory is asked for FavoriteInterface.class, and the result is typed as
     * FavoriteInterface, so a subclass instance fits here.
     */
    public static FavoriteInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(FavoriteInterface.class);
    }

    public FavoriteInterface() {
    }

    /**
     * Passes isImpl on to ComponentBase unchanged; the no-arg constructor leaves that choice to
     * ComponentBase's default.
     */
    public FavoriteInterface(boolean isImpl) {
        super(isImpl);
    }


    /**
     * Opening search is a no-op in the base; orgName is accepted but never read.
     */
    public void navToSearch(Activity activity, String orgName) {

    }

    public void navToList(Context context) {
    }

    public void navToDetail(Context context, long localId, long globalId) {
    }

    /**
     * Single and batch message favoriting do nothing here, and neither method checks its message
     * or conversation for null.
     */
    public void favoriteMessage(Context context, Message message, Conversation conv) {

    }

    public void favoriteMessages(Context context, Conversation conv, List<Message> message) {

    }

    //收藏文本信息
    public void addText(Context context, FavoriteSrcInfo src, String text, final DataListener2<Boolean> callback) {
        // A null callback is skipped, so the call then has no visible effect at all; otherwise the
        // empty code and message signal failure.
        if (null != callback) {
            callback.onException("", "");
        }
    }

    //收藏图片信息
    public void addPic(Context context, FavoriteSrcInfo src, final String sourceUrl, final String mediaId, final int width,
                       final long size, final boolean isSourcePic, final DataListener2<Boolean> callback) {
        // Same failure-only path as addText; none of the picture size or source arguments are
        // read.
        if (null != callback) {
            callback.onException("", "");
        }
    }

    //收藏图片信息
    public void addPic(Context context, FavoriteSrcInfo src, String localPicPath, final String sourceUrl, final String mediaId,
                       final int width, final long size, final boolean isSourcePic, final DataListener2<Boolean> callback) {
        // This overload differs only by the leading localPicPath string, and its body is
        // identical.
        if (null != callback) {
            callback.onException("", "");
        }
    }

    //收藏语音信息
    public void addAudio(Context context, FavoriteSrcInfo src, final String mediaId, final long duration, List<Integer> volumes
            , final DataListener2<Boolean> callback) {
        if (null != callback) {
            callback.onException("", "");
        }
    }

    //收藏url信息
    public void addLink(Context context, FavoriteSrcInfo src, final String title, final String link, final String type,
                        final String bgImg, final DataListener2<Boolean> callback) {
        if (null != callback) {
            callback.onException("", "");
        }
    }

    //收藏文件信息
    public void addFile(Context context, FavoriteSrcInfo src, final String url, final String fileName, final String extension,
                        final long size, final DataListener2<Boolean> callback) {
        if (null != callback) {
            callback.onException("", "");
        }
    }

    // 收藏钉盘信息
    public void addSpace(Context context, FavoriteSrcInfo src, final SpaceDo spaceDo, final DataListener2<Boolean> dataListener) {
        // The parameter is named dataListener rather than callback, but it behaves the same:
        // failure is reported only when it is non-null.
        if (null != dataListener) {
            dataListener.onException("", "");
        }
    }

    // 收藏邮箱信息
    public void addMail(Context context, FavoriteSrcInfo src, final MailDo mailDo, final DataListener2<Boolean> dataListener) {
        if (null != dataListener) {
            dataListener.onException("", "");
        }
    }

    //收藏名片信息
    public void addNameCard(Context context, FavoriteSrcInfo src, final NamecardDo nameCard, final DataListener2<Boolean> callback) {
        if (null != callback) {
            callback.onException("", "");
        }
    }

    //收藏ao信息
    public void addAo(Context context, FavoriteSrcInfo src, final String subject, final String content, final String locLink, final String picUrl,
                      final String wwUrl, final DataListener2<Boolean> callback) {
        if (null != callback) {
            callback.onException("", "");
        }
    }

    //收藏视频信息
    public void addVideo(Context context, FavoriteSrcInfo src, final MessageContent.VideoContent video, final DataListener2<Boolean> callback) {
        // The two addVideo overloads are chosen at compile time by the static type of the video
        // argument.
        if (null != callback) {
            callback.onException("", "");
        }
    }

    //收藏视频信息
    public void addVideo(Context context, FavoriteSrcInfo src, final MessageContent.CommonVideoContent video, final DataListener2<Boolean> callback) {
        if (null != callback) {
            callback.onException("", "");
        }
    }

    //收藏位置信息
    public void addGis(Context context, FavoriteSrcInfo src, final MessageContent.GeoContent geo, final DataListener2<Boolean> callback) {
        if (null != callback) {
            callback.onException("", "");
        }
    }

    /**
     * @param act 需要从那个页面进行跳转
     * @param conv 群聊或者单聊会话
     */
    public void navToSendForResult(Activity act, Conversation conv) {
    }

    /**
     * Send-to-chat navigation does nothing in the base, whatever the list holds.
     */
    public void navForSend2Chat(Context activity, List<IMInterface.SendMessageObject> intent) {
    }

    public void favoriteDing(Context activity, ObjectDing dingInfo){

    }
    public void favoritePic(Context activity, PhotoObject photo){

    }

    public void favoritePicSpace(final Context activity, PhotoObject photo, SpaceDo originalSpaceDo) {

    }

    public void favoriteH5(Context activity, Bundle bundle ,String title ,String summary ,String url ,String picUrl){

    }

    /**
     * Takes identifiers and a video object but performs no action here, and favoriteType is not
     * interpreted.
     */
    public void favoriteVideo(final Context activity, long sendId, String convId, long msgId, long favoriteType, final IMInterface.VideoMessageObject object){

    }
    /**
     * Clearing cached favorites for an organization is a no-op in the base, so any orgId,
     * including zero, is ignored.
     */
    public void deleteCacheWhenResign(final long orgId) {
    }
}
