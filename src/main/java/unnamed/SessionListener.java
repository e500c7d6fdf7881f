package unnamed;

/**
 * onLogin fires before the IM manager is created, even when creation fails.
 */
public interface SessionListener {

    /**
     * 登录通知
     */
    void onLogin();

    /**
     * 由服务端触发的被动下线通知
     *
     * @param desc 被踢下线描述
     */
    void onKickout(String desc);

    /**
     * 退出通知
     */
    void onLogout();

}
