package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music2.TPSelectMusicFragment;
import com.taobao.taopai.business.music2.TPSelectOtherMusicActivity;

import dagger.BindsInstance;
import dagger.Component;

/** The music page's graph: the channel's material catalog, built from the page and its parameters. */
@Component(modules = BusinessModule.class)
public interface DownloadableContentComponent {

    void inject(TPSelectOtherMusicActivity activity);

    void inject(TPSelectMusicFragment fragment);

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder setContext(Context context);

        @BindsInstance
        Builder setParams(TaopaiParams params);

        DownloadableContentComponent get();
    }
}
