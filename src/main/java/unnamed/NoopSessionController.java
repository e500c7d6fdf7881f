/*
 * Implements SessionController2 with no effect: refresh returns 0, which TokenRefresher counts as
 * success, and clearSession does nothing.
 */
package unnamed;

public class NoopSessionController implements SessionController2 {
  public NoopSessionController() {
  }

  @Override
  public int refresh() {
    return 0;
  }

  @Override
  public void clearSession() {
  }
}
