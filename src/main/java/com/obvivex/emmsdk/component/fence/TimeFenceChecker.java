/*
 * Checks each stored time fence policy by passing its timeRule to FenceUtils. The first successful
 * checkFence marks every time policy as outside and then runs the shared processing with
 * isFirstRun true; later checks pass false. The enter and exit tips run on new threads with their
 * own Looper.
 */
package com.obvivex.emmsdk.component.fence;

import android.content.Context;
import android.os.Looper;

import com.obvivex.emmsdk.base.model.fence.FenceInfoModel;
import com.obvivex.emmsdk.base.model.fence.FenceModel;

import java.util.List;

import unnamed.AppUtil;
import unnamed.FencePolicyDao;
import unnamed.FenceUtils;
import unnamed.GsonUtil;
import unnamed.LogUtils;
import unnamed.PushJsonUtil;
import unnamed.ToastUtil3;

public class TimeFenceChecker extends BaseFenceChecker {

    private static final String TAG = TimeFenceChecker.class.getSimpleName();


    /**
     * Static so it survives per-call instances, and separate from the geo and mix checkers' flags.
     */
    private static boolean firstRun = true; // 是否第一次运行

    public TimeFenceChecker(Context context) {
        super(context);
        this.timeFence = true;
    }

    @Override
    public final void checkFence() {
        try {
            FencePolicyDao fencePolicyDao = new FencePolicyDao();
            // Saves outside for every time policy before the main pass. The pass is repeated on
            // the next check if anything below throws, because firstRun stays true.
            if (firstRun) { // 第一次要清除所有围栏状态
                List<FenceModel> fenceModels = fencePolicyDao.getTimeFences(context);
                if (fenceModels != null) {
                    for (FenceModel fenceModel : fenceModels) {
                        boolean enterFence = false;
                        notifyFenceChange(fenceModel.id, enterFence);
                    }
                }
            }

            List<FenceModel> fenceModels = fencePolicyDao.getTimeFences(context);
            if (fenceModels != null) {
                for (FenceModel fenceModel : fenceModels) {
                    processFenceConfig(fenceModel, firstRun);
                }
            }
            firstRun = false;

        } catch (Exception e) {
            LogUtils.logInfo(TAG, "checkFence exception," + e);
        }
    }

    @Override
    public final boolean isInFence(FenceModel fenceModel) {
        // A null model counts as outside, without consulting the time rule.
        if (fenceModel == null) {
            return false;
        }
        return FenceUtils.isInTimeFence(fenceModel.timeRule);
    }

    @Override
    public final FenceInfoModel getFenceInfo(FenceModel fenceModel) {
        FenceInfoModel fenceInfo = null;
        try {
            FenceModel model = fenceModel;
            String geoJson = PushJsonUtil.parseMessage(model.fenceInfo).getTimeFence();
            fenceInfo = GsonUtil.fromJson2(geoJson, FenceInfoModel.class);
        } catch (Exception e) {
            LogUtils.logInfo(TAG, "checkFence exception," + "flowNum:" + "," + "exception info:" + e);
        }
        return fenceInfo;
    }

    @Override
    public final void onEnterFence() {
        // The enter tip is skipped while the device is outside the safe region. The exit tip has
        // no such check.
        if (!AppUtil.isOutSafeRegion(context)) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    ToastUtil3.showTimeFenceInTips(context);
                    Looper.loop();
                }
            };
            thread.start();
        }

    }

    @Override
    public final void onExitFence() {

        // Looper.prepare must precede the tip on this new thread. Looper.loop then blocks, keeping
        // the thread alive until its looper is quit.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                ToastUtil3.showTimeFenceOutTips(context);
                Looper.loop();
            }
        };
        thread.start();
    }
}
