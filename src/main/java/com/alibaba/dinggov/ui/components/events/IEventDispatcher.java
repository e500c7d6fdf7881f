package com.alibaba.dinggov.ui.components.events;

import java.io.Serializable;

import unnamed.ValueHolder2;

/**
 * 事件派发接口,上传点
 */

public interface IEventDispatcher extends Serializable {
    /**
     * 派发事件
     */
    boolean dispatchEvent(ValueHolder2 eventData);

    /**
     * 设置事件的派发者
     */
    void setDispatchParent(IEventDispatcher dispatcher);
}
