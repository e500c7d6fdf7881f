package com.alibaba.dinggov.ui.components.events;

import java.io.Serializable;

import unnamed.ValueHolder2;

/**
 * 事件处理接口
 */

public interface IEventHandler extends Serializable {
    /**
     * 事件处理,处理完返回true,否则返回false,事件会继续向下传递处理
     */
    boolean handleEvent(ValueHolder2 eventData);
}
