/*
 * Single-method callback taking an op type, a log type and a rate, returning a boolean.
 */
package com.alibaba.android.ark;

public abstract class AIMSettingSamplingRateCallback
{

    public abstract boolean OnCallback(String opType, String logType, long rate);
    
}
