/*
 * Applies and lifts a mixed fence policy from the push message's mix-fence JSON, with the same
 * step order as the geographic variant and event type "3". execute parses the config, restricts
 * the device, stores the raw config under the flow number, applies Wi‑Fi settings, reports entry,
 * starts prompts and, when a huaWeiEMUIFence section is present, runs the vendor entry step.
 * revert keys the exit by the parsed policyId rather than the flow number. The inherited enabled
 * flag is shared by both directions: a call made while it is false reports nothing and sets it.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.base.model.fence.FenceInfoModel;

/**
 * 混合围栏的处理逻辑
 *
 */

public class MixFenceStrategy extends FencePolicyHandler {
    private static final String logTag = MixFenceStrategy.class.getSimpleName();

    public MixFenceStrategy(Context context, PushModel pushModel) {
        super(context, pushModel);
    }

    @Override
    public final int execute() {
        // Becomes 1 once restrictDevice returns, and the catch returns it directly. So a parse or
        // restriction failure gives 0, while any later failure gives 1.
        int result = 0;
        try {
            String mixFenceConfig = pushModel.getMixFence();
            Logger8.d(logTag, "processFenceIn mixFenceConfig = " + mixFenceConfig);
            //解析混合围栏配置信息
            FenceInfoModel fInfoModel = GsonUtil.fromJson2(mixFenceConfig, FenceInfoModel.class);
            //混合围栏限制设备功能
            FenceHelper.getInstance(context).restrictDevice(fInfoModel, pushModel.getFlownum());
            //限制设备功能之后的异常也认作下发策略成功
            result = 1;
            //更新数据库混合围栏信息
            Logger8.d(logTag, "更新数据库");
            saveFencePolicy(pushModel.getFlownum(), pushModel.getMixFence());
            // A throw here skips the entry report, the prompts and the vendor step, but 1 is still
            // returned.
            applyWifiConfig(fInfoModel.wifiConfig, pushModel.getFlownum());

            //进入上报事件
            if (enabled) {
                FenceUtils.uploadGeoFenceInOutEvent(context, "3", "IN", fInfoModel);
            } else {
                // This is the first trigger seen while the flag is false: no entry report is made,
                // but the next entry or exit on this instance is reported.
                enabled = true;
            }
            //集团提示
            FenceUtils.startPromptService(context, fInfoModel);

            if (null != fInfoModel.huaWeiEMUIFence) {
                Logger8.d(logTag, "PolicyUtil processMixFenceIn    huaWeiEMUIFence==>" + fInfoModel.huaWeiEMUIFence.toString());
                PolicyUtil.processMixFenceIn(context, pushModel.getFlownum(), fInfoModel);
            }

            return 1;
        } catch (Exception e) {
            Logger8.e(logTag, "execute processMixFenceIn error,exception:" + e.toString());
            return result;
        }
    }

    @Override
    public final int revert() {
        int revertResult = 0;//默认还原失败
        try {
            //解析混合围栏配置信息
            String mixFenceConfig = pushModel.getMixFence();
            Logger8.d(logTag, "processFenceOut mixFenceConfig = " + mixFenceConfig);
            // A parse failure here leaves revertResult at 0 and runs none of the exit handling.
            FenceInfoModel fInfoModel = GsonUtil.fromJson2(mixFenceConfig, FenceInfoModel.class);
            //出混合围栏
            revertResult = executeFenceOut(fInfoModel.policyId);
            //不是第一次触发围栏时上报出围栏事件
            if (enabled) {
                FenceUtils.uploadGeoFenceInOutEvent(context, "3", "OUT", fInfoModel);
            } else {
                enabled = true;
            }
            boolean isShowCamera = fInfoModel.deviceRestriction != null && fInfoModel.deviceRestriction.cameraPrompt != null;
            boolean isShowLocation = fInfoModel.deviceRestriction != null && fInfoModel.deviceRestriction.locationPrompt != null;
            // A flag is true only when deviceRestriction and its matching prompt entry are both
            // present.
            FenceUtils.updatePromptService(context, isShowCamera, isShowLocation);

            if (null != fInfoModel.huaWeiEMUIFence) {
                PolicyUtil.processMixFenceOut(context, pushModel.getFlownum());
                // Reached only if processMixFenceOut returns without throwing, since a throw jumps
                // to the catch.
                PolicyUtil.redoAllRestrictionPolicy(context);
            }

        } catch (Exception e) {
            Logger8.d(logTag, "execute processMixFenceOut error,exception:" + e.toString());
            Logger8.e(logTag, "exception:" + e);
        }
        // Exceptions after executeFenceOut are only logged, so its value is still returned.
        return revertResult;
    }
}
