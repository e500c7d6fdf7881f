/*
 * Declares the live-streaming component's whole API as a class whose own bodies do nothing. Void
 * methods return at once, boolean queries answer false, getPlayerPosition gives 0, and view and
 * player factories give null. Methods that take a Callback instead report failure: they call
 * onException with two empty strings whenever the callback is non-null, so a caller waiting on one
 * still gets a reply. Callers obtain an instance through getInterfaceImpl, which leaves the choice
 * of object to InterfaceFactory.
 */
package com.alibaba.android.dingtalk.livebase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.livebase.model.ListLiveRecordsReqObject;
import com.alibaba.android.dingtalk.livebase.model.ListLiveRecordsRspObject;
import com.alibaba.android.dingtalk.livebase.model.ListLiveViewersReqObject;
import com.alibaba.android.dingtalk.livebase.model.ListLiveViewersRspObject;
import com.alibaba.android.dingtalk.livebase.model.LiveConversationObject;
import com.alibaba.android.dingtalk.livebase.model.LiveDynamicMsgObject;
import com.alibaba.android.dingtalk.livebase.model.LiveFuncMsgObject;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;
import com.alibaba.android.dingtalk.livebase.model.LiveStatisticsObject;
import com.alibaba.android.dingtalk.livebase.model.OpenLiveDetailObject;
import com.alibaba.android.dingtalk.livebase.player.BaseDingTalkVideoView;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.List;
import java.util.Map;

import unnamed.CardFlags;
import unnamed.ComponentBase;
import unnamed.InterfaceFactory;
import unnamed.LiveStatusListener;
import unnamed.VideoViewCompat;

public class LiveInterface extends ComponentBase {
    /**
     * Delegates to InterfaceFactory with this class as the key. Because the result is typed
     * LiveInterface, it is used only through the methods declared here.
     */
    public static LiveInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(LiveInterface.class);
    }

    /**
     * Registering and unregistering store nothing, so no listener is notified through this class.
     */
    public void registerLiveStatusListener(LiveStatusListener listener) {
    }

    public void unregisterLiveStatusListener(LiveStatusListener listener) {
    }

    /**
     * Each feature query in this group answers false, so any caller branch that needs a true
     * result is not taken.
     */
    public boolean isViewerLiveEnabled() {
        return false;
    }

    public boolean isAnchorLive() {
        return false;
    }

    public boolean isMineLiveEntranceEnabled() {
        return false;
    }

    public boolean isAutoPlay(Intent intent) {
        return false;
    }

    public boolean isMineStudyEntranceUpgrade() {
        return false;
    }

    public void showDialogIfLiveUnfinished(Activity activity, String cid) {
    }

    public void setRecordRedDot(String liveCid, boolean isRedDot) {
    }

    public boolean isRecordRedDot(String liveCid) {
        return false;
    }

    public void nav2PlaybackList(Activity activity, String liveCid, boolean isGroupOwner) {
    }

    public void nav2GroupAnchorListActivity(Context context, String cid, IntentRewriter intentRewriter) {
    }

    public LiveInterface() {
    }

    /**
     * Forwards the flag unchanged to ComponentBase; the no-argument constructor relies on
     * ComponentBase's no-argument constructor instead.
     */
    public LiveInterface(boolean mockAllMethods) {
        super(mockAllMethods);
    }

    /**
     * The player controls here act on no player: seek, play, pause, show, hide and destroy have no
     * effect. getPlayerPosition returns 0 even after playerSeekTo(5000), since no position is
     * stored.
     */
    public void playerSeekTo(int progress) {
    }

    public int getPlayerPosition() {
        return 0;
    }

    public void playerPlay() {
    }

    public void playerPause() {
    }

    public void hidePlayer() {
    }

    public void showPlayer() {
    }

    public void destroyPlayer() {
    }

    public void destroySmallVideoView() {
    }

    public void updateDrawingCache() {
    }

    /**
     * Navigation helpers start no screen and ignore their Context, url and IntentRewriter
     * arguments; the seven-argument nav2PlayVideo overload below behaves the same way.
     */
    public void nav2PlayVideo(Context context, String videoUrl, IntentRewriter intentRewriter) {
    }

    public void nav2DataActivity(Context context, String cid, String liveUuid, long anchorId, IntentRewriter intentRewriter) {
    }

    public void nav2LargeLiveActivity(Context context, String url, IntentRewriter intentRewriter) {
    }

    public void nav2LiveSessionList(Context context, IntentRewriter intentRewriter) {
    }

    public void nav2LiveSelectConversation(Activity activity) {
    }

    public void nav2LiveEntrancePage(Context context, Map<String, String> map) {
    }

    public void nav2CreateLiveActivity(Context context, String liveCid, IntentRewriter intentRewriter) {
    }

    public void nav2PlayVideo(Context context, String playUrl, String key, String uuid, String cid, String title, IntentRewriter intentRewriter) {
    }

    /**
     * None of the sizing or mode arguments is read. The only effect is an immediate onException on
     * a non-null callback; with a null callback the call does nothing.
     */
    public void initPlayer(String liveUrl, int playerType, int width, int height, int isLandscape, int supportRate, int visitAuth, String poster, int playerContentMode, Callback<Void> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * Both overloads, with or without cidsSharedTo, do nothing and give the caller no result,
     * unlike the Callback-based methods.
     */
    public void startLiveByCheckPermission(Activity activity, String cid) {
    }

    public void startLiveByCheckPermission(Activity activity, String cid, List<String> cidsSharedTo) {
    }

    public boolean needShowSmallView(Activity activity) {
        return false;
    }

    public boolean needCheckFloatWindowPermission() {
        return false;
    }

    public void pauseLive() {
    }

    public void playLive() {
    }

    public boolean isLivePlaying() {
        return false;
    }

    /**
     * Both createLiveView overloads return null and add nothing to parentView, so null-check the
     * result before using it.
     */
    public View createLiveView(Activity activity, ViewGroup parentView, CardFlags cardFlags) {
        return null;
    }

    public View createLiveView(Activity activity, ViewGroup parentView) {
        return null;
    }

    public void refreshLiveView(LivePlayObject livePlayObject, String convId) {
    }

    /**
     * isLiveVisible, isLiveEnabled and isLiveRecordVisible answer false for any Conversation.
     * setLiveEnabled records nothing, so isLiveEnabled still reports false after setLiveEnabled(c,
     * true).
     */
    public boolean isLiveVisible(Conversation conversation) {
        return false;
    }

    public boolean isLiveEnabled(Conversation conversation) {
        return false;
    }

    public void setLiveEnabled(Conversation conversation, boolean isEnabled) {
    }

    public boolean isLiveRecordVisible(Conversation conversation) {
        return false;
    }

    public boolean isConverationLiveIdentityEnabled() {
        return false;
    }

    public void nav2PlaybackList(Activity activity, String cid, boolean startLiveEnabled, IntentRewriter intentRewriter) {
    }

    public void nav2AnchorActivity(Context context, String cid, IntentRewriter intentRewriter) {
    }

    public VideoViewCompat getVideoViewCompat(Activity activity, ViewGroup parentView) {
        return null;
    }

    public void onLogout() {
    }

    /**
     * The data requests from here to getLiveDetail share one pattern: no request is made, and a
     * non-null callback gets onException with empty strings synchronously, on the calling thread.
     * Arguments such as pageNum, cursor or readCount are never read, so their ranges are not
     * checked.
     */
    public void checkLivePermission(String groupCid, Callback<LiveInfoObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void listLiveRecords(ListLiveRecordsReqObject req, Callback<ListLiveRecordsRspObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void getLiveStatistics(String cid, String liveUuid, Callback<LiveStatisticsObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void listLiveViewers(ListLiveViewersReqObject req, Callback<ListLiveViewersRspObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void getAllLiveList(Callback<List<LiveConversationObject>> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void getPlaybackList(int pageNum, int pageSize, int searchType, Callback<ListLiveRecordsRspObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void getDynamicMsgUnreadCount(Callback<LiveDynamicMsgObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void setDynamicMsgReadCount(int readCount, Callback<LiveDynamicMsgObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * For example, getLiveFuncMsgs(0, 20, true, cb) still ends in cb.onException and never
     * delivers a list.
     */
    public void getLiveFuncMsgs(long cursor, int size, boolean isForward, Callback<List<LiveFuncMsgObject>> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void detachedFromVideoParent() {
    }

    public void getLiveDetail(long orgId, String liveUuid, Callback<OpenLiveDetailObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    public void nav2VideoPlayerActivity(Context context, Bundle bundle) {
    }

    /**
     * Returns null, so null-check the result before adding it to a layout.
     */
    public BaseDingTalkVideoView createVideoView(Context context) {
        return null;
    }

    /**
     * Recognizes no url. nav2LiveConversationEntrance below likewise returns false without reading
     * ctx or bundle.
     */
    public boolean isLiveConversationEntranceUrl(String url) {
        return false;
    }

    public boolean nav2LiveConversationEntrance(Context ctx, Bundle bundle) {
        return false;
    }
}
