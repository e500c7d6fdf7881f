/*
 * Session controller that delegates to the registered LegacyAccountApi. refresh returns the code
 * from getStatus, and clearSession runs requestAuthCode with no callback.
 */
package unnamed;

public class TokenManager implements SessionController2 {


    //region 成员
    private final SessionState settings = SessionManager.getInstance().getState();
    private final LegacyAccountApi authClient = ServiceLocator.getService(LegacyAccountApi.class);
    //endregion

    @Override
    public int refresh() {
        return authClient.getStatus();
    }

    @Override
    public void clearSession() {
        authClient.requestAuthCode(null);
    }
}
