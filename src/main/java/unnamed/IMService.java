/*
 * Declares the IM module's public contract: setup with an IMConfig, login by numeric id reporting
 * through LoginCallback, reconnect, logout and a login check. It also covers listeners for session
 * events (SessionListener) and for typed data pushes (ModelListener, keyed by model class). The
 * conversation methods take an Activity to open chat pages from and report through
 * ApiCallback<Boolean>.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.alibaba.taurus.im.base.idl.NotificationModel;
import com.alibaba.taurus.im.base.model.IMConfig;

import java.util.List;

/**
 * IM模块对外服务
 */
public interface IMService {

    /**
     * 初始化IM SDK
     *
     * @param imConfig IM配置
     */
    void init(@NonNull IMConfig imConfig);

    /**
     * 登录IM账号
     */
    void login(long openId, LoginCallback callback);

    /* 重连IM */
    void connectIM();

    /**
     * 退出IM账号
     */
    void logout();

    boolean isLogin();

    @Deprecated
    void addNotificationListener(ModelListener<NotificationModel> listener);

    @Deprecated
    void removeNotificationListener(ModelListener<NotificationModel> listener);

    void addListener(SessionListener listener);

    <T> void registerListener(Class<T> type, ModelListener<T> listener);

    <T> void unregisterListener(Class<T> type, ModelListener<T> listener);

    long getUserId();


    /**
     * 进入多人或单人聊天界面
     */
    void createConversation(Activity context, List<String> userIdList, ApiCallback<Boolean> callBack);

    /**
     * IM会话入口
     *
     * @param sessionId 会话ID
     * @param callBack  回调
     */
    void openConversation(Activity context, String sessionId, ApiCallback<Boolean> callBack);

    /**
     * 我的群组/讨论组列表
     */
    void openMineGroupConversations(Activity activity);

}
