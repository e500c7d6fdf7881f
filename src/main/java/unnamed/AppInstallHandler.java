/*
 * Carries out app install/update (16) and uninstall (17) push commands, picking the branch by the
 * number fixed at construction. Both branches parse the aps content into an app list and record in
 * preferences whether the last app command was an uninstall. The uninstall branch then handles
 * each listed package, broadcasts a refresh and hands the collected names to the app-store update.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushApsModel;
import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;
import com.obvivex.emmsdk.component.push.processor.BasePushProcessor;

import java.util.ArrayList;
import java.util.List;

public final class AppInstallHandler
  extends BasePushProcessor
{
  private int cmdType = -1;

  public AppInstallHandler(Context context, int cmdType)
  {
    super(context);
    this.cmdType = cmdType;
  }

  @Override
  public final int handlePush(PushModel pushModel)
  {
    int i = 0;
    PushApsModel apsModel = PushJsonUtil.parseApsModel(pushModel.getApsCnt());
    List<String> packageNames;
    switch (this.cmdType)
    {
    case 16:
    	Logger8.info(logTag, "  安装/更新应用cmd=16");
        SharedPreferenceManager.getInstance().putBoolean("push_app_uninstall", false);
        Logger8.info(logTag, "aps=" + apsModel);

        if (apsModel != null)
        {
            PushPolicyUtil.syncAppInstallState(this.context, apsModel.getAppList());
            // Set only when the aps content parsed; otherwise, as for unknown numbers, the
            // inherited result code is returned untouched.
            this.resultCode = 1;
        }

        break;

    case 17:
        Logger8.info(logTag, "  卸载应用cmd=17");
        SharedPreferenceManager.getInstance().putBoolean("push_app_uninstall", true);
        Logger8.info(logTag, "aps=" + apsModel);

        if (apsModel != null)
        {
          AppInfo[] apps = apsModel.getAppList();

          packageNames = new ArrayList<>();

          // An empty or missing app list skips the refresh broadcast and the app-store update, and
          // leaves resultCode unset.
          if ((apps == null) || (apps.length <= 0)) {
        	  break;
          }

          for (int n = 0; n < apps.length; n++)
          {
            if (TextUtils.isEmpty(apps[n].packageName))
            {
              // An entry with an empty package name is skipped; the rest of the list is still
              // processed.
              continue;
            }

            // The safe launcher is matched twice: its background is deleted before its name is
            // recorded, and its uninstall status and deactivation broadcast follow below.
            if ("com.nq.safelauncher".equals(apps[n].packageName))
            {
              AppUtil.deleteSafeLauncherBackground();
            }

            packageNames.add(apps[n].packageName);

            if ("com.nq.mdm.antivirusplugin".equals(apps[n].packageName))
            {
              Intent rmAppIntent = new Intent("com.nsky.mdm.action.enterprise.app.delete");
              this.context.sendBroadcast(rmAppIntent);
            }

            if ("com.nq.safelauncher".equals(apps[n].packageName))
            {
              SafeLauncherNotifier.sendUninstallStatus(this.context, true, "true");
              Intent safeLauncherActivateIntent2 = new Intent("com.nq.safe.launcher.active");
              safeLauncherActivateIntent2.putExtra("active", false);
              this.context.sendBroadcast(safeLauncherActivateIntent2);
            }

            AppUtil.startDownloadService(this.context, apps[n]);

            // Sandbox apps get no uninstall call. For other apps the numeric app id is passed as a
            // string, and a package name containing the shell prefix also triggers a file
            // clean-up.
            if (!AppUtil.isSandboxApp(this.context, apps[n].packageName)) {
	            AppUtil.uninstallApp(this.context, apps[n].appId + "", apps[n].packageName);
	            if (apps[n].packageName.contains("com.obvivex.emmshell")) {
	              FileCopyUtils.cleanUp();
	            }
            }
          }


          Intent refreshIntent = new Intent("com.nq.mam.broadcast.refresh");
          this.context.sendBroadcast(refreshIntent);
          this.resultCode = 1;
          // Gets every non-empty package name in list order, sandbox apps included.
          PolicyUtil.updateAppStores(this.context, packageNames);

        }

        break;

    default:
        break;
    }

    return this.resultCode;
  }
}
