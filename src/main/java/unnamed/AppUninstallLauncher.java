/*
 * Opens the uninstall screen for one package. startAppUninstall builds an explicit intent for
 * AppUninstallActivity that carries the request id and the package name, adds any extra bundle
 * entries, and starts it. initialize does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvivex.emmsdk.component.ui.AppUninstallActivity;

public class AppUninstallLauncher {
  private static final String TAG = AppUninstallLauncher.class.getSimpleName();

  public static void initialize() {
  }

  /**
   * 启动应用卸载
   *
   * @param context     上下文
   * @param id          应用卸载请求传递值
   * @param packageName 要卸载的包名
   * @param params      附加参数
   */
  public static void startAppUninstall(Context context, String id, String packageName, Bundle params) {
    Intent intent = new Intent(context, AppUninstallActivity.class);
    // NEW_TASK lets a context that is not an activity, such as a service or the application, start
    // the screen. MULTIPLE_TASK together with it lets each request open in its own task.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK).putExtra("id", id).putExtra("packageName", packageName);
    if (params != null) {
      // putExtras runs after id and packageName are set, so a params bundle that holds either key
      // overwrites it.
      intent.putExtras(params);
    }
    context.startActivity(intent);
  }
}
