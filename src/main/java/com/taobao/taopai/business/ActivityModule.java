package com.taobao.taopai.business;

import android.app.Activity;
import android.view.View;

import dagger.Module;
import dagger.Provides;

/** What the screen graphs take from the activity itself. */
@Module
public class ActivityModule {

    /** The activity's content view (its android.R.id.content). */
    @Provides
    static View getContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
