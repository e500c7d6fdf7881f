package com.taobao.taopai.business;

import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;

import dagger.Module;
import dagger.Provides;

/** What the screen graphs take from a page of the recording flow. */
@Module
public class BaseActivityModule {

    /** The parameters the flow was opened with. */
    @Provides
    static TaopaiParams getParams(BaseActivity activity) {
        return activity.getTaopaiParams();
    }
}
