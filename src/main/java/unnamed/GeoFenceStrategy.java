/*
 * Applies and lifts a geographic fence policy from the push message's geo-fence JSON, reporting
 * events with type "2". Both directions parse that JSON into a FenceInfoModel. execute restricts
 * the device, stores the raw config, applies Wi‑Fi settings, reports entry and starts prompts,
 * while revert runs the exit handling, reports exit and refreshes prompts. They share the
 * inherited enabled flag: whichever call runs while it is false skips its report and sets it.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.base.model.fence.FenceInfoModel;

/**
 * 地理围栏的处理逻辑
 *
 */
public class GeoFenceStrategy extends FencePolicyHandler {

    private static final String logTag = GeoFenceStrategy.class.getSimpleName();

    public GeoFenceStrategy(Context context, PushModel pushModel) {
        super(context, pushModel);
    }

    @Override
    public final int execute() {
        // Stays 0 if parsing or restrictDevice throws, and becomes 1 right after restrictDevice
        // returns. So the catch returns 1 for a failure in any later step, e.g. a throwing
        // saveFencePolicy.
        int result = 0;
        try {
            String geoFenceConfig = pushModel.getGeoFence();
            Logger8.d(logTag, "processFenceIn geoFenceConfig = " + geoFenceConfig);
            //解析地理围栏配置信息
            FenceInfoModel fInfoModel = GsonUtil.fromJson2(geoFenceConfig, FenceInfoModel.class);
            //地理围栏限制设备功能
            FenceHelper.getInstance(context).restrictDevice(fInfoModel, pushModel.getFlownum());
            //限制设备功能之后的异常也认作下发策略成功
            result = 1;
            //更新数据库地理围栏信息
            Logger8.d(logTag, "更新数据库");
            saveFencePolicy(pushModel.getFlownum(), pushModel.getGeoFence());
            // A throw here skips the entry report, the prompts and the vendor step, yet execute
            // still returns 1.
            applyWifiConfig(fInfoModel.wifiConfig, pushModel.getFlownum());

            //进入上报事件
            if (enabled) {
                FenceUtils.uploadGeoFenceInOutEvent(context, "2", "IN", fInfoModel);
            } else {
                // No entry event is reported on this pass, but setting the flag makes the next
                // entry or exit on this instance report.
                enabled = true;
            }
            //集团提示
            FenceUtils.startPromptService(context, fInfoModel);

            // The vendor-specific entry step runs only when the config carries a huaWeiEMUIFence
            // section.
            if (null != fInfoModel.huaWeiEMUIFence) {
                PolicyUtil.processGeoFenceIn(context, pushModel.getFlownum(), fInfoModel);
            }

            return 1;
        } catch (Exception e) {
            Logger8.d(logTag, "execute processGeoFenceIn error,exception:" + e.toString());
            Logger8.e(logTag, "exception:" + e);
        }
        return result;
    }

    @Override
    public final int revert() {
        int revertResult = 0;//默认还原失败
        try {
            //解析地理围栏配置信息
            String geoFenceConfig = pushModel.getGeoFence();
            Logger8.d(logTag, "processFenceOut geoFenceConfig = " + geoFenceConfig);
            // A malformed config throws here, before executeFenceOut, so 0 is returned. This
            // variant keys the exit by the flow number.
            FenceInfoModel fInfoModel = GsonUtil.fromJson2(geoFenceConfig, FenceInfoModel.class);
            //出地理围栏
            revertResult = executeFenceOut(pushModel.getFlownum());
            //不是第一次触发围栏时上报出围栏事件
            if (enabled) {
                FenceUtils.uploadGeoFenceInOutEvent(context, "2", "OUT", fInfoModel);
            } else {
                enabled = true;
            }
            // Each flag needs both deviceRestriction and its prompt entry; e.g. a cameraPrompt
            // without a locationPrompt gives true, false.
            boolean isShowCamera = fInfoModel.deviceRestriction != null && fInfoModel.deviceRestriction.cameraPrompt != null;
            boolean isShowLocation = fInfoModel.deviceRestriction != null && fInfoModel.deviceRestriction.locationPrompt != null;
            FenceUtils.updatePromptService(context, isShowCamera, isShowLocation);

            if (null != fInfoModel.huaWeiEMUIFence) {
                PolicyUtil.processGeoFenceOut(context, pushModel.getFlownum());
                PolicyUtil.redoAllRestrictionPolicy(context);
            }

        } catch (Exception e) {
            Logger8.d(logTag, "execute processGeoFenceOut error,exception:" + e.toString());
            Logger8.e(logTag, "exception:" + e);
        }
        // An exception after executeFenceOut is only logged, so its result still comes back.
        return revertResult;
    }
}
