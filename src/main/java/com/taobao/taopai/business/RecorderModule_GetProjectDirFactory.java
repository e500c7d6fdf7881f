/*
 * Yields the project directory File: each get() resolves a Context and a Project from their
 * providers and passes both to RecorderModule.getProjectDir, which also creates the directory.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.project.Project;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class RecorderModule_GetProjectDirFactory implements Factory<File> {
    private final Provider<Context> contextProvider;

    private final Provider<Project> projectProvider;

    public RecorderModule_GetProjectDirFactory(Provider<Context> contextProvider, Provider<Project> projectProvider) {
        this.contextProvider = contextProvider;
        this.projectProvider = projectProvider;
    }

    @Override
    public File get() {
        // Both providers are resolved on every call, so repeated gets repeat the mkdirs step and
        // return new File objects.
        return getProjectDir(contextProvider.get(), projectProvider.get());
    }

    public static RecorderModule_GetProjectDirFactory create(Provider<Context> contextProvider, Provider<Project> projectProvider) {
        return new RecorderModule_GetProjectDirFactory(contextProvider, projectProvider);
    }

    public static File getProjectDir(Context context, Project project) {
        // A null from the module method ends in NullPointerException with this message.
        return Preconditions.checkNotNull(RecorderModule.getProjectDir(context, project), "Cannot return null from a non-@Nullable @Provides method");
    }
}
