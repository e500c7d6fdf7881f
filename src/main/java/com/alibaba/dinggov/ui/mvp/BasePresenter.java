/*
 * Presenter base that holds its model strongly and its root view weakly; finish destroys the
 * model, and a lifecycle callback unregisters this observer when its owner is destroyed.
 */
package com.alibaba.dinggov.ui.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

import unnamed.Finishable;
import unnamed.Model;
import unnamed.StateCallback;

public class BasePresenter<M extends Model, V extends StateCallback> implements LifecycleObserver, Finishable {

    private M model;
    private WeakReference<V> rootViewRef;

    public BasePresenter(M model, V rootView) {
        this.model = model;
        // The weak reference lets the view be collected, after which getRootView returns null.
        this.rootViewRef = new WeakReference<>(rootView);
    }

    /**
     * Leaves model and view unset, so getModel returns null and finish does nothing.
     */
    public BasePresenter(){

    }


    @Nullable
    public M getModel() {
        return model;
    }

    @Nullable
    public V getRootView() {
        // the no-arg constructor leaves the reference unset
        return rootViewRef != null ? rootViewRef.get() : null;
    }

    @Override
    public void finish() {
        if (model != null) {
            model.destroy();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }
}
