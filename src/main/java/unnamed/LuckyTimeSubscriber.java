/*
 * Ties one plan to a view that shows its reminder state. subscribe asks the red packet interface
 * to turn the reminder on or off. On success the view is updated, the choice is stored under a
 * per-cluster key in the user config cache, and enabling shows a confirming toast. isAlertSet
 * reads that stored flag back, defaulting to false, so it reflects only calls that succeeded.
 */
package unnamed;

import android.text.TextUtils;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

public class LuckyTimeSubscriber {
    ControllerCallbacks.AlertListener view;
    private LuckyTimeRedPacketsPlanDo plan;

    public LuckyTimeSubscriber(ControllerCallbacks.AlertListener luckyTimeBannerView, LuckyTimeRedPacketsPlanDo redPacketsPlanDo) {
        plan = redPacketsPlanDo;
        view = luckyTimeBannerView;
    }

    public void subscribe(final boolean enable) {
        RedPacketInterface.getInterfaceImpl().subscribePlan(plan.senderId, plan.clusterid, enable,
                new DataListener2<Void>() {
                    @Override
                    public void onDataReceived(Void data) {
                        onSubscribeResult(data);

                    }

                    // Runs only after the server call succeeds, so a failed request leaves both
                    // the view and the stored flag unchanged.
                    public void onSubscribeResult(Void dataObject) {
                        view.updateAlert(enable);
                        String pref = buildAlertKey();
                        if (!TextUtils.isEmpty(pref)) {
                            ConfigCache.getInstance().putUserBoolean(pref, enable);
                        }

                        if (enable) {
                            ToastUtils5.showToast(DingtalkBase.getInstance().getApplication().getString(
                                    AppResources11.StringIds.dt_redenvelop_pick_remind));
                        }
                    }

                    @Override
                    public void onProgress(
                            Object data,
                            int progress) {


                    }

                    @Override
                    public void onException(
                            String errorCode,
                            String reason) {
                        // Failures show an error toast and log the reason; the view and stored
                        // flag stay as they were.
                        ToastUtils5.showErrorToast(errorCode, reason);
                        TraceLogger2.logError("redpackets", "", StringUtils2.concat(new String[]{"subscribePlan onException reason ", reason}));
                    }
                });
    }

    public boolean isAlertSet() {
        boolean enable = false;
        String pref = buildAlertKey();
        if (!TextUtils.isEmpty(pref)) {
            enable = ConfigCache.getInstance().getUserBoolean(pref, false);
        }

        return enable;
    }

    /**
     * The key is the fixed prefix, an underscore and the cluster id; cluster a1 gives
     * lucky_time_redpackets_alert_a1.
     */
    private String buildAlertKey() {
        DDStringBuilder pref = DDStringBuilderProxy.getDDStringBuilder();
        pref.append("lucky_time_redpackets_alert")
                .append("_")
                .append(plan.clusterid);
        return pref.toString();
    }
}
