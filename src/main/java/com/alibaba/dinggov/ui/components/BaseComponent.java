/*
 * Ties a component's view and presenter together over a mount and unmount cycle, and routes events
 * up a chain of dispatchers. On mount the presenter is made a child dispatcher of this component,
 * given the view and started. On unmount the presenter is destroyed before the view is released.
 * An event goes to the parent dispatcher first, then to this component's own handler, and last to
 * the presenter's.
 */
package com.alibaba.dinggov.ui.components;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import com.alibaba.dinggov.ui.components.events.IEventDispatcher;
import com.alibaba.dinggov.ui.components.events.IEventHandler;

import unnamed.ValueHolder2;

public abstract class BaseComponent<V extends BaseComponentView, P extends BaseComponentPresenter<V>>
        implements IEventDispatcher, IEventHandler {

    protected Activity mActivity;

    private IEventDispatcher mParentDispatcher;

    /**
     * component fragment 加载完成回调
     */
    @CallSuper
    public void onComponentMounted(Context context, Bundle savedInstanceState) {
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        V view = getView();
        P presenter = getPresenter();
        if (presenter != null) {
            // With this component as its dispatch parent, events the presenter dispatches climb
            // through dispatchEvent here.
            presenter.setDispatchParent(this);
            if (view != null) {
                view.setPresenter(presenter);
                presenter.onCreate(view);
            }
            // onCreate runs only when a view exists, but onStart runs for every non-null
            // presenter.
            presenter.onStart(savedInstanceState);
        }
    }

    /**
     * component fragement销毁掉的回调
     */
    @CallSuper
    public void onComponentUnMounted(Context context) {
        // getPresenter and getView are called afresh here, so they should return the same
        // instances as at mount for the matching presenter to be destroyed.
        P presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
        V view = getView();
        if (view != null) {
            view.release();
        }

    }

    /**
     * 接收数据的回调,重写以接收数据
     */
    public void onReceiveEvent(ValueHolder2 data) {

    }

    @Nullable
    public abstract P getPresenter();

    @Nullable
    public abstract V getView();

    /**
     * 处理消息逻辑
     */
    @Override
    public boolean handleEvent(ValueHolder2 eventData) {
        return false;
    }

    /**
     * 事件分发消息逻辑
     */
    @Override
    public boolean dispatchEvent(ValueHolder2 eventData) {
        // The parent is asked first; if it declines, handleEvent here is tried, then the
        // presenter's handleEvent. With no parent set, the first two steps are skipped and only
        // the presenter can accept the event.
        return (mParentDispatcher != null && (mParentDispatcher.dispatchEvent(eventData)
                || handleEvent(eventData)))
                || (getPresenter() != null && getPresenter().handleEvent(eventData));
    }

    @Override
    public void setDispatchParent(IEventDispatcher dispatcher) {
        mParentDispatcher = dispatcher;
    }

}
