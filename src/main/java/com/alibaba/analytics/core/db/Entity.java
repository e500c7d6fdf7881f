/*
 * Base record carrying an _id column value that starts at -1; store and delete have empty bodies,
 * so they do nothing here.
 */
package com.alibaba.analytics.core.db;

import android.support.annotation.Keep;

import com.alibaba.analytics.core.db.annotation.Column;
import com.alibaba.analytics.core.db.annotation.Ingore;

@Keep
public class Entity {

    @Column("_id")
    public long _id = -1L;

    @Ingore
    private static boolean hasCheckdb = false;

    public Entity() {
    }

    public void store() {
    }

    public void delete() {
    }

}
