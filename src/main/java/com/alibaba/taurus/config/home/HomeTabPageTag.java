package com.alibaba.taurus.config.home;

/**
 * 首界tab页标识
 */
public @interface HomeTabPageTag {
    /**
     * 消息tab
     */
    String MESSAGE = "Message";
    /**
     * 待办tab
     */
    String TODO = "Todo";
    /**
     * 联系人tab
     */
    String CONTACT = "Contact";
    /**
     * 工作台tab
     */
    String WORK = "Work";
    /**
     * 自定义tab
     */
    String CUSTOM = "Custom";
    /**
     * 我的tab
     */
    String MINE = "Mine";
}
