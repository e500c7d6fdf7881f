package com.alibaba.laiwang.alive;

/**
 * Where a push channel's device registration stands (BasePushChannel.state).
 */
public enum FormulaEncoder {
    DEFAULT,
    SUCCESS,
    REJECT,
    FAILED
}
