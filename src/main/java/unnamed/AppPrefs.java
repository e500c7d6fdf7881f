/*
 * Static get and set pairs that persist app-level policy and status values (SIM and SD violation
 * data, device-admin flags, clear-command fields, MDM and MAM switches, server time, single-app
 * package and others) in the key-value store inherited from ConfigBase. Each method reads or
 * writes one fixed string key, so the key spelling must match every other reader of the same
 * store. Two booleans are also held in static caches: setUploadInitDevice writes
 * uploadInitDeviceCache before storing it, and mamDisabledCache lets isMamDisabled avoid a store
 * read after its first call.
 */
package unnamed;

import android.text.TextUtils;

public final class AppPrefs extends ConfigBase {
  private static final String NO_MORE_NET_NOTIFY_KEY = "no_more_net_notify";
  private static final String NET_NOTIFY_MONTH_KEY = "net_notify_month";
  private static final String ENABLE_CONTACT_KEY = "enableContact";
  private static final String UPLOAD_CONTACT_DAY_KEY = "uploadContactDay";

  /**
   * Null means not loaded yet. After setMamDisabled or the first isMamDisabled, the value lives
   * for the life of the process, so a write to "mam_disabled" that bypasses setMamDisabled is not
   * seen by isMamDisabled.
   */
  private static Boolean mamDisabledCache;
  private static Boolean uploadInitDeviceCache;

  public static void setImsi(String imsi) {
      store.putString("imsi", imsi);
  }

  public static String getImsi() {
      return store.getString("imsi");
  }

  public static void setViolationImsi(String violationImsi) {
      store.putString("violation_imsi", violationImsi);
  }

  public static String getViolationImsi() {
      return store.getString("violation_imsi");
  }

  public static void setUpdateViolationImsi(Boolean updateViolationImsi) {
      store.putBoolean("update_violation_imsi", updateViolationImsi);
  }

  public static Boolean getUpdateViolationImsi() {
      // A missing key reads as false. The result is boxed, so callers that unbox get false rather
      // than a null.
      return store.getBoolean("update_violation_imsi", false);
  }

  public static void setSimViolationStatus(Boolean isViolation) {
      store.putBoolean("is_sim_violation_status", isViolation);
  }

  public static Boolean getSimViolationStatus() {
      return store.getBoolean("is_sim_violation_status", false);
  }

  public static void setBackupViolationImsiKey(String backupViolationImsiKey) {
      store.putString("backup_violation_imsi_key", backupViolationImsiKey);
  }

  public static String getBackupViolationImsiKey() {
      return store.getString("backup_violation_imsi_key");
  }

  public static void setSdId(String sdId) {
      store.putString("sd_id", sdId);
  }

  public static String getSdId() {
      return store.getString("sd_id");
  }

  public static void setViolationSdId(String violationSdId) {
      store.putString("violation_sd_id", violationSdId);
  }

  public static String getViolationSdId() {
      return store.getString("violation_sd_id");
  }

  public static void setClientIp(String clientIp) {
      store.putString("client_ip", clientIp);
  }

  public static String getClientIp() {
      return store.getString("client_ip");
  }

  public static void setRoot(int isRoot) {
      store.putInt("root", isRoot);
  }

  public static int getRoot() {
      // No default is passed here, so a missing key yields whatever the store's getInt returns by
      // itself.
      return store.getInt("root");
  }

  public static void setWifiHotspot(boolean check) {
      store.putBoolean("wifi_hotspot", check);
  }

  public static boolean isWifiHotspot() {
      return store.getBoolean("wifi_hotspot", false);
  }

  public static void setAllowWifiHotspot(String allowWifiHotspot) {
      store.putString("allowWifiHotspot", allowWifiHotspot);
  }

  public static void setLastTime(String lastTime) {
      store.putString("last_time", lastTime);
  }

  public static String getLastTime() {
      return store.getString("last_time");
  }

  public static void setEmmForbidUnload(String emmForbidUnload) {
      store.putString("EmmForbidUnload", emmForbidUnload);
  }

  public static void setUserCancelDeviceAdmin(boolean isUserCancel) {
      store.putBoolean("user_cancel_device_admin", isUserCancel);
  }

  public static boolean isUserCancelDeviceAdmin() {
      return store.getBoolean("user_cancel_device_admin", false);
  }

  public static void setCancelDeviceAdminPwd(boolean cancelAdminPwd) {
      store.putBoolean("cancel_DeviceAdmin_pwd", cancelAdminPwd);
  }

  public static boolean isCancelDeviceAdminPwd() {
      return store.getBoolean("cancel_DeviceAdmin_pwd", false);
  }

  public static void setNeedAudit(boolean isNeedAudit) {
      store.putBoolean("isNeedAudit", isNeedAudit);
  }

  public static boolean isNeedAudit() {
      return store.getBoolean("isNeedAudit", false);
  }

  public static void setAllowScreenShot(String allowScreenShot) {
      store.putString("allowScreenShot", allowScreenShot);
  }

  public static void setUploadInitDevice(boolean upload) {
      uploadInitDeviceCache = upload;
      // The cache field is assigned first and then unboxed into the store write, so the cached and
      // stored values always match after this call.
      store.putBoolean("upload_init_device", uploadInitDeviceCache);
  }


  public static void setReceiveClearCmd(int isReceiveClear) {
      store.putInt("receive_clear_cmd", isReceiveClear);
  }

  public static int getReceiveClearCmd() {
      return store.getInt("receive_clear_cmd");
  }

  public static void setClearCmdFlowNum(String clearCmdFlowNum) {
      store.putString("clear_cmd_flow_num", clearCmdFlowNum);
  }

  public static String getClearCmdFlowNum() {
      return store.getString("clear_cmd_flow_num");
  }

  public static void setClearCmdFormatSd(String formatSd) {
      store.putString("clear_cmd_format_sd", formatSd);
  }

  public static String getClearCmdFormatSd() {
      return store.getString("clear_cmd_format_sd");
  }

  public static void setMdmDisabled(boolean disable) {
      store.putBoolean("mdm_disabled", disable);
  }

  public static boolean isMdmDisabled() {
      return store.getBoolean("mdm_disabled", false);
  }

  public static void setMamDisabled(boolean disabled) {
      mamDisabledCache = disabled;
      store.putBoolean("mam_disabled", mamDisabledCache);
  }

  /**
   * Only the first call reads the store (default false). Every later call returns the cached
   * value, even if the store changes underneath.
   */
  public static boolean isMamDisabled() {
      if (mamDisabledCache != null) {
          return mamDisabledCache;
      } else {
          mamDisabledCache = store.getBoolean("mam_disabled", false);
          return mamDisabledCache;
      }
  }

  public static void setDisableMcmType(int mcmType) {
      // Goes through the store's own putDisableMcmInt and getDisableMcmInt instead of putInt and
      // getInt, so the value must be read back with getDisableMcmType.
      store.putDisableMcmInt("disable_mcm_type", mcmType);
  }

  public static int getDisableMcmType(){
      return store.getDisableMcmInt("disable_mcm_type");
  }

  public static String getServerTime() {
      return store.getString("serverTime");
  }

  public static void setServerTime(String serverTime) {
      store.putString("serverTime", serverTime);
  }

  public static void setLastAlertContent(String content) {
      // Null or empty content is stored as "noData", so this key never holds an empty value
      // through this setter.
      if (TextUtils.isEmpty(content)) {
          content = "noData";
      }

      store.putString("last_alert_content", content);
  }

  /**
   * Takes no argument and only ever writes true. Nothing in this class sets the key back to false.
   */
  public static void setUploadDevAdmin() {
      store.putBoolean("upload_dev_admin", true);
  }

  public static void setDisableSetting(boolean disableSetting) {
      store.putBoolean("disable_setting", disableSetting);
  }

  public static boolean isDisableSetting() {
      return store.getBoolean("disable_setting", false);
  }


  /**
   * The reset methods write false directly. The key "violaiton_switch_disable" is spelled as its
   * readers expect, and correcting the spelling here would split it into two keys.
   */
  public static void resetInLockActivity() {
      store.putBoolean("in_lock_activity", false);
  }

  public static void resetViolationSwitchDisable() {
      store.putBoolean("violaiton_switch_disable", false);
  }

  public static void setAllowUserActionUpload(boolean isUpload) {
      store.putBoolean("allow_user_action_upload", isUpload);
  }

  public static void setEnableContact(boolean enable){
      store.putBoolean(ENABLE_CONTACT_KEY,enable);
  }

  public static void setUploadContactDay(String date){
      store.putString(UPLOAD_CONTACT_DAY_KEY,date);
  }

  public static String getUploadContactDay(){
      return store.getString(UPLOAD_CONTACT_DAY_KEY);
  }

    /**
     * Only read here. Defaults to false when no one has written "stateInJail".
     */
    public static boolean isStateInJail() {
        return store.getBoolean("stateInJail", false);
    }
    public static String getSingleAppPkgName(){
        return store.getString("singleAppPkgName");
    }
    public static void setSingleAppPkgName(String singleAppPkgName){
        store.putString("singleAppPkgName",singleAppPkgName);
    }

    /**
     * Unlike most flags in this class, a missing key defaults to true, so the guide is enabled
     * until it is set to false explicitly.
     */
    public static boolean isEnablePermissionGuide() {
        return  store.getBoolean("enablePermissionGuide", true);
    }

    public static void setEnablePermissionGuide(boolean showGuide) {
        store.putBoolean("enablePermissionGuide", showGuide);
    }
}
