package com.taobao.taopai.business.request;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataService_Factory implements Factory<DataService> {
    private final Provider<Context> contextProvider;

    public DataService_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public DataService get() {
        return new DataService(contextProvider.get());
    }

    public static DataService_Factory create(Provider<Context> contextProvider) {
        return new DataService_Factory(contextProvider);
    }
}
