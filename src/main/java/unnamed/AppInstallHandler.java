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

/**
 * Handles app install or update (type 16) and uninstall (type 17) pushes. The type is fixed when
 * the handler is built.
 */
public final class AppInstallHandler
  extends BasePushProcessor
{
  private int cmdType = -1;

  public AppInstallHandler(Context paramContext, int paramInt)
  {
    super(paramContext);
    this.cmdType = paramInt;
  }

  /**
   * Returns resultCode, which is set to 1 only when the aps content parses. Other outcomes leave
   * it unchanged, except the early return below.
   */
  @Override
  public final int handlePush(PushModel paramPushModel)
  {
    int i = 0;
    PushApsModel localPushApsModel = PushJsonUtil.parseApsModel(paramPushModel.getApsCnt());
    List<String> localArrayList;
    switch (this.cmdType)
    {
    case 16:
    	Logger8.info(logTag, "  安装/更新应用cmd=16");
        // The push_app_uninstall flag records which of the two commands ran last.
        SharedPreferenceManager.getInstance().putBoolean("push_app_uninstall", false);
        Logger8.info(logTag, "aps=" + localPushApsModel);

        if (localPushApsModel != null)
        {
            PushPolicyUtil.syncAppInstallState(this.context, localPushApsModel.getAppList());
            this.resultCode = 1;
        }

        break;

    case 17:
        Logger8.info(logTag, "  卸载应用cmd=17");
        SharedPreferenceManager.getInstance().putBoolean("push_app_uninstall", true);
        Logger8.info(logTag, "aps=" + localPushApsModel);

        if (localPushApsModel != null)
        {
          AppInfo[] arrayOfAppInfo1 = localPushApsModel.getAppList();

          localArrayList = new ArrayList<>();

          // A missing or empty app list exits without the refresh broadcast, the app store update
          // or setting resultCode.
          if ((arrayOfAppInfo1 == null) || (arrayOfAppInfo1.length <= 0)) {
        	  break;
          }

          for (int n = 0; n < arrayOfAppInfo1.length; n++)
          {
            if (TextUtils.isEmpty(arrayOfAppInfo1[n].packageName))
            {
              // An entry with an empty package name is skipped; the rest of the list is still
              // processed.
              continue;
            }

            if ("com.nq.safelauncher".equals(arrayOfAppInfo1[n].packageName))
            {
              AppUtil.deleteSafeLauncherBackground();
            }

            localArrayList.add(arrayOfAppInfo1[n].packageName);

            if ("com.nq.mdm.antivirusplugin".equals(arrayOfAppInfo1[n].packageName))
            {
              Intent rmAppIntent = new Intent("com.nsky.mdm.action.enterprise.app.delete");
              this.context.sendBroadcast(rmAppIntent);
            }

            if ("com.nq.safelauncher".equals(arrayOfAppInfo1[n].packageName))
            {
              SafeLauncherNotifier.sendUninstallStatus(this.context, true, "true");
              Intent safeLauncherActivateIntent2 = new Intent("com.nq.safe.launcher.active");
              safeLauncherActivateIntent2.putExtra("active", false);
              this.context.sendBroadcast(safeLauncherActivateIntent2);
            }

            AppUtil.startDownloadService(this.context, arrayOfAppInfo1[n]);

            // Sandbox apps are not uninstalled here, though the download service was still started
            // for them.
            if (!AppUtil.isSandboxApp(this.context, arrayOfAppInfo1[n].packageName)) {
	            AppUtil.uninstallApp(this.context, arrayOfAppInfo1[n].appId + "", arrayOfAppInfo1[n].packageName);
	            if (arrayOfAppInfo1[n].packageName.contains("com.obvivex.emmshell")) {
	              FileCopyUtils.cleanUp();
	            }
            }
          }


          // The refresh broadcast and the app store update run once, after the whole list.
          Intent localIntent = new Intent("com.nq.mam.broadcast.refresh");
          this.context.sendBroadcast(localIntent);
          this.resultCode = 1;
          PolicyUtil.updateAppStores(this.context, localArrayList);

        }

        break;

    default:
        break;
    }

    return this.resultCode;
  }
}
