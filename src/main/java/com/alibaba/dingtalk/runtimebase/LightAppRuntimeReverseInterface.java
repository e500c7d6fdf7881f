package com.alibaba.dingtalk.runtimebase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.dingtalk.guardinterface.DeviceModelBean;
import com.alibaba.dingtalk.runtimebase.idl.HpmPushModel;
import com.alibaba.dingtalk.runtimebase.models.PreloadModel;
import com.alibaba.dingtalk.runtimebase.object.CheckInRemindCorpObject;
import com.alibaba.dingtalk.runtimebase.web.WebViewWrapper;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionCardView;
import unnamed.ActionHandler;
import unnamed.BaseConstants;
import unnamed.CheckInListener;
import unnamed.ComponentBase;
import unnamed.DataListener2;
import unnamed.LwpHttpCallback;
import unnamed.MiniAppOpenCallback;
import unnamed.PrepareCallback;
import unnamed.PreloadResourceHandler;
import unnamed.ResourceInfo;
import unnamed.ResultCallback4;
import unnamed.StringListCallback;
import unnamed.UniqueChannel;
import unnamed.ViewLifecycle;
import unnamed.WidgetKey;
import unnamed.InterfaceFactory;

/**
 * 网关侧runtimebase的反向接口
 *
 */
public class LightAppRuntimeReverseInterface extends ComponentBase {

    /**
     * Obtains the instance that InterfaceFactory creates for this class. Every method below is a
     * default: it does nothing, returns a fixed value, or fails its callback.
     */
    public static LightAppRuntimeReverseInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(LightAppRuntimeReverseInterface.class);
    }

    /**
     * Declares no methods. It only serves as the type passed to and returned from the listener
     * setter and getter.
     */
    public interface LightAppNotificationListener {
    }

    public LightAppRuntimeReverseInterface(boolean isImpl) {
        super(isImpl);
    }

    public LightAppRuntimeReverseInterface() {
        super();
    }

    /**
     * Overrides ComponentBase.init with an empty body, so nothing from this class runs at
     * application start.
     */
    @Override
    public void init(Application app){
    }

    /**
     * biz的初始化
     */
    public void initBiz() {
    }

    /**
     * 离线化包的初始化
     */
    public void initHpm() {
    }

    /**
     * 离线化包的更新
     */
    public void hpmCheckUpdate() {
    }

    /**
     * beacon初始化
     */
    public void initBeacon() {
    }

    /**
     * beacon更新地理围栏
     */
    public void beaconListUpdate() {
    }

    /**
     * 获取小应用对应的浏览器的Intent
     */
    public Intent getWebViewIntent() {
        // The default returns null, so callers must check the Intent before starting it.
        return null;
    }

    /**
     * 创建小应用对应的WebViewWrapper
     */
    public WebViewWrapper createWebViewWrapper(Context context) {
        // The default returns null. Callers must check the wrapper, the runtime entry and the
        // system WebView below before using them.
        return null;
    }

    /**
     * 创建小应用执行者
     */
    public ViewLifecycle createRuntimeEntry(Context context) {
        return null;
    }

    /**
     * 创建系统的WebView
     */
    public WebView createSystemWebView(Context context) {
        return null;
    }

    /**
     * 设置外部传进来的白名单
     */
    public void setWhiteList(List<String> whiteList) {
    }

    /**
     * 恢复白名单
     */
    public void restoreWhiteList(String code) {
    }

    /**
     * 是否处理客户端Jsapi配置数据
     */
    public boolean handleJsapiConfigData(JSONArray jo) {
        // False tells the caller that the Jsapi config array was not handled here.
        return false;
    }

    /**
     * 跳转定位页面
     */
    public void navToLocationPage(Context context, Bundle bundle) {
    }

    /**
     * 跳转定位浏览页面
     */
    public void navToLocationBrowserPage(Context context, Bundle bundle) {
    }

    /**
     * 跳转网关侧的CommonWebViewActivity,需要登录态
     */
    public void navToCommonWebView(Context context, Bundle data) {
    }

    /**
     * 跳转网关侧的CommonWebViewActivity,不需要登录态
     */
    public void navToNoLoginCommonWebView(Context context, Bundle bundle) {
    }

    /**
     * 跳转到网关侧CommonWebViewActivity
     *
     * @param context  context
     * @param url      url
     * @param content  content
     * @param chatName chatName
     * @param chatId   chatId
     * @param msgId    msgId
     */
    public void navToCommonWebView(Context context, String url, String content, String chatName, String chatId, String msgId) {
    }

    /**
     * 跳转网关侧的CommonWebViewActivity,需要登录态,并指定intent flag
     */
    public void navToCommonWebView(Context context, Bundle bundle, int intentFlag) {
    }

    /**
     * 跳转网关侧的CommonWebViewActivity,携带消息列表
     */
    public void navToCommonWebView(Context context, long orgId, String url, List<Message> messages, String chatName, String chatId) {
    }

    /**
     * 跳转网关侧的WebviewDialog
     *
     * @param context
     * @param url
     */
    public void navToWebViewDialog(Context context, String url) {
    }

    /**
     * 跳转网关侧的WebviewDialog
     *
     * @param context
     * @param url
     * @param requestCode
     */
    public void navToWebViewDialogForResult(Context context, String url, int requestCode) {
    }

    /**
     * 接收到小应用预下载消息的通知
     */
    public void receiveHpmNotify(HpmPushModel hpmPushModel) {
    }

    /**
     * 预下载素材
     *
     * @param url
     */
    public void preloadResource(String url) {
    }

    /**
     * 根据appId预下载素材
     *
     * @param appId
     */
    public void preloadResourceByAppId(long appId) {
    }

    /**
     * 上报消息卡片点击数据
     *
     * @param messageId
     * @param action
     * @param listener
     */
    public void messageActionACK(long messageId, String action, DataListener2<String> listener) {
        // Fails the listener at once instead of never answering, so a caller waiting on a result
        // is not left hanging. A null listener is skipped.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 获取组织加密的CidToken
     *
     * @param corpId
     * @param cid
     * @param listener
     */
    public void getCidTokenForOrg(String corpId, String cid, DataListener2<String> listener) {
        // Fails the listener at once, in the same way as messageActionACK.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 获取永久加密的Cid
     *
     * @param agentId
     * @param cid
     * @param listener
     */
    public void getPermanentEncryptedCid(String agentId, String cid, DataListener2<String> listener) {
        // Fails the listener at once, in the same way as messageActionACK.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 是否处理客户端Hpm配置数据
     */
    public boolean handleHpmConfigData(JSONObject data) {
        return false;
    }

    /**
     * The default returns null, so callers must check it before use.
     */
    public BaseConstants getAlarmInterface() {
        return null;
    }


    /**
     * 获取授权码
     *
     * @param url
     * @param corpId
     * @param listener
     */
    public void getAuthCode(String url, String corpId, DataListener2<String> listener) {
        // No auth code is produced. The listener is failed at once.
        if (listener != null) {
            listener.onException("", "");
        }
    }

    /**
     * 跳转备勤页
     *
     * @param context
     * @param bundle
     */
    public void navToAttendRoutePage(Context context, Bundle bundle) {
    }

    /**
     * Empty login and logout hooks. Nothing is cleared or set up here.
     */
    public void onLogin() {

    }

    public void onLogout() {
    }

    /**
     * Position-based variant. The overload that takes a tab tag is the other entry point.
     */
    @Deprecated
    public void onHomeTabSeleceted(int position) {
    }

    /**
     * 切换首页tab的时候调用
     *
     * @param tagTag
     */
    public void onHomeTabSeleceted(String tagTag) {
    }

    /**
     * 清除WebView的缓存
     */
    public void clearWebViewCache() {
    }

    /**
     * 初始化安全服务
     */
    public void initSecurityGuard(Context context) {
    }

    /**
     * 提交motu的状态
     *
     * @param type
     * @param url
     * @param isSuccess
     */
    public void motuCommitStatus(String type, String url, boolean isSuccess) {
    }

    /**
     * 开始自动打卡
     */
    public void startAutoAttendance() {
    }

    /**
     * 开始计步服务
     */
    public void startStepCountService() {
    }

    /**
     * 判断页面是否能被钉住
     */
    public boolean showSticky(String url) {
        // Every url is reported as not stickable, not opened in a new task, and not stuck.
        return false;
    }

    /**
     * 把页面钉在桌面上
     *
     * @param title
     * @param url
     */
    public void stickPage(String title, String url) {
    }

    /**
     * 该页面是否是newTask打开的
     *
     * @param url
     * @return
     */
    public boolean isInNewTask(String url) {
        return false;
    }

    /**
     * 该页面是否有被钉到图标上
     *
     * @param url
     * @return
     */
    public boolean isOnStick(String url) {
        return false;
    }

    /**
     * 更新钉页面的测试数据
     *
     * @param config
     */
    public void updateStickPageTestData(String config) {
    }


    /**
     * 更新Web配置数据
     *
     * @param data
     */
    public void updateWebConfigData(String data) {
    }

    /**
     * 更新HPM的快速模式
     *
     * @param data
     */
    public void updateHpmFastConfigData(String data) {
    }

    /**
     * 保存SW的快速模式配置
     *
     * @param json
     */
    public void saveSWFastConfigData(String json) {
    }

    /**
     * 保存SW应用的快速模式配置
     *
     * @param json
     */
    public void saveSWAppsFastConfigData(String json) {
    }

    /**
     * 打开预加载的页面对应的activity，并设置activity的启动模式
     *
     * @param context
     * @param runtimeModel
     * @return
     */
    public int navToPreloadPage(Context context, PreloadModel runtimeModel) {
        // The default opens nothing and returns -1.
        return -1;
    }

    /**
     * 回收预加载的页面
     *
     * @param runtimeModel
     * @return
     */
    public boolean recyclePreloadPage(PreloadModel runtimeModel) {
        // Nothing is recycled, so false is returned for any model.
        return false;
    }

    /**
     * 预加载网页
     *
     * @param runtimeModel
     */
    public int preloadPage(PreloadModel runtimeModel) {
        // The default preloads nothing and returns -1.
        return -1;
    }

    /**
     * 获取预加载页面的状态
     *
     * @param webViewDialog
     * @return
     */
    public int getPageStatus(Object webViewDialog) {
        // Returns -1 for any argument, including null.
        return -1;
    }

    /**
     * 打开自定义的WebViewDailog对应的activity，并设置activity的启动模式
     *
     * @param activity
     * @param logic
     * @param bundle
     */
    public void nav2CustomWebViewDialogActivity(Activity activity, CustomWebViewDialogLogic logic, Bundle bundle) {

    }

    /**
     * 获取对应域名下面的持久化参数值
     *
     * @param host
     * @param key
     * @param cb
     */
    public void getDomainStorageItem(String host, String key, Callback<String> cb) {
        // Domain storage always fails here. Get, set and remove store nothing and report an error
        // to a non-null callback.
        if (cb != null) {
            cb.onException("", "");
        }
    }

    /**
     * 设置对应域名下面的持久化参数值
     *
     * @param host
     * @param key
     * @param value
     * @param sync
     * @param cb
     */
    public void setDomainStorageItem(String host, String key, String value, boolean sync, Callback<Void> cb) {
        if (cb != null) {
            cb.onException("", "");
        }
    }

    /**
     * 删除对应域名下面的持久化参数值
     *
     * @param host
     * @param key
     * @param cb
     */
    public void removeDomainStorageItem(String host, String key, Callback<Void> cb) {
        if (cb != null) {
            cb.onException("", "");
        }
    }

    /**
     * 更新所有的小应用打开方式
     */
    public void updateAllMicroAppsOpenType() {

    }

    /**
     * 更新小应用的打开方式
     *
     * @param corpId
     * @param miniAppId
     */
    public void updateMicroAppOpenType(String corpId, String miniAppId) {

    }

    /**
     * 打开小程序
     *
     * @param eAppId 小程序的appId
     */
    public void openMiniApp(Context context, String eAppId) {

    }

    /**
     * 打开小程序
     *
     * @param eAppId    小程序的appId
     * @param query     page的查询参数
     * @param pagePath  应用下面的业务页面
     */
    public void openMiniApp(Context context, String eAppId, String query, String pagePath) {

    }

    /**
     * 打开小程序
     *
     * @param eAppId
     * @param query
     * @param pagePath
     * @param ddMode
     */
    public void openMiniApp(Context context, String eAppId, String query, String pagePath, String ddMode) {

    }

    /**
     * 以主任务模式打开小程序
     *
     * @param context
     * @param eAppId
     * @param pagePath
     * @param query
     */
    public void openMiniAppWithMainTaskMode(Context context, String eAppId, String pagePath, String query) {

    }

    /**
     * 拼装小应用url路径
     *
     * @param originUrl 原始url
     * @param appId     应用ID
     * @param agentId   应用agentId
     * @param corpId    组织corpId
     */
    public String wrapperMicroMiniAppUrl(String originUrl, String appId, String agentId, String corpId) {
        // Returns null, not originUrl, so callers must fall back to the original url themselves.
        return null;
    }


    /**
     * 判断小程序是否以应用方式打开
     *
     * @param corpId
     * @param miniAppId
     * @param callback
     */
    public void isOpenApp4MiniApp(String corpId, String miniAppId, MiniAppOpenCallback callback) {

    }


    /**
     * 更新应用的打开方式
     */
    public void updateAllMiniAppBizType() {

    }

    /**
     * 跳转到小应用列表页面
     *
     * @param context
     * @param bundle
     */
    public void navToMiniAppList(Context context, Bundle bundle) {

    }

    /**
     * 获取小应用iconInfo
     */
    public void fetchMiniAppIconListByType(final String type, StringListCallback listener) {
        // Reports a result rather than an error, but the list is null, so the listener must accept
        // a null list.
        if (listener != null) {
            listener.onResult(null);
        }
    }

    /**
     * 通过LWP发起一个http请求
     *
     * @param uri
     * @param methodType
     * @param headers
     * @param bodyStr
     * @param timeout
     * @param callback
     */

    public void startHttpOverLWPWithUri(final String uri, final int methodType, final Map<String, String> headers, final String bodyStr, final long timeout, final LwpHttpCallback callback) {

    }


    public void setOnLightAppNotificationListener(LightAppNotificationListener LightAppNotificationListener) {

    }

    public LightAppNotificationListener getOnLightAppNotificationListener() {
        // The setter stores nothing, so this returns null even after a listener has been set.
        return null;
    }

    /**
     * 处理语言变化的逻辑
     */
    public void handleLanguageChanged() {
    }

    /**
     * 判断RuntimeEntry是否为Weex类型
     */
    public boolean isRuntimeEntryInstanceofWeex(ViewLifecycle entry) {
        // Every entry is reported as non-Weex, including null.
        return false;
    }

    /**
     * 后台播放音乐
     */
    public void playBackgroundAudio() {

    }

    /**
     * 暂停后台播放的音乐
     */
    public void pauseBackgroundAudio() {

    }

    /**
     * 获取能展示的ErrorTipsView
     */
    public void getPageErrorTipsView(Context context, String url, ResultCallback4<View> callback) {
        // Reports an error with no View, so the callback never receives a view to show.
        if (callback != null) {
            callback.dispatchError("", "", null);
        }
    }

    /**
     * 返回可操作的ActionHandler对象
     */
    public ActionHandler getMiniAppInstance(Context context, Bundle bundle) {
        // The default returns null, so callers must check it before use.
        return null;
    }

    /**
     * 上报某个页面出现故障
     */
    public void reportAppMalfunction(String url) {
    }


    /**
     * 预先准备启动一个应用对应的信息
     */
    public void prepareTargetEApp(Bundle bundle, PrepareCallback callback) {
        // Fails the callback at once. No app information is prepared.
        if (callback != null) {
            callback.onFail("", "");
        }
    }

    /**
     * 显示隐私提示对话框
     *
     * @param activity
     */
    public void showPrivacyDialog(Activity activity) {

    }

    /**
     * 获取考勤提醒组织的数据
     *
     * @param dataListener
     */
    public void getCheckInRemindPlan(DataListener2<Set<CheckInRemindCorpObject>> dataListener) {
        // Fails with an exception rather than delivering an empty set, so callers must handle both
        // outcomes.
        if (dataListener != null) {
            dataListener.onException("", "");
        }
    }

    /**
     * 添加打卡监听
     *
     * @param listener
     */
    public void setCheckInListener(CheckInListener listener) {

    }

    public boolean isMiniAppComponentFeatureActived() {
        // The mini app component feature is always reported as off.
        return false;
    }

    /**
     * 拉起一个小程序的调试
     *
     * @param query
     */
    public void startTCPDevtools(String query) {

    }

    /**
     * 素材分级
     */
    public void navToGraphicLiteracyFromIM(Context context, List<String> filePaths) {

    }

    /**
     * 是否是H5小应用Activity
     */
    public boolean isH5Activity(Activity activity) {
        // Every activity is reported as not an H5 activity.
        return false;
    }


    public void stopStepCount(Context context) {
    }

    /**
     * 根据命名空间获取渠道实现对象
     *
     * @param namespace
     * @return
     */
    public UniqueChannel getUniqueChannel(String namespace) {
        // No channel exists for any namespace.
        return null;
    }

    /**
     * 是否打开小程序
     *
     * @param url
     * @param context
     * @return
     */
    public boolean enableOpenMiniApp(String url, Context context) {
        // Opening a mini app is never allowed by default.
        return false;
    }

    /**
     * 系统WebView开关状态
     *
     * @param isChecked
     */
    public void toggleWebviewDebug(boolean isChecked) {

    }

    /**
     * 预先准备启动一个应用对应的信息
     */
    public void prepareAppInfoAndPKG(Bundle bundle, PrepareCallback callback) {
        // Fails the callback at once, in the same way as prepareTargetEApp.
        if (callback != null) {
            callback.onFail("", "");
        }
    }


    public void microEAppRecompense(long orgId) {

    }

    /**
     * 延迟初始化UC能力
     *
     * @param isLazyInit
     */
    public void setLazyInitUcCore(boolean isLazyInit) {

    }

    /**
     * @return 是否延迟初始化Uc能力了
     */
    public boolean isLazyInitUcCore() {
        // Returns false even after setLazyInitUcCore(true), because the setter stores nothing.
        return false;
    }

    /**
     * 尝试去初始化UC能力（如果没有初始化过的话）
     */
    public void tryInitUcCore() {

    }

    /**
     * 判断UC能力是否完成
     */
    public boolean isUcCoreInitDone() {
        // Reported as done, so callers never wait. This matches doAfterUcCoreInitDone running its
        // callback immediately.
        return true;
    }

    /**
     * 在UC能力完成以后执行callback
     */
    public void doAfterUcCoreInitDone(Activity activity, final Runnable callback) {
        // Runs the callback synchronously on the calling thread, before this method returns. A
        // null callback is skipped.
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * 获取小组件View实例
     *
     * @param context
     * @return
     */
    public ActionCardView getMiniWidgetInstance(Context context) {
        // The default returns null, so callers must check it before use.
        return null;
    }

    /*
      提前加载小组件资源
      @param appId 需要提前加载资源的应用Id
     */
    public void preloadMiniWidget(String  appId) {

    }

    /**
     * 注册预加载资源handler(需要在外部实现预加载资源handler)
     *
     * @param appId
     * @param preloadResourceHandler
     */
    public void registerPreloadHandler(long appId, PreloadResourceHandler preloadResourceHandler) {

    }

    /**
     * 获取预加载Resource
     * @param webBizType
     * @param cb
     */
    public void getPreloadResource(WidgetKey webBizType, Callback<Object> cb) {
        // No preload resource is available. The callback is failed at once.
        if (cb != null) {
            cb.onException("", "");
        }
    }

    /**
     * 扫描考勤机器
     *
     * @return 附近的考勤机
     */

    public List<DeviceModelBean> findDevicesManualWay(){
        // Returns null rather than an empty list, so callers must null-check before iterating.
        return null;
    }

    /**
     * 上报beacon
     *
     * @param deviceModel 附近设备信息
     * @param type        打卡方式
     */


    public void uploadBeacon(DeviceModelBean deviceModel,String type){

    }

    public boolean addShortcut(Context context,String corpId, long appId, String appName, Bitmap icon) {
        // No shortcut is added, and false is returned.
        return false;
    }

    /**
     * 是否开启蓝牙手动打卡开关
     * @return true(开启) or false(未开启)
     */
    public boolean isEnableBlueToothManualCheck() {
        // Bluetooth manual check-in is always reported as disabled.
        return false;
    }

    public ResourceInfo getResFromUrl(String url) {
        // No resource is resolved for any url.
        return null;
    }

    public String transRealPath2FakePath(String realPath) {
        // No path is mapped, so callers must handle a null result.
        return null;
    }
}
