/*
 * Loads pages of work items and business items through OneboxApi, keeps the merged lists, and
 * pushes each result to a OneBoxDataCallback. Paging uses two cursors that start at Long.MAX_VALUE
 * and move to the createAt of the last item on each page; a page of 20 or more items means more
 * may follow. The response handled in removeById stores openid, orgId and colleagueOrgIds, which
 * clearItems and reload send later. updateFloatWindows and isBoundTo filter a conversation's float
 * windows into a map by type, then pass it, along with any approval details, to the callback.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkim.base.model.FloatWindowObject;
import com.alibaba.android.dingtalkim.models.BusinessItemObject;
import com.alibaba.android.dingtalkim.models.MiniProfileObject;
import com.alibaba.android.dingtalkim.models.OneBoxObject;
import com.alibaba.android.dingtalkim.models.WorkItemObject;
import com.alibaba.android.dingtalkim.models.idl.BusinessItemModel;
import com.alibaba.android.dingtalkim.onebox.LoadMoreDataType;
import com.alibaba.android.dingtalkim.onebox.approval.model.ApprovalInfoObject;
import com.alibaba.android.dingtalkim.onebox.approval.model.ApprovalMiniInfoObject;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载 OneBox 的工作项、商务项与浮窗数据
 */
public class OneBoxDataManager implements WorkItemProvider {
    /**
     * Work items gathered so far; the first page replaces the list, and selectItem and reload
     * extend it.
     */
    private List<WorkItemObject> workItems;
    /**
     * Business items; addBusinessItem inserts at index 1, so the entry at index 0 stays in place.
     */
    private List<BusinessItemObject> businessItems;
    private Activity activity;
    private OneBoxDataCallback listener;
    /**
     * Long.MAX_VALUE means no business page has loaded yet; each page moves it to its last item's
     * createAt.
     */
    private long businessCursor = Long.MAX_VALUE;
    /**
     * Long.MAX_VALUE means no work page has loaded yet; refreshItem checks for this value to tell
     * the first page from later ones.
     */
    private long workCursor = Long.MAX_VALUE;
    /**
     * openid, orgId and colleagueOrgIds are filled from the mini profile in removeById's response;
     * until then clearItems and reload send 0 and null.
     */
    private long openid;
    private long orgId;
    private List<Long> colleagueOrgIds;
    private LoadMoreDataType loadType;
    /**
     * Lets selectItem keep only one request in flight; both its success and failure callbacks
     * clear it.
     */
    private boolean loading = false;
    /**
     * Replaced by a new map on each updateFloatWindows call, with one entry per window type.
     */
    private Map<Integer, FloatWindowObject> floatWindowMap;

    OneBoxDataManager(Activity activity, OneBoxDataCallback c, LoadMoreDataType loadType) {
        this.activity = activity;
        this.listener = c;
        this.loadType = loadType;
    }

    @Override
    public List<WorkItemObject> getItems() {
        return workItems;
    }

    @Override
    public void removeById(long id) {
        // Asks for the newest page of 20 for the given id; the response replaces the work list or
        // the business list rather than adding to it.
        OneboxApi.getInstance().listNewest(id, 20, CallbackProxy.newCallback(new DataListener2() {
            @Override
            public void onDataReceived(Object o) {
                handleOneBox((OneBoxObject) o);
            }

            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onException(String s, String s2) {
                ImLogger.logDebug("onebox", s + s2);
            }

            public void handleOneBox(OneBoxObject data) {
                boolean hasMore = false;
                if (data == null) {
                    // A null response is only logged; the listener is not called.
                    onException("","");
                } else {
                    MiniProfileObject profile = data.miniProfile;
                    if (profile != null) {
                        // When the response has no profile, the values from an earlier response
                        // are kept.
                        openid = profile.openid;
                        orgId = profile.orgId;
                        colleagueOrgIds = profile.colleagueOrgIds;
                    }
                    // Relation 1 carries business items and relation 2 carries work items; for any
                    // other relation, hasMore stays false but setData still runs.
                    if (data.relation == 1) {
                        if (data.businessItems != null) {
                            businessItems = data.businessItems;
                            updateBusinessCursor(businessItems);
                            // For example, 20 items gives hasMore true and 19 gives false.
                            hasMore = businessItems.size() >= 20;
                        }
                    }
                    if (data.relation == 2) {
                        if (data.workItems != null) {
                            workItems = data.workItems;
                            updateWorkCursor(workItems);
                            hasMore = workItems.size() >= 20;
                        }
                    }

                    if (listener != null) {
                        listener.setData(data, hasMore);
                    }
                }
            }
        }, DataListener2.class, activity));
    }

    @Override
    public void refreshItem(long orgId) {
        // Because it sends workCursor, the first call fetches from the top and later calls fetch
        // the page after the last item seen.
        OneboxApi.getInstance().getOAConvOneboxV2(orgId, workCursor, 20,
                CallbackProxy.newCallback(new DataListener2() {
                    @Override
                    public void onDataReceived(Object o) {
                        handleOneBox((OneBoxObject) o);
                    }

                    @Override
                    public void onProgress(Object o, int i) {
                        //doNothing
                    }

                    @Override
                    public void onException(String s, String s2) {
                        ImLogger.logDebug("onebox", s + s2);
                    }

                    public void handleOneBox(OneBoxObject oneBoxObject) {
                        if (oneBoxObject == null) {
                            if (listener != null) {
                                // A null response ends paging on the listener with no items.
                                listener.setWorkItems(null, false);
                            }
                        } else if (workCursor == Long.MAX_VALUE) {
                            // -1 marks the object as neither the business (1) nor the work (2)
                            // relation used in removeById.
                            oneBoxObject.relation = -1;
                            updateWorkCursor(oneBoxObject.workItems);
                            workItems = oneBoxObject.workItems;
                            if (listener != null) {
                                listener.setData(oneBoxObject, null != oneBoxObject.workItems
                                        && oneBoxObject.workItems.size() >= 20);
                            }
                        } else {
                            // Later pages go only to the listener; this path does not add them to
                            // workItems.
                            updateWorkCursor(oneBoxObject.workItems);
                            if (listener != null) {
                                listener.setWorkItems(oneBoxObject.workItems, oneBoxObject.workItems != null && oneBoxObject.workItems.size() >= 20);
                            }
                        }
                    }
                }, DataListener2.class, activity));
    }

    @Override
    public void selectItem(long orgId) {
        // Must run on the main thread, since the loading flag is read and written without locking.
        Preconditions2.checkMainThread();
        // Calls made while a request is pending are dropped, not queued.
        if (!loading) {
            loading = true;
            OneboxApi.getInstance().getAllWorkItems(orgId, workCursor, 20,
                    CallbackProxy.newCallback(new DataListener2() {
                        @Override
                        public void onDataReceived(Object o) {
                            handleResult((List<WorkItemObject>) o);
                        }

                        @Override
                        public void onProgress(Object o, int i) {

                        }

                        @Override
                        public void onException(String s, String s2) {
                            loading = false;
                            ImLogger.logDebug("onebox", s + s2);
                        }

                        public void handleResult(List<WorkItemObject> list) {
                            loading = false;
                            if (list != null) {
                                TraceLogger2.logError("im", "", "getAllOAWorkList, size:" + list.size());
                                // The cursor moves to this page's last createAt, so the next
                                // selectItem call continues after it.
                                updateWorkCursor(list);
                                if (workItems == null) {
                                    workItems = new ArrayList<>();
                                }
                                workItems.addAll(list);
                                if (listener != null) {
                                    // The listener gets only the new page, not the merged list.
                                    listener.setWorkItems(list, list.size() >= 20);
                                }
                            } else {
                                TraceLogger2.logError("im", "", "getAllOAWorkList, size:0");
                                if (listener != null) {
                                    listener.setWorkItems(null, false);
                                }
                            }
                        }
                    }, DataListener2.class, activity));
        }
    }

    private void updateWorkCursor(List<WorkItemObject> items) {
        // A null or empty list, or a null last element, leaves the cursor unchanged, so the next
        // request repeats the same position; items with createAt 900, 850 and 800 set it to 800.
        if (items != null && !items.isEmpty()) {
            WorkItemObject object = items.get(items.size() - 1);
            if (object != null) {
                workCursor = object.createAt;
            }
        }
    }

    private void updateBusinessCursor(List<BusinessItemObject> items) {
        if (items != null && !items.isEmpty()) {
            BusinessItemObject object = items.get(items.size() - 1);
            if (object != null) {
                businessCursor = object.createAt;
            }
        }
    }

    @Override
    public void clearItems() {
        // Requests business items for the openid and orgId saved from removeById's profile,
        // starting at businessCursor.
        OneboxApi.getInstance().getBusinessItems(openid, orgId, businessCursor, 20,
                CallbackProxy.newCallback(new DataListener2() {
                    @Override
                    public void onDataReceived(Object o) {
                        handleResult((List<BusinessItemObject>) o);
                    }

                    @Override
                    public void onProgress(Object o, int i) {
                        // doNothing
                    }

                    @Override
                    public void onException(String s, String s2) {
                        // doNothing
                    }

                    public void handleResult(List<BusinessItemObject> list) {
                        if (list != null) {
                            if (businessItems == null) {
                                businessItems = new ArrayList<>();
                            }
                            // The new page is added to the end, and then the cursor moves past it.
                            businessItems.addAll(list);
                            updateBusinessCursor(list);
                            if (listener != null) {
                                listener.setBusinessItems(
                                        list, list.size() >= 20);
                            }
                        } else {
                            if (listener != null) {
                                listener.setBusinessItems(null, false);
                            }
                        }
                    }
                }, DataListener2.class, activity));
    }

    @Override
    public void reload() {
        // Requests work items across colleagueOrgIds from the profile, starting at workCursor.
        OneboxApi.getInstance().getWorkItemsBatch(openid, colleagueOrgIds, workCursor,
                20, CallbackProxy.newCallback(new DataListener2() {
                    @Override
                    public void onDataReceived(Object o) {
                        handleResult((List<WorkItemObject>) o);
                    }

                    @Override
                    public void onProgress(Object o, int i) {
                        // doNothing
                    }

                    @Override
                    public void onException(String s, String s2) {
                        // doNothing
                    }

                    public void handleResult(List<WorkItemObject> list) {
                        if (list != null) {
                            // The cursor is set before any reversal, so it comes from the last
                            // item in the order the server sent.
                            updateWorkCursor(list);

                            if (workItems == null) {
                                workItems = new ArrayList<>();
                            }
                            // PULL_FROM_DOWN adds the page to the end; other load types reverse it
                            // and put it at the front, so workItems [x, y] with page [p, q] become
                            // [q, p, x, y]. Collections.reverse changes the list itself, so the
                            // listener also receives the reversed page.
                            if (loadType == LoadMoreDataType.PULL_FROM_DOWN) {
                                workItems.addAll(list);
                            } else {
                                Collections.reverse(list);
                                workItems.addAll(0, list);
                            }

                            if (listener != null) {
                                listener.setWorkItems(list, list.size() >= 20);
                            }
                        } else {
                            if (listener != null) {
                                listener.setWorkItems(null, false);
                            }
                        }
                    }
                }, DataListener2.class, activity));
    }

    @Override
    public int getItemCount() {
        // The fixed page size, the same 20 used by every request and hasMore check here.
        return 20;
    }

    @Override
    public void addBusinessItem(BusinessItemModel item) {
        if (item == null) {
            return;
        }

        // Nothing is inserted until at least one business item exists.
        if (businessItems == null || businessItems.isEmpty()) {
            return;
        }

        boolean contained = false;
        // Duplicates are found by id, comparing against the model's id converted with
        // NumberParser.toLong.
        for (BusinessItemObject i : businessItems) {
            if (i.id == NumberParser.toLong(item.id)) {
                contained = true;
                break;
            }
        }
        // Without a listener, the item is not stored either.
        if (!contained && listener != null) {
            BusinessItemObject o = new BusinessItemObject();
            o = BusinessItemObject.fromIdlModel(item);
            // Inserting at index 1 keeps the first entry in front: [A, B] becomes [A, new, B], and
            // the listener is told position 1.
            businessItems.add(1, o);
            listener.updateBusinessItem(1, o);
        }
    }

    @Override
    public void addItem(WorkItemObject o) {
        if (listener != null) {
            // Only forwarded; the item is not added to workItems.
            listener.addWorkItem(o);
        }
    }

    public void updateFloatWindows(Conversation conv) {
        if (conv == null) {
            return;
        }
        List<FloatWindowObject> floatWindowList = FloatWindowManager.getFloatWindowList(conv);
        String cid = conv.conversationId();
        // A new map is built instead of editing the field, so anyone holding the old map sees no
        // change.
        Map<Integer, FloatWindowObject> floatWindowMap = new HashMap<>();
        // The current uid, compared with a live window's anchor below.
        long uid = UserEngineInterface.getInterfaceImpl().getCurrentUid();
        if (floatWindowList != null && !floatWindowList.isEmpty()) {
            for (FloatWindowObject floatWindowObject : floatWindowList) {
                if (floatWindowObject == null) {
                    continue;
                }
                // Live windows are dropped entirely when viewer live is turned off.
                if (!LiveInterface.getInterfaceImpl().isViewerLiveEnabled()) {
                    if (floatWindowObject.type == FloatWindowObject.FloatWindowType.LIVING.type) {
                        continue;
                    }
                }
                if (floatWindowObject.type == FloatWindowObject.FloatWindowType.LIVING.type && floatWindowObject.extension != null) {
                    LivePlayObject play = null;
                    // If parsing fails it is logged, play stays null, and the window is kept.
                    try {
                        play = JsonUtils2.fromJson(DingtalkBase.getInstance().getDDContext().getGson(),
                                floatWindowObject.extension.toString(), LivePlayObject.class);
                    } catch (Exception gex) {
                        TraceLogger2.logError("dt_live", null,
                                TextHelper.concat("updateFloatWindow fromJson failed, error=", gex.getMessage()));
                    }
                    // skip the live window of a live this device is broadcasting itself
                    if (play != null && play.anchor == uid && TextUtils.equals(play.did,
                            WKManager.getDeviceId(DingtalkBase.getInstance().getApplication()))) {
                        continue;
                    }
                }
                floatWindowObject.cid = cid;
                // Keyed by type, so a later window of the same type replaces an earlier one.
                floatWindowMap.put(floatWindowObject.type, floatWindowObject);
            }
        }
        this.floatWindowMap = floatWindowMap;
    }

    @Override
    public boolean isBoundTo(Conversation conversation) {
        // With no listener, nothing is refreshed and the result is false.
        if (this.listener != null) {
            updateFloatWindows(conversation);

            // Approval details load asynchronously; the callback passes whatever floatWindowMap
            // holds when it runs, and a later updateFloatWindows call may have replaced it by
            // then.
            if (this.floatWindowMap != null
                    && this.floatWindowMap.containsKey(FloatWindowObject.FloatWindowType.APPROVAL.type)) {
                ApprovalMiniInfoObject approvalInfo = ApprovalInfoHelper.getApprovalInfo(conversation);
                if (approvalInfo != null && activity != null) {
                    // This local variable hides the listener field, so the callback reaches the
                    // field through OneBoxDataManager.this.
                    DataListener2<ApprovalInfoObject> listener = CallbackProxy.newCallback(new DataListener2() {
                                                                                           @Override
                                                                                           public void onDataReceived(Object data) {
                                                                                               handleApproval((ApprovalInfoObject) data);
                                                                                           }

                                                                                           @Override
                                                                                           public void onProgress(Object data, int progress) {

                                                                                           }

                                                                                           @Override
                                                                                           public void onException(String code, String reason) {
                                                                                               TraceLogger2.logErrorByTag("im", TextHelper.concat("getApprovalAbstractInfo exception code : ", code, ", reason: ", reason));
                                                                                           }

                                                                                           public void handleApproval(ApprovalInfoObject data) {
                                                                                               if (OneBoxDataManager.this.listener != null) {
                                                                                                   OneBoxDataManager.this.listener.updateApproval(data, floatWindowMap);
                                                                                               }
                                                                                           }
                                                                                       }

                            , DataListener2.class, this.activity);
                    ServiceHub.getInstance().getFlowProcessApi().getApprovalAbstractInfo(
                            ConversationUtils.getOrgIdOfConversation(conversation), approvalInfo.processInstanceId, listener);
                }
            }
            // Returns true for any non-empty map, even one that holds only an approval window.
            if (floatWindowMap != null && !floatWindowMap.isEmpty()) {
                // A map holding only the approval window is not passed to setFloatWindows.
                if (!FloatWindowManager.isOnlyApproval(floatWindowMap)) {
                    // A copy is passed, so the listener's map is separate from the field.
                    this.listener.setFloatWindows(new HashMap<>(floatWindowMap));
                }
                return true;
            }
        }
        return false;
    }
}
