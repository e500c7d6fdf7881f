package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.push.processor.*;
import com.obvivex.emmsdk.component.shareforbid.ShareForbidUrlsPushHandler;
import com.obvivex.emmsdk.component.appviolation.AppViolationPushHandler;

/**
 * Maps a push command type to the processor that handles it. Every call builds a new processor,
 * and none is cached.
 */
public final class CommandHandlerFactory
{
  /**
   * Never returns null: any type not listed below, including unknown ones, falls to
   * DevicePushCommand with the type passed through. Static synchronized, so calls are serialised
   * on the class.
   */
  public static synchronized BasePushProcessor createHandler(Context paramContext, int paramInt)
  {
    switch (paramInt)
    {
    // Case order has no effect in a Java switch, so default applies only when no case below
    // matches.
    default: 
      return new DevicePushCommand(paramContext, paramInt);
    case -1: 
      return new ReplyPushProcessor(paramContext);
    case 0: 
    case 1: 
      // Processors that share several types get the type so they can branch on it. Single-type
      // processors get only the context.
      return new AlertCommandProcessor(paramContext, paramInt);
    case 17: 
    case 16: 
      // 16 is install or update and 17 is uninstall. CommandFilter also reads the app id of these
      // two types to drop superseded commands.
      return new AppInstallHandler(paramContext, paramInt);
    case 34: 
    case 35: 
    case 36: 
    case 37: 
      return new LicenseKnoxPushCommand(paramContext, paramInt);
    case 49: 
      // Types 49, 50, 62, 63 and 64 are listed explicitly but give the same result as default.
      return new DevicePushCommand(paramContext, paramInt);
    case 29: 
      return new BlacklistProcessor(paramContext);
    case 42: 
      return new LogUploadPushProcessor(paramContext);
    case 46: 
      return new WebClipPushProcessor(paramContext);
    case 38: 
      return new LauncherProcessor(paramContext);
    case 47: 
      return new HuaWeiRestrictionProcessor(paramContext);
    case 55: 
      return new HuaWeiInstallWhiteListProcessor(paramContext);
    case 57: 
      return new HuaWeiNetWhiteListProcessor(paramContext);
    case 58: 
      return new HuaWeiApnProcessor(paramContext);
    case 40: 
      return new MdmUpdateProcessor(paramContext);
    case 23: 
      return new ApnPushProcessor(paramContext);
    case 59: 
    case 44: 
    case 43: 
      // Types 59, 44 and 43 share FenceProcessor, which is given no type, so the type argument
      // cannot tell them apart.
      return new FenceProcessor(paramContext);
    case 45: 
      return new RemoteControlProcessor(paramContext);
    case 98: 
      return new WifiApWhitelistProcessor(paramContext);
    case 19: 
      return new RestrictionPolicyProcessor(paramContext);
    case 60: 
      return new AccountLockProcessor(paramContext);
    case 106: 
      return new XiaomiAppProcessor(paramContext);
    case 110: 
      return new XiaomiRestrictionProcessor(paramContext);
    case 108: 
      return new XiaomiApnProcessor(paramContext);
    case 107: 
      return new XiaomiBluetoothProcessor(paramContext);
    case 111: 
      return new JailDesktopConfigProcessor(paramContext);
    case 22: 
      return new VpnPushProcessor(paramContext);
    case 28: 
      return new AppPauseProcessor(paramContext);
    case 99: 
      return new AppKeywordsProcessor(paramContext);
    case 31: 
      return new BrowserBlacklistPushProcessor(paramContext);
    case 53: 
      return new TakePictureProcessor(paramContext);
    case 7: 
      return new InfoReportProcessor(paramContext);
    case 69: 
      return new SmsKeywordsProcessor(paramContext);
    case 62: 
      return new DevicePushCommand(paramContext, paramInt);
    case 63: 
      return new DevicePushCommand(paramContext, paramInt);
    case 66: 
      return new NetAccessControlProcessor(paramContext);
    case 76: 
      return new VacationPushProcessor(paramContext);
    case 64: 
      return new DevicePushCommand(paramContext, paramInt);
    case 11: 
      return new DeviceLockProcessor(paramContext);
    case 26: 
      return new CertDownloadProcessor(paramContext);
    case 71: 
      return new SimViolationPushProcessor(paramContext);
    case 72: 
      return new ContactsUploadProcessor(paramContext);
    case 21: 
      return new WifiConfigProcessor(paramContext);
    case 82: 
      return new GoogleAppPrivilegeProcessor(paramContext);
    case 83: 
      return new GoogleUpdateProcessor(paramContext);
    case 91: 
      return new EntranceGuardProcessor(paramContext);
    case 68: 
      return new HuaWeiBluetoothWhiteListProcessor(paramContext);
    case 90: 
      return new PhoneWhiteListProcessor(paramContext);
    case 75: 
      return new HuaWeiMailConfigProcessor(paramContext);
    case 65: 
      return new SslCertProcessor(paramContext);
    case 73: 
      return new HuaWeiForbidKillProcessor(paramContext);
    case 74: 
      return new HuaWeiForbidUninstallProcessor(paramContext);
    case 61: 
      return new BluetoothConfigProcessor(paramContext);
    case 33: 
      return new AppConfigProcessor(paramContext);
    case 50: 
      return new DevicePushCommand(paramContext, paramInt);
    case 30: 
      return new ViolationPolicyPushProcessor(paramContext);
    case 54: 
      return new ScreenshotProcessor(paramContext);
    case 112: 
      return new WallpaperProcessor(paramContext);
    case 70: 
      return new SensitiveKeywordsProcessor(paramContext);
    case 122: 
      return new SensitiveWordsProcessor(paramContext);
    case 113: 
      return new DirectoryPushProcessor(paramContext);
    case 401: 
      return new FolderDeleteProcessor(paramContext);
    case 120: 
      return  new DeviceViolationProcessor(paramContext);
    case 121:
      return  new AppViolationPushHandler(paramContext);
    case 123:
      return new ShareForbidUrlsPushHandler(paramContext);
    }
  }
}
