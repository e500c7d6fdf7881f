/*
 * Wraps a Compositor provider so the graph can get the Composition0 from
 * RecorderModule.getComposition on demand; each get() resolves the compositor again and rejects a
 * null result.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.stage.Compositor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecorderModule_GetCompositionFactory implements Factory<Composition0> {
    private final Provider<Compositor> compositorProvider;

    public RecorderModule_GetCompositionFactory(Provider<Compositor> compositorProvider) {
        this.compositorProvider = compositorProvider;
    }

    @Override
    public Composition0 get() {
        // The compositor is resolved on each call; nothing is cached in this class.
        return getComposition(compositorProvider.get());
    }

    public static RecorderModule_GetCompositionFactory create(Provider<Compositor> compositorProvider) {
        return new RecorderModule_GetCompositionFactory(compositorProvider);
    }

    public static Composition0 getComposition(Compositor compositor) {
        // A null from the module method throws NullPointerException with this message instead of
        // being injected.
        return Preconditions.checkNotNull(RecorderModule.getComposition(compositor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
