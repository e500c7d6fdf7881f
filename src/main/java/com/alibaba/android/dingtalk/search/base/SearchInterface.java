package com.alibaba.android.dingtalk.search.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.android.dingtalk.search.base.idl.object.SearchProfessionResultObject;
import com.alibaba.android.dingtalk.search.base.model.ContactSearchResultModel;
import com.alibaba.android.dingtalk.userbase.model.LocalContactObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.DataCallback2;
import unnamed.DataListener2;
import unnamed.PullMessageCallback;
import unnamed.Recordable;
import unnamed.SearchFragmentListener;
import unnamed.SwitchFlags;
import unnamed.ComponentBase;
import unnamed.InterfaceFactory;

/**
 * 搜索组件interface
 */
public class SearchInterface extends ComponentBase {
    /**
     * 启动activity的intent的extra取值与key
     */
    public static final String INTENT_KEY_SWITCH_TAB = "search_intent_key_switch_tab";
    /**
     * The value stored under INTENT_KEY_SWITCH_TAB. It is a tab name, not a key of its own.
     */
    public static final String INTENT_VALUE_SWITCH_TAB_NEWS = "search_intent_value_switch_tab_news";

    /**
     * 获取搜索相关接口类
     * @return SearchInterface对象
     */
    public static SearchInterface getInterfaceImpl() {
        // Callers get whatever the factory builds for this class. Every body here is a default
        // that does nothing, returns null, false or 0, or reports failure, so callers must
        // tolerate those results.
        return InterfaceFactory.getInstance().createInstance(SearchInterface.class);
    }

    public SearchInterface() {
        super();
    }

    /**
     * hasImpl is passed to ComponentBase unchanged, and this class keeps no copy of it.
     */
    public SearchInterface(boolean hasImpl) {
        super(hasImpl);
    }

    /**
     * Empty hook, like the lifecycle calls below. An override gets no work done for it by this
     * base.
     */
    public void onHomeInit() {

    }

    /**
     * 初始化搜索引擎
     */
    public void initSearchEngine() {
        // do nothing
    }

    /**
     * 初始化旧搜索引擎
     */
    public void initOldSearchEngine() {
        // do nothing
    }

    /**
     * 初始化搜索引擎开关
     */
    public void initSearchEngineSwitch() {
        // do nothing
    }

    /**
     * 保存搜索引擎开关
     */
    public void saveSearchEngineSwitch() {
        // do nothing
    }

    /**
     * 重置搜索引擎
     */
    public void resetSearchEngine() {
        // do nothing
    }

    /**
     * 启动搜索引擎
     */
    public void startSearchEngine() {
        // do nothing
    }

    /**
     * 搜索引擎UT统计
     */
    public void searchEngineUTStatistic() {
        // do nothing
    }

    /**
     * 获取联系人详情中的搜索聊天记录的Fragment
     * @return 搜索聊天记录的Fragment
     */
    public AbsSearchFragment getContactDetailSearchFragment() {
        // By default no fragment is returned. Callers must null-check before attaching it, and the
        // same holds for every fragment and filter-view getter below.
        return null;
    }

    /**
     * 获取外部联系人详情中的搜索聊天记录的 Fragment
     * @return 搜索聊天记录的 Fragment
     */
    public AbsSearchFragment getExternalContactDetailSearchFragment() {
        return null;
    }

    /**
     * 获取外部联系人详情中的搜索聊天记录的 Fragment
     * @return 搜索聊天记录的 Fragment
     */
    public AbsSearchFragment getExternalContactDetailSearchFragment(SearchFragmentListener listener) {
        return null;
    }

    /**
     * 获取本地联系人列表的搜索的Fragment
     * @return 搜索联系人的Fragment
     */
    public AbsSearchFragment getLocalContactSearchFragment() {
        return null;
    }

    /**
     * 获取外部联系人组织内搜索的Fragment
     * @return 搜索联系人的Fragment
     */
    public AbsSearchFragment getExternalContactOrgSearchFragment(long orgId, SearchFragmentListener listener) {
        // The default ignores both orgId and the listener. The listener is never called.
        return null;
    }

    /**
     * 获取详情页搜索聊天记录的fragment
     * @return 搜索聊天记录的fragment
     */
    public AbsSearchFragment getMsgDetailsSearchFragment() {
        return null;
    }

    /**
     * 获取群聊内搜索fragment
     * @return 搜索fragment
     */
    public AbsSearchFragment getGroupDetailSearchFragment() {
        return null;
    }

    /**
     * 获取聊天内搜索过滤view
     * @return 聊天内搜索过滤view
     */
    public IMsgSearchFilterView getMsgSearchFilterView(Context context) {
        // No filter view is returned by default, and the Context is not used.
        return null;
    }

    /**
     * 获取聊天内搜索过滤平铺view
     * @return 聊天内搜索过滤view
     */
    public IMsgSearchFilterView getMsgSearchFilterFlatView(Context context, boolean isGroupChat) {
        return null;
    }

    /**
     * 从全局搜索进入时使用的聊天内搜索过滤平铺view
     * @return 聊天内搜索过滤view
     */
    public IMsgSearchFilterView getMsgSearchFilterFlatViewFromGlobalSearch(Context context) {
        return null;
    }

    /**
     * 获取无下拉菜单的聊天内搜索过滤view
     * @return 聊天内搜索过滤view
     */
    public IMsgSearchFilterView getMsgSearchFilterNoMenuView(Context context) {
        return null;
    }

    /**
     * 查询会话中的消息
     */
    public void searchConversationMsg(String cid, String keyword, long uid, int offset, int size, DataCallback2 listener) {
        if (listener != null) {
            // The default still answers the callback, passing a null result, so a caller waiting
            // on it always hears back. Treat null as no data. The other DataCallback2 searches
            // below behave the same way.
            listener.onDataLoaded(null);
        }
    }

    /**
     * 更新功能表
     */
    public void updateFunctionTable() {
        // do nothing
    }

    /**
     * 跳转分类搜索页
     */
    public void nav2CategorySearchActivity(Context context, String keyword, SearchCategoryType type, int chooseMode) {
        // do nothing
    }

    /**
     * 跳转分类搜索页
     */
    public void nav2CategorySearchActivity(Context context, Bundle bundle) {
        // do nothing
    }

    /**
     * 跳转Ding搜索页
     */
    public void nav2DingSearchActivity(Context context) {
        // do nothing
    }

    /**
     * 转换拼音
     * @param text 需要转换的词
     * @return 转换后的词
     */
    public String convert2Pinyin(String text) {
        // This returns null, not the input text, so callers that display the result need their own
        // fallback.
        return null;
    }

    /**
     * 通过手机号搜索联系人
     *
     * @param keyword          搜索的手机号
     * @param orgId            组织id
     * @param offset           搜索的游标
     * @param size             本次搜索的返回结果条数
     * @param apiEventListener 搜索结果回调
     */
    @Deprecated
	public void searchContactsByMobile(String keyword, long orgId, int offset, int size,
									   DataListener2<ContactSearchResultModel> apiEventListener) {
        if (apiEventListener != null) {
            // DataListener2 searches in this base fail rather than return an empty result.
            // onException fires with empty code and message, and onDataLoaded never fires. Every
            // DataListener2 method below follows the same pattern, so a caller's error path is
            // what runs without an implementation.
            apiEventListener.onException("", "");
        }
    }

    /**
     * 通过手机号搜索联系人
     *
     * @param apiEventListener 搜索结果回调
     */
	public void searchContactsByMobile(SwitchFlags paramsModel, DataListener2<ContactSearchResultModel> apiEventListener) {
        if (apiEventListener != null) {
            // Same default as the deprecated overload. The flags in paramsModel are not read.
            apiEventListener.onException("", "");
        }
    }

    /**
     * 根据搜索的conversation数据获取conversation对象
     * @param data 搜索的群聊结果数据
     * @param uids 命中的uid
     * @param keyword 搜索关键词
     * @param atUid 命中的userId
     * @return 群聊的会话对象
     */
    public DingtalkConversation getDisplayConversationObject(Map<String, String> data,
                                                      List<Long> uids, String keyword, long atUid) {
        // No conversation object is returned. Check for null before using it.
        return null;
    }

    /**
     * 获取联系人列表
     * @param datas 搜索返回的数据
     * @param keyword 搜索关键词
     * @return UserProfileObject
     */
    public List<UserProfileObject> getUserProfileListFromSearchMapList(List<Map<String, String>> datas, String keyword) {
        // This returns null rather than an empty list. Iterate only after a null check.
        return null;
    }

    /**
     * 获取联系人列表
     * @param datas 搜索返回的数据
     * @param keyword 搜索关键词
     * @return LocalContactObject
     */
    public List<LocalContactObject> getLocalContactListFromSearchMapList(List<Map<String, String>> datas, String keyword) {
        // Same as above: null, not an empty list.
        return null;
    }

    /**
     * 查询外部组织名称
     * @param keyword 查询词
     * @param orgId 组织id
     * @param size 搜索结果条数
     * @param apiEventListener 搜索结果回调接口
     */
    public void queryExternalOrgNameQp(String keyword, long orgId, int size, DataListener2<List<String>> apiEventListener) {
        if (apiEventListener != null) {
            apiEventListener.onException("", "");
        }
    }

    /**
     * 解析功能直连数据
     */
    public void parseFunctionDirectData() {
        // do nothing
    }

    /**
     * 清除搜索的功能直连数据
     */
    public void clearFunctionDirectService() {
        // do nothing
    }

    /**
     * 跳转全局搜索页
     */
    public void nav2GlobalSearchActivity(Context activity) {
        // do nothing
    }

    /**
     * 跳转全局搜索页
     */
    public void nav2GlobalSearchActivity(Context activity, Bundle bundle) {
        // do nothing
    }

    /**
     * 悟空初始化完成后调用
     */
    public void onWukongInited() {
        // do nothing
    }

    /**
     * 用户登录后调用
     */
    public void onUserLoginSucceed() {
        // do nothing
    }

    /**
     * 用户登出后调用
     */
    public void onUserLogout() {
        // do nothing
    }

    /**
     * Empty hook. Entering the home page does nothing by default.
     */
    public void onHomePageEntered() {
        // do nothing
    }

    /**
     * 跳转组织主页搜索页面
     */
    public void nav2OrgHomepageSearchPage(Context context) {
        // do nothing
    }

    /**
     * 提交查询日志
     * @param dimensionValueSet 日志维度参数列表
     * @param measureValueSet 日志度量参数列表
     */
    public void commitQueryLog(DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet) {
        // do nothing
    }

    /**
     * 提交点击日志
     * @param dimensionValueSet 日志维度参数列表
     * @param measureValueSet 日志度量参数列表
     */
    public void commitClickLog(DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet) {
        // do nothing
    }

    /**
     * 删除某个离职员工
     * @param userProfileExtensionObject 要删除的离职员工
     */
    public void deleteDismissedStaff(UserProfileExtensionObject userProfileExtensionObject) {
        // do nothing
    }

    /**
     * 获取全局搜索页面
     * @return 全局搜索页面
     */
    public AbsSearchFragment getGlobalSearchFragment() {
        return null;
    }

    /**
     * 根据组织id获取云搜索配置
     * @param orgId 组织id
     * @param apiEventListener 返回数据和异常的回调接口
     */
    public void getOrgCloudSearchType(long orgId, DataListener2<Integer> apiEventListener) {
        if (apiEventListener != null) {
            // Failure is reported even for a valid orgId, so no cloud search type is ever
            // delivered by this default.
            apiEventListener.onException("", "");
        }
    }

    /**
     * 更新活动关键词配置
     * @param jsonConfig json格式的配置
     */
    public void updateActivityKeywordsConfig(String jsonConfig) {
        // do nothing
    }

    /**
     * 获取搜索框输入提示
     * @return 搜索框输入提示
     */
    public String getSearchViewQueryHint() {
        // No hint by default.
        return null;
    }

    /**
     * 搜索本地联系人
     * @param offset 开始索引 | 游标
     * @param size 搜索最大数量
     * @param keyword 搜索的文本内容
     * @param searchTaskListener 回调
     *
     */
    public void searchLocalContact(int offset, int size, String keyword, DataCallback2 searchTaskListener) {
        if (searchTaskListener != null) {
            searchTaskListener.onDataLoaded(null);
        }
    }

    /**
     * 搜索邮箱用户
     * @param offset 游标
     * @param size 每页限制
     * @param keyword 查询词
     * @param searchTaskListener 回调监听
     */
    public void searchUserForEmail(int offset, int size, String keyword, DataCallback2 searchTaskListener) {
        if (searchTaskListener != null) {
            searchTaskListener.onDataLoaded(null);
        }
    }

    /**
     * 搜索群会话
     * @param offset       游标
     * @param size         每页限制
     * @param keyword      查询词
     * @param searchTaskListener  回调监听
     */
    public void searchGroupConversation(int offset, int size, String keyword, DataCallback2 searchTaskListener) {
        if (searchTaskListener != null) {
            searchTaskListener.onDataLoaded(null);
        }
    }

    /**
     * 搜索群会话
     * @param offset       游标
     * @param size         每页限制
     * @param keyword      查询词
     * @param ownerId      群主uid
     * @param tag          群标签
     * @param searchTaskListener  回调监听
     */
    public void searchGroupConversation(int offset, int size, String keyword, Long ownerId, Integer tag, DataCallback2 searchTaskListener) {
        if (searchTaskListener != null) {
            searchTaskListener.onDataLoaded(null);
        }
    }

    /**
     * 搜索推荐联系人
     * @param offset 游标
     * @param size 每页限制
     * @param keyword 查询词
     * @param listener 查询结果的回调
     */
    public void searchRecommendContacts(int offset, int size, String keyword, DataListener2<ContactSearchResultModel> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 搜索好友
     * @param offset 游标
     * @param size 每页限制
     * @param keyword 查询词
     * @param listener 查询结果的回调
     */
    public void searchFriendContacts(int offset, int size, String keyword, DataListener2<ContactSearchResultModel> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 搜索备注名联系人
     * @param offset 游标
     * @param size 每页限制
     * @param keyword 查询词
     * @param listener 查询结果的回调
     */
    public void searchAliasContacts(int offset, int size, String keyword, DataListener2<ContactSearchResultModel> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 搜索同组织的联系人
     * @param offset 游标
     * @param size 每页限制
     * @param keyword 查询词
     * @param orgId 组织id
     * @param listener 查询结果的回调
     */
    public void searchSameOrgContacts(int offset, int size, String keyword, long orgId, DataListener2<ContactSearchResultModel> listener) {
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 解析云设置
     * @param module 云设置模块
     * @param key 云设置key
     * @param value 云设置key对应的value
     */
    public boolean parseCloudSetting(String module, String key, String value) {
        // Returns false for every module, key and value, including null ones.
        return false;
    }

    /**
     * 注册时根据关键字搜索企业列表
     * @param uuid uuid
     * @param query 搜索关键词
     * @param apiEventListener 回调监听，返回搜索结果，如果获取失败，返回异常信息
     */
    public void searchOrgByNameForRegister(String uuid, String query, DataListener2<Object> apiEventListener) {
        if (apiEventListener != null) {
            apiEventListener.onException("", "");
        }
    }

    /**
     * 创建组织时根据关键字搜索企业列表
     * @param uuid uuid
     * @param query 搜索关键词
     * @param apiEventListener 回调监听，返回搜索结果，如果获取失败，返回异常信息
     */
    public void searchOrgByNameForCreate(String uuid, String query, DataListener2<Object> apiEventListener) {
        if (apiEventListener != null) {
            apiEventListener.onException("", "");
        }
    }

    /**
     * 搜学校
     * @param uuid uuid
     * @param query 搜索关键词
     * @param apiEventListener 回调监听，返回搜索结果，如果获取失败，返回异常信息
     */
    public void searchSchoolByNameForRegister(String uuid, String query, DataListener2<Object> apiEventListener) {
        if (apiEventListener != null) {
            apiEventListener.onException("", "");
        }
    }

    /**
     * 注册时根据关键字搜索职业列表
     * @param uuid uuid
     * @param query 搜索关键词
     * @param apiEventListener 回调监听，返回搜索结果，如果获取失败，返回异常信息
     */
    public void searchProfessionByNameForRegister(String uuid, String query, DataListener2<SearchProfessionResultObject> apiEventListener) {
        if (apiEventListener != null) {
            apiEventListener.onException("", "");
        }
    }

    /**
     * 搜索小程序
     * @param context context
     */
    public void nav2MiniAppSearchActivity(Context context) {
        // do nothing
    }

    /**
     * 高亮处理
     * @return HighlightResult
     */
    public HighlightResult highLightString(CharSequence hasRedString) {
        // The input comes back unchanged with null searchSpecs. Callers must null-check
        // searchSpecs before iterating it.
        return new HighlightResult(hasRedString, null);
    }

    /**
     * 搜索聊天记录是否使用聊天页面的样式，默认false
     * @param activity activity
     * @return 是否使用聊天页面的样式，默认false
     */
    public boolean isSearchMsgUseIMStyle(Activity activity) {
        // Every feature switch in this class defaults to false, so the features behind them stay
        // off without an implementation.
        return false;
    }

    /**
     * 搜索过滤优化的feature是否打开
     * @param activity activity
     * @return 是否打开优化开关，默认false
     */
    public boolean isSearchFilterOptimizeFeatureOpen(Activity activity) {
        return false;
    }

    /**
     * 全局搜索更多是否使用新样式，默认false
     * @return true：新样式
     */
    public boolean isGlobalSearchMoreNewStyle() {
        return false;
    }

    /**
     * 是否使用新的搜索反馈样式
     * @return 默认false
     */
    public boolean isUseNewSearchFeedbackStyle() {
        return false;
    }

    /**
     * 已废弃，使用 {@link #isAssureAreaOpen(Activity)} 代替
     * @return boolean
     */
    @Deprecated
    public boolean isAssureAreaOpen() {
        // This deprecated overload takes no Activity. The replacement below takes one, and both
        // return false here.
        return false;
    }

    /**
     * 保障区开关
     * @param activity activity
     * @return boolean
     */
    public boolean isAssureAreaOpen(Activity activity) {
        return false;
    }

    /**
     * 汽车品牌搜索开关
     * @param activity activity
     * @return boolean
     */
    public boolean isCarBrandOpen(@NonNull Activity activity) {
        return false;
    }

    /**
     * 日期识别开关
     * @param activity activity
     * @return boolean
     */
    public boolean isDateTokenOpen(@NonNull Activity activity) {
        return false;
    }

    /**
     * 开启联系人去重
     * @return boolean
     */
    public boolean isRedundantOpen(@NonNull Activity activity) {
        return false;
    }

    /**
     * 开启拼音搜索
     * @return boolean
     */
    public boolean isPinyinOpen(Activity activity) {
        return false;
    }

    /**
     * 开启全量同步索引
     * @return boolean
     */
    public boolean isFullSyncOpen(Activity activity) {
        return false;
    }

    /**
     * @return FeedbackButtonPresenter
     */
    public FeedbackButtonPresenter getFeedbackButtonPresenter(@NonNull Activity activity, @NonNull FeedbackButtonPresenter.FeedbackButtonView view) {
        // No presenter is returned, and the view is not kept.
        return null;
    }

    /**
     * 获取反馈的Recorder
     * @return FeedbackRecorder
     */
    @Nullable
    public FeedbackRecorder getFeedbackRecorder() {
        return null;
    }

    /**
     * 获取推荐push
     * @param uids 目标用户uid列表
     * @param updateFromServer 是否从服务器更新
     */
    public void queryUserRecomendPushModel(List<Long> uids, boolean updateFromServer, DataListener2<List<Object>> apiEventListener) {
        if (apiEventListener != null) {
            apiEventListener.onException("", "");
        }
    }

    /**
     * 获取推荐push
     * @param uids 目标用户uid列表
     */
    public List<Object> queryUserRecomendPushModel(List<Long> uids) {
        // The synchronous form returns null, not an empty list. The async form reports failure
        // instead.
        return null;
    }

    /**
     * 全量同步
     * @param dbName        数据库名
     * @param bizType       业务类型
     * @param bizTableName  业务表名
     * @param fullSyncMode  全量同步模式
     */
    public void fullSyncIndex(String dbName, String bizType, String bizTableName, int fullSyncMode) {
        // do nothing
    }

    /**
     * 全量同步
     * @param dbName        数据库名
     * @param bizType       业务类型
     * @param bizTableName  业务表名
     * @param fullSyncSql   自定义的sql
     * @param fullSyncMode  全量同步模式
     */
    public void fullSyncIndex(String dbName, String bizType, String bizTableName, String fullSyncSql, int fullSyncMode) {
        // do nothing
    }

    /**
     * 解析消息内容
     * @param cid       会话id
     * @param rowId     消息的 rowId
     * @return          已解析的消息内容
     */
    @Nullable
    public String analysisMsgContent(@Nullable String cid, long rowId) {
        // Null for any cid and rowId, including a null cid.
        return null;
    }

    /**
     * 是否进行消息的强制全量索引更新
     * @return 是否更新，默认 false 不更新
     */
    public boolean forceFullSyncMsgIndex() {
        // False means no forced full rebuild of the message index.
        return false;
    }

    /**
     * 是否进行消息的强制全量索引更新，根据会话来进行更新
     * @param cid 会话id
     * @return 是否更新，默认 false 不更新
     */
    public boolean forceFullSyncConversationMsg(String cid) {
        return false;
    }

    /**
     * fts-sqlite log开关
     * @return true：打开FTS的log开关，false：关闭FTS的log开关
     */
    public boolean isFtsSqliteLogOn() {
        return false;
    }

    /**
     * 打开或关闭FTS的log开关
     * @param isOn 设置FTS log 打开或关闭
     */
    public void switchFtsSqliteLog(boolean isOn) {
        // do nothing
    }

    /**
     * 暴露搜索H5容器JS Call Native的能力
     * @param methodId method id, eg: searchLocalDing
     * @param param params
     * @param callback callback
     */
    public void onJSCallNative(@NonNull SearchJSCallNativeMethodId methodId, @NonNull JSONObject param, @NonNull Callback<JSONObject> callback) {
        if (callback != null) {
            // The null check runs even though the parameter is marked @NonNull, because the
            // annotation is not enforced at runtime. A non-null JS callback always gets an
            // exception from this default, whatever methodId is given.
            callback.onException("", "");
        }
    }

    /**
     * 事务开始后的通知
     * @param dbName      数据库名
     * @return 默认0
     */
    public int notifyAfterTransactionBegin(String dbName) {
        // Each transaction hook returns 0 by default. The meaning of any other value belongs to
        // overriding code.
        return 0;
    }

    /**
     * 事务中执行sql前的通知
     * @param dbName      数据库名
     * @param sql         将执行的sql
     * @return 默认0
     */
    public int notifyInTransactionBeforeExecSql(String dbName, String sql) {
        return 0;
    }

    /**
     * Before-commit hook. Returns 0 like the other transaction notifications.
     */
    public int notifyBeforeTransactionCommit(String dbName) {
        return 0;
    }

    /**
     * After-rollback hook. Also returns 0 by default.
     */
    public int notifyAfterTransactionRollback(String dbName) {
        return 0;
    }

    /**
     * 是否允许拉取消息
     * @return true：允许，false：不允许
     */
    public boolean allowPullMessage() {
        // False by default. The pullMessage overloads below also do nothing.
        return false;
    }

    /**
     * 根据会话cid拉取消息
     * @param cid 会话id
     * @param pullMessageCallback 拉取消息进度的回调
     */
    public void pullMessage(String cid, PullMessageCallback pullMessageCallback) {
        // do nothing
    }

    /**
     * 根据会话对象拉取消息
     * @param conversation 会话对象
     * @param pullMessageCallback 拉取消息进度的回调
     */
    public void pullMessage(Conversation conversation, PullMessageCallback pullMessageCallback) {
        // do nothing
    }

    /**
     * 拉取消息
     * @param pullMessageCallback 拉取消息进度的回调
     */
    public void pullMessage(PullMessageCallback pullMessageCallback) {
        // do nothing
    }

    /**
     * 停止拉取消息
     */
    public void stopPullMessage() {
        // do nothing
    }

    /**
     * 设置FTS加载锁
     */
    public void setFtsLoadedLock() {
        // do nothing
    }

    /**
     * Pairs the displayed text with its highlight specs. Both fields are final and set only in the
     * constructor.
     */
    public static final class HighlightResult {
        public final CharSequence text;
        /**
         * This can be null, as the default highLightString shows. The list is stored as passed,
         * not copied.
         */
        public final List<Object> searchSpecs;

        public HighlightResult(CharSequence result,  List<Object> searchSpecs) {
            this.text = result;
            this.searchSpecs = searchSpecs;
        }
    }

    /**
     * Adds nothing to Recordable. It only narrows what getFeedbackRecorder returns.
     */
    public interface FeedbackRecorder extends Recordable {
    }

    /**
     * Callbacks for the feedback button. newState is a plain int, and no range is checked here.
     */
    public interface FeedbackButtonPresenter {

        /**
         * 反馈按钮被点击
         */
        void onClick();

        /**
         * 状态改变
         * @param newState 新状态
         */
        void onStateChanged(int newState);

        /**
         * 重置
         */
        void onReset();

        /**
         * Empty marker interface. In this file it appears only as the parameter type of
         * getFeedbackButtonPresenter.
         */
        interface FeedbackButtonView {

        }
    }
}
