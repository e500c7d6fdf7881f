package com.taobao.taopai.business.paster;

import com.taobao.taopai.business.project.Project;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArPasterManager_Factory implements Factory<ArPasterManager> {
    private final Provider<Project> projectProvider;

    public ArPasterManager_Factory(Provider<Project> projectProvider) {
        this.projectProvider = projectProvider;
    }

    @Override
    public ArPasterManager get() {
        return new ArPasterManager(projectProvider.get());
    }

    public static ArPasterManager_Factory create(Provider<Project> projectProvider) {
        return new ArPasterManager_Factory(projectProvider);
    }
}
