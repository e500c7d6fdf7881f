/*
 * Shows a conversation's upcoming lucky-time plans in the chat activity's banner and keeps timers
 * in step with the earliest plan. loadPlans registers for change pushes and reads the stored list,
 * and both paths end in updateBanner. updateBanner hides the banner for an empty list; for a
 * changed list it fills the banner with one view class per plan and hands the first plan to
 * dispatchPlan. dispatchPlan cancels all timers, then schedules a reminder, starts a one-second
 * ticker that notifies the activity's timer listeners, or asks the data center to drop the plan.
 * pause only stops timers; release also unregisters.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.views.IMBanner;
import com.alibaba.android.dingtalkim.views.LuckyTimeBannerView;
import com.alibaba.android.dingtalkim.views.LuckyTimeBombBannerView;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LuckyTimeBannerPresenter {
    /**
     * Looked up in the activity on the first non-empty update and reused after that; null until
     * then.
     */
    IMBanner banner;
    /**
     * Null means nothing is shown; otherwise its first element is the plan that every timer
     * decision is based on.
     */
    List<LuckyTimeRedPacketsPlanDo> plans;
    private Activity activity;
    private Conversation conversation;
    private Timer countdownTimer;
    private TimerTask countdownTask;

    /**
     * Fires five minutes before the first plan, notifies timer listeners once, then starts the
     * per-second ticker for whichever plan is first at that moment.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != plans && activity instanceof ChatMsgBaseActivity) {
                ((ChatMsgBaseActivity) activity).notifyTimerListeners();
                startCountdown(plans.get(0));
            }
        }
    };

    public LuckyTimeBannerPresenter(Activity activity, Conversation conversation) {
        CommonUtils.throwExceptionNotMainThread();
        this.activity = activity;
        this.conversation = conversation;
    }

    public void loadPlans() {
        CommonUtils.throwExceptionNotMainThread();
        if (null != conversation) {
            // Only one callback is kept per conversation id, so registering here replaces any
            // earlier one for the same conversation.
            LuckyTimePlanDataCenter.getInstance().registerListener(conversation.conversationId(), new LuckyTimePlanCallback() {
                @Override
                public void onPlansChanged(String cid, List<LuckyTimeRedPacketsPlanDo> planDoList) {
                    updateBanner(planDoList);
                }
            });
        }
        // Registration happens before the read starts, so a change pushed while the read runs
        // still reaches updateBanner.
        refreshPlans();
    }

    public void refreshPlans() {
        CommonUtils.throwExceptionNotMainThread();
        if (null != conversation) {
            // The stored list arrives already filtered and sorted; errors and progress are
            // ignored, which leaves the current banner as it is.
            LuckyTimePlanDataCenter.getInstance().loadPlans(conversation.conversationId(), new DataListener2<List<LuckyTimeRedPacketsPlanDo>>() {
                @Override
                public void onDataReceived(List<LuckyTimeRedPacketsPlanDo> dataObject) {
                    updateBanner(dataObject);
                }

                @Override
                public void onProgress(Object data, int progress) {

                }

                @Override
                public void onException(String errorCode, String reason) {

                }
            });
        }
    }

    /**
     * Re-evaluates timing for the current first plan, for example after pause has cancelled the
     * timers.
     */
    public void checkFirstPlan() {
        if (null != plans) {
            dispatchPlan(plans.get(0));
        }
    }

    public void pause() {
        cancelAllTimers();
    }

    public void release(){
        CommonUtils.throwExceptionNotMainThread();
        cancelAllTimers();
        if (null != conversation) {
            // Removes the callback stored for this conversation id, whichever presenter registered
            // it.
            LuckyTimePlanDataCenter.getInstance().unregisterListener(conversation.conversationId());
        }
    }


    /**
     * Only the plans currently shown are searched; removal runs asynchronously, and the banner
     * refreshes when the data center pushes the new list.
     */
    public void removePlanByClusterId(String clusterid) {
        if (null != conversation && !TextUtils.isEmpty(clusterid)) {
            LuckyTimeRedPacketsPlanDo redPacketsPlanDo = findPlanByClusterId(clusterid);
            if (null != redPacketsPlanDo) {
                LuckyTimePlanDataCenter.getInstance().removePlan(conversation.conversationId(), redPacketsPlanDo);
            } else {
                TraceLogger2.logError("im", "null", "redPacketsPlanDo is null");
            }
        }
    }

    private LuckyTimeRedPacketsPlanDo findPlanByClusterId(String clusterid) {
        if (!TextUtils.isEmpty(clusterid) && plans != null && plans.size() > 0) {
            for(LuckyTimeRedPacketsPlanDo ltrppd : plans) {
                if (clusterid.equals(ltrppd.clusterid)) {
                    return ltrppd;
                }
            }
        }

        return null;
    }

    public void setBannerTopMargin(int topMargin) {
        // Nothing happens before the banner is looked up, or when its layout params carry no
        // margins.
        if (null != banner && banner.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) banner.getLayoutParams();
            // Relayout is requested only when the margin actually changes.
            if (layoutParams.topMargin != topMargin) {
                layoutParams.topMargin = topMargin;
                banner.requestLayout();
            }
        }
    }

    private void updateBanner(List<LuckyTimeRedPacketsPlanDo> planDoList) {
        // An empty or null list hides and unfolds the banner, stops all timers and clears plans,
        // so the next non-empty list always counts as changed.
        if (planDoList == null || planDoList.size() == 0) {
            TraceLogger2.logError("im", "null", "notifyDataChanged null == planDoList || planDoList.size() == 0");
            if(banner != null){
                banner.setVisibility(View.GONE);
                banner.setFoldedValue(false);
            }
            cancelAllTimers();
            plans = null;
        } else if (isPlanChanged(planDoList)) {
            plans = planDoList;
            if (banner == null) {
                // The view with this id must be an IMBanner in the activity's layout.
                banner = (IMBanner) activity.findViewById(AppResources11.ViewIds.chat_lucktime_banner);
            }
            banner.setCloseMethod(2);
            banner.setVisibility(View.VISIBLE);
            banner.setCurrentConversation(conversation);
            // Maps each non-null plan to the view class that renders it; bomb plans get the bomb
            // view only when the parser enables it.
            HashMap<LuckyTimeRedPacketsPlanDo, Class> data = new HashMap<LuckyTimeRedPacketsPlanDo, Class>();
            for(LuckyTimeRedPacketsPlanDo planDo : planDoList){
                if(planDo != null){
                    if(planDo.isRedPacketBomb() && RedPacketMessageParser.isBombBannerEnabled()){
                        data.put(planDo, LuckyTimeBombBannerView.class);
                    }else{
                        data.put(planDo, LuckyTimeBannerView.class);
                    }
                }
            }
            banner.setData(data);
            dispatchPlan(planDoList.get(0));
        } else {
            // An unchanged list keeps the existing banner and timers.
            TraceLogger2.logError("im", "null", "isDataChange false");
        }
    }

    /**
     * Compares only the sizes and the cluster ids of the first and last plans. For example, old
     * [a,b,c] and new [a,x,c] count as unchanged. By contrast, [a,b] against [a,b,c], or a new
     * list whose first cluster id is empty, counts as changed.
     */
    private boolean isPlanChanged(List<LuckyTimeRedPacketsPlanDo> planDoList) {
        if (null == plans) {
            return true;
        }
        if (planDoList == null || plans == null) {
            return true;
        }

        if (planDoList.size() > 0 && plans.size() == planDoList.size()) {
            String clusterid = planDoList.get(0).clusterid;
            if (!TextUtils.isEmpty(clusterid) && clusterid.equals(plans.get(0).clusterid)) {
                int cnt = planDoList.size();
                clusterid = planDoList.get(cnt - 1).clusterid;
                if (!TextUtils.isEmpty(clusterid) && clusterid.equals(plans.get(cnt - 1).clusterid)) {
                    return false;
                }
            }
        }

        return true;
    }

    private void scheduleRemind(LuckyTimeRedPacketsPlanDo planDo) {
        // Removing the pending reminder first keeps at most one reminder queued.
        MainHandler2.getInstance().removeCallbacks(checkRunnable);
        // Delay is the plan time minus five minutes minus server now. With the plan 12 minutes
        // ahead, the reminder fires in 7 minutes. State 2 guarantees more than five minutes
        // remain, so the delay is positive.
        long delayTime = planDo.timePlan - 300000L
                - ServerClock.currentTime();
        MainHandler2.getInstance().postDelayed(checkRunnable, delayTime);
    }

    private void startCountdown(LuckyTimeRedPacketsPlanDo planDo) {
        // A cancelled Timer cannot schedule again, so each countdown gets a fresh Timer after the
        // old one and its task are cancelled.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer("LuckyTimeRedPackets");
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the listener call is posted through
                // MainHandler2.
                MainHandler2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof ChatMsgBaseActivity) {
                            ((ChatMsgBaseActivity) activity).notifyTimerListeners();
                        }
                    }
                });
            }
        };
        // The first tick is immediate, then one follows every 1000 ms until cancelled.
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    /**
     * @param timePlan
     * @return 1 已过开始时间至少30秒 2 距开始时间超过5分钟 3 其余情况
     */
    private int timeStateOf(long timePlan) {
        // Examples with now = 0: a plan at 400000 gives 2 and a plan at -40000 gives 1. Plans at
        // -10000 or 200000 give 3, so the ticker covers the last five minutes and the first 30
        // seconds after start.
        int result = 3;
        long tmp = timePlan - ServerClock.currentTime();
        if (tmp > 300000L) {
            result = 2;
        } else if (tmp <= 0 && Math.abs(tmp) >= 30000L) {
            result = 1;
        }
        return result;
    }

    private void cancelCountdownTimers() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            // The fields are nulled so later calls skip these cancels.
            countdownTimer = null;
        }

        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    private void cancelAllTimers() {
        removeCheckCallback();
        cancelCountdownTimers();
    }

    private void removeCheckCallback() {
        MainHandler2.getInstance().removeCallbacks(checkRunnable);
    }

    private void dispatchPlan(LuckyTimeRedPacketsPlanDo planDo) {
        // Clearing both timer kinds first keeps at most one of them active.
        cancelAllTimers();
        switch (timeStateOf(planDo.timePlan)) {
            case 2:
                scheduleRemind(planDo);
                break;
            case 3:
                startCountdown(planDo);
                break;
            // State 1, a plan that started at least 30 seconds ago, is removed; the resulting push
            // rebuilds the banner from the remaining plans.
            default:
                LuckyTimePlanDataCenter.getInstance().removePlan(conversation.conversationId(), planDo);
                TraceLogger2.logError("redpackets", "", StringUtils2.concat(new String[]{"checkLuckTime ", "  remove PlanDo=", planDo.clusterid}));
                break;
        }
    }
}
