/*
 * Applies and lifts a time fence policy from the push message's time-fence JSON, with event type
 * "1". execute parses the config, restricts the device, stores the raw config under the flow
 * number, applies Wi‑Fi settings, reports entry, starts prompts and, when a huaWeiEMUIFence
 * section is present, runs the vendor entry step. revert exits by the parsed policyId, reports
 * exit, refreshes prompts and runs the vendor exit steps. Unlike the geographic and mixed
 * variants, it never consults the enabled flag, so every call that gets past parsing and
 * restriction reports its event.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.base.model.fence.FenceInfoModel;

/**
 * 时间围栏的处理逻辑
 *
 */

public class TimeFenceStrategy extends FencePolicyHandler {

    private static final String logTag = TimeFenceStrategy.class.getSimpleName();

    public TimeFenceStrategy(Context context, PushModel pushModel) {
        super(context, pushModel);
    }

    @Override
    public final int execute() {
        // Becomes 1 once restrictDevice returns. Parse or restriction failures give 0, while later
        // failures still give 1 from the catch.
        int result = 0;
        try {
            String timeFenceConfig = pushModel.getTimeFence();
            Logger8.d(logTag, "processFenceIn timeFenceConfig = " + timeFenceConfig);
            //解析时间围栏配置信息
            FenceInfoModel fInfoModel = GsonUtil.fromJson2(timeFenceConfig, FenceInfoModel.class);
            //时间围栏限制设备功能
            FenceHelper.getInstance(context).restrictDevice(fInfoModel, pushModel.getFlownum());
            //限制设备功能之后的异常也认作下发策略成功
            result = 1;
            //更新数据库时间围栏信息
            Logger8.d(logTag, "更新数据库");
            saveFencePolicy(pushModel.getFlownum(), pushModel.getTimeFence());
            // A throw here skips the entry report, the prompts and the vendor step, but execute
            // returns 1.
            applyWifiConfig(fInfoModel.wifiConfig, pushModel.getFlownum());

            //进入上报事件
            FenceUtils.uploadGeoFenceInOutEvent(context, "1", "IN", fInfoModel);
            //集团提示
            FenceUtils.startPromptService(context, fInfoModel);

            if (null != fInfoModel.huaWeiEMUIFence) {
                Logger8.d(logTag, "PolicyUtil processTimeFenceIn    huaWeiEMUIFence==>" + fInfoModel.huaWeiEMUIFence.toString());
                PolicyUtil.processTimeFenceIn(context, pushModel.getFlownum(), fInfoModel);
            }

            return 1;
        } catch (Exception e) {
            Logger8.e(logTag, "execute processTimeFenceIn error,exception:" + e.toString());
            return result;
        }
    }

    @Override
    public final int revert() {
        int revertResult = 0;//默认还原失败
        try {
            //解析时间围栏配置信息
            String timeFenceConfig = pushModel.getTimeFence();
            Logger8.d(logTag, "processFenceOut timeFenceConfig = " + timeFenceConfig);
            // A parse failure throws here, before executeFenceOut, leaving revertResult at 0.
            FenceInfoModel fInfoModel = GsonUtil.fromJson2(timeFenceConfig, FenceInfoModel.class);
            //出时间围栏
            revertResult = executeFenceOut(fInfoModel.policyId);
            //上报出围栏事件
            FenceUtils.uploadGeoFenceInOutEvent(context, "1", "OUT", fInfoModel);

            boolean isShowCamera = fInfoModel.deviceRestriction != null && fInfoModel.deviceRestriction.cameraPrompt != null;
            boolean isShowLocation = fInfoModel.deviceRestriction != null && fInfoModel.deviceRestriction.locationPrompt != null;
            // Each flag is true only when deviceRestriction and its prompt entry exist; e.g. a
            // config with only a locationPrompt gives false, true.
            FenceUtils.updatePromptService(context, isShowCamera, isShowLocation);

            if (null != fInfoModel.huaWeiEMUIFence) {
                PolicyUtil.processTimeFenceOut(context, pushModel.getFlownum());
                // Reached only if processTimeFenceOut returns without throwing.
                PolicyUtil.redoAllRestrictionPolicy(context);
            }

        } catch (Exception e) {
            Logger8.d(logTag, "execute processTimeFenceOut error,exception:" + e.toString());
            Logger8.e(logTag, "exception:" + e);
        }
        // An exception after executeFenceOut is only logged, so its result is kept.
        return revertResult;
    }
}
