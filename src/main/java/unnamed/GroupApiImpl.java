/*
 * Implements GroupManageService as a lazily created shared instance that forwards group requests
 * to remote services. Each method wraps the caller's DataListener2 in a MappedListenerCallback and
 * looks up IMIService or ConversationOpenIService through ServiceLocator3. It then passes its
 * arguments on, often to a service method whose name differs from its own. Most transforms return
 * the result unchanged; the rest convert IDL models through static converters on the object types.
 * Where input checks exist, failures go to listener.onException, notifyError or the callback's
 * reportError instead of to the service. Apart from the instance, the only state is the
 * customer-id map filled by getGroupTitle.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.idl.GroupMembersViewModel;
import com.alibaba.android.dingtalk.userbase.model.GroupMembersViewObject;
import com.alibaba.android.dingtalkim.models.GroupOrgIdsObject;
import com.alibaba.android.dingtalkim.models.GroupTagOrgIdsObject;
import com.alibaba.android.dingtalkim.models.OrgIdNameObject;
import com.alibaba.android.dingtalkim.models.idl.AddGroupBizModel;
import com.alibaba.android.dingtalkim.models.idl.CoopGroupAddMembersRequestModel;
import com.alibaba.android.dingtalkim.models.idl.CoopGroupCheckMembersRequestModel;
import com.alibaba.android.dingtalkim.models.idl.CoopGroupCheckMembersResultModel;
import com.alibaba.android.dingtalkim.models.idl.DefaultGroupIconsModel;
import com.alibaba.android.dingtalkim.models.idl.GroupOrgIdsModel;
import com.alibaba.android.dingtalkim.models.idl.GroupTagOrgIdsModel;
import com.alibaba.android.dingtalkim.models.idl.OrgIdNameModel;
import com.alibaba.android.dingtalkim.models.idl.service.ConversationOpenIService;
import com.alibaba.android.dingtalkim.models.idl.service.IMIService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupApiImpl implements GroupManageService {

    /**
     * Holds the shared instance; it is read and written only inside the synchronized getInstance.
     */
    private static GroupApiImpl instance;

    /**
     * Maps a customer id to the non-empty String that getCidByCustomId returned for it. Entries
     * are added only in getGroupTitle's transform and never removed here, so a cached value is
     * served for the life of the instance.
     */
    private Map<Long, String> customerCidCache = new HashMap<>();

    /**
     * Synchronizing on the class makes the null check and the creation one step, so concurrent
     * first calls share one instance and therefore one customerCidCache.
     */
    public static synchronized GroupManageService getInstance() {
        if (instance == null) {
            instance = new GroupApiImpl();
        }
        return instance;
    }

    /**
     * Passes receiverUid and messageId to IMIService.sendMessageBySms, the same request
     * sendMessageBySms makes, and relays the Void result unchanged. If ServiceLocator3 returns
     * null, nothing is sent and the listener is not called.
     */
    @Override
    public void removeMember(long receiverUid, long messageId, DataListener2<Void> listener) {
        MappedListenerCallback<Void, Void> rpcRequestHandler = new MappedListenerCallback<Void, Void>(listener) {
            @Override
            public Void transform(Void rpcDo) {
                return rpcDo;
            }
        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if (imService != null) {
            imService.sendMessageBySms(receiverUid, messageId, rpcRequestHandler);
        }
    }

    /**
     * Forwards cid and orgId to IMIService.convertToOrgGroup. A null service lookup skips the call
     * and does not notify the listener.
     */
    @Override
    public void setGroupOwner(String cid, long orgId, DataListener2<Void> listener) {
        MappedListenerCallback<Void, Void> rpcRequestHandler = new MappedListenerCallback<Void, Void>(listener) {
            @Override
            public Void transform(Void rpcDo) {
                return rpcDo;
            }
        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if (imService != null) {
            imService.convertToOrgGroup(cid, orgId, rpcRequestHandler);
        }
    }

    /**
     * Sends orgId, deptId and useDeptName to IMIService.createDeptGroup and delivers the service's
     * String to the listener unchanged.
     */
    @Override
    public void getGroupSetting(long orgId, long deptId, boolean useDeptName, DataListener2<String> listener) {
        MappedListenerCallback<String, String> rpcRequestHandler = new MappedListenerCallback<String, String>(listener) {
            @Override
            public String transform(String rpcDo) {
                return rpcDo;
            }
        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if (imService != null) {
            imService.createDeptGroup(orgId, deptId, useDeptName, rpcRequestHandler);
        }
    }

    /**
     * Forwards msgId to IMIService.recallYunpanMsg. The listener is a raw DataListener2, so it is
     * accepted by the Void-typed callback only through an unchecked conversion.
     */
    @Override
    public void recallMessageById(long msgId, DataListener2 listener) {
        MappedListenerCallback<Void, Void> rpcRequestHandler = new MappedListenerCallback<Void, Void>(listener) {
            @Override
            public Void transform(Void rpcDo) {
                return rpcDo;
            }
        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if (imService != null) {
            imService.recallYunpanMsg(msgId, rpcRequestHandler);
        }
    }

    /**
     * Fetches member views for userIds in orgId through IMIService.groupMembersView, passing
     * fieldBit through as given. The callback is built first, but the checks below decide whether
     * it is ever used. Only orgId equal to 0 is rejected, so a negative orgId passes.
     */
    @Override
    public void listGroupMembers(long orgId, List<Long> userIds, Long fieldBit, DataListener2<List<GroupMembersViewObject>> listener) {
        MappedListenerCallback<List<GroupMembersViewModel>, List<GroupMembersViewObject>> rpcRequestHandler = new MappedListenerCallback<List<GroupMembersViewModel>, List<GroupMembersViewObject>>(listener) {
            @Override
            public List<GroupMembersViewObject> transform(List<GroupMembersViewModel> rpcDo) {
                // Null stays the result for a null or empty response, so the listener then gets
                // null rather than an empty list. Otherwise each model becomes one
                // GroupMembersViewObject in the same order: three models give a three-element
                // list.
                List<GroupMembersViewObject> objects = null;
                if (rpcDo != null && rpcDo.size() > 0) {
                    objects = new ArrayList<>();
                    for (GroupMembersViewModel model:rpcDo) {
                        objects.add(GroupMembersViewObject.fromIDLModel(model));
                    }
                }
                return objects;
            }
        };
        IMIService imiService = ServiceLocator3.getService(IMIService.class);
        if (imiService == null || orgId == 0 || userIds == null || userIds.size() == 0) {
            // A null service, orgId 0, or a null or empty userIds list ends here with no request.
            // Code and reason are both null, unlike notifyError, which sends the code "0" and a
            // localized message.
            listener.onException(null, null);
            return;
        }
        imiService.groupMembersView(orgId, userIds, fieldBit, rpcRequestHandler);
    }

    /**
     * Resolves a customer id to a String through IMIService.getCidByCustomId and caches non-empty
     * answers. For customerId 42, the first call finds no entry and queries the service; the
     * transform stores, say, "abc" before passing it on. A second call finds "abc" and calls
     * onDataReceived at once on the calling thread, with no request. An empty or null answer is
     * not cached, so the next call asks again.
     */
    @Override
    public void getGroupTitle(long customerId, DataListener2<String> customerIdStringDataListener) {
        MappedListenerCallback<String, String> rpcRequestHandler = new MappedListenerCallback<String, String>(customerIdStringDataListener) {
            @Override
            public String transform(String result) {
                // Recreates the map if it is null, so the put below always has a map to write to.
                if (customerCidCache == null) {
                    customerCidCache = new HashMap<>();
                }
                if (!TextUtils.isEmpty(result)) {
                    customerCidCache.put(customerId, result);
                }
                return result;
            }
        };
        // The cached path needs a non-null listener. With a null listener, even a cache hit falls
        // through to the service request.
        if (customerCidCache != null && !TextUtils.isEmpty(customerCidCache.get(customerId)) && customerIdStringDataListener != null) {
            customerIdStringDataListener.onDataReceived(customerCidCache.get(customerId));
        } else {
            IMIService imService = ServiceLocator3.getService(IMIService.class);
            if (imService != null) {
                imService.getCidByCustomId(customerId, rpcRequestHandler);
            }
        }
    }

    /**
     * Passes lastVersion to IMIService.getDefaultGroupIcons. The DefaultGroupIconsModel reaches
     * the listener as received, with no conversion to an object type.
     */
    @Override
    public void getDefaultGroupIcons(long lastVersion, DataListener2<DefaultGroupIconsModel> defaultGroupIconsModelObjectDataListener) {
        MappedListenerCallback<DefaultGroupIconsModel, DefaultGroupIconsModel> rpcRequestHandler = new MappedListenerCallback<DefaultGroupIconsModel, DefaultGroupIconsModel>(defaultGroupIconsModelObjectDataListener) {
            @Override
            public DefaultGroupIconsModel transform(DefaultGroupIconsModel result) {
                return result;
            }
        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if(imService != null){
            imService.getDefaultGroupIcons(lastVersion, rpcRequestHandler);
        }
    }

    /**
     * Calls ConversationOpenIService.getChatIdByCid with orgId and cid and relays the String it
     * returns.
     */
    @Override
    public void updateGroupName(long orgId, String cid, DataListener2<String> stringDataListener) {
        MappedListenerCallback<String, String> rpcRequestHandler = new MappedListenerCallback<String, String>(stringDataListener) {
            @Override
            public String transform(String result) {
                return result;
            }
        };
        ConversationOpenIService conversationOpenIService = ServiceLocator3.getService(ConversationOpenIService.class);
        conversationOpenIService.getChatIdByCid(orgId, cid, rpcRequestHandler);
    }

    /**
     * Calls ConversationOpenIService.getCidByChatIdNoAuth with orgId and chatId and relays the
     * String unchanged.
     */
    @Override
    public void updateGroupIcon(long orgId, String chatId, DataListener2<String> stringDataListener) {
        MappedListenerCallback<String, String> rpcRequestHandler = new MappedListenerCallback<String, String>(stringDataListener) {
            @Override
            public String transform(String result) {
                return result;
            }
        };
        ConversationOpenIService conversationOpenIService = ServiceLocator3.getService(ConversationOpenIService.class);
        conversationOpenIService.getCidByChatIdNoAuth(orgId, chatId, rpcRequestHandler);
    }

    /**
     * Forwards cid and uid to IMIService.addGroupMember; the listener receives the Void result.
     */
    @Override
    public void addAdmin(String cid, long uid, DataListener2<Void> voidDataListener2) {
        MappedListenerCallback<Void, Void> rpcRequestHandler = new MappedListenerCallback<Void, Void>(voidDataListener2) {
            @Override
            public Void transform(Void aVoid) {
                return aVoid;
            }
        };
        IMIService imiService = ServiceLocator3.getService(IMIService.class);
        imiService.addGroupMember(cid, uid, rpcRequestHandler);
    }

    /**
     * Hands cid and the AddGroupBizModel, without conversion, to
     * IMIService.addGroupMemberByBizType.
     */
    @Override
    public void addGroupMembers(String cid, AddGroupBizModel addGroupBizModel, DataListener2<Void> voidDataListener2) {
        MappedListenerCallback<Void, Void> rpcRequestHandler = new MappedListenerCallback<Void, Void>(voidDataListener2) {
            @Override
            public Void transform(Void aVoid) {
                return aVoid;
            }
        };
        IMIService imiService = ServiceLocator3.getService(IMIService.class);
        imiService.addGroupMemberByBizType(cid, addGroupBizModel, rpcRequestHandler);
    }

    /**
     * Sends the uids list to IMIService.createConvByCallRecord and relays the String it returns.
     */
    @Override
    public void getGroupNames(List<Long> uids, DataListener2<String> stringDataListener2) {
        MappedListenerCallback<String, String> rpcRequestHandler = new MappedListenerCallback<String, String>(stringDataListener2) {
            @Override
            public String transform(String result) {
                return result;
            }
        };
        IMIService imiService = ServiceLocator3.getService(IMIService.class);
        imiService.createConvByCallRecord(uids, rpcRequestHandler);
    }

    /**
     * Sends orgId to IMIService.createAllEmpGroup and relays the String result.
     */
    @Override
    public void getGroupOwner(long orgId, DataListener2<String> stringDataListener) {
        MappedListenerCallback<String, String> rpcRequestHandler = new MappedListenerCallback<String, String>(stringDataListener) {
            @Override
            public String transform(String result) {
                return result;
            }
        };
        IMIService imiService = ServiceLocator3.getService(IMIService.class);
        imiService.createAllEmpGroup(orgId, rpcRequestHandler);
    }

    /**
     * Sends orgId to IMIService.disbandAllEmpGroup and relays the Void result.
     */
    @Override
    public void dismissGroup(long orgId, DataListener2<Void> voidDataListener) {
        MappedListenerCallback<Void, Void> rpcRequestHandler = new MappedListenerCallback<Void, Void>(voidDataListener) {
            @Override
            public Void transform(Void aVoid) {
                return aVoid;
            }
        };
        IMIService imiService = ServiceLocator3.getService(IMIService.class);
        imiService.disbandAllEmpGroup(orgId, rpcRequestHandler);
    }

    /**
     * Passes orgId, deptId and includeHide to IMIService.includeSubDept. includeHide is a boxed
     * Boolean and is not checked here, so a null is passed on.
     */
    @Override
    public void setMemberFlag(long orgId, long deptId, Boolean includeHide, DataListener2<Void> voidDataListener) {
        MappedListenerCallback<Void, Void> rpcRequestHandler = new MappedListenerCallback<Void, Void>(voidDataListener) {
            @Override
            public Void transform(Void aVoid) {
                return aVoid;
            }
        };
        IMIService imiService = ServiceLocator3.getService(IMIService.class);
        imiService.includeSubDept(orgId, deptId, includeHide, rpcRequestHandler);
    }

    /**
     * Passes orgId and deptId to IMIService.excludeSubDept. Unlike setMemberFlag, it takes no
     * includeHide argument.
     */
    @Override
    public void removeAdmin(long orgId, long deptId, DataListener2<Void> voidDataListener) {
        MappedListenerCallback<Void, Void> rpcRequestHandler = new MappedListenerCallback<Void, Void>(voidDataListener) {
            @Override
            public Void transform(Void aVoid) {
                return aVoid;
            }
        };
        IMIService imiService = ServiceLocator3.getService(IMIService.class);
        imiService.excludeSubDept(orgId, deptId, rpcRequestHandler);
    }

    /**
     * Requests IMIService.getGroupByDeptId for orgId and deptId only when orgId is positive and a
     * service was found.
     */
    @Override
    public void getGroupMemberNick(long orgId, long deptId, DataListener2<String> stringDataListener) {
        MappedListenerCallback<String, String> rpcRequestHandler = new MappedListenerCallback<String, String>(stringDataListener) {
            @Override
            public String transform(String result) {
                return result;
            }
        };
        IMIService imiService = ServiceLocator3.getService(IMIService.class);
        if (orgId > 0 && imiService != null) {
            imiService.getGroupByDeptId(orgId, deptId, rpcRequestHandler);
        } else {
            // Both failures report through the callback's reportError with code "err_parameter".
            // For orgId 0 the message is "orgId is: 0". A missing service gives the same code with
            // the orgId that was passed, for example "orgId is: 5".
            rpcRequestHandler.reportError("err_parameter","orgId is: " + orgId);
        }
    }

    /**
     * Raw listener type, as in recallMessageById. Forwards msgId to IMIService.shieldYunpanMsg.
     */
    @Override
    public void shieldMessageById(long msgId, DataListener2 listener) {
        // The identity transform returns the Void result unchanged. A null service lookup skips
        // the request without notifying the listener.
        MappedListenerCallback<Void, Void> rpcRequestHandler = new MappedListenerCallback<Void, Void>(listener) {
            @Override
            public Void transform(Void rpcDo) {
                return rpcDo;
            }
        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if (imService != null) {
            imService.shieldYunpanMsg(msgId, rpcRequestHandler);
        }
    }

    /**
     * Forwards receiverUid and messageId to IMIService.sendMessageBySms; removeMember sends the
     * identical request.
     */
    @Override
    public void sendMessageBySms(long receiverUid, long messageId, DataListener2<Void> listener) {
        MappedListenerCallback<Void, Void> rpcRequestHandler = new MappedListenerCallback<Void, Void>(listener) {
            @Override
            public Void transform(Void rpcDo) {
                return rpcDo;
            }
        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if (imService != null) {
            imService.sendMessageBySms(receiverUid, messageId, rpcRequestHandler);
        }
    }

    /**
     * Sends uids to IMIService.recommendGroupType. GroupTagOrgIdsObject.fromModelIDL converts the
     * GroupTagOrgIdsModel before the listener sees it.
     */
    @Override
    public void getTagOrgIds(List<Long> uids, DataListener2<GroupTagOrgIdsObject> listener) {
        MappedListenerCallback<GroupTagOrgIdsModel, GroupTagOrgIdsObject> rpcRequestHandler = new MappedListenerCallback<GroupTagOrgIdsModel, GroupTagOrgIdsObject>(listener) {
            @Override
            public GroupTagOrgIdsObject transform(GroupTagOrgIdsModel groupTagOrgIdsModel) {
                return GroupTagOrgIdsObject.fromModelIDL(groupTagOrgIdsModel);
            }
        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if (imService != null) {
            imService.recommendGroupType(uids, rpcRequestHandler);
        }
    }

    /**
     * Asks IMIService.getUpgradeGroupOrgId about cid. GroupOrgIdsObject.fromModelIDL converts the
     * returned model.
     */
    @Override
    public void getGroupOrgIds(String cid, DataListener2<GroupOrgIdsObject> groupOrgIdsObjectDataListener) {
        MappedListenerCallback<GroupOrgIdsModel, GroupOrgIdsObject> rpcRequestHandler = new MappedListenerCallback<GroupOrgIdsModel, GroupOrgIdsObject>(groupOrgIdsObjectDataListener) {
            @Override
            public GroupOrgIdsObject transform(GroupOrgIdsModel model) {
                return GroupOrgIdsObject.fromModelIDL(model);
            }
        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if (imService != null) {
            imService.getUpgradeGroupOrgId(cid, rpcRequestHandler);
        }
    }

    /**
     * Passes cid and orgIds to IMIService.getRemovedMembersCooperativeGroup. The transform returns
     * the same Long list object it receives.
     */
    @Override
    public void queryMemberIds(String cid, List<Long> orgIds, DataListener2<List<Long>> listDataListener) {
        MappedListenerCallback<List<Long>, List<Long>> rpcRequestHandler = new MappedListenerCallback<List<Long>, List<Long>>(listDataListener) {
            @Override
            public List<Long> transform(List<Long> model) {
                return model;
            }
        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if (imService != null) {
            imService.getRemovedMembersCooperativeGroup(cid, orgIds, rpcRequestHandler);
        }
    }

    /**
     * Has the same shape as queryMemberIds but takes a single boxed orgId and sends it to
     * IMIService.getRemovedMembersInnerGroup.
     */
    @Override
    public void listGroupMemberIds(String cid, Long orgId, DataListener2<List<Long>> listDataListener) {
        MappedListenerCallback<List<Long>, List<Long>> rpcRequestHandler = new MappedListenerCallback<List<Long>, List<Long>>(listDataListener) {
            @Override
            public List<Long> transform(List<Long> model) {
                return model;
            }
        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if (imService != null) {
            imService.getRemovedMembersInnerGroup(cid, orgId, rpcRequestHandler);
        }
    }

    /**
     * Sends cid, orgIds and removeUids to IMIService.upgradeToCooperativeGroup and relays the Void
     * result.
     */
    @Override
    public void updateGroupMembers(String cid, List<Long> orgIds, List<Long> removeUids, DataListener2<Void> listDataListener) {
        MappedListenerCallback<Void, Void> rpcRequestHandler = new MappedListenerCallback<Void, Void>(listDataListener) {
            @Override
            public Void transform(Void model) {
                return model;
            }
        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if (imService != null) {
            imService.upgradeToCooperativeGroup(cid, orgIds, removeUids, rpcRequestHandler);
        }
    }

    /**
     * Sends cid and orgId to IMIService.upgradeToServiceGroup and relays the Void result.
     */
    @Override
    public void setGroupMute(String cid, long orgId, DataListener2<Void> callback) {
        MappedListenerCallback<Void, Void> rpcRequestHandler = new MappedListenerCallback<Void, Void>(callback) {
            @Override
            public Void transform(Void model) {
                return model;
            }
        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if (imService != null) {
            imService.upgradeToServiceGroup(cid, orgId, rpcRequestHandler);
        }
    }

    /**
     * Sends cid, orgId and memberIds to IMIService.upgradeToInnerGroup and relays the Void result.
     */
    @Override
    public void kickMembers(String cid, Long orgId, List<Long> memberIds, DataListener2<Void> dataListener) {
        MappedListenerCallback<Void, Void> rpcRequestHandler = new MappedListenerCallback<Void, Void>(dataListener) {
            @Override
            public Void transform(Void model) {
                return model;
            }
        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if (imService != null) {
            imService.upgradeToInnerGroup(cid, orgId, memberIds, rpcRequestHandler);
        }
    }

    /**
     * Fetches IMIService.getCooperativeOrgs for cid. OrgIdNameObject.getListFromModelIDL converts
     * the whole model list in one call.
     */
    @Override
    public void listOrgNames(String cid, DataListener2<List<OrgIdNameObject>> listDataListener) {
        MappedListenerCallback<List<OrgIdNameModel>, List<OrgIdNameObject>> rpcRequestHandler = new MappedListenerCallback<List<OrgIdNameModel>, List<OrgIdNameObject>>(listDataListener) {
            @Override
            public List<OrgIdNameObject> transform(List<OrgIdNameModel> model) {
                return OrgIdNameObject.getListFromModelIDL(model);
            }
        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if (imService != null) {
            imService.getCooperativeOrgs(cid, rpcRequestHandler);
        }
    }

    /**
     * Validates in two steps before any service lookup. A null parameter, or one that
     * CoopGroupCheckMembersParam.toModel turns into null, reports code "0" through notifyError and
     * returns. Only a non-null request model reaches IMIService.coopGroupCheckMembers, and
     * CoopGroupCheckMembersResult.fromModel converts its result.
     */
    @Override
    public void fetchGroupDetail(CoopGroupCheckMembersParam requestObject, DataListener2<CoopGroupCheckMembersResult> apiEventListener) {
        if (requestObject == null) {
            // The reason text comes from the Application's getString with the unknown_error
            // resource, so DingtalkBase must already hold an application when this error path
            // runs.
            notifyError(apiEventListener, "0", DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.unknown_error));
            return;
        }
        CoopGroupCheckMembersRequestModel request = CoopGroupCheckMembersParam.toModel(requestObject);
        if (request == null) {
            notifyError(apiEventListener, "0", DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.unknown_error));
            return;
        }
        MappedListenerCallback<CoopGroupCheckMembersResultModel, CoopGroupCheckMembersResult> rpcRequestHandler = new MappedListenerCallback<CoopGroupCheckMembersResultModel, CoopGroupCheckMembersResult>(apiEventListener) {
            @Override
            public CoopGroupCheckMembersResult transform(CoopGroupCheckMembersResultModel model) {
                return CoopGroupCheckMembersResult.fromModel(model);
            }
        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if (imService != null) {
            imService.coopGroupCheckMembers(request, rpcRequestHandler);
        }
    }

    /**
     * Applies the same two-step validation as fetchGroupDetail, using
     * CoopGroupAddMembersParam.toModel, before calling IMIService.coopGroupAddMembers.
     */
    @Override
    public void createGroup(CoopGroupAddMembersParam object, DataListener2<Void> apiEventListener) {
        if (object == null) {
            notifyError(apiEventListener, "0", DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.unknown_error));
            return;
        }

        CoopGroupAddMembersRequestModel request = CoopGroupAddMembersParam.toModel(object);
        if (request == null) {
            notifyError(apiEventListener, "0", DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.unknown_error));
            return;
        }

        MappedListenerCallback<Void, Void> rpcRequestHandler = new MappedListenerCallback<Void, Void>(apiEventListener) {
            @Override
            public Void transform(Void model) {
                // Always yields null. For a Void callback null is the only value there is, so this
                // acts the same as the identity transforms.
                return null;
            }
        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if (imService != null) {
            imService.coopGroupAddMembers(request, rpcRequestHandler);
        }
    }

    /**
     * Rejects a null or empty qrCode through notifyError before any lookup. Otherwise it sends
     * qrCode to IMIService.getOrgInviteInfoByQrcode and relays the String. A blank but non-empty
     * code such as " " passes TextUtils.isEmpty and is sent.
     */
    @Override
    public void getGroupIcon(String qrCode, DataListener2<String> apiEventListener) {
        if (TextUtils.isEmpty(qrCode)) {
            notifyError(apiEventListener, "0", DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.unknown_error));
            return;
        }

        MappedListenerCallback<String, String> rpcRequestHandler = new MappedListenerCallback<String, String>(apiEventListener) {
            @Override
            public String transform(String model) {
                return model;
            }
        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if (imService != null) {
            imService.getOrgInviteInfoByQrcode(qrCode, rpcRequestHandler);
        }
    }

    /**
     * Sends cid to IMIService.checkCanBeUpgradeServiceGroup. The transform returns the boxed
     * Boolean unchanged and never unboxes it, so a null result is not turned into false here.
     */
    @Override
    public void isGroupMember(String cid, final DataListener2<Boolean> apiEventListener) {

        MappedListenerCallback<Boolean, Boolean> rpcRequestHandlerExt = new MappedListenerCallback<Boolean, Boolean>(apiEventListener) {

            @Override
            public Boolean transform(Boolean model) {
                return model;
            }

        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if (imService != null) {
            imService.checkCanBeUpgradeServiceGroup(cid, rpcRequestHandlerExt);
        }

    }

    /**
     * Sends cid and the String addFriendForbidden to IMIService.setAddFriendForbidden; the flag is
     * passed on as text and not parsed.
     */
    @Override
    public void updateGroupTitle(String cid, String addFriendForbidden, final DataListener2<Void> apiEventListener) {
        MappedListenerCallback<Void, Void> rpcRequestHandlerExt = new MappedListenerCallback<Void, Void>(apiEventListener) {

            @Override
            public Void transform(Void model) {
                return null;
            }

        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if (imService != null) {
            imService.setAddFriendForbidden(cid, addFriendForbidden, rpcRequestHandlerExt);
        }
    }

    /**
     * Sends the int status to IMIService.updateGroupSecurityMessageStatus; no cid or org id is
     * involved.
     */
    @Override
    public void setGroupStatus(int status, DataListener2<Void> apiEventListener) {
        MappedListenerCallback<Void, Void> rpcRequestHandlerExt = new MappedListenerCallback<Void, Void>(apiEventListener) {

            @Override
            public Void transform(Void model) {
                return null;
            }

        };
        IMIService imService = ServiceLocator3.getService(IMIService.class);
        if (imService != null) {
            imService.updateGroupSecurityMessageStatus(status, rpcRequestHandlerExt);
        }
    }

    /**
     * Shared by the parameter checks. With a null listener the error is dropped without a call;
     * otherwise code and reason go to onException.
     */
    private void notifyError(DataListener2 apiEventListener, String code, String reason) {
        if (apiEventListener != null) {
            apiEventListener.onException(code, reason);
        }
    }
}
