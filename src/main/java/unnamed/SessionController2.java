/*
 * Contract for refreshing and clearing the session; TokenRefresher interprets the int that refresh
 * returns, and RefreshCallback receives that code.
 */
package unnamed;

public interface SessionController2 {
  interface RefreshCallback {
    void onRefreshResult(int returnCode);
  }

  int refresh();

  void clearSession();
}
