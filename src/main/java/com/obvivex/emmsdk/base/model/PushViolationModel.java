package com.obvivex.emmsdk.base.model;

import java.util.List;

/**
 * A pushed violation rule with the strategies run on it, as the violation JSON gives them.
 */
public class PushViolationModel {
    public String violationId;
    public String conditionId;
    public String conditionType;
    public String conditionValue;
    public String processStrategyId;
    public String blackandwhiteList;
    public List<ProcessStrategy> processStrategyList;

    /** One step of the handling: action, delay, value and the lock screen password. */
    public static class ProcessStrategy {
        public String processActionId;
        public String processDelayTime;
        public String processValue;
        public String lockScreenPwd;
    }
}
