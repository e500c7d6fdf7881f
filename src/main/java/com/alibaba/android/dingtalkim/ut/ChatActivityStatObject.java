/*
 * Records start and end timestamps for each stage of opening a chat page in public fields. It then
 * commits each stage's duration (end minus start) once to the STATISTICS artifact under module
 * "DD" and monitor point "chat_load_detail". Before the first commit, the measure and dimension
 * layout is registered once across all instances through a static flag. An instance sends at most
 * one record, and sends none if setInvalid was called or its navigation start is zero. A static
 * flag marks only the first record sent across all instances with isFirst "1".
 */
package com.alibaba.android.dingtalkim.ut;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChatActivityStatObject implements Serializable {
    private static final long serialVersionUID = -1971288556304100752L;
    public static final String MODULE_NAME = "DD";
    public static final String MONITOR_POINT = "chat_load_detail";
    //事件
    public static final String ON_CREATE = "onCreate";
    public static final String HANDLE_INTENT = "handleIntent";
    public static final String GET_CONVERSATION = "getConversation";
    public static final String ON_RESUME = "onResume";
    public static final String LOAD_MESSAGE = "loadMessage";
    public static final String TOTAL_TIME = "totalTime";
    public static final String TO_CHAT_ACTIVITY = "toChatActivity";
    //某一个会话第一次加载
    public static final String IS_FIRST = "isFirst";
    /**
     * Static and shared by every instance: it stays true until a record is actually sent, so that
     * record carries "1" and every later one carries "0".
     */
    public static boolean isFirstCommit = true;
    /**
     * Callers fill these pairs directly; any pair left unset stays 0/0 and reports a duration of
     * 0.
     */
    public long startNavToChatActivity;
    public long endNavToChatActivity;
    public long startOnCreate;
    public long endOnCreate;
    public long startHandleIntent;
    public long endHandleIntent;
    public long startGetConversation;
    public long endGetConversation;
    public long startOnResume;
    public long endOnResume;
    public long startLoadMessage;
    public long endLoadMessage;
    /**
     * Once either flag is true, commit sends nothing more for this instance.
     */
    private boolean invalid;
    private boolean isCommitted;
    private static final double MAX_NAV_TIME = 60 * 1000;
    /**
     * Shared by all instances so that register runs only once; compareAndSet lets exactly one
     * caller win, even when several call commit at the same time.
     */
    private static AtomicBoolean isRegistered = new AtomicBoolean();

    public void setInvalid() {
        invalid = true;
    }

    public void commit() {
        if (isRegistered.compareAndSet(false, true)) {
            register();
        }
        // isCommitted is set before the navigation-start check, so an instance committed with
        // startNavToChatActivity still 0 is used up and stays silent even if the field is filled
        // in later.
        if (!isCommitted && !invalid) {
            isCommitted = true;
            MeasureValueSet value = MeasureValueSet.create();
            if (startNavToChatActivity == 0) {//无效的IM会话页面加载时间记录
                invalid = true;
                return;
            }else {
                // Durations are plain differences, for example startOnCreate 1000 and endOnCreate
                // 1250 give onCreate 250; a stage with only its start set gives a negative value.
                value.setValue(ChatActivityStatObject.ON_CREATE, endOnCreate - startOnCreate);
                value.setValue(ChatActivityStatObject.HANDLE_INTENT, endHandleIntent - startHandleIntent);
                value.setValue(ChatActivityStatObject.GET_CONVERSATION, endGetConversation - startGetConversation);
                value.setValue(ChatActivityStatObject.ON_RESUME, endOnResume - startOnResume);
                value.setValue(ChatActivityStatObject.LOAD_MESSAGE, endLoadMessage - startLoadMessage);
                // Total time is sent only when both ends are positive, for example a navigation
                // start of 5000 and a load end of 5900 give 900; otherwise this measure is left
                // out of the record.
                if (startNavToChatActivity > 0 && endLoadMessage > 0) {
                    value.setValue(ChatActivityStatObject.TOTAL_TIME, endLoadMessage - startNavToChatActivity);
                }
                DimensionValueSet dvs = DimensionValueSet.create();
                // The dimension is read before the flag is cleared below, so the record that
                // clears it still reports "1".
                dvs.setValue(ChatActivityStatObject.IS_FIRST, isFirstCommit ? "1" : "0");
                Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
                statistics.commit(ChatActivityStatObject.MODULE_NAME, ChatActivityStatObject.MONITOR_POINT, dvs, value);
                if (isFirstCommit) {
                    isFirstCommit = false;
                }
            }
        }
    }

    /**
     * The layout declares the measure names and the single isFirst dimension that the committed
     * value sets are built against.
     */
    private void register() {
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure(ChatActivityStatObject.TO_CHAT_ACTIVITY);
        measureSet.addMeasure(ChatActivityStatObject.ON_CREATE);
        measureSet.addMeasure(ChatActivityStatObject.HANDLE_INTENT);
        measureSet.addMeasure(ChatActivityStatObject.GET_CONVERSATION);
        measureSet.addMeasure(ChatActivityStatObject.ON_RESUME);
        measureSet.addMeasure(ChatActivityStatObject.LOAD_MESSAGE);
        measureSet.addMeasure(ChatActivityStatObject.TOTAL_TIME);

        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension(ChatActivityStatObject.IS_FIRST);

        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        statistics.register(ChatActivityStatObject.MODULE_NAME, ChatActivityStatObject.MONITOR_POINT, dimensionSet, measureSet);
    }

    @Override
    public String toString() {
        // Output looks like "[chat_load_detail]isFirst=true,toChatActivity=...", using the current
        // static flag. Unlike commit, it prints totalTime with no positivity check, so it is
        // negative when endLoadMessage is still 0.
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        sb.append('[').append(ChatActivityStatObject.MONITOR_POINT).append(']');
        sb.append(ChatActivityStatObject.IS_FIRST).append('=').append(isFirstCommit).append(',');
        sb.append(ChatActivityStatObject.TO_CHAT_ACTIVITY).append('=').append((endNavToChatActivity - startNavToChatActivity)).append(',');
        sb.append(ChatActivityStatObject.ON_CREATE).append('=').append((endOnCreate - startOnCreate)).append(',');
        sb.append(ChatActivityStatObject.HANDLE_INTENT).append('=').append((endHandleIntent - startHandleIntent)).append(',');
        sb.append(ChatActivityStatObject.GET_CONVERSATION).append('=').append((endGetConversation - startGetConversation)).append(',');
        sb.append(ChatActivityStatObject.LOAD_MESSAGE).append('=').append((endLoadMessage - startLoadMessage)).append(',');
        sb.append(ChatActivityStatObject.TOTAL_TIME).append('=').append((endLoadMessage - startNavToChatActivity));
        return sb.toString();
    }
}
