/*
 * Bot management for the client: each request becomes one call on the IDLGroupAppService that
 * ServiceLocator3 returns. The caller's DataListener2 goes along wrapped in an anonymous
 * MappedListenerCallback. Its transform turns the RPC model (BotModel, BotTemplateModel,
 * BotProfileModel, lists of MemberRoleModel and so on) into the type the listener is declared
 * with, or hands the value on unchanged when both types match. Some methods check their arguments
 * first and report bad input without contacting the service, either by posting through notifyError
 * or by calling onException directly. No per-request state is kept, and the one instance is
 * reached through getInstance.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.model.BotModel;
import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.base.model.BotProfileModel;
import com.alibaba.android.dingtalkim.base.model.BotProfileModelObject;
import com.alibaba.android.dingtalkim.base.model.BotSettingMenuModel;
import com.alibaba.android.dingtalkim.base.model.BotSettingMenuObject;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModel;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModelObject;
import com.alibaba.android.dingtalkim.base.model.CreateBotModel;
import com.alibaba.android.dingtalkim.base.model.CreateBotObject;
import com.alibaba.android.dingtalkim.base.model.UpdateBotModel;
import com.alibaba.android.dingtalkim.base.model.UpdateBotObject;
import com.alibaba.android.dingtalkim.base.model.WeatherBotPageModel;
import com.alibaba.android.dingtalkim.base.model.WeatherBotPageObject;
import com.alibaba.android.dingtalkim.models.idl.service.IDLGroupAppService;
import com.alibaba.wukong.idl.im.models.MemberRoleModel;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.conversation.MemberRole;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 机器人管理
 */
public class BotServiceImpl implements BotManager {

    /**
     * Lazily created shared instance. It is volatile so that a thread seeing a non-null reference
     * in the unlocked first check also sees a fully constructed object.
     */
    private static volatile BotManager instance;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists. The
     * inner test, under the class lock, stops two threads that both passed the outer test from
     * each creating an instance.
     */
    public static BotManager getInstance() {
        if (instance == null) {
            synchronized (BotServiceImpl.class) {
                if (instance == null) {
                    instance = new BotServiceImpl();
                }
            }
        }
        return instance;
    }
    /**
     * Private, so getInstance is the only way to obtain an object of this class.
     */
    private BotServiceImpl() {
    }

    /**
     * Lists templates for orgCId and converts the whole RPC list with
     * BotTemplateModelObject.fromListIdl before the callback sees it. orgCId is passed on without
     * any emptiness check.
     */
    @Override
    public void getBotTemplates(String orgCId, final DataListener2<List<BotTemplateModelObject>> callback) {
        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.listBotTemplatesByCid(orgCId, new MappedListenerCallback<List<BotTemplateModel>, List<BotTemplateModelObject>>(callback) {
            @Override
            public List<BotTemplateModelObject> transform(List<BotTemplateModel> models) {
                return BotTemplateModelObject.fromListIdl(models);
            }
        });
    }

    /**
     * Fetches one template by templateId; the id is not range-checked here, whereas createBot and
     * getBotInfo reject non-positive ids.
     */
    @Override
    public void getBotTemplate(long templateId, final DataListener2<BotTemplateModelObject> callback) {
        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.getBotTemplateById(templateId, new MappedListenerCallback<BotTemplateModel, BotTemplateModelObject>(callback) {
            @Override
            public BotTemplateModelObject transform(BotTemplateModel botTemplateModel) {
                return BotTemplateModelObject.fromIdl(botTemplateModel);
            }
        });
    }

    /**
     * The callback receives the Integer returned by getGroupBotsLimit, forwarded by an identity
     * transform; nothing is counted locally.
     */
    @Override
    public void getBotUnreadCount(String orgCId, DataListener2<Integer> callback) {
        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.getGroupBotsLimit(orgCId, new MappedListenerCallback<Integer, Integer>(callback) {
            @Override
            public Integer transform(Integer integer) {
                return integer;
            }
        });
    }

    /**
     * Looks up the template tied to a bot uid through getBotTemplateByBotId and converts it with
     * the same fromIdl mapping that getBotTemplate uses.
     */
    @Override
    public void getBotTemplateOfBot(long robotUid, final DataListener2<BotTemplateModelObject> callback) {
        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.getBotTemplateByBotId(robotUid, new MappedListenerCallback<BotTemplateModel, BotTemplateModelObject>(callback) {
            @Override
            public BotTemplateModelObject transform(BotTemplateModel botTemplateModel) {
                return BotTemplateModelObject.fromIdl(botTemplateModel);
            }
        });
    }

    /**
     * Fetches the profile for robotUid and converts it with BotProfileModelObject.fromIdl; no id
     * check is made.
     */
    @Override
    public void getBotProfile(long robotUid, final DataListener2<BotProfileModelObject> callback) {
        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.getBotProfile(robotUid, new MappedListenerCallback<BotProfileModel, BotProfileModelObject>(callback) {
            @Override
            public BotProfileModelObject transform(BotProfileModel botProfileModel) {
                return BotProfileModelObject.fromIdl(botProfileModel);
            }
        });
    }

    /**
     * Lists the bots for cid through listGroupBots and converts the list in one step with
     * BotModelObject.fromListIdl.
     */
    @Override
    public void getBotsByCorp(String cid, final DataListener2<List<BotModelObject>> listener) {
        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.listGroupBots(cid, new MappedListenerCallback<List<BotModel>, List<BotModelObject>>(listener) {
            @Override
            public List<BotModelObject> transform(List<BotModel> botModels) {
                return BotModelObject.fromListIdl(botModels);
            }
        });
    }

    /**
     * Validates before any RPC. A null object, a templateId of zero or less, or an empty cid ends
     * the call with error code "0" and the localized unknown-error text, and nothing is sent. For
     * example, templateId 0 fails even with a cid set, and templateId 7 with an empty cid fails
     * too.
     */
    @Override
    public void createBot(final CreateBotObject createBotObject, final DataListener2<BotModelObject> callback) {
        if (createBotObject == null || createBotObject.mTemplateId <= 0 || TextUtils.isEmpty(createBotObject.mCid)) {
            notifyError(callback, "0", DingtalkBase.getInstance().getApplication().getString(R.string.unknown_error));
            // The two log messages are split so that a null object is never dereferenced while the
            // message is built.
            if (createBotObject == null) {
                TraceLogger2.logError("im-robot", null, "create robot error, CreateBotObject is null");
            } else {
                TraceLogger2.logError("im-robot", null, "create robot error, CreateBotObject is invalid: templateId" + createBotObject.mTemplateId + ",cid:" + createBotObject.mCid);
            }
            return;
        }
        // Conversion can still give null for input that passed the checks above. That case is
        // reported the same way, and the log also records the name and icon.
        CreateBotModel model = CreateBotModel.fromCreateBotObject(createBotObject);
        if (model == null) {
            notifyError(callback, "0", DingtalkBase.getInstance().getApplication().getString(R.string.unknown_error));
            TraceLogger2.logError("im-robot", null, "createBotObject convert to createBotModel error:,createBotObject: templateId:" + createBotObject.mTemplateId + ",name:" + createBotObject.mName + ",cid:" + createBotObject.mCid + ",icon:" + createBotObject.mIcon);
            return;
        }
        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.createBot(model, new MappedListenerCallback<BotModel, BotModelObject>(callback) {
            @Override
            public BotModelObject transform(BotModel botModel) {
                return BotModelObject.fromIdl(botModel);
            }
        });
    }

    /**
     * Delivers an error to a raw DataListener2 by posting a Runnable to MainHandler2, so the
     * listener runs later rather than inside the caller's stack. A null listener is allowed: the
     * check happens inside the Runnable, and the error is then dropped.
     */
    private void notifyError(final DataListener2 apiEventListener, final String errorCode, final String errorMsg) {
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (apiEventListener != null) {
                    apiEventListener.onException(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Fetches by robotId through getBot. No id check is made, so non-positive ids reach the
     * service, while getBotInfo rejects them.
     */
    @Override
    public void getBotDetail(final long robotId, final DataListener2<BotModelObject> callback) {
        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.getBot(robotId, new MappedListenerCallback<BotModel, BotModelObject>(callback) {
            @Override
            public BotModelObject transform(BotModel botModel) {
                return BotModelObject.fromIdl(botModel);
            }
        });
    }

    /**
     * Sends robotId, title and icon straight to updateBot. A Void result can only be null, so the
     * callback learns of success but receives no data.
     */
    @Override
    public void updateBotProfile(final long robotId, final String title, final String icon, final DataListener2<Void> callback) {
        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.updateBot(robotId, title, icon, new MappedListenerCallback<Void, Void>(callback) {
            @Override
            public Void transform(Void aVoid) {
                return aVoid;
            }
        });
    }

    /**
     * Maps to startBot on the service; disableBot is the counterpart through stopBot. Neither
     * checks robotId.
     */
    @Override
    public void enableBot(final long robotId, final DataListener2<Void> callback) {
        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.startBot(robotId, new MappedListenerCallback<Void, Void>(callback) {
            @Override
            public Void transform(Void aVoid) {
                return aVoid;
            }
        });
    }

    /**
     * Deletes through deleteBot with an unchecked robotId and a pass-through Void result.
     */
    @Override
    public void deleteBot(final long robotId, final DataListener2<Void> callback) {
        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.deleteBot(robotId, new MappedListenerCallback<Void, Void>(callback) {
            @Override
            public Void transform(Void aVoid) {
                return aVoid;
            }
        });
    }

    /**
     * Calls updateToken for the bot uid and forwards the returned String unchanged to the
     * callback.
     */
    @Override
    public void resetWebhook(long botUid, DataListener2<String> callback) {
        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.updateToken(botUid, new MappedListenerCallback<String, String>(callback) {
            @Override
            public String transform(String name) {
                return name;
            }
        });
    }

    @Override
    public void disableBot(final long robotId, final DataListener2<Void> callback) {
        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.stopBot(robotId, new MappedListenerCallback<Void, Void>(callback) {
            @Override
            public Void transform(Void aVoid) {
                return aVoid;
            }
        });
    }

    /**
     * Takes no parameters. The service's WeatherBotPageModel is converted with
     * WeatherBotPageObject.fromIdl.
     */
    @Override
    public void getWeatherBotPage(DataListener2<WeatherBotPageObject> callback) {
        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.getWeatherBotPage(new MappedListenerCallback<WeatherBotPageModel, WeatherBotPageObject>(callback) {
            @Override
            public WeatherBotPageObject transform(WeatherBotPageModel weatherBotPageModel) {
                return WeatherBotPageObject.fromIdl(weatherBotPageModel);
            }
        });
    }

    /**
     * Rejects a null object or an mRobotId of zero or less through notifyError before any RPC; the
     * other fields are not checked here. Valid input is converted with toIdlModel and sent to
     * updateBotModel.
     */
    @Override
    public void updateBot(UpdateBotObject updateBotObject, final DataListener2<Void> callback) {
        if (updateBotObject == null || updateBotObject.mRobotId <= 0) {
            notifyError(callback, "0", DingtalkBase.getInstance().getApplication().getString(R.string.unknown_error));
            TraceLogger2.logError("im-robot", null, "updateBotModel, updateBotObject in invalid");
            return;
        }

        UpdateBotModel model = updateBotObject.toIdlModel();
        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.updateBotModel(model, new MappedListenerCallback<Void, Void>(callback) {
            @Override
            public Void transform(Void aVoid) {
                return aVoid;
            }
        });
    }

    /**
     * Same guard for botUId of zero or less. Otherwise the bot is fetched through getBotByBotUid
     * and converted with BotModelObject.fromIdl.
     */
    @Override
    public void getBotInfo(long botUId, final DataListener2<BotModelObject> callback) {
        if (botUId <= 0) {
            notifyError(callback, "0", DingtalkBase.getInstance().getApplication().getString(R.string.unknown_error));
            TraceLogger2.logError("im-robot", null, "getBotByBotUid, botUId in invalid");
            return;
        }
        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.getBotByBotUid(botUId, new MappedListenerCallback<BotModel, BotModelObject>(callback) {
            @Override
            public BotModelObject transform(BotModel botModel) {
                return BotModelObject.fromIdl(botModel);
            }
        });
    }

    /**
     * Pages the bot members of a conversation. An empty conversationId or a count of zero or less
     * gets code "101002" synchronously on the caller's thread, not posted as notifyError does.
     * With a null listener these failures become a silent return. start is not checked.
     */
    @Override
    public void getBotMembers(final String conversationId, final int start, final int count, final DataListener2<List<Member>> listener) {
        if (TextUtils.isEmpty(conversationId)) {
            if (listener != null) {
                listener.onException("101002", "PARAMETER_ERR conversation id is empty");
            }
            return;
        }

        if (count <= 0) {
            if (listener != null) {
                listener.onException("101002", "PARAMETER_ERR count must > 0");
            }
            return;
        }

        // withRobotFlag is false here; getBotMemberList passes true.
        MappedListenerCallback<List<MemberRoleModel>, List<Member>> listenerProxy = createMemberConverter(conversationId, listener, false);

        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.listMembers(conversationId, start, count, listenerProxy);
    }

    /**
     * Builds the wrapper shared by getBotMembers and getBotMemberList, which turns the
     * MemberRoleModel rows for conversationId into Member objects.
     */
    @NonNull
    private MappedListenerCallback<List<MemberRoleModel>, List<Member>> createMemberConverter(
        final String conversationId,
        final DataListener2<List<Member>> listener,
        final boolean withRobotFlag) {
        return new MappedListenerCallback<List<MemberRoleModel>, List<Member>>(listener){
            @Override
            public List<Member> transform(List<MemberRoleModel> rpcDo) {
                List<Member> members = null;
                List<MemberRole> memberRoles = new ArrayList<MemberRole>();
                List<GroupNickObject> groupNickObjs = new ArrayList<GroupNickObject>();
                // Each row is converted along with the conversation id. Rows that convert to null
                // are dropped, and any group nick carried by a kept role is collected.
                if (rpcDo != null && !rpcDo.isEmpty()) {
                    for (MemberRoleModel mem : rpcDo) {
                        MemberRole memberRole = MemberRoleConverter.INSTANCE.toMemberRole(conversationId, mem);
                        if (memberRole != null) {
                            memberRoles.add(memberRole);
                            if (memberRole.mGroupNickObject != null) {
                                groupNickObjs.add(memberRole.mGroupNickObject);
                            }
                        }
                    }
                }
                // Collected nicks are written through GroupNickService before the members are
                // built. The call passes a null listener, so nothing here observes its result.
                if (!groupNickObjs.isEmpty()) {
                    IMEngine.getIMService(GroupNickService.class).updateLocalGroupNicks(groupNickObjs, null, false);
                }
                // Null or empty input, or input where every row converts to null, gives null
                // rather than an empty list, so listeners must handle a null result. Example:
                // three rows where one converts to null give two roles; if one of them has a nick,
                // one nick is saved and two Members are returned.
                if (memberRoles == null || memberRoles.size() == 0) {
                    return null;
                }
                members = new ArrayList<Member>();
                // Each kept role becomes a Member, with withRobotFlag passed on to the converter.
                for (MemberRole role : memberRoles) {
                    members.add(MemberRoleConverter.INSTANCE.toMemberWithRobotFlag(role, withRobotFlag));
                }
                return members;
            }
        };
    }

    /**
     * Lists a conversation's bot users in one call through listBotUserByCid, with no paging. Only
     * the empty id is checked, and it gets the same synchronous "101002" error as in
     * getBotMembers.
     */
    @Override
    public void getBotMemberList(String mConversationId, DataListener2<List<Member>> listener) {

        if (TextUtils.isEmpty(mConversationId)) {
            if (listener != null) {
                listener.onException("101002",
                                     "PARAMETER_ERR conversation id is empty");
            }
            return;
        }

        // Robot flag on, in contrast to getBotMembers.
        MappedListenerCallback<List<MemberRoleModel>, List<Member>> listenerProxy = createMemberConverter(
            mConversationId, listener, true);

        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.listBotUserByCid(mConversationId, listenerProxy);
    }

    /**
     * For botUId of zero or less, the listener is called directly with code "0" and the
     * unknown-error text, not through notifyError. Otherwise createOTO is called with the uid and
     * its String result is forwarded unchanged.
     */
    @Override
    public void getBotDescription(long botUId, DataListener2<String> listener) {
        if (botUId <= 0) {
            if (listener != null) {
                listener.onException("0", DingtalkBase.getInstance().getApplication().getString(R.string.unknown_error));
            }
            return;
        }

        MappedListenerCallback<String, String> listenerProxy = new MappedListenerCallback<String, String>(listener) {
            @Override
            public String transform(String rpcDo) {
                return rpcDo;
            }
        };

        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.createOTO(botUId, listenerProxy);
    }

    /**
     * Requires a non-empty chatbotUserId, passes it to createOTOByDingTalkId and forwards that
     * String unchanged.
     */
    @Override
    public void getBotAvatar(String chatbotUserId, DataListener2<String> listener) {

        if (TextUtils.isEmpty(chatbotUserId)) {
            if (listener != null) {
                listener.onException("101002",
                                     "PARAMETER_ERR chatbotUserId id is empty");
            }
            return;
        }

        MappedListenerCallback<String, String> listenerProxy = new MappedListenerCallback<String, String>(listener) {
            @Override
            public String transform(String rpcDo) {
                return rpcDo;
            }
        };

        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.createOTOByDingTalkId(chatbotUserId, listenerProxy);
    }

    /**
     * An empty orgCId gets code "101002" with a message joined by TextHelper.concat. Otherwise the
     * menus are fetched and converted as a list with BotSettingMenuObject.fromListIdl.
     */
    @Override
    public void getBotSettingMenus(String orgCId, DataListener2<List<BotSettingMenuObject>> listener) {

        if (TextUtils.isEmpty(orgCId)) {
            if (listener != null) {
                listener.onException("101002",
                                     TextHelper.concat(new String[]{"PARAMETER_ERR", ": cid is empty"}));
            }
            return;
        }

        MappedListenerCallback<List<BotSettingMenuModel>, List<BotSettingMenuObject>> listenerProxy = new MappedListenerCallback<List<BotSettingMenuModel>, List<BotSettingMenuObject>>(listener){

            @Override
            public List<BotSettingMenuObject> transform(List<BotSettingMenuModel> rpcDo) {
                return BotSettingMenuObject.fromListIdl(rpcDo);
            }
        };

        IDLGroupAppService idlGroupAppService = ServiceLocator3.getService(IDLGroupAppService.class);
        idlGroupAppService.getBotSettingMenu(orgCId, listenerProxy);
    }
}
