/*
 * Maps a push command number to a new processor instance on every call. Most processors take only
 * the context. DevicePushCommand, AlertCommandProcessor, AppInstallHandler and
 * LicenseKnoxPushCommand also receive the number, which AppInstallHandler uses to choose between
 * install and uninstall. Any unlisted number falls to DevicePushCommand.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.push.processor.*;
import com.obvivex.emmsdk.component.shareforbid.ShareForbidUrlsPushHandler;
import com.obvivex.emmsdk.component.appviolation.AppViolationPushHandler;

public final class CommandHandlerFactory
{
  /**
   * The class-level lock lets only one thread build a handler at a time; each call still returns a
   * fresh object, so callers never receive the same instance twice.
   */
  public static synchronized BasePushProcessor createHandler(Context context, int cmdType)
  {
    switch (cmdType)
    {
    // Unknown numbers and the explicit cases 49, 50, 62, 63 and 64 all produce a DevicePushCommand
    // that carries the number.
    default: 
      return new DevicePushCommand(context, cmdType);
    // Number -1 gets the reply processor, which is built without a number.
    case -1: 
      return new ReplyPushProcessor(context);
    // 0 and 1 share the alert processor, which is told which of the two it got.
    case 0: 
    case 1: 
      return new AlertCommandProcessor(context, cmdType);
    // Both app commands share one handler class; its constructor argument picks install (16) or
    // uninstall (17).
    case 17: 
    case 16: 
      return new AppInstallHandler(context, cmdType);
    // Four consecutive numbers share the license processor, which receives the number it was
    // given.
    case 34: 
    case 35: 
    case 36: 
    case 37: 
      return new LicenseKnoxPushCommand(context, cmdType);
    case 49: 
      return new DevicePushCommand(context, cmdType);
    case 29: 
      return new BlacklistProcessor(context);
    case 42: 
      return new LogUploadPushProcessor(context);
    case 46: 
      return new WebClipPushProcessor(context);
    case 38: 
      return new LauncherProcessor(context);
    case 47: 
      return new HuaWeiRestrictionProcessor(context);
    case 55: 
      return new HuaWeiInstallWhiteListProcessor(context);
    case 57: 
      return new HuaWeiNetWhiteListProcessor(context);
    case 58: 
      return new HuaWeiApnProcessor(context);
    case 40: 
      return new MdmUpdateProcessor(context);
    case 23: 
      return new ApnPushProcessor(context);
    // Three numbers, 59, 44 and 43, share one fence processor that is built without the number.
    case 59: 
    case 44: 
    case 43: 
      return new FenceProcessor(context);
    case 45: 
      return new RemoteControlProcessor(context);
    case 98: 
      return new WifiApWhitelistProcessor(context);
    case 19: 
      return new RestrictionPolicyProcessor(context);
    case 60: 
      return new AccountLockProcessor(context);
    case 106: 
      return new XiaomiAppProcessor(context);
    case 110: 
      return new XiaomiRestrictionProcessor(context);
    case 108: 
      return new XiaomiApnProcessor(context);
    case 107: 
      return new XiaomiBluetoothProcessor(context);
    case 111: 
      return new JailDesktopConfigProcessor(context);
    case 22: 
      return new VpnPushProcessor(context);
    case 28: 
      return new AppPauseProcessor(context);
    case 99: 
      return new AppKeywordsProcessor(context);
    case 31: 
      return new BrowserBlacklistPushProcessor(context);
    case 53: 
      return new TakePictureProcessor(context);
    case 7: 
      return new InfoReportProcessor(context);
    case 69: 
      return new SmsKeywordsProcessor(context);
    case 62: 
      return new DevicePushCommand(context, cmdType);
    case 63: 
      return new DevicePushCommand(context, cmdType);
    case 66: 
      return new NetAccessControlProcessor(context);
    case 76: 
      return new VacationPushProcessor(context);
    case 64: 
      return new DevicePushCommand(context, cmdType);
    case 11: 
      return new DeviceLockProcessor(context);
    case 26: 
      return new CertDownloadProcessor(context);
    case 71: 
      return new SimViolationPushProcessor(context);
    case 72: 
      return new ContactsUploadProcessor(context);
    case 21: 
      return new WifiConfigProcessor(context);
    case 82: 
      return new GoogleAppPrivilegeProcessor(context);
    case 83: 
      return new GoogleUpdateProcessor(context);
    case 91: 
      return new EntranceGuardProcessor(context);
    case 68: 
      return new HuaWeiBluetoothWhiteListProcessor(context);
    case 90: 
      return new PhoneWhiteListProcessor(context);
    case 75: 
      return new HuaWeiMailConfigProcessor(context);
    case 65: 
      return new SslCertProcessor(context);
    case 73: 
      return new HuaWeiForbidKillProcessor(context);
    case 74: 
      return new HuaWeiForbidUninstallProcessor(context);
    case 61: 
      return new BluetoothConfigProcessor(context);
    case 33: 
      return new AppConfigProcessor(context);
    case 50: 
      return new DevicePushCommand(context, cmdType);
    case 30: 
      return new ViolationPolicyPushProcessor(context);
    case 54: 
      return new ScreenshotProcessor(context);
    case 112: 
      return new WallpaperProcessor(context);
    case 70: 
      return new SensitiveKeywordsProcessor(context);
    case 122: 
      return new SensitiveWordsProcessor(context);
    case 113: 
      return new DirectoryPushProcessor(context);
    case 401: 
      return new FolderDeleteProcessor(context);
    case 120: 
      return  new DeviceViolationProcessor(context);
    // 121 and 123 map to handlers from their own component packages rather than the processor
    // package.
    case 121:
      return  new AppViolationPushHandler(context);
    case 123:
      return new ShareForbidUrlsPushHandler(context);
    }
  }
}
