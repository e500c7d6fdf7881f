/*
 * Receives login and connection state changes. DingAuthService calls one of these methods on each
 * registered listener for each matching engine event.
 */
package unnamed;

public interface AuthStateListener {

    void onDeviceStatus(int status, int deviceType, int sameTypeDeviceMaxNum, long deviceVersion);

    void onKickout(String msg);

    void onAuthCodeFailed(int code, String msg);

    void onAuthed();

    void onAuthing();

    void onConnecting();

    void onConnected();

    void onDisconnected();
}
