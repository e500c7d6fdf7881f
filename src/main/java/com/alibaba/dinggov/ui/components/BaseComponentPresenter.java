/*
 * Base presenter for a component: it keeps its view only through a weak reference set in onCreate,
 * and hands events to a parent dispatcher, handling them itself only when that parent declines.
 */
package com.alibaba.dinggov.ui.components;

import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import com.alibaba.dinggov.ui.components.events.IEventDispatcher;
import com.alibaba.dinggov.ui.components.events.IEventHandler;

import java.lang.ref.WeakReference;

import unnamed.LifecycleCallback;
import unnamed.PresenterView;
import unnamed.ValueHolder2;

public abstract class BaseComponentPresenter<V extends PresenterView>
        implements LifecycleCallback<V>,
                   IEventDispatcher, IEventHandler {

    private WeakReference<V> reference;

    private IEventDispatcher mParentDispatcher;

    @CallSuper
    public void onCreate(V view) {
        // onCreate must run before getView, since reference stays null until here; once the view
        // is collected, getView returns null.
        reference = new WeakReference<>(view);
    }

    public void onDestroy() {

    }

    @Nullable
    public V getView() {
        return reference.get();
    }

    /**
     * 事件派发源设置
     */
    @Override
    public void setDispatchParent(IEventDispatcher dispatcher) {
        this.mParentDispatcher = dispatcher;
    }

    /**
     * 事件处理
     */
    @Override
    public boolean handleEvent(ValueHolder2 eventData) {
        return false;
    }

    /**
     * 事件派发
     */
    @Override
    public boolean dispatchEvent(ValueHolder2 eventData) {
        // Without a parent this returns false and handleEvent is not tried; otherwise handleEvent
        // runs only when the parent returns false.
        return (mParentDispatcher != null
                && (mParentDispatcher.dispatchEvent(eventData) || handleEvent(eventData)));
    }
}
