package com.taobao.taopai.custom;

import android.util.SparseArray;

import com.taobao.taopai.custom.api.TaopaiCustomizer;

/** The customizers the business registered, by page id (1 the recording page's tools). */
public class CustomManager {

    private static final CustomManager INSTANCE = new CustomManager();

    private final SparseArray<TaopaiCustomizer> customizers = new SparseArray<>();

    public static CustomManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setCustomizer(int id, TaopaiCustomizer customizer) {
        if (customizer == null) {
            customizers.remove(id);
        } else {
            customizers.put(id, customizer);
        }
    }

    public synchronized TaopaiCustomizer getCustomizer(int id) {
        return customizers.get(id);
    }
}
