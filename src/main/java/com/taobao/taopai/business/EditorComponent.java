package com.taobao.taopai.business;

import android.app.Activity;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.SessionClient;

import dagger.BindsInstance;
import dagger.Component;

/** The object graph of an editing page: its session and filter list. */
@Component(modules = {EditorModule.class, BusinessModule.class})
public interface EditorComponent {

    FilterManager getFilterManager();

    SessionClient getSessionClient();

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder setActivity(Activity activity);

        @BindsInstance
        Builder setParams(TaopaiParams params);

        @BindsInstance
        Builder setSessionClient(SessionClient sessionClient);

        EditorComponent get();
    }
}
