/*
 * Holds back a subclass's lazyLoad until the fragment's activity is created and the fragment is
 * marked visible to the user; whichever of these events comes last triggers the load. Three flags
 * track the two conditions and whether loading has already run. onDestroyView clears
 * activityCreated and loaded, so a recreated view loads again.
 */
package com.alibaba.taurus.todo.kit.fragment;

import android.os.Bundle;

import com.alibaba.dinggov.ui.mvp.BaseMVPFragment;

import unnamed.Finishable;

/**
 * 所有Fragment统一进行懒加载
 */

public abstract class BaseLazyFragment<T extends Finishable> extends BaseMVPFragment<T> {
  protected boolean activityCreated;
  protected boolean visibleToUser;
  protected boolean loaded;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    activityCreated = true;
    loadIfNeeded();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    activityCreated = false;
    loaded = false;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    visibleToUser = isVisibleToUser;
    loadIfNeeded();
  }

  /**
   * 懒加载策略
   *
   * @return true, 数据正确加载，false, 数不用重新下载或还没有加载
   */
  public boolean loadIfNeeded() {
    return tryLoadData(false);
  }

  /**
   * 懒加载策略
   *
   * @param forceRefresh 强制刷新
   * @return true, 数据正确加载，false, 数不用重新下载或者还没有加载
   */
  public boolean tryLoadData(boolean forceRefresh) {
    // Runs at most once per view unless forceRefresh is true. loaded is set only after lazyLoad
    // returns, so if lazyLoad throws, loaded stays false and a later call retries.
    if (visibleToUser && activityCreated && (!loaded || forceRefresh)) {
      lazyLoad();
      loaded = true;
      return true;
    }
    return false;
  }

  /**
   * 懒加载Fragment的初始化策略
   */
  public abstract void lazyLoad();
}
