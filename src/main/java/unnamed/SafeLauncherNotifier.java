package unnamed;

import android.content.Context;
import android.content.Intent;

public final class SafeLauncherNotifier {
	public static void sendUninstallStatus(Context context, boolean allowUninstall, String msg) {
		Intent intent = new Intent("com.nq.mdm.broadcast.uninstall.status");
		// The target package receives this even if it is in the stopped state. setPackage limits
		// delivery to that one package.
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.putExtra("uninstall", msg);
		intent.putExtra("allow", allowUninstall);
		intent.setPackage("com.nq.safelauncher");
		context.sendBroadcast(intent);
		String logMsg = "sendMsgToSafeLauncher  allow   :" + allowUninstall + "   uninstall  : " + msg;
		Logger8.info("TellSafeLauncherUtil", logMsg);
	}
}
