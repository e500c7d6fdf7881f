/*
 * Keeps one ReuseItemPool per concrete Reusable class in a single shared instance, so objects of
 * each class are recycled separately. poll takes an object from its class's pool, or builds a new
 * one with the no-argument constructor, then refills it with params. offer hands an object back to
 * the pool keyed by its runtime class. Only the pool lookup and creation is synchronized.
 */
package com.alibaba.appmonitor.pool;

import android.support.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

/**
 * 按类型分别复用对象的对象池
 */
@Keep
public class BalancedPool implements IPool {

    private static BalancedPool instance = new BalancedPool();

    public static BalancedPool getInstance() {
        return instance;
    }

    private Map<Class<? extends Reusable>, ReuseItemPool<? extends Reusable>> reuseItemPools;

    private BalancedPool() {
        reuseItemPools = new HashMap<Class<? extends Reusable>, ReuseItemPool<? extends Reusable>>();
    }

    @Override
    public <T extends Reusable> T poll(Class<T> type, Object... params) {
        ReuseItemPool<T> pool = getPool(type);
        T t = pool.poll();
        if (t == null) {
            try {
                // Needs an accessible no-argument constructor; any failure is swallowed, so t
                // stays null and poll returns null without calling fill.
                t = type.newInstance();
            } catch (Exception e) {
            }
        }
        if (t != null) {
            t.fill(params);
        }
        return t;
    }

    @Override
    public <T extends Reusable> void offer(T t) {
        if (t != null) {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) t.getClass();
            ReuseItemPool<T> pool = getPool(type);
            pool.offer(t);
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized <T extends Reusable> ReuseItemPool<T> getPool(Class<T> type) {
        ReuseItemPool<T> pool = (ReuseItemPool<T>) reuseItemPools.get(type);
        if (pool == null) {
            pool = new ReuseItemPool<T>();
            reuseItemPools.put(type, pool);
        }
        return pool;
    }

}
