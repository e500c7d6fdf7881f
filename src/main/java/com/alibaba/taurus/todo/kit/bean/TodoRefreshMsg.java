/*
 * Message that carries a refresh type string and a needRefresh flag, and reports thread mode 2
 * through ThreadModeProvider.
 */
package com.alibaba.taurus.todo.kit.bean;

import android.support.annotation.Keep;

import unnamed.ThreadModeProvider;

/**
 * 待办刷新消息
 */
@Keep
public class TodoRefreshMsg implements ThreadModeProvider {
  public boolean needRefresh;
  public String refreshType;

  public TodoRefreshMsg(String refreshType) {
    this.refreshType = refreshType;
  }

  /**
   * With this constructor, refreshType stays null and needRefresh stays false.
   */
  public TodoRefreshMsg() {

  }


  @Override
  public int getThreadMode() {
    return 2;
  }

}
