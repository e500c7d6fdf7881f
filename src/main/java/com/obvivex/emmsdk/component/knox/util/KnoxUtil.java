/*
 * Manages a work container on the device through a bound device-management service. It covers
 * license registration, option toggles read from a JSON string, allow/deny list rules, password
 * policy, email accounts, URL lists, container lifecycle, installing and removing apps inside the
 * container, and reporting container status to a server. Almost every operation first calls
 * AppContextHolder.bindSamsungService() and then reaches the device manager through
 * AppContextHolder.getSamsungService().getDeviceManager(). Many operations also require
 * DeviceUtil2.isKnoxSupported() and a container status of 101. Exceptions are logged and turned
 * into false or a numeric result code rather than thrown. Only installPackage and uninstallPackage
 * need the singleton's Context, which they use to keep the KnoxItemStore in step with the
 * container.
 */
package com.obvivex.emmsdk.component.knox.util;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.component.knox.aidl.ContainerControl;
import com.obvivex.emmsdk.component.knox.model.KnoxAppRecord;
import com.obvivex.emmsdk.component.knox.param.KnoxAppInfo;
import com.obvivex.emmsdk.component.knox.service.KnoxService;
import com.obvivex.emmsdk.component.mam.common.ResultEnums;
import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.NextActionInfo;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.EmailAccountPrefs;
import unnamed.ApkInfoCollector;
import unnamed.DeviceUtil2;
import unnamed.KnoxItemStore;
import unnamed.KnoxManagerProvider;
import unnamed.KnoxSafePrefs;
import unnamed.Logger8;
import unnamed.PasswordPolicy;
import unnamed.PolicyConfig;
import unnamed.RequestParams2;
import unnamed.SamsungJsonAnalyzer;
import unnamed.ServiceLocator4;

public class KnoxUtil {

    /**
     * Set only by the first getInstance call and never replaced. Used only by installPackage and
     * uninstallPackage, to reach the KnoxItemStore.
     */
    private Context context;
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile KnoxUtil instance;

    /**
     * Double-checked locking: the unsynchronized null check avoids taking the lock once the
     * instance exists. The context argument matters only on the first call; later contexts are
     * ignored.
     */
    public static KnoxUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (KnoxUtil.class) {
                if (instance == null) {
                    instance = new KnoxUtil(context);
                }
            }
        }
        return instance;
    }

    private KnoxUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when the license is non-empty, the service binds, and the registerLicense
     * call does not throw. The result says nothing beyond "no exception", and an empty license
     * returns false without binding.
     */
    public static boolean registerLicense(String license) {
        boolean result = false;
        if (TextUtils.isEmpty(license)) {
            Logger8.info("KnoxUtil", "Knox License is empty,cease inject");
        } else {
            if (AppContextHolder.bindSamsungService()) {
                try {
                    Logger8.info("KnoxUtil", "开始注册Knox License...");
                    AppContextHolder.getSamsungService().getRestrictionManager().registerLicense(license);
                    result = true;
                } catch (Exception e) {
                    Logger8.error("KnoxUtil", "注册License时发生异常： " + e);
                }
            }
        }
        return result;
    }

    /**
     * Parallel to permissionTypes: index i pairs a JSON key with the option it controls, so both
     * arrays must keep the same length and order. For example, index 0 pairs "enableShareList"
     * with SHARELIST (code 1), and index 3 pairs "enableBrowsercookies" with COOKIES (code 3).
     */
    private static final String[] permissionKeys = {
            "enableShareList", "enableCamera", "enableEmail",
            "enableSecureKeypad", "enableBrowsercookies",
            "enableAutoFill", "enableJavascript", "enablePopups"
    };

    private static final KnoxTypeEnums[] permissionTypes = {
            KnoxTypeEnums.SHARELIST, KnoxTypeEnums.CAMERA, KnoxTypeEnums.EMAIL,
            KnoxTypeEnums.SAFEKEYBOARD, KnoxTypeEnums.COOKIES, KnoxTypeEnums.AUTOFILL, KnoxTypeEnums.JAVASCRIPT, KnoxTypeEnums.POPUPS
    };

    /**
     * Reads each key from the JSON; a value of exactly 1 means enabled, and any other value means
     * disabled. While a logout manager exists and reports not logged out, the loop applies enabled
     * options in array order and stops at the first disabled one. For example, with
     * enableShareList=1 and enableCamera=0, share list is set to true and camera and everything
     * after it are left untouched. When logged out, or when there is no logout manager, every
     * option is written with its parsed value.
     */
    public static boolean setPermissions(String permJson) {
        boolean result = false;

        if (!TextUtils.isEmpty(permJson)) {
            if (AppContextHolder.bindSamsungService()) {
                try {
                    // Options are written only while the container status is 101. Any other status
                    // leaves everything unchanged and returns false.
                    if (AppContextHolder.getSamsungService().getDeviceManager().getStatus() == 101) {
                        for (int i = 0; i < permissionKeys.length; i++) {
                            boolean isEnabled = false;
                            if (SamsungJsonAnalyzer.parseIntValue(permJson, permissionKeys[i]) == 1) {
                                isEnabled = true;
                            }

                            // The per-option try lets one failing setOptionEnabled call be logged
                            // without skipping the remaining options.
                            try {
                                if (ServiceLocator4.getLogoutManager() == null || ServiceLocator4.getLogoutManager().isLoggedOut() || isEnabled) {
                                    boolean setResult = AppContextHolder.getSamsungService().getDeviceManager().setOptionEnabled(permissionTypes[i].getCode(), isEnabled);
                                    Logger8.info("KnoxUtil", "setKnoxPermission(" + permissionTypes[i].getCode() + "," + isEnabled + "):" + setResult);
                                } else {
                                    // 激活状态下遇到需关闭的权限时，停止设置其余权限
                                    break;
                                }
                            } catch (Exception e) {
                                Logger8.error("KnoxUtil", "exception:" + e);
                                Logger8.error("KnoxUtil", "设置knox限制时发生异常：" + e.getMessage());
                            }
                        }
                        // True as soon as the status check passed, even if some options failed or
                        // the loop stopped early.
                        result = true;
                    }
                } catch (Exception e) {
                    Logger8.error("KnoxUtil", "Failed to set knox permission: " + e);
                }
            } else {
                Logger8.info("KnoxUtil", "knox plugin bind fail");
            }
        }

        return result;
    }

    /**
     * Re-enables only those options whose key parses to 0, calling setOptionEnabled(code, true).
     * Keys parsed as 1 or any other value are left alone. Like setPermissions, it needs status 101
     * and returns true once that check passes, whatever the per-option outcome.
     */
    public static boolean resetPermissions(String permJson) {
        boolean flag = false;
        if (!TextUtils.isEmpty(permJson)) {
            Logger8.info("KnoxUtil", "reset knox permission:" + permJson);
            if(AppContextHolder.bindSamsungService()) {
                try {
                    if (AppContextHolder.getSamsungService().getDeviceManager().getStatus() == 101) {

                        for (int i = 0; i < permissionKeys.length; i++) {
                            if (SamsungJsonAnalyzer.parseIntValue(permJson, permissionKeys[i]) == 0) {
                                try {
                                    boolean result = AppContextHolder.getSamsungService().getDeviceManager().setOptionEnabled(permissionTypes[i].getCode(), true);

                                    Logger8.info("KnoxUtil", "reset knox permission,flag:" + permissionTypes[i].getCode() + ",result:" + result);
                                } catch (Exception e) {
                                    Logger8.error("KnoxUtil", "exception:" + e);
                                    Logger8.error("KnoxUtil", "设置knox限制时发生异常：" + e.getMessage());
                                }
                            }
                        }

                        flag = true;
                    }
                } catch (Exception e) {
                    Logger8.error("KnoxUtil", "Failed to set knox permission: " + e);
                }
            }
        }
        return flag;
    }

    /**
     * The blacklist goes to unblockApps and a non-empty whitelist goes to blockApps. The results
     * of both calls are only logged. The method returns true whenever the service binds and no
     * call throws.
     */
    public static boolean addIptablesRules(List<String> blacklist, List<String> whitelist) {
        try {
            if (AppContextHolder.bindSamsungService()) {

                    // A null or empty blacklist is replaced by the single wildcard entry "*:*;*",
                    // so the deny call always receives at least one entry.
                    if (blacklist == null || blacklist.size() == 0) {
                        // Only a null list gets a fresh ArrayList. A caller's non-null empty list
                        // has the wildcard appended in place, so the caller sees that entry
                        // afterwards.
                        if(blacklist == null) {
                            blacklist = new ArrayList<String>();
                        }

                        blacklist.add("*:*;*");
                        Logger8.info("KnoxUtil", "调用addIptablesDenyRules all black list,result:" + AppContextHolder.getSamsungService().getDeviceManager().unblockApps(blacklist));
                    } else {
                        boolean deyResult = AppContextHolder.getSamsungService().getDeviceManager().unblockApps(blacklist);
                        Logger8.info("KnoxUtil", "调用addIptablesDenyRules，返回结果：" + deyResult + ",blacklist:" + blacklist.toString());
                    }

                if (whitelist != null && whitelist.size() != 0) {
                    boolean allowResult = AppContextHolder.getSamsungService().getDeviceManager().blockApps(whitelist);
                    Logger8.info("KnoxUtil", "调用addIptablesAllowRules，返回结果：" + allowResult + ",whitelist:" + whitelist);
                }

                return true;
            }
        }
        catch (Exception e) {
            Logger8.error("KnoxUtil", "设置Knox防火墙异常：" + e);
        }

        return false;
    }

    //反置ipatables
    public static boolean removeIptablesRules(List<String> blacklist, List<String> whitelist) {
        // Reverses the rules by passing a non-empty blacklist to uninstallApps and a non-empty
        // whitelist to hideApps. Unlike addIptablesRules there is no wildcard substitution, so a
        // null or empty blacklist is skipped. Returns true once bound unless a call throws; the
        // call results are only logged.
        try {
            if (AppContextHolder.bindSamsungService()) {
                if (blacklist != null && blacklist.size() != 0) {
                    boolean denyResult = AppContextHolder.getSamsungService().getDeviceManager().uninstallApps(blacklist);
                    Logger8.info("KnoxUtil", "invoke removeIptablesDenyRules，返回结果：" + denyResult);
                }

                if (whitelist != null && whitelist.size() != 0) {
                    boolean allowResult = AppContextHolder.getSamsungService().getDeviceManager().hideApps(whitelist);
                    Logger8.info("KnoxUtil", "invoke removeIptablesAllowRules，返回结果：" + allowResult);
                }

                return true;
            }

        }
        catch (Exception e) {
            Logger8.error("KnoxUtil", "反置Knox防火墙异常：" + e);
        }
        return false;
    }


    /**
     * Maps the policy's quality onto a local table and then pushes the policy fields through the
     * container control in a fixed sequence. A null policy still returns true if the status is
     * 101; a status other than 101 returns false.
     */
    public static boolean setPasswordPolicy(PasswordPolicy passwordPolicy) {
        if (!DeviceUtil2.isKnoxSupported()) {
            return false;
        }

        boolean ret = false;
        //knox密码强度定义
        final int[] LEVEL_VALUE = { 131072,
                327680,
                393216,
                262144,
                0 };
        if (AppContextHolder.bindSamsungService()) {

            try {
                if (AppContextHolder.getSamsungService().getDeviceManager().getStatus() == 101) {
                    Logger8.info("KnoxUtil", "开始设置Knox密码策略: " + passwordPolicy);

                    if (passwordPolicy != null) {
                        // Default used when quality lies outside 0..4. Examples: quality 3 gives
                        // LEVEL_VALUE[3] = 262144, quality 4 gives 0, and quality -1 or 5 keeps
                        // 393216.
                        int policyQuality = 393216;
                        if (passwordPolicy.getQuality() >= 0 &&
                                passwordPolicy.getQuality() < 5) {
                            policyQuality = LEVEL_VALUE[passwordPolicy.getQuality()];

                        }

                        // Each policy getter feeds one control call, in this order. hasPermission
                        // is called twice, first with 1 or 0 from isVisible and then with the
                        // minimum character change length. isSecure is called last, and its return
                        // value is not used.
                        ContainerControl knoxPassword = AppContextHolder.getSamsungService().getDeviceManager();

                        knoxPassword.setLevel(passwordPolicy.getExpires());
                        knoxPassword.setSecurityLevel(passwordPolicy.getHistory());
                        knoxPassword.setState(passwordPolicy.getMinLength());
                        knoxPassword.setMaxRetries(policyQuality);
                        knoxPassword.hasPermission(passwordPolicy.isVisible() ? 1 : 0);
                        knoxPassword.isLevelSupported(passwordPolicy.getMaxTimeToLock());
                        knoxPassword.hasPermission(passwordPolicy.getMinCharacterChangeLength());
                        knoxPassword.setAutoStart(passwordPolicy.getMaxFailed());
                        knoxPassword.isSecure();

                    }

                    Logger8.info("KnoxUtil", "结束设置Knox密码策略");
                    ret = true;
                }
            }
            catch (Exception e) {
                Logger8.error("KnoxUtil", "Failed to set Knox Password Rule: " + e);
            }
        }

        return ret;
    }


    /**
     * Sends 0 through isLevelSupported, the same call setPasswordPolicy uses for getMaxTimeToLock.
     * There is no status check, and it returns true whenever the call does not throw.
     */
    public static boolean deletePassword() {
        if (!DeviceUtil2.isKnoxSupported()) {
            return false;
        }

        boolean ret = false;
        if (AppContextHolder.bindSamsungService()) {
            try {
                Logger8.info("KnoxUtil", "Delete Knox Password ");
                AppContextHolder.getSamsungService().getDeviceManager().isLevelSupported(0);
                ret = true;
            } catch (Exception e) {
                Logger8.error("KnoxUtil", "Failed to Delete Knox Password: " + e);
            }
        }

        return ret;
    }

    /**
     * Calls isCreated and ignores its return value. True means only that the service bound and the
     * call did not throw; there is no status check.
     */
    public static boolean clearPassword() {
        if (!DeviceUtil2.isKnoxSupported()) {
            return false;
        }

        boolean ret = false;
        if (AppContextHolder.bindSamsungService()) {

            try {

                AppContextHolder.getSamsungService().getDeviceManager().isCreated();
                Logger8.debug("KnoxUtil", "resetPassword   ");
                ret = true;
            }
            catch (Exception e) {
                Logger8.error("KnoxUtil", "Failed to Clear Knox Password: " + e);
            }

        }


        return ret;
    }

    /**
     * Passes thirteen PolicyConfig values positionally to createContainer, so their order must
     * match that method's parameters. Requires status 101, and a null accountInfo returns false.
     */
    public static boolean addEmailAccount(PolicyConfig accountInfo) {
        boolean isSuccess = false;

        if (!DeviceUtil2.isKnoxSupported()) {
            return isSuccess;
        }

        if (AppContextHolder.bindSamsungService()) {
            try {
                // is knox app container ready?
                if (AppContextHolder.getSamsungService().getDeviceManager().getStatus() != 101) {
                    return isSuccess;
                }

                if (accountInfo != null) {

                    isSuccess = AppContextHolder.getSamsungService().getDeviceManager().createContainer(
                            accountInfo.getTitle(), accountInfo.getSummary(),
                            accountInfo.getDetail(), accountInfo.getMode(),
                            accountInfo.getMessage(), accountInfo.getHint(),
                            accountInfo.getCode(), accountInfo.getToken(),
                            accountInfo.getLevel(), accountInfo.isEnabled(),
                            accountInfo.isSilent(), accountInfo.isLocked(),
                            accountInfo.isOptional());
                    // Only a successful, non-hidden account is recorded: its title is stored and
                    // the deleted flag is cleared. A hidden account leaves EmailAccountPrefs as it
                    // was.
                    if (isSuccess) {
                        if (!accountInfo.isHidden()) {
                            EmailAccountPrefs.setAccount(accountInfo.getTitle());
                            EmailAccountPrefs.setDeleted(false);
                        }
                    }
                }

            } catch (Exception e) {
                Logger8.error("KnoxUtil", "Failed to add Knox Email Account: "
                        + e);
            }
        }

        return isSuccess;
    }

    /**
     * Requires status 101, and a null accountInfo returns false after logging "null" as the title.
     */
    public static boolean deleteEmailAccount(PolicyConfig accountInfo) {
        boolean isSuccess = false;
        if (!DeviceUtil2.isKnoxSupported()) {
            return isSuccess;
        }

        Logger8.info("KnoxUtil", "deleteEmailAccount" + (accountInfo != null ? accountInfo.getTitle() : null));
        if (AppContextHolder.bindSamsungService()) {

            try {

                if (AppContextHolder.getSamsungService().getDeviceManager().getStatus() != 101) {
                    return isSuccess;
                }
                if (accountInfo != null) {
                    // The deleted flag is set before the removal call, so for a non-hidden account
                    // the preferences say deleted even when isAppInstalled returns false or
                    // throws.
                    if (!accountInfo.isHidden()) {
                        EmailAccountPrefs.setDeleted(true);
                    }
                    isSuccess = AppContextHolder.getSamsungService().getDeviceManager().isAppInstalled(accountInfo.getTitle());
                }

            } catch (Exception e) {
                Logger8.error("KnoxUtil", "Failed to Delete Knox Email Account: "
                        + e);
            }
        }

        return isSuccess;
    }

    /**
     * Acts only when entdomain equals "2", passing the URLs to addApps; any other value returns
     * false. A null entdomain throws inside the try block and is logged, so the result is false. A
     * null or empty list returns false without binding.
     */
    public static boolean addUrlList(String entdomain, List<String> urls) {
        boolean isSuccess = false;

        if(urls != null && urls.size() != 0){
            try {
                if(AppContextHolder.bindSamsungService()){
                    if(entdomain.equals("2")){
                        isSuccess = AppContextHolder.getSamsungService().getDeviceManager().addApps(urls);
                    }
                }
            }
            catch(Exception e) {
                Logger8.error("KnoxUtil", "the method {addURLlist} get error" +e);
            }
        }

        return isSuccess ;

    }
    /**
     * Mirror of addUrlList: removeApps is called only for entdomain "2" and a non-empty list, and
     * every other case returns false.
     */
    public static boolean deleteUrlList(String entdomain, List<String> urls) {
        boolean isSuccess = false;

        if(urls != null && urls.size() != 0){
            try {
                if(AppContextHolder.bindSamsungService()){
                    if(entdomain.equals("2")){
                        isSuccess = AppContextHolder.getSamsungService().getDeviceManager().removeApps(urls);
                    }
                }
            }
            catch(Exception e) {
                Logger8.error("KnoxUtil","the method {deleteURLlist} get error"+e);
            }
        }

        return isSuccess ;
    }
    //锁定容器
    public static int lockContainer() {
        // Only status 101 attempts the lock, through isEnabled(), and only a true return gives 0.
        // Status 501 gives 2. Any other status, a false return, a failed bind or an exception
        // gives 1. For example, status 101 with isEnabled() false yields 1.
        if (!DeviceUtil2.isKnoxSupported()) return 1;
        int result = 1 ;//0为成功，1为失败，2为容器状态不符
        if(AppContextHolder.bindSamsungService()){

            try {
                int status = AppContextHolder.getSamsungService().getDeviceManager().getStatus() ;
                if(status == 101){
                    if(AppContextHolder.getSamsungService().getDeviceManager().isEnabled()){
                        result = 0 ;
                    }
                }
                else if(status == 501){
                    result = 2;
                }
            }
            catch(Exception e) {
                Logger8.error("KnoxUtil", "exception:"+e);
                Logger8.error("KnoxUtil","Failed to lock knox container: "+e);
            }
        }

        return result ;
    }

    //解锁容器
    public static int unlockContainer() {
        // Mirror of lockContainer with the statuses swapped: status 501 attempts isLocked(), and
        // status 101 gives 2. For example, status 501 with isLocked() true yields 0.
        if (!DeviceUtil2.isKnoxSupported()) return 1;

        int result = 1 ;//0为成功，1为失败，2为容器状态不符

        if(AppContextHolder.bindSamsungService()){

            try{
                int status = AppContextHolder.getSamsungService().getDeviceManager().getStatus() ;
                if(status == 501){
                    if(AppContextHolder.getSamsungService().getDeviceManager().isLocked()){
                        result = 0 ;
                    }
                }
                else if(status == 101){
                    result = 2;
                }
            }
            catch(Exception e) {
                Logger8.error("KnoxUtil", "exception:"+e);
                Logger8.error("KnoxUtil","Failed to unlock knox container: "+e);
            }
        }

        return result ;
    }

    //创建容器
    public static int createContainer() {
        // Only status 201 attempts creation, through isActive(). Statuses 501 and 101 both give 2.
        // Any other status falls through the switch and keeps 1.
        if (!DeviceUtil2.isKnoxSupported()) return 1;

        int result = 1 ;//0为成功，1为失败，2已安装

        if(AppContextHolder.bindSamsungService()){

            try{
                int status = AppContextHolder.getSamsungService().getDeviceManager().getStatus() ;
                switch (status) {
                    case 201:
                        Logger8.info("KnoxUtil", "Begin to create knox container");
                        if(AppContextHolder.getSamsungService().getDeviceManager().isActive()){
                            result = 0 ;
                        }
                        break;
                    case 501:
                    case 101:
                        result = 2;
                        break;
                }

            }catch(Exception e){
                Logger8.error("KnoxUtil","Failed to create knox container: "+e);
            }
        }

        return result ;
    }

    /**
     * Returns the raw status code, or -1 when unsupported, not bound, or when the status call
     * throws. Callers must treat -1 as unknown.
     */
    public static int getContainerStatus(){
        if (!DeviceUtil2.isKnoxSupported()) return -1;
        int result = -1 ;//容器状态
        if(AppContextHolder.bindSamsungService()){

            try{
                int status = AppContextHolder.getSamsungService().getDeviceManager().getStatus() ;
                result = status;
                Logger8.info("KnoxUtil","knox container status:"+result);
            }catch(Exception e){
                Logger8.error("KnoxUtil","Failed to create knox container: "+e);
                Logger8.logException("KnoxUtil",e);
            }
        }

        return result ;
    }
    //删除容器
    public static int removeContainer() {
        // Status 201 gives 2. Every other status, including values createContainer treats as
        // unknown, attempts removal through isReady(). When the device is unsupported it returns 1
        // before the result log line. The outer catch only swallows exceptions thrown outside the
        // inner try.
        int result = 1 ;//0为成功，1为失败，2未安装

        try{
            if (!DeviceUtil2.isKnoxSupported()) return result;

            Logger8.info("KnoxUtil", "start removeKnoxContainer");

            if(AppContextHolder.bindSamsungService()){

                try{
                    if(AppContextHolder.getSamsungService().getDeviceManager().getStatus() == 201){
                        result = 2;
                    }else{
                        if(AppContextHolder.getSamsungService().getDeviceManager().isReady()){
                            result = 0 ;
                        }
                    }

                }catch(Exception e){
                    Logger8.error("KnoxUtil", "exception:"+e);
                    Logger8.error("KnoxUtil","Failed to remove knox container: "+e);
                }
            }
        }
        catch(Exception e){}
        Logger8.info("KnoxUtil", "removeKnoxContainer result:" + result);
        return result ;

    }

    /**
     * 安装Knox应用
     */
    public final boolean installPackage(String packageName, String path){
        // Instance method because it needs the stored context. Requires status 101. On success it
        // records KnoxAppRecord(packageName, packageName, "1"); the store's result is only logged
        // and does not change the returned value.
        if (!DeviceUtil2.isKnoxSupported()) return false;

        boolean result = false ;
        if(AppContextHolder.bindSamsungService()){
            try{
                Logger8.info("KnoxUtil", "Knox 开始安装应用：" + path);
                if(AppContextHolder.getSamsungService().getDeviceManager().getStatus() == 101){
                    result = AppContextHolder.getSamsungService().getDeviceManager().addApp(path);
                    Logger8.info("KnoxUtil", "Knox 结束安装应用：" + path + "，结果为" + result);
                    if(result){
                        KnoxItemStore appStore = KnoxManagerProvider.getInstance(context);
                        boolean dbResult = appStore.applyItem(new KnoxAppRecord(packageName, packageName, "1"));
                        Logger8.info("KnoxUtil", "Succeed to install package,db result:"+dbResult);
                    }
                    else {
                        Logger8.info("KnoxUtil", "Failed to install package");
                    }
                }
            }catch(Exception e){
                Logger8.error("KnoxUtil", "exception:"+e);
                Logger8.error("KnoxUtil","Failed to install package: "+e);
            }
        }
        return result ;
    }
    /**
     * 卸载Knox应用
     */
    public final boolean uninstallPackage(String packageName){
        // The app's own package is reported as uninstalled (true) without touching the container
        // or the store.
        if (context.getPackageName().equals(packageName)) {
            return true;
        }

        if (!DeviceUtil2.isKnoxSupported()) {
            return false;
        }

        boolean result = false ;
        // Requires status 101. After a successful removeApp, the package's record is revoked with
        // a "0" marker; the revoke result is not checked.
        if(AppContextHolder.bindSamsungService()){
            try{
                Logger8.info("KnoxUtil", "Knox 开始卸载应用：" + packageName);
                if(AppContextHolder.getSamsungService().getDeviceManager().getStatus() == 101){
                    result = AppContextHolder.getSamsungService().getDeviceManager().removeApp(packageName);

                    Logger8.info("KnoxUtil", "Knox 结束卸载应用：" + packageName + "，结果为" + result);
                    if(result){
                        KnoxItemStore appStore = KnoxManagerProvider.getInstance(context);
                        appStore.revokeItem(new KnoxAppRecord(packageName, null, "0"));
                        Logger8.info("KnoxUtil", "Succeed to uninstall package");
                    }
                    else {
                        Logger8.info("KnoxUtil", "Failed to uninstall package");
                    }
                }
            }catch(Exception e){
                Logger8.error("KnoxUtil", "exception:"+e);
                Logger8.error("KnoxUtil","Failed to uninstall package: "+e);
            }
        }

        return result ;
    }

    /**
     * Synchronized so that two concurrent reports cannot both pass the "already uploaded" checks
     * before a flag is written.
     */
    public synchronized static void reportContainerStatus(Context context,int status) {
        Logger8.info("KnoxUtil", "上传Knox容器状态:"+status);
        // Statuses 203 and 202 are sent at most until the server accepts them once; after that
        // they return early here. Status 101 has no such check and is sent on every call.
        if(status == 203 && KnoxSafePrefs.isKnoxStatusUpload()){
            Logger8.info("KnoxUtil", "Knox license注入状态已上报,return,"+status);
            return;
        }

        if(status == 202 && KnoxSafePrefs.isSafeStatusUpload()){
            Logger8.info("KnoxUtil", "safe license注入状态已上报,return,"+status);
            return;
        }
        AccountRequestProcessor processor = new AccountRequestProcessor(context);
        RequestParams2 addCommonParams = ApkInfoCollector.addCommonParams(new NextActionInfo(), new RequestParams2());
        addCommonParams.values.put("KnoxContainerStatus",status);
        // Request 4601 carries the common parameters plus KnoxContainerStatus. A null reply or
        // missing operInfo records nothing.
        ReplyInfo report = processor.sendRequest(4601, addCommonParams);

        if (report != null && report.operInfo != null) {
            Logger8.info("KnoxUtil", "上传Knox容器状态返回值:" + report.operInfo.result);

            String errorByCode = ResultEnums.getErrorByCode(report.operInfo.result);
            // A null from getErrorByCode is treated as acceptance, and only then is a flag
            // written. Statuses other than 202, 203 and 101 are sent but nothing is recorded.
            if(errorByCode == null){
                if(status == 202){
                    KnoxSafePrefs.setSafeStatusUpload(true);
                }
                else if(status == 203){
                    KnoxSafePrefs.setKnoxStatusUpload(true);
                }
                else if(status == 101){//记录knox容器创建状态已上报
                    KnoxSafePrefs.setKnoxContainerStatusUpload(true);
                    // After status 101 is accepted, the container flag is set and
                    // KnoxService.handledKeys is emptied.
                    KnoxService.handledKeys.clear();
                }
            }
        }
    }

    /**
     * Exact string match against the container's package list. When that list is null
     * (unsupported, not bound, or lookup failed) the result is false.
     */
    public static boolean isAppInKnox(String packageName) {
        boolean result = false;
        String[] packages = getKnoxPackages();

        if (packages != null) {
            for (String pkg : packages) {
                if (packageName.equals(pkg)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 获取knox中应用列表
     */
    private static String[] getKnoxPackages() {
        // Returns null when unsupported, not bound, or when the lookup throws, so callers must
        // handle null as well as an empty array.
        String[] packages = null;
        Logger8.info("KnoxUtil", "获取knox应用列表");
        if (!DeviceUtil2.isKnoxSupported()) {
            return null;
        }

        if (AppContextHolder.bindSamsungService()) {
            try {
                packages = AppContextHolder.getSamsungService().getDeviceManager().getContainerPackages();
            } catch (Exception e) {
                Logger8.error("KnoxUtil", "exception:" + e);
                Logger8.error("KnoxUtil","Failed to get packages in knox: "+e);
            }

        }
        return packages;

    }

    /**
     * 获取knox中应用列表
     */
    public static List<KnoxAppInfo> getKnoxAppList() {
        // Same null cases as getKnoxPackages, but it returns the app info objects from getAppInfos
        // rather than names.
        List<KnoxAppInfo> packages = null;
        Logger8.info("KnoxUtil", "获取knox应用列表");
        if (!DeviceUtil2.isKnoxSupported()) {
            return null;
        }

        if (AppContextHolder.bindSamsungService()) {
            try {
                packages = AppContextHolder.getSamsungService().getDeviceManager().getAppInfos();
            } catch (Exception e) {
                Logger8.error("KnoxUtil", "exception:" + e);
                Logger8.error("KnoxUtil","Failed to get packages in knox: "+e);
            }

        }
        return packages;

    }

    public static int getPackageStatus(String packageName) {
        // Returns the value of getAppUid for the package, or -1 when unsupported, not bound, or
        // when the call throws.
        int uid = -1;
        Logger8.info("KnoxUtil", "获取knox应用列表");
        if (!DeviceUtil2.isKnoxSupported()) {
            return uid;
        }

        if (AppContextHolder.bindSamsungService()) {
            try {
                uid = AppContextHolder.getSamsungService().getDeviceManager().getAppUid(packageName);
            } catch (Exception e) {
                Logger8.error("KnoxUtil", "exception:" + e);
                Logger8.error("KnoxUtil","Failed to get packages in knox: "+e);
            }

        }
        return uid;
    }


    public enum KnoxErrorTypeEnums {
        SAFE, KNOX, KNOXCONTAINER, UNKNOWN
    }

    /**
     * Each code is the value setOptionEnabled receives. Declaration order differs from the order
     * of permissionTypes, so the array index and the code do not match; for example, SHARELIST is
     * index 0 but code 1.
     */
    public enum KnoxTypeEnums {
        CAMERA(0), SHARELIST(1), SAFEKEYBOARD(2), COOKIES(3), AUTOFILL(4), JAVASCRIPT(5), POPUPS(6), EMAIL(7);

        private int code;

        KnoxTypeEnums(int code) {
            this.code = code;
        }

        public final int getCode() {
            return this.code;
        }

        /**
         * Produces the same text as toString, the decimal code: "7" for EMAIL.
         */
        public final String getCodeStr() {
            return code + "";
        }

        /**
         * Returns only the code digits, so string concatenation with a constant yields a number:
         * "" + CAMERA is "0", not "CAMERA".
         */
        @Override
        public final String toString() {
            return code + "";
        }
    }

    public static void placeholder() {

    }

    /**
     * Stores both licenses as given, without any check, and clears the removed flag so that later
     * code sees the container as not removed.
     */
    public static void saveLoginInfo(String safeLicense, String knoxLicense) {
        KnoxSafePrefs.setSafeLicense(safeLicense);
        KnoxSafePrefs.setKnoxLicense(knoxLicense);
        KnoxSafePrefs.setKnoxRemoved(false);
    }
}
