package com.alibaba.dingtalk.oabase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.dingtalk.oabase.idl.TryOutSuiteModel;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.oabase.models.MicroAppType;
import com.alibaba.dingtalk.oabase.models.OALoadModel;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;
import com.alibaba.dingtalk.oabase.models.ShortcutObject;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

import unnamed.ComponentBase;
import unnamed.InterfaceFactory;
import unnamed.DataListener2;

/**
 * OA 模块对外接口
 */
public class OAInterface extends ComponentBase {
    /**
     * 顶部标签
     */
    public static final int SHOW_SCENE_OATAB = 1;

    /**
     * 单聊
     */
    public static final int SHOW_SCENE_IM_SINGLE = 2;

    /**
     * 群聊
     */
    public static final int SHOW_SCENE_IM_GROUP = 4;

    /**
     * 全局搜索
     */
    public static final int SHOW_SCENE_SEARCH = 8;

    /**
     * 筛选
     */
    public static final int SHOW_SCENE_SCREENING = 16;

    /**
     * 主页-添加联系人
     */
    public static final int SHOW_SCENE_HOME_ADD = 32;

    /**
     * 企业页底部
     */
    public static final int SHOW_SCENE_IM_ENTERPRISE = 64;

    /**
     * crm模版
     */
    @Deprecated
    public static final int SHOW_SCENE_CRM = 128;

    /**
     * 统一通讯录
     */
    public static final int SHOW_SCENE_UNIFIED_CONTACT = 256;

    /**
     * The scene values are distinct powers of two, so they combine with OR and can be tested with
     * AND. This one is 1|2|4|8 = 15, which leaves out screening, home-add, enterprise, CRM and
     * unified contact.
     */
    public static final int SHOW_SCENE_ANYWHERE = SHOW_SCENE_OATAB | SHOW_SCENE_IM_SINGLE | SHOW_SCENE_IM_GROUP |
            SHOW_SCENE_SEARCH;

    /**
     * 需要预先定位，然后在跳转到目标地址
     */
    public static final int NEED_PRE_LOCATION = 1;

    /**
     * Returns whatever InterfaceFactory creates for this class. Every method in this class itself
     * only gives a fixed default result.
     */
    public static OAInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(OAInterface.class);
    }

    public OAInterface() {
    }

    /**
     * @param isStub 是否是disable mode
     */
    public OAInterface(boolean isStub) {
        // The flag is passed straight to ComponentBase; nothing in this class reads it.
        super(isStub);
    }

    /**
     * 获取企业定制的OA构建URL
     *
     * @param oid         组织ID（门户）
     * @param agentId     agentId(门户)
     * @param conversationId  回话ID
     * @param functionCode  功能Code（有后端维护）
     * @param url         web url
     * @param backImg     tab后退icon
     * @param title       当前navBar标签名称显示
     * @param callback    返回异步结果
     */
    public void buildAppUrl(long oid, long agentId, String conversationId,
                            String functionCode, String url, String backImg, String title, DataListener2<String> callback) {
        // Default for every async method here: a non-null callback gets onException with empty
        // code and message, on the calling thread. A null callback is allowed and then nothing
        // happens.
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 获取企业定制的OA构建URL
     * @param oid         组织ID（门户）
     * @param agentId     agentId(门户)
     * @param conversationId  回话ID
     * @param functionCode  功能Code（有后端维护）
     * @param url         web url
     * @param backImg     tab后退icon
     * @param title       当前navBar标签名称显示
     * @return            同步信息（包括url地址）
     */
    @Deprecated
    public String buildAppUrl(long oid, long agentId, String conversationId,
                            String functionCode, String url, String backImg, String title) {
        // Deprecated sync variant that always returns null, so callers must cope with a null url.
        return null;
    }
    /**
     * 获取企业定制的OA构建URL
     * @param oid         组织ID（门户）
     * @param agentId     agentId(门户)
     * @param conversationId  回话ID
     * @param functionCode  功能Code（有后端维护）
     * @param url         web url
     * @param backImg     tab后退icon
     * @param callback    返回异步结果
     */
    public void buildAppUrl(long oid, long agentId, String conversationId,
                            String functionCode, String url, String backImg, DataListener2<String> callback) {
        // Same default as the other callback overloads: failure is reported and no url is built.
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 获取企业定制的OA构建URL
     * @param oid         组织ID（门户）
     * @param agentId     agentId(门户)
     * @param conversationId  回话ID
     * @param functionCode  功能Code（有后端维护）
     * @param url         web url
     * @param backImg     tab后退icon
     * @return            同步信息（包括url地址）
     */
    @Deprecated
    public String buildAppUrl(long oid, long agentId, String conversationId,
                              String functionCode, String url, String backImg) {
        // Always null, like the other deprecated sync url builder.
        return null;
    }

    /**
     * 根据OAModel创建MicroAppType
     * @param oaAppObject oaAppObject
     * @return 返回一个MicroAppType
     */
    public MicroAppType getMicroAppType(MicroAPPObject oaAppObject) {
        // No type is derived here; callers get null for any input, including null.
        return null;
    }

    /**
     * 根据会话cid和场景获取微应用列表
     * @param convId 会话Cid
     * @param showScene 显示场景
     * @return 微应用列表
     */
    @Deprecated
    public List<MicroAPPObject> getConversationMicroAppByScene(String convId, int showScene) {
        // Deprecated sync lookup that always returns null, never an empty list.
        return null;
    }

    /**
     * 根据会话cid和场景获取微应用列表
     * @param convId 会话Cid
     * @param callback callback
     * 异步返回微应用列表
     */
    public void getConversationMicroAppByScene(String convId, int showScene, DataListener2<List<MicroAPPObject>> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 判断是否是OA
     * @param convId conversationId
     * @return boolean
     */
    @Deprecated
    public boolean isBelongOrg(String convId) {
        // False here is a fixed answer, not a looked-up result; the callback overload reports
        // failure instead.
        return false;
    }

    /**
     * 判断是否是OA
     * @param convId conversationId
     * @param callback callback
     */
    public void isBelongOrg(String convId, DataListener2<Boolean> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 获取OA内部的数据列表
     * @param oid OrgId
     * @return OrgMicroAPPObject
     */
    public OrgMicroAPPObject fetchOAData(long oid) {
        // Null for every oid, including 0 and negative values.
        return null;
    }

    /**
     * 获取OA内部的数据列表
     * @param oid OrgId
     * @param listener listener
     *                 异步方法
     */
    public void fetchOAData(long oid, DataListener2<OrgMicroAPPObject> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 根据组织corpId获取组织对象
     * @param corpId 组织ID
     * @return OrgMicroAPPObject
     */
    @Deprecated
    public OrgMicroAPPObject getOrgInfoByCorpId(String corpId) {
        // Null for every corpId, including null and empty.
        return null;
    }

    /**
     * 根据组织corpId获取组织对象
     * @param corpId 组织ID
     * @param callback callback
     *                 异步回调
     */
    public void getOrgInfoByCorpId(String corpId, DataListener2<OrgMicroAPPObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 获取orgId
     * @param corpId corpId
     * @return long
     */
    public long getOrgIdByCorpId(String corpId, DataListener2<Long> callback) {
        // Failure goes to the callback before the return value below, on the same thread.
        if (callback != null) {
            callback.onException("", "");
        }
        // -1 is returned whether or not a callback was given, so the sync result and the callback
        // both signal that no org id was found.
        return -1;
    }

    /**
     * 根据场景获取OA易用列表
     * @param sceneConstant int
     */
    @Deprecated
    public List<MicroAPPObject> getMicroAppByScene(int sceneConstant) {
        // Null rather than an empty list, whatever scene flags are passed.
        return null;
    }

    /**
     * 根据场景获取OA易用列表
     * @param sceneConstant int
     */
    public void getMicroAppByScene(int sceneConstant, DataListener2<List<MicroAPPObject>> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 根据场景， 组织id 获取微应用列表
     * @param orgId orgId
     * @param sceneConstant int
     * @return  List<MicroAPPObject>
     */
    @Deprecated
    public List<MicroAPPObject> getMicroAppByScene(long orgId, int sceneConstant) {
        return null;
    }

    /**
     * 根据场景， 组织id 获取微应用列表
     * @param orgId orgId
     * @param sceneConstant int
     * @param callback callback
     */
    public void getMicroAppByScene(long orgId, int sceneConstant, DataListener2<List<MicroAPPObject>> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 根据appId和组织id获取
     * @param oid oid
     * @param appId appId
     * @param code 经常使用、搜索等标识码
     * @return MicroAPPObject
     */
    @Deprecated
    public MicroAPPObject getMicroAppByScene(long oid, long appId, int code) {
        // Null for every oid, appId and code combination.
        return null;
    }

    /**
     * 根据appId和组织id获取
     * @param oid oid
     * @param appId appId
     * @param code 经常使用、搜索等标识码
     */
    public void getMicroAppByScene(long oid, long appId, int code, DataListener2<MicroAPPObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }


    /**
     * 获取完整OA数据
     * @return List
     */
    @Deprecated
    public List<OrgMicroAPPObject> fetchOAData() {
        return null;
    }

    /**
     * 获取完整OA数据
     * @param callback callback
     *                 异步返回
     */
    public void fetchOAData(DataListener2<List<OrgMicroAPPObject>> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * getCorpIdByOrgId by orgid
     * @param orgId orgid
     * @return String corpId
     */
    @Deprecated
    public String getCorpIdByOid(long orgId) {
        // Null for every orgId; the callback overload reports failure instead.
        return null;
    }

    /**
     * getCorpIdByOrgId by orgid
     * @param orgId orgid
     * @param callback callback
     */
    public void getCorpIdByOid(long orgId, DataListener2<String> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 调用OANavigator进行页面跳转
     * @param activity  派发跳转的activity
     * @param urlStr    页面url
     * @param rewriter  rewriter 跳转
     * @param title     title
     * @param microAPPObject  微应用对象
     * @param orgId  组织ID
     */
    public void navigator2OaPage(Activity activity, String urlStr, IntentRewriter rewriter, String title, MicroAPPObject microAPPObject, String orgId) {
    }

    /**
     * 调用OANavigator进行页面跳转
     * @param activity  派发跳转的activity
     * @param urlStr    页面url
     * @param rewriter  rewriter 跳转
     * @param title     title
     */
    public void navigator2OaPage(Activity activity, String urlStr, IntentRewriter rewriter, String title) {
    }

    /**
     * 基础层封装好可调用的DDT模版构建页
     * @param context context
     * @param bundle 跳转参数
     * @param flag Intent flag
     */
    public void navToCreateEditorPage(Context context, Bundle bundle, int flag) {
        // Does nothing. The context, bundle and flag are not read.
        return;
    }

    /**
     * 获取永久加密群ID（群聊天窗之间转换）
     * @param agentId appID
     * @param cid 群会话cid
     * @param listener listener
     */
    public void getPermanentEncryptedCid(String agentId, String cid, DataListener2<String> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 获取临时群加密token（临时群与其他群会话转化）
     * @param corpId corpId
     * @param cid 会话ID
     * @param listener listener
     */
    public void getCidTokenForOrg(String corpId, String cid, DataListener2<String> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 获取易用主页面url
     * @param model model
     * @return String url
     */
    public String getMicroAppHomePage(MicroAPPObject model) {
        // Null for every model, including null.
        return null;
    }

    /**
     * 清除oa会话未读数
     */
    public void clearOAConversationUnreadCount() {

    }

    /**
     * 判断是不是oa会话
     * @param cidOrigin 会话cid
     *
     * @return boolean
     */
    public boolean isOAConversation(String cidOrigin) {
        // False for every cid, including null.
        return false;
    }

    /**
     * 刷新易用未读数
     * @param microAppId microAppId
     * @param count count
     */
    public void setOAConversationUnreadCount(String microAppId, int count) {

    }

    /**
     * 发送刷新指令
     */
    public void notifyOAConversationUnreadCountChange() {
        // Sends nothing, so listeners see no change.
        return;
    }

    /**
     * 跳转至OA设置页面或者易用页面设置页面
     * @param activity  activity
     * @param orgId orgId
     */
    public void navigator2OASettingActivity(Activity activity, long orgId) {
        // Opens nothing, whatever the activity and orgId.
        return;
    }

    /**
     * 根据appId获取易用信息
     * @param orgId orgId
     * @param agents agents
     */
    @Deprecated
    public List<MicroAPPObject> getMicroAppByAgents(long orgId, List<Long> agents) {
        // Null rather than an empty list, even when agents is empty.
        return null;
    }

    /**
     * 根据appId或得易用信息
     * @param orgId orgId
     * @param agents agents
     * @param callback callback
     */
    public void getMicroAppByAgents(long orgId, List<Long> agents, DataListener2<List<MicroAPPObject>> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 查询用户权限
     */
    public void queryUserAuthority(final long orgId, final long oaSenderId, final DataListener2<Boolean> callback){
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 获取套件列表
     */
    public void getSuiteList(final Long orgId,final Integer curPage, final Integer pageSize, final DataListener2<List<TryOutSuiteModel>> callback){
        if (callback != null){
            callback.onException("","");
        }
    }

    /**
     * 获取套件信息
     */
    public void getSuiteInfo(final String productCode,final Long orgId, final DataListener2<TryOutSuiteModel> callback){
        if (callback != null){
            callback.onException("","");
        }
    }
    /**
     * 套件试用入口
     */
    public void tryOutSuiteForOrg (final String productCode, final Long orgId, final DataListener2<Boolean> callback){
        if (callback != null){
            callback.onException("","");
        }
    }

    /**
     * Keyed by corpId and takes allowContact, unlike tryOutSuiteForOrg. The default only reports
     * failure to a non-null callback.
     */
    public void tryOutSuiteForOrgV2(final String productCode, final String corpId, final Boolean allowContact, final DataListener2<Boolean> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * Nothing is bought here. A non-null callback receives onException and never a Boolean result.
     */
    public void buySuiteForOrg(final String productCode, final String orderId, final String corpId, final Boolean allowContact, final DataListener2<Boolean> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 获取联系人首页（集团版）
     * @param context context
     * @param currentOaMicroApp 当前微应用
     */
    @Deprecated
    public String getLinkAppHomePage(Context context, long currentOaMicroApp) {
        // Null for every context and app id.
        return null;
    }

    /**
     * 获取联系人首页（集团版）
     * @param context context
     * @param currentOaMicroApp 当前微应用
     * @param callback callback
     */
    public void getLinkAppHomePage(Context context, long currentOaMicroApp, DataListener2<String> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 获取corpId在（集团版）
     * @param orgId orgId
     * @param callback callback
     */
    public void getCorpidByOrgid(long orgId, DataListener2<String> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 获取当前orgid
     * @param context context
     */
    @Deprecated
    public long getCurrentOrgId(Context context) {
        // Returns 0 for a missing org id, while getOrgIdByCorpId uses -1 for the same case.
        // Callers must check for the value each method uses.
        return 0;
    }
    /**
     * 获取当前orgid
     * @param context context
     * @param callback callback
     *                 异步返回
     */
    public void getCurrentOrgId(Context context, DataListener2<Long> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 根据会话获取ALL余额，运营等模块
     * 拉消息时使用msg获取微应用列表
     * @param context context
     * @param conversation 会话
     */
    public List<MicroAPPObject> getAllMicroAppIm2MicroApp(Context context, Conversation conversation) {
        // Null for every conversation, including null.
        return null;
    }

    /**
     * 扩展接口，运营模块调用此方法，扩展组的model和model的mapping关系
     * 组织的微应用 会话场景和 te类型进行过滤微应用列表
     * 主要过消息类型
     */
    public boolean isTheMicroAppSupportIm2MicroApp(final MicroAPPObject microAppModel, final Message basMessage) {
        // False, so by default no micro app is treated as supporting this message.
        return false;
    }

    /**
     * 扩展接口，运营模块调用此方法，拿到该模版的所有组织信息
     * 组织的微应用 会话场景和 te类型进行过滤微应用列表
     * 主要过消息类型
     */
    public List<OrgMicroAPPObject> getAllOrgsMicroAppIn(MicroAPPObject templateModel) {
        return null;
    }

    /**
     * 更新微应用的可见范围，如果需要隐藏微应用,于此接口传递isHidden为true即可。
     * @param agentId microAppId
     * @param deptVisibleScopes 可见部门，如果不传则传空列表
     * @param userVisibleScopes 可见联系人，如果不传则传空列表
     * @param isHidden agent是否隐藏
     * @param callback callback
     */
    public void updateOrgMicroAppScopes(long agentId, List<Long> deptVisibleScopes, List<String> userVisibleScopes, boolean isHidden, DataListener2<Boolean> callback) {
        // Scopes and the hidden flag are not applied. The callback only receives onException.
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 根据senderId在DB中获取MicroAppModel
     * @param senderId sendid
     */
    public MicroAPPObject getMicroAppBySenderId(long senderId) {
        return null;
    }

    /**
     * 保存强插反馈的信息
     * @param permissionContent 权限数据字符串
     */
    public void savePermissionData(String permissionContent) {

    }

    /**
     * 易用权限缓存清除
     */
    public void clearPermissionCache() {
    }

    /**
     * 微应用transview 协议 URL 替换
     */
    public String replaceUrlHolder(String urlStr, String corpId){
        // Null, unlike replaceUrlCorpIdHolder, which returns the url unchanged.
        return  null;
    }

    /**
     * 判断是是否有占位符
     * @return boolean
     */
    public boolean hasHolder(String url){
        // False for every url, so callers skip placeholder replacement by default.
        return  false;
    }

    /**
     * 使用icon获取套件市场入口，如果没有套件，则为普通OA瓦力入口
     */
    @Deprecated
    public String getOrgMarketJumpUrl(long orgId) {
        return null;
    }

    /**
     * 使用icon获取套件市场入口，如果没有套件，则为普通OA瓦力入口
     */
    public void getOrgMarketJumpUrl(long orgId, DataListener2<String> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 获取应用的icon
     */
    public String getAppIcon(String corpId, long appId) {
        return null;
    }

    /**
     * 使用cid+senderId获取应用的appId
     */
    public long fetchAppIdByCidAndSenderId(String cid, long oaSenderId) {
        // The default here is Long.MAX_VALUE, not the -1 or 0 used elsewhere, so a check for "no
        // app id" must test this value.
        return Long.MAX_VALUE;
    }

    /**
     * 使用corpId+agentId获取对应的sppId
     */
    public long getAppId(String corpId, long agentId) {
        // Long.MAX_VALUE for every corpId and agentId, the same default as
        // fetchAppIdByCidAndSenderId.
        return Long.MAX_VALUE;
    }

    /**
     * 获取应用的icon
     */
    public String getAppIconByAgentId(String corpId, long agentId) {
        return null;
    }

    /**
     * 获取免登通道微应用appId，用于日志统计等场景，缺少0容灾处理
     */
    public String getSafeTunnelAppId(String targetUrl) {
        // Returns an empty string rather than null. Callers need no null check, but must test for
        // empty to detect that there is no app id.
        return "";
    }

    /**
     * 获取免登通道微应用的配置信息，用于日志统计等场景，有兜底逻辑
     */
    public MicroAPPObject getSafeTunnelAppInfo(String targetUrl) {
        // Null for every url. The fallback the doc describes is not done here.
        return null;
    }

    /**
     * 根据appId获取免登通道微应用的配置信息
     */
    public MicroAPPObject getSafeTunnelAppInfoByAppId(String appId) {
        return null;
    }

    /**
     * set OA page display or not
     */
    public void setOAPageDisplay(boolean isShowing) {

    }

    /**
     * get OA page display
     *
     * @return boolean
     */
    public boolean isOAPageDisplay() {
        // Always false; setOAPageDisplay stores nothing, so a call with true does not change this.
        return false;
    }

    /**
     * 微应用大开关：是否拉取免登token进行预加载
     */
    public boolean isMicroAppPreloadEnabled() {
        // Preloading is off by default.
        return false;
    }

    /**
     * 通过miniAppId获取组织列表（配置中忽略组织信息）
     */
    @Deprecated
    public List<Long> getOrgListByMiniAppId(String miniAppId) {
        // Null rather than an empty list.
        return null;
    }

    /**
     * 通过miniAppId获取组织列表（配置中忽略组织信息）
     */
    public void getOrgListByMiniAppId(String miniAppId, DataListener2<List<Long>> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 通过miniAppId获取微应用信息
     */
    @Deprecated
    public MicroAPPObject fetchMicroAppByMiniAppId(String miniAppId) {
        return null;
    }

    /**
     * 通过miniAppId获取微应用信息
     */
    public void fetchMicroAppByMiniAppId(String miniAppId, DataListener2<MicroAPPObject> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 通过appId查询miniAppId
     */
    @Deprecated
    public String fetchMiniAppIdByAppId(String appId) {
        // Null for every appId; the callback overload reports failure instead.
        return null;
    }

    /**
     * 通过appId查询miniAppId
     */
    public void fetchMiniAppIdByAppId(String appId, DataListener2<String> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 通过agentId查询miniAppId
     */
    @Deprecated
    public String fetchMiniAppIdByAgentId(String agentId) {
        return null;
    }

    /**
     * 通过agentId查询miniAppId
     */
    public void fetchMiniAppIdByAgentId(String agentId, DataListener2<String> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 通过appId查询miniAppIdV2 可能为空 需要二次查询miniAppId才有值
     */
    public void getMiniAppIdV2ByAppId(String appId, DataListener2<String> callback) {
        // Failure here says nothing about whether a second lookup of miniAppId would succeed.
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 通过agentId查询miniAppIdV2 可能为空 需要二次查询miniAppId才有值
     */
    public void getMiniAppIdV2ByAgentId(String agentId, DataListener2<String> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 获取应用的状态 0 可用的， 1代表删除的， 2代表禁用的
     */
    public void getMiniAppStatus(final String miniAppIdV2, final DataListener2<Integer> callback) {
        if (callback != null) {
            callback.onException("", "");
        }
    }

    /**
     * 通过appId查询miniAppIdV2
     */
    public String getMiniAppIdV2ByAppId(String appId) {
        // Null for every appId, including null.
        return null;
    }

    /**
     * 通过agentId查询miniAppIdV2
     */
    public String getMiniAppIdV2ByAgentId(String agentId) {
        return null;
    }

    /**
     * 获取应用的状态 0 可用的， 1代表删除的， 2代表禁用的
     */
    public int getMiniAppStatus(final String miniAppIdV2) {
        // 0 is the status the doc calls available, so by default every mini app reads as usable
        // rather than deleted (1) or disabled (2).
        return 0;
    }

    /**
     * 已知microAppId获取miniAppStatus
     */
    public int getMiniAppStatusByMicroAppId(String microAppId) {
        // Also 0, meaning available, whatever the microAppId.
        return 0;
    }

    /**
     * 已知agentId获取miniAppStatus
     */
    public int getMiniAppStatusByAgentId(String agentId) {
        // Also 0, meaning available, whatever the agentId.
        return 0;
    }

    /**
     * 获取微应用的跳转url
     */
    public String getJumpUrl(MicroAPPObject microAppModel) {
        return null;
    }


    /**
     * 是否支持快捷方式
     */
    public boolean enbaleSupportShortcut() {
        // The only boolean here that defaults to true: shortcut support is on unless a subclass
        // returns otherwise.
        return true;
    }

    /**
     * 工作tab是否支持动画缩放
     */
    public boolean isWorkTabSupportDrag() {
        // Drag scaling is off by default.
        return false;
    }

    /**
     * 从数据库中获取上一次的model
     */
    public OALoadModel getLastOALoadModel(Context context) {
        // Null, so callers must handle having no last model.
        return null;
    }

    /**
     * 更新上次的选择的Model
     */
    public void updateLastOALoadModel(long corId) {

    }

    /**
     * 根据快捷方式更新上次的选择的Model
     */
    public void updateLastOALoadModel(ShortcutObject shortcutObject) {

    }

    /**
     * 判断OA是否被选中
     */
    public boolean isOrgSelected(long corId) {
        // False for every corpId; updateLastOALoadModel records nothing, so this never changes.
        return false;
    }

    /**
     * 判断快捷方式应该选中的tab
     */
    public boolean isShortcutShouldSelected(Context context) {
        return false;
    }

    /**
     * 快捷方式图标是否被选中还是未选中
     */
    public boolean isShortcutSelected() {
        return false;
    }

    /**
     * 获取快捷方式
     */
    public ShortcutObject getShortcutObject() {
        // Null; isShortcutSelected stays false to match.
        return null;
    }

    /**
     * 判断组织是否已经绑定了appId和agentId
     */
    public boolean isOrgBind(String corpId, String appId, String agentId) {
        // False for every id combination, including nulls.
        return false;
    }

    /**
     * 判断是否是新零售员工
     */
    public boolean isNewRetailEmployee() {
        return false;
    }

    /**
     * 根据agentId获取微应用
     */
    public MicroAPPObject getMicroAppByAgentId(String agentId) {
        return null;
    }

    /**
     * 根据corpId和appId获取微应用
     */
    public MicroAPPObject getMicroAppByAppId(String corpId, String appId) {
        return null;
    }

    /**
     * 获取传说中的我的应用页面
     */
    public DingtalkBaseFragment getMicroAppListFragment() {
        // Null, so callers must not add the result to a layout without checking it.
        return null;
    }

    public String replaceUrlCorpIdHolder(String url, String corpId){
        // The url comes back untouched, and null comes back as null. The corpId is not read.
        return url;
    }

    /**
     * 初始化OA数据库
     */
    public void initOA() {
    }

    /**
     * 判断OADB是否是可用的
     */
    public boolean isOADBEnable() {
        // Stays false even after setOADBEnable(true), because the setter stores nothing.
        return false;
    }
    public void setOADBEnable(boolean enable){

    }
    /**
     * Same async default as the rest: a non-null callback gets onException and never an org
     * object.
     */
    public void getCurrentOrgMicroAppObject(Context context, DataListener2<OrgMicroAPPObject> callback){
        if (callback != null) {
            callback.onException("", "");
        }
    }
}
