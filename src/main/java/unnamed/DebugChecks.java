/*
 * Throws a RuntimeException carrying the message in any running mode other than release, and
 * returns quietly in release.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;

public class DebugChecks {

  public static void failIfNotRelease(String message) {
    if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
      throw new RuntimeException(message);
    }
  }

  public static void sendRobotMessage(final String token, final String message) {
  }

}
