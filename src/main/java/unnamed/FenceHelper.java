/*
 * Applies and lifts per-fence device restrictions on Android (camera, Bluetooth, cellular, screen
 * lock, call white lists and a custom desktop app list), and handles the container and
 * secure-browser settings a fence carries. restrictDevice and cancelAllRestrictions first gather
 * three restriction states: push policy, compliance, and the other active fences excluding the
 * current flow number. They pass these to the helpers so that lifting one source does not undo a
 * limit another source still wants. The custom desktop list is shared through AppContextHolder,
 * with a per-package count of adding policies, so adds and removes must pair up.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Contacts;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.fence.CustomeDesktopModel;
import com.obvivex.emmsdk.base.model.fence.DeviceResModel;
import com.obvivex.emmsdk.base.model.fence.FenceInfoModel;
import com.obvivex.emmsdk.base.model.fence.FenceModel;
import com.obvivex.emmsdk.base.model.fence.MamInfoModel;
import com.obvivex.emmsdk.base.model.fence.SecureBrowser;
import com.obvivex.emmsdk.base.model.fence.TdDual;
import com.obvivex.emmsdk.component.net.response.info.DeviceConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton that also registers itself as AppContextHolder's listener when it is
 * constructed.
 */
public class FenceHelper implements AppContextHolder.Listener {

    /**
     * Volatile so that the double-checked read in getInstance sees a fully constructed object once
     * another thread publishes it.
     */
    private static volatile FenceHelper instance = null;
    /**
     * Static but assigned in the constructor; it is set once because the singleton constructor
     * runs once.
     */
    private static DeviceAdminHelper lockManager;

    private String tag = FenceHelper.class.getSimpleName();
    private Context context;
    private static final Object lock = new Object();

    /**
     * Written from the incoming fence's TDDual at the end of restrictDevice.
     */
    private TdDual tdDualModel;//Td竞争切换model

    /**
     * Holds the fence restriction state computed by the latest restrictDevice call that had a
     * non-null fence.
     */
    private AppCleanupUtil.RestrictionPolicy lastRestrictionState;//记录上次Td竞争的备份

    /**
     * Keeps the application context rather than the caller's context, so the singleton outlives no
     * Activity and later startActivity calls come from a non-Activity context.
     */
    private FenceHelper(Context context) {
        this.context = context.getApplicationContext();
        lockManager = DeviceAdminHelper.getInstance(this.context);
        AppContextHolder.setListener(this);
    }

    /**
     * The context argument matters only on the first call; later calls return the existing
     * instance and ignore it.
     */
    public static FenceHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new FenceHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns true in every path that completes, because res is never changed; failures show up
     * only as logs or as exceptions that escape. The flow number identifies the fence being
     * applied, and other fences' state is gathered excluding it.
     */
    public final boolean restrictDevice(FenceInfoModel fenceModel, String flowNum) {
        boolean res = true;

        // When the device is outside the safe region nothing is applied and the method returns at
        // once.
        boolean isOutSafeRegion = AppUtil.isOutSafeRegion(context);

        Logger8.info(tag, "FenceHelper restrictionDevice isOutSafeRegion" + isOutSafeRegion);

        if (isOutSafeRegion) {
            return res;
        }

        Logger8.info(tag, "restrictionDevice:" + fenceModel);

        // A null fence clears every restriction through DeviceAdminHelper instead of applying
        // anything.
        if (fenceModel == null) {
            lockManager.cancelAllRestrictions(null);
        } else {
            //判断设备限制策略
            AppCleanupUtil.RestrictionPolicy pushRestrictionPolicy = PushPolicyUtil.queryRestrictionPolicy(context);
            Logger8.info(tag, "设备禁用情况：" + pushRestrictionPolicy);
            //查询合规策略
            AppCleanupUtil.RestrictionPolicy complianceRestrictionPolicy = AppCleanupUtil.queryStatus(context);
            Logger8.info(tag, "合规禁用情况：" + complianceRestrictionPolicy);
            //查询栅栏策略
            FencePolicyDao fencePolicyDao = new FencePolicyDao();
            // Excludes the current flow number, so the fence state describes only other active
            // fences and not the one being applied.
            List<FenceModel> enabledFences = fencePolicyDao.getActiveFencesExcluding(context, flowNum);
            FenceStatusParser statusInterpreter = new FenceStatusParser();
            // Folds the active fences into one restriction state, which the camera, Bluetooth and
            // cellular calls use to decide whether a limit may be lifted.
            AppCleanupUtil.RestrictionPolicy fenceRestrictionPolicy = FenceStatusParser.getFenceDisableStatus(enabledFences);
            Logger8.info(tag, "围栏禁用情况：" + fenceRestrictionPolicy);

            DeviceResModel deviceRestriction = fenceModel.deviceRestriction;

            if (deviceRestriction != null) {

                //摄像头
                boolean isRestricted = restrictCamera(deviceRestriction.allowCamera, 1, pushRestrictionPolicy, complianceRestrictionPolicy, fenceRestrictionPolicy);

                //蓝牙
                restrictBluetooth(deviceRestriction.allowBluetooth, 1, pushRestrictionPolicy, complianceRestrictionPolicy, fenceRestrictionPolicy);

                //是否允许数据流量 --- 1 / 0
                if (!TextUtils.isEmpty(deviceRestriction.allowCellular)) {
                    // The value is parsed with Integer.valueOf, so "1" or "0" becomes 1 or 0; a
                    // non-numeric string throws NumberFormatException, which is not caught here.
                    DeviceAdminHelper.getInstance(context).restrictCellular(
                            Integer.valueOf(deviceRestriction.allowCellular),
                            pushRestrictionPolicy, complianceRestrictionPolicy, fenceRestrictionPolicy);
                }

                //是否允许WIFI --- 1 / 0
                if (!TextUtils.isEmpty(deviceRestriction.allowWifi)) {
                    DeviceAdminHelper.getInstance(context);
                    Integer.valueOf(deviceRestriction.allowWifi);
                    AppCleanupUtil.RestrictionPolicy[] policies = {
                            pushRestrictionPolicy, complianceRestrictionPolicy, fenceRestrictionPolicy};
                    DeviceAdminHelper.isDeviceSupported();
                }

                //是否允许锁屏 --- 1 / 0
                try {
                    // Any exception in the lock-screen block, including a null deviceRestriction
                    // on another fence, is caught and only logged, so the later steps still run.
                    DeviceAdminHelper deviceAdminHelper = DeviceAdminHelper.getInstance(context);
                    String allowLockScreen = deviceRestriction.allowLockScreen;
                    // With "1" the fence's own password is set when one is given, then the screen
                    // is locked; an empty password locks without changing it.
                    if ("1".equals(allowLockScreen)) {
                        String password = deviceRestriction.lockScreenPwd;
                        // Logs only whether a password exists, never the password itself.
                        Logger8.debug(tag, "lock screen pwd set: " + !TextUtils.isEmpty(password));
                        if (!TextUtils.isEmpty(password)) {
                            deviceAdminHelper.resetPassword(password);
                        }
                        deviceAdminHelper.lockScreen();
                    } else {
                        // When this fence does not ask for a lock, another active fence (excluding
                        // this flow number) may. For example, if this fence has "0" and another
                        // has "1" with a password, that password is set and the screen is locked.
                        FenceInfoModel fenceInfoModel = FenceUtils.queryActiveFence(context, flowNum);
                        if (fenceInfoModel != null && "1".equals(fenceInfoModel.deviceRestriction.allowLockScreen)) {
                            String password = fenceInfoModel.deviceRestriction.lockScreenPwd;
                            if (!TextUtils.isEmpty(password)) {
                                deviceAdminHelper.resetPassword(password);
                            }
                            deviceAdminHelper.lockScreen();
                        }
                    }
                } catch (Exception e) {
                    Logger8.info(tag, "lockScreen exception," + e.toString());
                }

                //处理符合栅栏限制的拨打电话白名单

                //应用限制策略
                Logger8.info("callWhiteList", "restrictionDevice >>>  应用限制策略");
                // The same white list goes to the time list, the geo list, or both, depending on
                // which fence kinds the model carries.
                String[] whiteApps = deviceRestriction.callWhiteList;

                if (fenceModel.timeFence != null) {
                    Logger8.info("callWhiteList", "addCallWhiteList,  timeFence, whiteList=" + Arrays.toString(whiteApps));
                    AppContextHolder.addIntoTimeCallWhiteList(whiteApps);
                }

                if (fenceModel.geoFence != null) {
                    Logger8.info("callWhiteList", "addCallWhiteList,  geoFence, whiteList=" + Arrays.toString(whiteApps));
                    AppContextHolder.addIntoGeoCallWhiteList(whiteApps);
                }
            }

            // Merges this fence's desktop entries into the shared list held by AppContextHolder;
            // the list object is changed in place.
            addCustomDesktopApps(fenceModel,AppContextHolder.getPolicyEntries());

            // Read again after the merge so the size and the install check see the entries just
            // added.
            List<AppContextHolder.PolicyEntry> mergeList = AppContextHolder.getPolicyEntries();
            Logger8.info(tag, "当前集合的  大小  mergeList  ：  " + mergeList.size());
            // The change broadcast goes out only if at least one entry in the merged list can be
            // used on this device.
            boolean hasApp = hasDesktopAppInstalled(context,mergeList);
            if (hasApp) {
                Intent intent = new Intent("com.obvivex.emmsdk.component.fence.data.change");
                context.sendBroadcast(intent);
            }
            //处理td竞争逻辑
                tdDualModel = fenceModel.TDDual;
            // Saves the combined state of the other fences alongside the TD model taken just
            // above.
            lastRestrictionState = fenceRestrictionPolicy;
            Logger8.info(tag, "processTdDualSwitchRestriction");

            Logger8.info(tag, "processYuanXinFence");

        }
        return res;
    }

    /**
     * Only whether type is empty matters; its value is not read. The flag is inverted before use:
     * 1 becomes 0 and 0 becomes 1 (any non-zero gives 0). So restrictDevice passes 1 and the
     * helper gets 0, while cancelAllRestrictions passes 0 and the helper gets 1. An empty type
     * returns true without a call, and an exception returns false.
     */
    private boolean restrictBluetooth(String type, int flag, AppCleanupUtil.RestrictionPolicy pushRestrictionPolicy, AppCleanupUtil.RestrictionPolicy complianceRestrictionPolicy, AppCleanupUtil.RestrictionPolicy fenceRestrictionPolicy) {
        boolean res;
        try {
            flag = flag == 0 ? 1 : 0;
            if (TextUtils.isEmpty(type)) {
                Logger8.info(tag, "没有配置蓝牙，不处理");
                res = true;
            } else {
                res = lockManager.restrictBluetooth(flag, pushRestrictionPolicy, complianceRestrictionPolicy, fenceRestrictionPolicy);
            }
        } catch (Exception e) {
            res = false;
            Logger8.info(tag, "restrictCamera exception," + e.toString());
        }

        return res;
    }

    /**
     * suitable 1 disables the camera; 0 asks to restore it. A restore is skipped, still returning
     * true, while the push, compliance or other-fence state is restricted. For example, with
     * suitable 0 and compliance restricted, the camera stays disabled. An empty type returns true
     * untouched; an exception returns false.
     */
    private boolean restrictCamera(String type, int suitable, AppCleanupUtil.RestrictionPolicy pushRestrictionPolicy, AppCleanupUtil.RestrictionPolicy complianceRestrictionPolicy, AppCleanupUtil.RestrictionPolicy fenceRestrictionPolicy) {
        boolean res;
        try {
            if (TextUtils.isEmpty(type)) {
                Logger8.info(tag, "没有配置相机，不处理");
                res = true;
            } else if((pushRestrictionPolicy.restricted || complianceRestrictionPolicy.restricted || fenceRestrictionPolicy.restricted) && suitable == 0){
                Logger8.info(tag, "当前策略或合规对相机进行了限制，不允许恢复！");
                res = true;
            }else{
                // Passes true to disable for suitable 1, and false to enable for any other value
                // that reached this branch.
                res = lockManager.setCameraDisabled(suitable == 1);
            }
        } catch (Exception e) {
            res = false;
            Logger8.info(tag, "restrictCamera exception," + e.toString());
        }

        return res;
    }

    /**
     * fenceModel is dereferenced without a null check, so callers must pass a fence. The method
     * returns true whenever it completes, and the flow number is excluded from the other-fence
     * lookups.
     */
    public final boolean cancelAllRestrictions(FenceInfoModel fenceModel,String flowNum) {
        Logger8.info(tag, "取消所有限制策略");
        //判断设备限制策略
        AppCleanupUtil.RestrictionPolicy pushRestrictionPolicy = PushPolicyUtil.queryRestrictionPolicy(context);
        Logger8.info(tag, "设备禁用情况：" + pushRestrictionPolicy);
        //查询合规策略
        AppCleanupUtil.RestrictionPolicy complianceRestrictionPolicy = AppCleanupUtil.queryStatus(context);
        Logger8.info(tag, "合规禁用情况：" + complianceRestrictionPolicy);
        //查询栅栏策略
        FencePolicyDao fencePolicyDao = new FencePolicyDao();
        // The same three states as in restrictDevice, gathered so restores can be held back while
        // another source still restricts.
        List<FenceModel> enabledFences = fencePolicyDao.getActiveFencesExcluding(context, flowNum);
        FenceStatusParser statusInterpreter = new FenceStatusParser();
        AppCleanupUtil.RestrictionPolicy fenceRestrictionPolicy = FenceStatusParser.getFenceDisableStatus(enabledFences);
        Logger8.info(tag, "围栏禁用情况：" + fenceRestrictionPolicy);

        DeviceResModel deviceRestriction = fenceModel.deviceRestriction;
        if (deviceRestriction != null) {

            //摄像头
            boolean isRestricted = restrictCamera(deviceRestriction.allowCamera, 0, pushRestrictionPolicy, complianceRestrictionPolicy, fenceRestrictionPolicy);

            //蓝牙
            restrictBluetooth(deviceRestriction.allowBluetooth, 0, pushRestrictionPolicy, complianceRestrictionPolicy, fenceRestrictionPolicy);

            //是否允许WIFI --- 1 / 0
            DeviceAdminHelper.getInstance(context);
            AppCleanupUtil.RestrictionPolicy[] policies = {
                    pushRestrictionPolicy, complianceRestrictionPolicy, fenceRestrictionPolicy};
            DeviceAdminHelper.isDeviceSupported();

            // Re-enables cellular by passing 1 whatever the fence's own setting was, together with
            // the three states.
            DeviceAdminHelper.getInstance(context).restrictCellular(
                    1,
                    pushRestrictionPolicy, complianceRestrictionPolicy, fenceRestrictionPolicy);
            //是否允许锁屏 --- 1 / 0
            String allowLockScreen = deviceRestriction.allowLockScreen;
            Logger8.info(tag, "unLockScreen： ");
            try {

                // Another active fence that still wants a lock keeps the screen locked, and in
                // that case this fence's lock history and password are left in place.
                FenceInfoModel queryFence = FenceUtils.queryActiveFence(context, flowNum);
                DeviceAdminHelper deviceAdminHelper = DeviceAdminHelper.getInstance(context);
                boolean lockedByOtherFence = false;
                if (queryFence != null) {
                    DeviceResModel otheDeviceRestriction = queryFence.deviceRestriction;
                    String otherAllowLockScreen = otheDeviceRestriction.allowLockScreen;
                    String otherPassword = otheDeviceRestriction.lockScreenPwd;
                    Logger8.info(tag, "是否有其他锁屏密码" + !TextUtils.isEmpty(otherPassword));
                    if ("1".equals(otherAllowLockScreen)) {
                        deviceAdminHelper.lockScreen();
                        lockedByOtherFence = true;
                    }
                }
                // Only when no other fence holds the lock and this fence had set one are its
                // history deleted and the password policy cleared with null.
                if (!lockedByOtherFence && "1".equals(allowLockScreen)) {
                    FencePolicyDao dao = new FencePolicyDao();
                    dao.deleteHistory(context,flowNum);
                    //如果根本不存在其他的锁屏密码

                    DeviceAdminHelper.getInstance(context).applyPasswordPolicy((DeviceConfig.Password) null);
                }
            } catch (Exception e) {
                Logger8.info(tag, "unLockScreen exception," + e.toString());
            }

            Logger8.info("callWhiteList", "cancelRestriction >>> 取消所有限制策略-");
            // Mirrors restrictDevice: the same list is removed from the time list, the geo list,
            // or both, depending on the fence kinds.
            String[] whiteApps = deviceRestriction.callWhiteList;


            if (fenceModel.timeFence != null) {
                Logger8.info("callWhiteList", "removeCallWhiteList,  timeFence, whiteList=" + Arrays.toString(whiteApps));
                AppContextHolder.removeFromTimeCallWhiteList(whiteApps);
            }

            if (fenceModel.geoFence != null) {
                Logger8.info("callWhiteList", "removeCallWhiteList,  geoFence, whiteList=" + Arrays.toString(whiteApps));
                AppContextHolder.removeFromGeoCallWhiteList(whiteApps);
            }
        }

        Logger8.info(tag, "deleteYuanxinSwitchRestriction");

            // Runs even when deviceRestriction is null, so desktop entries are released for any
            // cancelled fence that has a custom desktop.
            removeCustomDesktopApps(fenceModel);

        return true;
    }


    /**
     * Does not unlock anything itself. It looks up an active fence with a null flow number and, if
     * that fence has allowLockScreen "1", sets its password when present and locks the screen. If
     * no fence is found, nothing happens.
     */
    public final void unlockScreen() {

        FenceInfoModel fenceInfoModel = FenceUtils.queryActiveFence(context, null);

        if (fenceInfoModel != null) {
            DeviceResModel deviceRestriction = fenceInfoModel.deviceRestriction;
            String allowLockScreen = deviceRestriction.allowLockScreen;
            String password = deviceRestriction.lockScreenPwd;


            if ("1".equals(allowLockScreen)) {
                //修改设备密码
                if (!TextUtils.isEmpty(password)) {
                    lockManager.resetPassword(password);
                }
                lockManager.lockScreen();
            }
    }
    }

    /**
     * Uses the fence's policyId as the owner key for each entry. It adds every package name from
     * the app list, plus the pseudo entries "contact", "conversation" and "message" when their
     * flags are "1". A null fence or null custom desktop adds nothing.
     */
    private void addCustomDesktopApps(FenceInfoModel fenceModel,List<AppContextHolder.PolicyEntry> mergeList) {
        CustomeDesktopModel customDesktopModel = null;
        if (fenceModel != null) {
            customDesktopModel = fenceModel.customDesktop;
            if (customDesktopModel != null) {

                //重复即计数
                String flowNum = fenceModel.policyId;

                List<Map<String, String>> apps = customDesktopModel.apps;
                // apps is iterated without a null check, so a custom desktop must carry a list,
                // even an empty one.
                for (Map<String, String> item : apps) {
                    String name = item.get("packageName");
                    addDesktopApp(mergeList, name,flowNum);
                }

                String contact = customDesktopModel.contact;
                String conversation = customDesktopModel.conversation;
                String message = customDesktopModel.message;

                //联系人
                if ("1".equals(contact)) {
                    addDesktopApp(mergeList, "contact",flowNum);

                }

                //会话
                if ("1".equals(conversation)) {
                    addDesktopApp(mergeList, "conversation",flowNum);
                }

                //短信
                if ("1".equals(message)) {

                    addDesktopApp(mergeList, "message",flowNum);
                }

                Logger8.info(tag, "当前集合的  大小 为 ：  " + mergeList.size());

            }
        }
    }

    /**
     * 添加桌面APp
     */
    private void addDesktopApp(List<AppContextHolder.PolicyEntry> mergeList, String name,String flownum) {
        // Empty names are ignored. Names match without regard to case, and only a different owner
        // raises the count. For example, policy P1 adds "x" (count 1, owner P1); P2 adds "X"
        // (count 2); P1 adding "x" again leaves the count at 2, so re-applying one policy does not
        // double count.
        if (!TextUtils.isEmpty(name)) {
            for (AppContextHolder.PolicyEntry app : mergeList) {
                Logger8.info(tag, "定制桌面现有的数组:-----" + mergeList);
                Logger8.info(tag, "预加的app:-----" + name);
                Logger8.info(tag, "桌面已有的:-----" + app.packageName);
                Logger8.info(tag,"app.flownum:-----" + app.flowNum);
                Logger8.info(tag,"flownum:-----" + flownum);
                if (app.packageName.equalsIgnoreCase(name)) {
                    if (!app.flowNum.equalsIgnoreCase(flownum)) {
                        //多条策略有该应用，则计数加1
                        app.count++;
                        Logger8.info(tag, "定制桌面上已经存在该应用，则计数加1-------");
                    }
                    // Returns on the first match, so a name is never stored twice.
                    return;
                }
            }
            // A first sighting creates an entry owned by this flow number with count 1.
            AppContextHolder.PolicyEntry info = new AppContextHolder.PolicyEntry();
            info.packageName = name;
            info.count = 1;
            info.flowNum = flownum;
            mergeList.add(info);
        }
    }

    /**
     * fenceModel must be non-null. The change broadcast is sent whenever the fence has a custom
     * desktop, even if nothing matched.
     */
    private void removeCustomDesktopApps(FenceInfoModel fenceModel) {
        CustomeDesktopModel customDesktopModel = fenceModel.customDesktop;
        if (customDesktopModel != null) {
            List<Map<String, String>> apps = customDesktopModel.apps;
            List<AppContextHolder.PolicyEntry> mergeLis = AppContextHolder.getPolicyEntries();
            // Removal does not check the owner flow number, so it undoes one add from whichever
            // policy made it.
            for (Map<String, String> item : apps) {
                String name = item.get("packageName");
                removeDesktopApp(mergeLis, name);
            }

            String contact = customDesktopModel.contact;
            String conversation = customDesktopModel.conversation;
            String message = customDesktopModel.message;

            //联系人
            if ("1".equals(contact)) {
                removeDesktopApp(mergeLis, "contact");

            }

            //会话
            if ("1".equals(conversation)) {
                removeDesktopApp(mergeLis, "conversation");
            }

            //短信
            if ("1".equals(message)) {

                removeDesktopApp(mergeLis, "message");
            }

            Intent intent = new Intent("com.obvivex.emmsdk.component.fence.data.change");
            context.sendBroadcast(intent);
        }

    }

    /**
     * 删除定制桌面App
     */
    private void removeDesktopApp(List<AppContextHolder.PolicyEntry> mergeLis, String name) {
        // Decrements the first entry matching by name without regard to case, and removes it once
        // the count would reach zero. The break right after a removal is required: iterating on
        // after changing the list would throw ConcurrentModificationException.
        for (AppContextHolder.PolicyEntry app : mergeLis) {
            Logger8.info(tag, "将要删除的app的包名：" + name);
            Logger8.info(tag, "定制桌面要删除的app包名：" + app.packageName);
            Logger8.info(tag, "定制桌面app的数量：" + app.count);
            if (app.packageName.equalsIgnoreCase(name)) {
                if (app.count <= 1) {
                    mergeLis.remove(app);
                } else {
                    //多条策略有该应用，计数减1
                    Logger8.info(tag, "多条策略有该应用，则计数减1");
                    app.count--;
                }

                //最后跳出循环
                break;
            }

        }
    }

    /**
     * Parses a fence from JSON and clears the per-app container flag key ("uemContainerEnable"
     * plus app id) for every container and sandbox app. Empty input does nothing, and parse or
     * storage exceptions are printed and swallowed.
     */
    public final void processMamRestriction(String info) {
        FenceInfoModel fenceInfoModel;
        if (!TextUtils.isEmpty(info)) {
            try {
                fenceInfoModel = GsonUtil.fromJson2(info, FenceInfoModel.class);
                if (fenceInfoModel != null && fenceInfoModel.mamRestriction != null) {
                    MamInfoModel mamInfoModel = fenceInfoModel.mamRestriction;
                    if (mamInfoModel.wrappingConfig != null) {
                        List<WrappedApp> containerAppsList = mamInfoModel.wrappingConfig.containerApps;
                        List<WrappedApp> sandboxAppsList = mamInfoModel.wrappingConfig.sandboxApps;
                        if (containerAppsList != null && containerAppsList.size() > 0) {
                            for (WrappedApp wrappedApp : containerAppsList) {
                                PrefsStore.getInstance(context).remove("uemContainerEnable" + wrappedApp.appId);
                            }
                        }
                        if (sandboxAppsList != null && sandboxAppsList.size() > 0) {
                            for (WrappedApp wrappedApp : sandboxAppsList) {
                                PrefsStore.getInstance(context).remove("uemContainerEnable" + wrappedApp.appId);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * isEnduring swaps the treatment of the two lists. When true, container apps get the flag set
     * to 0 and are unregistered, while sandbox apps have the flag removed. When false, container
     * apps have it removed and sandbox apps are set to 0 and unregistered.
     */
    public final void processWrappingConfig(MamInfoModel mamInfoModel, boolean isEnduring) {
        if (mamInfoModel != null) {
            WrappingConfig2 wrappingConfig = mamInfoModel.wrappingConfig;
            if (wrappingConfig != null) {

                List<WrappedApp> containerAppsList = wrappingConfig.containerApps;
                List<WrappedApp> sandboxAppsList = wrappingConfig.sandboxApps;
                if (containerAppsList != null && containerAppsList.size() > 0) {
                    for (WrappedApp wrappedApp : containerAppsList) {
                        if (isEnduring) {
                            PrefsStore.getInstance(context).putInt("uemContainerEnable" + wrappedApp.appId, 0);
                            ContainerRegistry.unregister(wrappedApp.appId);
                        } else {
                            PrefsStore.getInstance(context).remove("uemContainerEnable" + wrappedApp.appId);
                        }
                    }
                }
                if (sandboxAppsList != null && sandboxAppsList.size() > 0) {
                    for (WrappedApp wrappedApp : sandboxAppsList) {
                        if (isEnduring) {
                            PrefsStore.getInstance(context).remove("uemContainerEnable" + wrappedApp.appId);
                        } else {
                            PrefsStore.getInstance(context).putInt("uemContainerEnable" + wrappedApp.appId, 0);
                            ContainerRegistry.unregister(wrappedApp.appId);
                        }
                    }
                }
            }

            String allowSafeContainer = mamInfoModel.allowSafeContainer;
            // Only the exact value "0" sends the finish broadcast; empty or any other value sends
            // nothing.
            if (!TextUtils.isEmpty(allowSafeContainer) && "0".equals(allowSafeContainer)) {
                Intent intent = new Intent();
                intent.setAction("com.nq.sdkcontainer.finish");
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * An empty allowSecureBrowser list only logs. Otherwise an activity is started first and the
     * list is broadcast after it. The action defaults to the geo one, isTimeFence takes priority,
     * and isGeoFence alone gives the mix one. For example, time false and geo true sends the mix
     * action with mixFenceFlag set to the list and mixFence "1" unless the fence is geo-enduring.
     */
    public final void processSecureBrowser(SecureBrowser secureBrowser, boolean isTimeFence, boolean isGeoFence, boolean isGeoEnduring) {
        Logger8.info(tag, "processSafeBrowerConfig");

        if (secureBrowser != null) {
            //获取白名单
            String extraFlag = "";
            String intentExtra = "";
            String whiteList;
            whiteList = secureBrowser.allowSecureBrowser;

            if (TextUtils.isEmpty(whiteList)) {
                Logger8.info(tag, "processSafeBrowerConfig allowSecureBrowser = null");
            } else {
                //先启动容器应用,再发广播名单
                Intent intent;
                intent = new Intent();
                intent.setAction("com.nq.action.SafeBrowserEmptyActivity");
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                // NEW_TASK is needed because the stored context is the application context;
                // starting an activity from a non-Activity context without it throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    // A failure to start is printed and ignored, so the broadcasts are still sent.
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String action = "com.nq.geoFence";
                extraFlag = "geoFenceFlag";
                intentExtra = "geoFence";

                if (isTimeFence) {
                    action = "com.nq.timeFence";
                    extraFlag = "timeFenceFlag";
                    intentExtra = "timeFence";
                } else if (isGeoFence) {
                    action = "com.nq.mixFence";
                    extraFlag = "mixFenceFlag";
                    intentExtra = "mixFence";
                }

                intent = new Intent(action);
                intent.putExtra(extraFlag, whiteList);
                // The enduring marker uses "0" for geo-enduring and "1" otherwise, whichever
                // action was chosen.
                intent.putExtra(intentExtra, isGeoEnduring ? "0" : "1");
                // Lets the broadcast reach apps that are in the stopped state.
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                Logger8.info(tag, "processSafeBrowerConfig putExtra: " + extraFlag + "=" + whiteList + "    " + intentExtra + "=" + (isGeoEnduring ? "0" : "1"));
                context.sendBroadcast(intent);

                //将白名单广播包装后转发给浏览器的FenceReceiver
                Intent wrapperIntent = new Intent(ProviderUris.authorityPrefix + "com.obvivex.browser_com.obvivex.browser.receiver.FenceReceiver");
                wrapperIntent.putExtra("com.nq.space._NS_._intent", intent);
                wrapperIntent.putExtra("com.nq.space._NS_._user_id", 0);
                context.sendBroadcast(wrapperIntent);
            }
        }

    }

    /**
     * Returns true as soon as the count of usable entries is above zero; an empty list gives
     * false. Pseudo entries are checked by capability and real entries by the installed-package
     * list. For example, ["message", "com.x"] with no SMS handler and com.x installed counts 1 and
     * returns true.
     */
    public static boolean hasDesktopAppInstalled(Context context, List<AppContextHolder.PolicyEntry> mergeLis) {
        boolean res = false;
        int count = 0;

        List<String> inistalledAPps = SystemAppsUtils.getInstalledPackageNames(context);
        if (mergeLis.size() > 0) {
            for (AppContextHolder.PolicyEntry item : mergeLis) {
                String temp = item.packageName;

                if ("contact".equals(temp)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Contacts.People.CONTENT_URI);
                    PackageManager packageManager = context.getPackageManager();
                    // The contact entry counts only when some activity can view the legacy
                    // contacts content URI.
                    List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
                    if (list != null && list.size() > 0) {
                        count++;
                    }
                } else if ("conversation".equals(temp)) {
                    PackageManager pm = context.getPackageManager();
                    // The conversation entry counts only on devices that report telephony
                    // hardware.
                    boolean hasSystemFeature = pm.hasSystemFeature("android.hardware.telephony");
                    if (hasSystemFeature) {
                        count++;
                    }
                } else if ("message".equals(temp)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The message entry counts only when some activity can handle a "smsto:" view
                    // intent.
                    intent.setData(Uri.parse("smsto:"));
                    PackageManager packageManager = context.getPackageManager();
                    List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
                    if (list != null && list.size() > 0) {
                        count++;
                    }


                } else if (inistalledAPps.contains(temp)) {
                    count++;
                }

            }
        }
        if (count > 0) {
            res = true;
        }
        return res;
    }

}
