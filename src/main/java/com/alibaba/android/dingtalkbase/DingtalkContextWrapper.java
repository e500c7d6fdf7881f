package com.alibaba.android.dingtalkbase;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * A context whose resources speak the language the user chose in the app, not the system's.
 */
public class DingtalkContextWrapper extends ContextWrapper {

    private DingtalkContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, Locale locale) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return new DingtalkContextWrapper(context.createConfigurationContext(config));
    }
}
