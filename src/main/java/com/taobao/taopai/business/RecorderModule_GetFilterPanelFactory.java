/*
 * Supplies the filter pane view to the graph by resolving the content view from its provider and
 * passing it to RecorderModule.getFilterPanel.
 */
package com.taobao.taopai.business;

import android.view.View;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecorderModule_GetFilterPanelFactory implements Factory<View> {
    private final Provider<View> contentProvider;

    public RecorderModule_GetFilterPanelFactory(Provider<View> contentProvider) {
        this.contentProvider = contentProvider;
    }

    @Override
    public View get() {
        return getFilterPanel(contentProvider.get());
    }

    public static RecorderModule_GetFilterPanelFactory create(Provider<View> contentProvider) {
        return new RecorderModule_GetFilterPanelFactory(contentProvider);
    }

    public static View getFilterPanel(View content) {
        // If the content view lacks the pane id, the null lookup result makes checkNotNull throw
        // NullPointerException here.
        return Preconditions.checkNotNull(RecorderModule.getFilterPanel(content), "Cannot return null from a non-@Nullable @Provides method");
    }
}
