/*
 * Keeps lucky-time plans per user and conversation as a JSON list in preferences, and broadcasts
 * changes. saveReceivedPlans and removePlan read the stored list on a worker thread, merge or
 * remove by cluster id, and write it back. They then filter the result and push it to the single
 * callback registered for that conversation. loadPlans follows the same read-and-filter path but
 * answers the given DataListener2 instead. Filtering drops plans more than a minute past, sorts by
 * time and caps the returned list at nine, so receivers see the earliest plan first.
 */
package unnamed;

import android.text.TextUtils;

import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;
import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class LuckyTimePlanDataCenter {

    /**
     * Created lazily; getInstance is synchronized, so only one instance is made.
     */
    private static LuckyTimePlanDataCenter instance;

    public synchronized static LuckyTimePlanDataCenter getInstance() {
        if(instance == null){
            instance = new LuckyTimePlanDataCenter();
        }
        return instance;
    }

    /**
     * Holds one callback per conversation id, and a later put replaces the earlier one.
     */
    private Map<String, LuckyTimePlanCallback> listeners = new HashMap<String, LuckyTimePlanCallback>();

    public void registerListener(String cid, LuckyTimePlanCallback listener){
        // Empty ids and null callbacks are ignored.
        if(TextUtils.isEmpty(cid) || listener == null) return;
        listeners.put(cid, listener);
    }

    public void unregisterListener(String cid){
        if(TextUtils.isEmpty(cid)) return;
        if(listeners.containsKey(cid)){
            listeners.remove(cid);
        }
    }

    public void saveReceivedPlans(final List<Message> messages){
        if(messages == null || messages.isEmpty()) return;
        // All parsing and preference reads and writes happen off the calling thread.
        writeExecutor().start(new Runnable() {
            @Override
            public void run() {
                long curTime = ServerClock.currentTime();
                // Plans timed more than 60 seconds before server now are skipped; with now at
                // 1,000,000 the cutoff is 940,000.
                long fixTime = 60000L;
                long leastTime = curTime - fixTime;

                for(Message message : messages){
                    if(message == null || message.messageContent() == null || message.conversation() == null){
                        continue;
                    }
                    // Only content type 906 is handled. The casts below expect a multi content
                    // whose first part is custom content carrying the plan fields in its extension
                    // map.
                    if(message.messageContent().type() != 906){
                        continue;
                    }
                    MessageContent.MultiMessageContent multiMessageContent = (MessageContent.MultiMessageContent) message.messageContent();
                    MessageContent.CustomMessageContent customMessageContent = (MessageContent.CustomMessageContent) multiMessageContent.contents().get(0);
                    LuckyTimeRedPacketsPlanDo planDo = DoUtils.StringMap2Do(customMessageContent.extension(), LuckyTimeRedPacketsPlanDo.class);
                    // Message extensions override the festival type and plan tip when present.
                    if(planDo != null && !TextUtils.isEmpty(message.extension("festival_type"))){
                        planDo.festivalType = message.extension("festival_type");
                    }
                    if(planDo != null && !TextUtils.isEmpty(message.extension("message_plan_tip"))){
                        planDo.messagePlanTip = message.extension("message_plan_tip");
                    }
                    if(planDo != null && planDo.timePlan >= leastTime){
                        String pref = buildPrefKey(message.conversation().conversationId());
                        // An empty key means an empty conversation id, and the message is skipped.
                        if(TextUtils.isEmpty(pref)) continue;

                        List<LuckyTimeRedPacketsPlanDo> planDoList = new ArrayList<LuckyTimeRedPacketsPlanDo>();

                        boolean needChange = true;

                        // Merging is by cluster id: a plan already stored leaves everything
                        // untouched, and a new one is appended to the end of the stored list.
                        List<LuckyTimeRedPacketsPlanDo> planDoListCache = readCache(pref);
                        if(planDoListCache == null || planDoListCache.isEmpty()){
                            planDoList.add(planDo);
                        }else{
                            for(LuckyTimeRedPacketsPlanDo temp : planDoListCache){
                                if(temp.clusterid != null && temp.clusterid.equals(planDo.clusterid)){
                                    needChange = false;
                                    break;
                                }
                            }
                            if(needChange){
                                planDoListCache.add(planDo);
                                planDoList.addAll(planDoListCache);
                            }
                        }
                        if(needChange){
                            // The merged list is written before filtering; filterExpiredPlans
                            // writes again if it drops stale entries.
                            PreferenceUtils2.putString(DingtalkBase.getInstance().getApplication(), pref, JsonUtils2.toJson(planDoList));
                            List<LuckyTimeRedPacketsPlanDo> planDos = filterExpiredPlans(planDoList, pref);
                            // Plans without a cluster id are stored but trigger no push.
                            if(planDo.clusterid != null){
                                notifyListener(message.conversation().conversationId(), planDos);
                            }
                        }
                    }
                }

            }
        });
    }

    public void removePlan(final String cid, final LuckyTimeRedPacketsPlanDo planDo){
        // Null plans and empty ids are ignored; the work and any push happen on the worker thread.
        if(planDo == null || TextUtils.isEmpty(cid)) return;
        writeExecutor().start(new Runnable() {
            @Override
            public void run() {
                String pref = buildPrefKey(cid);
                List<LuckyTimeRedPacketsPlanDo> planDoList = readCache(pref);
                if(planDoList != null && planDoList.size() > 0){
                    int targetIndex = -1;
                    // The loop keeps the index of the last matching cluster id, found through
                    // indexOf.
                    for(LuckyTimeRedPacketsPlanDo temp : planDoList){
                        if(!TextUtils.isEmpty(temp.clusterid) && temp.clusterid.equals(planDo.clusterid)){
                            targetIndex = planDoList.indexOf(temp);
                        }
                    }
                    TraceLogger2.logError("im", "null", StringUtils2.concat(new String[]{"LuckyTimePlanDataCenter remove index ", String.valueOf(targetIndex)}));
                    if(-1 != targetIndex){
                        planDoList.remove(targetIndex);
                    }
                    // The list is written back even when nothing matched.
                    PreferenceUtils2.putString(DingtalkBase.getInstance().getApplication(), pref, JsonUtils2.toJson(planDoList));
                }
                // This also runs when nothing is stored; filterExpiredPlans then returns null and
                // the callback receives null, which the banner treats as empty.
                List<LuckyTimeRedPacketsPlanDo> planDos = filterExpiredPlans(planDoList, pref);
                notifyListener(cid, planDos);
            }
        });
    }

    /**
     * The callback is looked up only when the posted runnable runs, so a callback unregistered in
     * between receives nothing.
     */
    private void notifyListener(final String cid, final List<LuckyTimeRedPacketsPlanDo> planDos){
        MainHandler2.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(listeners.containsKey(cid)){
                    LuckyTimePlanCallback planCallback = listeners.get(cid);
                    if(planCallback != null){
                        planCallback.onPlansChanged(cid, planDos);
                    }
                }
            }
        });
    }

    public void loadPlans(final String cid, final DataListener2<List<LuckyTimeRedPacketsPlanDo>> listener){
        // A null listener means no work at all; an empty conversation id delivers a null result.
        if(listener != null){
            writeExecutor().start(new Runnable() {
                @Override
                public void run() {
                    final String pref = buildPrefKey(cid);
                    if(TextUtils.isEmpty(pref)){
                        MainHandler2.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDataReceived(null);
                            }
                        });
                    }else{
                        final List<LuckyTimeRedPacketsPlanDo> planDoListCache = filterExpiredPlans(readCache(pref), pref);
                        MainHandler2.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDataReceived(planDoListCache);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Mutates the given list by removing expired plans through the iterator. Only when that
     * happens is the pruned list written back, in stored order and uncapped. The returned list is
     * a separate copy sorted by time ascending. Example: 14 stored with 2 expired gives 12 written
     * back and the 9 earliest returned. Null or empty input returns null; if every plan has
     * expired, the result is an empty list.
     */
    private List<LuckyTimeRedPacketsPlanDo> filterExpiredPlans(
            List<LuckyTimeRedPacketsPlanDo> planDoListCache, String pref) {
        if(planDoListCache == null || planDoListCache.isEmpty()) return null;
        List<LuckyTimeRedPacketsPlanDo> planDoList = null;
        ListIterator<LuckyTimeRedPacketsPlanDo> iterator = planDoListCache.listIterator();
        if(iterator != null && iterator.hasNext()){
            long curTime = ServerClock.currentTime();
            long fixTime = 60000L;
            long leastTime = curTime - fixTime;
            boolean needReplace = false;
            planDoList = new ArrayList<LuckyTimeRedPacketsPlanDo>();
            while (iterator.hasNext()){
                LuckyTimeRedPacketsPlanDo planDo = iterator.next();
                if(planDo.timePlan < leastTime){
                    iterator.remove();
                    needReplace = true;
                }else{
                    planDoList.add(planDo);
                }
            }

            Collections.sort(planDoList, new Comparator<LuckyTimeRedPacketsPlanDo>() {
                @Override
                public int compare(LuckyTimeRedPacketsPlanDo o1, LuckyTimeRedPacketsPlanDo o2) {
                    return o1.timePlan < o2.timePlan ? -1 : (o1.timePlan == o2.timePlan ? 0 : 1);
                }
            });

            // Ten or more entries are cut to the first nine.
            if (planDoList.size() >= 10) {
                planDoList = new ArrayList<LuckyTimeRedPacketsPlanDo>(
                        planDoList.subList(0, 9));
            }
            if(needReplace){
                PreferenceUtils2.putString(DingtalkBase.getInstance().getApplication(), pref, JsonUtils2.toJson(planDoListCache));
            }
        }

        return planDoList;
    }

    private List<LuckyTimeRedPacketsPlanDo> readCache(String pref) {
        // Null when the key is empty or nothing is stored; otherwise the JSON is parsed with a
        // TypeToken for a plan list.
        List<LuckyTimeRedPacketsPlanDo> planDoList = null;
        if(!TextUtils.isEmpty(pref)){
            String s = PreferenceUtils2.getString(DingtalkBase.getInstance().getApplication(), pref);
            if(!TextUtils.isEmpty(s)){
                planDoList = (List<LuckyTimeRedPacketsPlanDo>) JsonUtils2.fromJson(s, new TypeToken<List<LuckyTimeRedPacketsPlanDo>>() {}.getType());
            }
        }

        return planDoList;
    }

    /**
     * Reads synchronously on the caller's thread, without expiry filtering or sorting.
     */
    public List<LuckyTimeRedPacketsPlanDo> getPlans(final String cid) {
        return readCache(buildPrefKey(cid));
    }

    private Thread readExecutor(){
        return ToastUtils5.createThread("luckyTimePlanRead", 1);
    }

    /**
     * Each call requests a thread named luckyTimePlanWrite from ToastUtils5; every write and load
     * path runs on it.
     */
    private Thread writeExecutor(){
        return ToastUtils5.createThread("luckyTimePlanWrite", 1);
    }

    /**
     * Joins the prefix, the current user id, an underscore and the conversation id. For example,
     * user 42 and conversation c1 give pref_key_lucky_time_plan_42_c1. Returns null for an empty
     * id.
     */
    private String buildPrefKey(String cid){
        String pref = null;
        if(!TextUtils.isEmpty(cid)){
            pref = StringUtils2.concat("pref_key_lucky_time_plan_",
                    String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid()),
                    "_",
                    cid);
        }

        return pref;
    }
}
