/*
 * Declares the ding feature's calls as a concrete class, and every instance method here has a
 * fallback body. Navigation, listener and setup methods do nothing, and queries return null, zero
 * or false. Each method that takes a Callback or DataListener2 reports failure right away: it
 * calls onException with two empty strings when the callback is non-null. getInterfaceImpl asks
 * InterfaceFactory for an instance keyed by this class. No state is kept, so calls may come in any
 * order. Only isDingNewTab and isEScheduleCreateEnable return true.
 */
package com.alibaba.android.ding.base.interfaces;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import com.alibaba.android.ding.base.objects.DingCardView;
import com.alibaba.android.ding.base.objects.DingCreateInfo;
import com.alibaba.android.ding.base.objects.DingSelectUserParamsV2;
import com.alibaba.android.ding.base.objects.DingTabFragment;
import com.alibaba.android.ding.base.objects.IDataDingProvider;
import com.alibaba.android.ding.base.objects.IDingAdsView;
import com.alibaba.android.ding.base.objects.IRemindTypeSelector;
import com.alibaba.android.ding.base.objects.ISolicitudeFooterView;
import com.alibaba.android.ding.base.objects.ObjectDing;
import com.alibaba.android.ding.base.objects.draft.DingDraftMergeResult;
import com.alibaba.android.ding.base.objects.draft.DingDraftObject;
import com.alibaba.android.dingtalk.userbase.idl.DingSendTimesModel;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.widgets.SmoothCheckBox;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import unnamed.CalendarCreateParams;
import unnamed.ComponentBase;
import unnamed.CreateDingDropDownMenu;
import unnamed.DataListener2;
import unnamed.DingAdsStyle;
import unnamed.DingCardParams;
import unnamed.DingConfirmChangeListener;
import unnamed.DingQuota;
import unnamed.DingSelectUserParams;
import unnamed.InterfaceFactory;
import unnamed.ObservableValue;
import unnamed.ResultCallback4;
import unnamed.UserIdPage;

/**
 * 发ding相关函数接口
 */
public class DingInterface extends ComponentBase {
    /**
     * Hands DingInterface.class to the InterfaceFactory singleton; which object comes back is
     * decided there. Where the returned object does not override a method, the caller gets the
     * fallback results below.
     */
    public static DingInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(DingInterface.class);
    }

    public DingInterface() {
    }

    /**
     * Passes hasImpl unchanged to ComponentBase, while the no-argument constructor above relies on
     * ComponentBase's own no-argument constructor.
     */
    public DingInterface(boolean hasImpl) {
        super(hasImpl);
    }

    /**
     * Deep-link scheme strings for the detail pages of a ding and of a task; nothing in this class
     * builds or opens them.
     */
    public static final String DING_DETAIL_URL = "dingtalk://dingtalkclient/page/ding";
    public static final String TASK_DETAIL_URL = "dingtalk://dingtalkclient/page/task";

    /**
     * Action name and the key paired with it; this class only declares the two strings and never
     * reads them.
     */
    public static final String DING_VIEW_SWITCH_ACTION = "ding_view_switch_action";
    public static final String SWITCHER_SHOW = "switcher_show";

    /**
     * 创建ding结果通知
     */
    public static final String ACTION_DING_CREATE_RESULT = "action_ding_create_result";
    /**
     * Keys that sit with ACTION_DING_CREATE_RESULT: the outcome, its origin, the new ding's id and
     * text, a seed and a meeting start. The types of their values are not fixed here.
     */
    public static final String KEY_DING_CREATE_RESULT = "key_ding_create_result";
    public static final String KEY_DING_CREATE_RESULT_FROM = "key_ding_create_result_from";
    public static final String KEY_DING_CREATE_RESULT_DING_ID = "key_ding_create_result_ding_id";
    public static final String KEY_DING_CREATE_RESULT_DING_TEXT = "key_ding_create_result_ding_text";
    public static final String KEY_DING_CREATE_RESULT_SEED = "key_ding_create_result_seed";
    public static final String KEY_DING_CREATE_RESULT_MEETING_START = "key_ding_create_result_meeting_start";
    /**
     * Key for a ding source value; unlike its neighbours it carries no key_ prefix, so look it up
     * by this exact string.
     */
    public static final String INTENT_KEY_DING_SOURCE = "dingsource";

    /**
     * 当更新db的时候
     * @param type db类型
     * @param observer observer
     */
    public void addDingDataSetChangedObserver(IDataDingProvider.DataSetType type, ObjectDing.DingDataSetObserver observer) {
    }

    /**
     * ding db数据更新监听
     * @param type type
     * @param observer observer
     */
    public void removeDingDataSetChangedObserver(IDataDingProvider.DataSetType type, ObjectDing.DingDataSetObserver observer) {
    }

    /**
     * Marker interface with no methods, so any object can be registered. The add and remove
     * methods keep no list and ignore their argument.
     */
    public static interface DingAdsChangeListener { }
    public void addDingAdsChangeListener(DingAdsChangeListener dingAdsChangeListener) { }
    public void removeDingAdsChangeListener(DingAdsChangeListener dingAdsChangeListener) { }

    /**
     * Empty marker type kept only as the parameter type of the deprecated notification setter
     * below.
     */
    @Deprecated
    public static interface DingNotificationListener {
    }
    /**
     * Both deprecated count observer hooks do nothing, so an observer passed here is never
     * notified of any count.
     */
    @Deprecated
    public void addNotifyCountChangedObserver(ObservableValue.ScopedObserver<Integer> observer) {}
    @Deprecated
    public void removeNotifyCountChangedObserver(ObservableValue.ScopedObserver<Integer> observer) {}

    /**
     * Observers over a pair of integers for home tab counts. Like the V2 ding and task variants
     * below, these ignore the observer, so no pair is ever pushed from here.
     */
    public void addHomeTabCountChangedObserver(ObservableValue.ScopedObserver<Pair<Integer, Integer>> value) {}
    public void removeHomeTabCountChangedObserver(ObservableValue.ScopedObserver<Pair<Integer, Integer>> value) {}

    public void addHomeTabDingCountChangedObserverV2(ObservableValue.ScopedObserver<Pair<Integer, Integer>> value) {}
    public void removeHomeTabDingCountChangedObserverV2(ObservableValue.ScopedObserver<Pair<Integer, Integer>> value) {}

    public void addHomeTabTaskCountChangedObserverV2(ObservableValue.ScopedObserver<Pair<Integer, Integer>> value) {}
    public void removeHomeTabTaskCountChangedObserverV2(ObservableValue.ScopedObserver<Pair<Integer, Integer>> value) {}

    /**
     * 设置通知ding的监听器，收到一条新ding的通知时调用方法
     */
    @Deprecated
    public void setDingNotificationListener(DingInterface.DingNotificationListener dingNotificationListener) {
    }

    /**
     * 移除通知ding的监听器
     */
    @Deprecated
    public void removeDingNotificationListener() {
    }

    /**
     * Refresh request for one data set type; the type is ignored and the outcome is failure.
     */
    public void requestRefreshDing(IDataDingProvider.DataSetType type, Callback<Void> resultCallback4) {
        // The null check lets callers pass no callback. With one, onException runs on the calling
        // thread before this method returns.
        if (resultCallback4 != null) {
            resultCallback4.onException("","");
        }
    }

    /**
     * Same failure path as requestRefreshDing; the paging request is not issued.
     */
    public void requestMoreDing(IDataDingProvider.DataSetType type, Callback<Void> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    /**
     * Returns null rather than a view, as does createDingTabActionbar, so a caller adding the
     * result to a layout must check for null first.
     */
    public View createDingActionbar(Context activity) {
        return null;
    }

    public View createDingTabActionbar(Context activity) { return null; }

    /**
     * Reports failure instead of true or false, so this fallback never tells a caller whether a
     * recent ding exists.
     */
    public void getHasRecentDing(Callback<Boolean> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    /**
     * Long-parameter form of the select-user navigation; neither it nor the DingSelectUserParams
     * overload starts a page.
     */
    public void nav2SelectUserPage(Activity activity, String spaceId, boolean disableAtAll, boolean hasDinged, ArrayList<UserIdentityObject> to, ArrayList<UserIdentityObject> cc, boolean open, boolean hasRecentDing, int remainDingQuota, String sendToIdentityName) {
    }

    public void nav2SelectUserPage(DingSelectUserParams dingSelectUserParams) {
    }

    /**
     * Both detail-page overloads ignore dingUuid and the extra bundle.
     */
    public void nav2DingDetailPage(Activity activity, String dingUuid) {
    }

    public void nav2DingDetailPage(Activity activity, String dingUuid, Bundle bundle) {
    }

    public void nav2DingListPage(Activity activity, Bundle bundle) {
    }

    public void nav2ReceiverSignInConferencePage(Activity activity, String uniqueId) {
    }

    /**
     * Saving does nothing, so restorePegDraft below cannot hand back anything saved here; it fails
     * through its callback instead.
     */
    public void savePegDraft(String str) {
    }

    public void restorePegDraft(Callback<String> resultCallback) {
        if (resultCallback != null) {
            resultCallback.onException("","");
        }
    }

    /**
     * The comment text and at-map are dropped, and a non-null callback gets onException.
     */
    public void sendComment(String dingUuid, String text, Map<Long, String> atMaps, DataListener2<Void> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    /**
     * Returns null, not an empty list, for any input including an empty collection; iterate only
     * after a null check.
     */
    public List<ObjectDing> queryNotFinishExpiredTask(Collection<ObjectDing> dings){
        return null;
    }

    public void nav2DingOverdueTaskPage(Activity activity){}

    public void nav2SelectRepeatFrequencyActivity(Activity activity, int selectedFrequecyIndex, long meetingStartTime){}

    public void navToSelectEventRemindMode(Activity activity, int selectedModeIndex, int selectedRemindType,
                                                  boolean canEdit, ArrayList<Integer> textStrIdList, String eventName, long meetingStartTimestamp){}

    /**
     * Returns 0 whatever senderId is, null included.
     */
    public int queryDingsCountBySenderId(String senderId) {
        return 0;
    }

    /**
     * offset and limit are ignored; the result is null rather than an empty page.
     */
    public List<ObjectDing> queryDingsBySenderIds(List<String> senderIds, int offset, int limit) {
        return null;
    }

    /**
     * bizStatus and the ids are not read; the deletion is reported as failed.
     */
    public void deleteRepeatMeeting(Context activity, int bizStatus, String selfId, String wrapperUniqueId, String senderId, Callback<Void> resultCallback4) {
        if (resultCallback4 != null) {
            resultCallback4.onException("","");
        }
    }

    public void cancelMeeting(Context activity, int bizStatus, String dingId, String uniqueId,
                                                                                 String senderId, String cancelreason, Callback<Void> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    /**
     * Both feature checks answer false, so callers gating repeat meetings or meetings on them take
     * the disabled path.
     */
    public boolean isSupportRepeatMeeting() {
        return false;
    }

    public boolean isMeetingOpen(){
        return false;
    }

    /**
     * The timestamps and reciprocal list are accepted and dropped.
     */
    public void mergeRecentDing(long recentDingTs, List<Long> recentDingReciprocals, long userSelectionTs) {
    }

    /**
     * Unlike the other callback-taking methods here, this one never invokes its ResultCallback4,
     * neither for success nor for failure.
     */
    public void canSendDingToday(ResultCallback4<DingSendTimesModel> limitModel) {
    }

    /**
     * Null path, so callers that concatenate or parse it must handle null.
     */
    public String getDingDetailPath(){
        return null;
    }

    /**
     * Both peg overloads fail the same way, one taking a DingCreateInfo and one taking already
     * handled content; the context is not touched.
     */
    public void peg(Context context, DingCreateInfo createInfo, DataListener2<Void> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    public void peg(Context context, String handledDingContent, DataListener2<Void> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }


    /**
     * Text, announcement and message sends behave alike: the create info is ignored and a non-null
     * listener receives onException.
     */
    public void sendDingByText(Context context, DingCreateInfo createInfo, DataListener2<Void> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    public void sendDingByAnnounce(Context context, DingCreateInfo createInfo, DataListener2<Void> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    @Deprecated
    public void sendDingByMessage(Context context, DingCreateInfo createInfo, DataListener2<Void> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    /**
     * canHangUp is the only difference from the deprecated three-argument form, and it is not
     * read.
     */
    public void sendDingByMessage(Context context, DingCreateInfo createInfo, boolean canHangUp, DataListener2<Void> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    /**
     * These deprecated one-argument sends have empty bodies and give no result at all.
     */
    @Deprecated
    public void sendAudioDing(Context context) {
    }

    @Deprecated
    public void sendTextDing(Context context) {
    }

    @Deprecated
    public void sendLinkDing(Context context) {
    }

    @Deprecated
    public void sendAttachMentDing(Context context) {
    }

    public void nav2DingCheckInPage(Activity activity, String dingId){}

    /**
     * Neither the message ding nor the member ding reads cid, message or the user list.
     */
    public void sendMsgDing(Context context, String cid, Message message) {
    }

    public void dingMembers(Context context, String cid, Message message, List<UserIdentityObject> users) {
    }

    public void nav2DingConfirmPage(Context activity, String dingUuid) {
    }

    /**
     * No cache is held, so there is nothing to clear.
     */
    public void clearCache() {
    }

    /**
     * Lookup by id never yields an ObjectDing here; the final callback is used only for the
     * failure call.
     */
    public void getDingById(String dingId, final DataListener2<ObjectDing> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    /**
     * 初始化ding消息的自定义处理器
     */
    public void initPushHandler(String ver) {
    }

    /**
     * 获取ding tab fragment
     */
    @Deprecated
    public DingTabFragment getDingTabFragment() {
        // Deprecated no-argument form; returns null just like the Bundle form below.
        return null;
    }

    /**
     * Callers must handle a null fragment before adding it to a transaction.
     */
    public DingTabFragment getDingTabFragment(Bundle bundle) {
        return null;
    }

    /**
     * 确认
     */
    public void confirmDing(ObjectDing ding) {

    }

    /**
     * Every nav2DingPage and nav2DingPageV2 overload ignores the bundle, the create-result strings
     * and the fragment index.
     */
    public void nav2DingPage(Context context, Bundle bundle) {
    }

    public void nav2DingPageV2(Context context, Bundle bundle) {
    }

    public void nav2DingPage(Context context, Bundle bundle, String dingIdCreateResult, String dingIsCreateResult) {
    }

    public void nav2DingPage(Context context, Bundle bundle, String dingIdCreateResult, String dingIsCreateResult, int fragmentIndex) {
    }

    public void nav2DingPageV2(Context context, Bundle bundle, String dingIdCreateResult, String dingIsCreateResult) {
    }

    /**
     * Deprecated Activity and Context forms; the three-argument form with showEditAlways is the
     * only one not deprecated, and all three do nothing.
     */
    @Deprecated
    public void nav2DingCreatePageV2(Activity activity, DingCreateInfo createInfo) {
    }

    @Deprecated
    public void nav2DingCreatePageV2(Context activity, DingCreateInfo createInfo) {
    }

    public void nav2DingCreatePageV2(Activity activity, DingCreateInfo createInfo, boolean showEditAlways) {
    }

    @Deprecated
    public void nav2EMeetingScheduleCreate(Context context, Bundle extras) {
    }

    /**
     * Navigation to task creation is declared even though isETaskEnable below answers false;
     * neither does anything else.
     */
    public void nav2ETaskCreate(Activity context) {
    }

    public boolean isETaskEnable() {
        return false;
    }

    public void nav2EMeetingCreate(Context context, DingCreateInfo createInfo) {
    }

    public void nav2EMeetingModify(Context context, Bundle extras) {
    }

    /**
     * oldStatus and statusType go nowhere, and the update fails through the listener.
     */
    public void updateInvitationStatus(long senderUserId, int oldStatus, int statusType, DataListener2<Void> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    /**
     * The parameter shares its name with its type, so inside this body DataListener2 names the
     * argument, and onException is an instance call on it.
     */
    public void syncDingQuota(Activity activity, DataListener2<Object> DataListener2) {
        if (DataListener2 != null) {
            DataListener2.onException("", "");
        }
    }

    /**
     * Null quota; syncDingQuota above also fails, so even after a sync there is nothing to read.
     */
    public DingQuota getDingQuota() {
        return null;
    }

    /**
     * Every accept and refuse overload, deprecated or not, ends in onException; modifyScope,
     * reason and originalTime are not read.
     */
    @Deprecated
    public void acceptMeeting(Activity activity, String dingId, String uniqueId,
                              String senderId, int bizStatus, int modifyScope, DataListener2<Void> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    @Deprecated
    public void refuseNonRepeatMeeting(Activity activity, String recipentDingUuid, DataListener2<Void> dataListener2) {
        if (dataListener2 != null) {
            dataListener2.onException("","");
        }
    }

    @Deprecated
    public void refuseMeeting(Activity activity, String recipentDingUuid, String uniqueId,
                                                                                 String originalTime, String reason, int modifyScope, DataListener2<Void> dataListener2) {
        if (dataListener2 != null) {
            dataListener2.onException("","");
        }
    }

    @Deprecated
    public void refuseMeeting(Activity activity, String recipentDingUuid, DataListener2<Void> DataListener2) {
        if (DataListener2 != null) {
            DataListener2.onException("","");
        }
    }

    @Deprecated
    public void acceptMeeting(Activity activity, String recipentDingUuid, DataListener2<Void> DataListener2) {
        if (DataListener2 != null) {
            DataListener2.onException("","");
        }
    }

    /**
     * Current refuse form with an int modifyScope; it fails like the deprecated ones.
     */
    public void refuseMeeting(Activity activity, String recipentDingUuid, int modifyScope, DataListener2<Void> DataListener2) {
        if (DataListener2 != null) {
            DataListener2.onException("","");
        }
    }

    public void acceptMeeting(Activity activity, String recipentDingUuid, int modifyScope, DataListener2<Void> DataListener2) {
        if (DataListener2 != null) {
            DataListener2.onException("","");
        }
    }

    /**
     * The V2 select-user parameters are ignored and no page opens.
     */
    public void nav2ChooseUser(Activity activity, DingSelectUserParamsV2 dingSelectUserParams) {
    }

    /**
     * Share reports failure rather than true or false on the Boolean listener.
     */
    public void shareMeeting(Activity activity, String dingIdStr, List<UserIdentityObject> lists, DataListener2<Boolean> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    /**
     * No receiver ids are produced; callers get onException instead of a list, empty or not.
     */
    public void getReceiverUids(String dingId, DataListener2<List<Long>> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    /**
     * All four modifyMeetingTime overloads fail, from the full form with a boolean modifyScope
     * down to the one with start and end only.
     */
    public void modifyMeetingTime(Activity activity, long dingId, boolean modifyScope, boolean isRepeat, String uniqueId, String senderId, long startTime, long endTime, boolean isAllDay, DataListener2<Void> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    @Deprecated
    public void modifyMeetingTime(Activity activity, long dingId, boolean isRepeat, String uniqueId, String senderId, long startTime, long endTime, boolean isAllDay, DataListener2<Void> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    @Deprecated
    public void modifyMeetingTime(Activity activity, long dingId, String uniqueId, String senderId, long startTime, long endTime, boolean isAllDay, DataListener2<Void> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    @Deprecated
    public void modifyMeetingTime(Activity activity, long startTime, long endTime, DataListener2<Void> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }
    /**
     * The SmoothCheckBox is not touched, so it keeps whatever state the caller set while the
     * status change is reported as failed.
     */
    public void changeTaskFinishStatus(Activity context, SmoothCheckBox smoothCheckbox, String dingid, boolean newStatus, DataListener2<Void> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    /**
     * Empty setup hook like initPushHandler; calling it any number of times has no effect.
     */
    public void initSyncHandler() {
    }

    /**
     * blockTime is ignored, and the deadline update fails through the listener.
     */
    public void updateDingDeadline(String uuid, long blockTime, DataListener2<Void> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    /**
     * deleteDraft and checkClearDraft do nothing and isDraftAvailable answers false, so draft
     * state never changes here.
     */
    public void deleteDraft(int type) {

    }

    public boolean changeDingNameToNotification() {
        return false;
    }

    /**
     * Saving and retrieving a draft both fail, so a draft saved here is never read back.
     */
    public void saveDingDraft(DingDraftObject draft, int type, DataListener2<Void> dataListener2) {
        if (dataListener2 != null) {
            dataListener2.onException("","");
        }
    }

    public void retrieveDingDraft(int type, DataListener2<DingDraftObject> dataListener2) {
        if (dataListener2 != null) {
            dataListener2.onException("","");
        }
    }

    /**
     * Deprecated merge that yields a DingCreateInfo; mergeDraftV2 below yields a
     * DingDraftMergeResult instead, and both fail the callback.
     */
    @Deprecated
    public void mergeDraft(int mode, DingCreateInfo dingCreateInfo, Callback<DingCreateInfo> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    /**
     *
     * @param mode draft type
     * @param dingCreateInfo ding create info
     * @param callback callback
     */
    public void mergeDraftV2(int mode, DingCreateInfo dingCreateInfo, Callback<DingDraftMergeResult> callback) {
        if (callback != null) {
            callback.onException("","");
        }
    }

    /**
     * Null menu; callers must check it before showing or attaching it.
     */
    public CreateDingDropDownMenu generateCreateDingDropDownMenu() {
        return null;
    }

    public void checkClearDraft(DingCreateInfo createInfo) {
    }

    public boolean isDraftAvailable(DingCreateInfo createInfo) {
        return false;
    }

    /**
     * adsStyleType is ignored, so any value, zero or negative included, yields null.
     */
    public DingAdsStyle getDingAdsStyleObject(int adsStyleType) {
        return null;
    }

    /**
     * Both view factories, ads and footer, return null for any context.
     */
    public IDingAdsView createIDingAdsView(Context context) {
        return null;
    }

    public ISolicitudeFooterView createISolicitudeFooterView(Context context) {
        return null;
    }

    /**
     * A red count is never shown on the ding tab from this fallback.
     */
    public boolean shouldShowDingTabRedCount() {
        return false;
    }

    /**
     * Resend with a receiver list and remind type; the list may be empty or null since it is not
     * read.
     */
    public void sendDingAgainV2(long dingId, List<Long> list, int remindSendType, DataListener2<Void> dataListener2) {
        if (dataListener2 != null) {
            dataListener2.onException("", "");
        }
    }

    /**
     * Lifecycle hooks with empty bodies, so they may be called in any order or repeatedly.
     */
    public void onEnterForeground() {
    }

    public void onEnterBackground() {
    }

    /**
     * Null selector for any context.
     */
    public IRemindTypeSelector createRemindTypeSelector(Context context) {
        return null;
    }

    public void nav2SingleChatTaskActivity(Activity context, Bundle bundle){
    }

    /**
     * uid is ignored and no UserIdPage is produced.
     */
    public void getSingleChatTaskStat(long uid, DataListener2<UserIdPage> dataListener2){
        if (dataListener2 != null) {
            dataListener2.onException("","");
        }
    }

    /**
     * The id strings in subList are neither converted nor counted; the listener gets onException.
     */
    public void filterDingNewCommentCount(List<String> subList, DataListener2<Map<Long, Long>> dataListener2){
        if (dataListener2 != null) {
            dataListener2.onException("","");
        }
    }

    /**
     * Both isTask overloads and isTaskPrincipal answer false for any input, null included, since
     * none reads its argument.
     */
    public boolean isTask(ObjectDing ding) {
        return false;
    }

    public boolean isTask(int serverFuncType) {
        return false;
    }

    public boolean isTaskPrincipal(ObjectDing ding){
        return false;
    }

    /**
     * Both card view factories return null regardless of DingCardParams.
     */
    public DingCardView generateDingCardView(Activity activity) {
        return null;
    }

    public DingCardView generateDingCardView(Activity activity, DingCardParams cardParams) {
        return null;
    }

    /**
     * Setter and remover keep no listener, so setting then removing, or removing first, behaves
     * the same.
     */
    public void setNewDingNotificationListener(DingInterface.NewDingNotificationListener dingNotificationListener){

    }

    public void removeNewDingNotificationListener(){}

    /**
     * Returns null rather than a map, even for empty or null data; cid, domain and ts are not
     * read.
     */
    public Map<String, String> buildDingAuthInfo(String cid, String domain, String ts, Map<String, String> data) {
        return null;
    }

    public boolean isOpenPicToTaskFlag() {
        return false;
    }

    /**
     * Deprecated flag that, unlike the other feature checks here, is fixed at true.
     */
    @Deprecated
    public boolean isDingNewTab() {
        return true;
    }

    /**
     * Empty marker type used only as the setter's parameter type above.
     */
    public interface NewDingNotificationListener {

    }

    /**
     * negFilterType is not read and no page opens.
     */
    public void nav2MeetingFocusRecyclePage(Activity context, int negFilterType){}

    public boolean isMeetingShare() {
        return false;
    }

    public boolean isECreateDing(){
        return false;
    }

    /**
     * Fixed at true while isECreateDing and isMeetingShare above answer false, so only schedule
     * creation reads as enabled by default.
     */
    public boolean isEScheduleCreateEnable(){
        return true;
    }

    /**
     * Recorder, check-in and meeting status navigations do nothing; position, type and acceptCount
     * are not checked for range.
     */
    public void nav2RecorderActivity(Activity context, String uniqueId) {

    }

    public void nav2CheckInDetailList(Activity context,String dingIdStr,int position){

    }

    public void nav2CheckInDetailListByStatusType(Activity context,String dingIdStr,int type){

    }

    public void nav2MeetingStatusList(Activity context,String dingIdStr,int position,int acceptCount){

    }

    public void nav2MeetingStatusListByStatusType(Activity context,String dingIdStr,int type){

    }

    /**
     * row, avalibleNum and isMember are ignored.
     */
    public void nav2SubTaskList(Activity context,String row,int avalibleNum,boolean isMember){

    }

    public void showDingTabTip(Activity context){

    }

    public void nav2PersonalAssistant(Activity context){

    }

    /**
     * Deprecated calendar creation fails through the listener named mergeCallback.
     */
    @Deprecated
    public void createCalendarDirectly(CalendarCreateParams calendarCreateParams, DataListener2<Void> mergeCallback){
        if (mergeCallback != null){
            mergeCallback.onException("","");
        }
    }

    /**
     * meetingStat, dingId, uniqueId and simpleMeetingId are all unused, and no ObjectDing is
     * delivered.
     */
    public void getMeetingDetail(int meetingStat, long dingId, String uniqueId,
                                 String simpleMeetingId, DataListener2<ObjectDing> callback){
        if(callback!=null){
            callback.onException("","");
        }
    }

    /**
     * Fixed at false.
     */
    public boolean isMessageDingCardV2Enable() {return false;}

    /**
     * Confirm-change listeners are neither stored nor notified, and confirmDing above does nothing
     * either.
     */
    public void addDingConfirmChangeListener(DingConfirmChangeListener dingConfirmListener){

    }

    public void removeDingConfirmChangeListener(DingConfirmChangeListener dingConfirmListener){

    }

    /**
     * Quick reply ignores its text and at-map, and with no callback it gives the caller no
     * outcome.
     */
    public void quickReply(Activity context, String text, Map<Long, String> atMaps, long dingId){

    }

    /**
     * Fixed at false, like isMessageDingCardV2Enable.
     */
    public boolean isDingTabV2Enable(){return false;}
}
