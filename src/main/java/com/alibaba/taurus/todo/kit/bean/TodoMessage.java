package com.alibaba.taurus.todo.kit.bean;

import android.support.annotation.Keep;

import unnamed.ThreadModeProvider;

/**
 * 待办数量消息: the unread count of the todo tab.
 */
@Keep
public class TodoMessage implements ThreadModeProvider {
  private int mCount;

  public void setmCount(int count) {
    this.mCount = count;
  }

  @Override
  public int getThreadMode() {
    return 2;
  }
}
