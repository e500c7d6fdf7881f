/*
 * Applies a pushed app strategy: a list of packages under a strategy number and type. A push with
 * a non-empty app list replaces the stored package rows for that number, starts the watching
 * service with command 1, and applies the strategy to the listed packages once the DAOs are
 * closed. A push without apps removes the matching stored strategy, re-enabling its packages for
 * type 2. When no type 1 or type 2 strategy then remains, it resets the strategy state and starts
 * the service with command 0.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.AppStraInfoModel;
import com.obvivex.emmsdk.base.model.AppStraModel;
import com.obvivex.emmsdk.base.model.PushApsModel;
import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;
import com.obvivex.emmsdk.service.WatchBlackItemService;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppCleanupUtil;
import unnamed.DaoProvider;
import unnamed.AppStraDao;
import unnamed.AppStraInfoDao;
import unnamed.DeviceAdminHelper;
import unnamed.PushJsonUtil;
import unnamed.Logger8;
import unnamed.StrategyManager;

public final class BlacklistProcessor extends BasePushProcessor {

    public BlacklistProcessor(Context context) {
        super(context);
    }

    @Override
    public int handlePush(PushModel model) {
        Logger8.i(logTag, "黑白名单cmd=29");
        PushApsModel aps = PushJsonUtil.parseApsModel(model.getApsCnt());
        Logger8.i(logTag, "aps=" + aps);
        // Without a parsed model carrying an app list id nothing happens, and resultCode is
        // returned as it stood.
        if (null != aps && !TextUtils.isEmpty(aps.getAppListId())) {
            AppStraDao appStraDao = null;
            AppStraInfoDao appStraInfoDao = null;
            AppStraModel appStraModel = null;
            boolean needKick = false;
            List<String> kickedPkgs = null;
            try {
                appStraDao = DaoProvider.getAppStraDao(context);
                appStraInfoDao = DaoProvider.getAppStraInfoDao(context);
                if (appStraDao != null && appStraInfoDao != null) {
                    appStraModel = new AppStraModel(aps);
                    AppInfo[] appInfos = aps.getAppList();

                    // 增量推送
                    if (null != appInfos && appInfos.length > 0) {
                        // save returns the new row id, and only a positive id leads to replacing
                        // the package rows. needKick and the service start still follow when it is
                        // not positive, with an empty package list.
                        int straId = appStraDao.save(appStraModel);
                        kickedPkgs = new ArrayList<>();
                        if (straId > 0) {
                            appStraModel.setId(straId);

                            //把原有的策略删掉
                            List<AppStraInfoModel> oldInfo = appStraInfoDao
                                    .findByStraNo(appStraModel.getStra_no());
                            // Old rows are deleted by strategy number, so re-pushing the same
                            // number replaces its package list rather than adding to it.
                            if (oldInfo != null && oldInfo.size() > 0) {
                                appStraInfoDao.deleteByStraNo(appStraModel.getStra_no());
                            }
                            for (AppInfo appInfo : appInfos) {
                                AppStraInfoModel infoModel = new AppStraInfoModel(appStraModel, appInfo);
                                appStraInfoDao.save(infoModel);
                                kickedPkgs.add(appInfo.packageName);
                            }
                        }
                        needKick = true;
                        // The incremental path sends command 1; the removal path below sends 0
                        // only once no strategy is left.
                        Intent blackItemSvcIntent = new Intent(context, WatchBlackItemService.class);
                        blackItemSvcIntent.putExtra("command", 1);
                        context.startService(blackItemSvcIntent);
                        resultCode = 1;
                    } else {
                        // An empty app list is treated as removal of the strategy matching both
                        // number and type. With no match, only the remaining-strategy check below
                        // runs.
                        AppStraModel existStra = appStraDao.findOne(appStraModel.getStra_no(), appStraModel.getStra_type());
                        if (existStra != null) {
                            //类型为2时，重新检查列表，并重新设定
                            if (2 == appStraModel.getStra_type()) {
                                // For type 2 the strategy's packages are enabled again before its
                                // rows are deleted, since they can no longer be looked up
                                // afterwards.
                                List<AppStraInfoModel> oldInfo = appStraInfoDao.findByTypeAndNo(appStraModel.getStra_type(), appStraModel.getStra_no());
                                if (oldInfo != null && oldInfo.size() > 0) {
                                    List<String> pks = new ArrayList<String>();
                                    for (AppStraInfoModel info : oldInfo) {
                                        pks.add(info.getPak_name());
                                    }
                                    DeviceAdminHelper.getInstance(context).setAppEnable(pks, true);
                                }
                            }
                            boolean delete = appStraDao.delete(existStra);
                            Logger8.i(logTag, "  delete = delete(appStraModel)   : " + delete);
                            // Package rows are deleted only when the strategy row itself was
                            // deleted, so a failed delete leaves both in place.
                            if (delete) {
                                boolean isdelete = appStraInfoDao.deleteByStraNo(existStra.getStra_no());
                                Logger8.i(logTag, "  delete = deleteByStraNo   : " + isdelete);
                            }
                        }
                        List<AppStraModel> whiteList = appStraDao.findAll(1);
                        List<AppStraModel> blackList = appStraDao.findAll(2);
                        // Null and empty lists both count as having no strategies of that type.
                        if ((whiteList == null || whiteList.size() <= 0)
                                && (blackList == null || blackList.size() <= 0)) {
                            StrategyManager.reset();
                            StrategyManager.clearFlag(5);
                            Intent blackItemSvcIntent = new Intent(
                                    context, WatchBlackItemService.class
                            );
                            blackItemSvcIntent.putExtra("command", 0);
                            context.startService(blackItemSvcIntent);
                        }
                        resultCode = 1;
                    }
                } else {
                    // Missing DAOs return 0 at once; finally still closes whichever DAO was
                    // obtained.
                    return 0;
                }
            } catch (Exception e) {
                // An exception leaves resultCode unchanged. If it comes after needKick was set,
                // the strategy is still applied below.
                Logger8.e(logTag, "exception:" + e);
            } finally {
                if (appStraDao != null) {
                    appStraDao.close();
                }
                if (appStraInfoDao != null) {
                    appStraInfoDao.close();
                }
            }
            // 进行黑白名单的管理
            if (needKick) {
                // Runs after finally, so both DAOs are already closed; appStraModel is non-null
                // whenever needKick is true.
                AppCleanupUtil.applyAppStrategy(context, appStraModel, kickedPkgs);
            }
        }
        return resultCode;
    }
}
