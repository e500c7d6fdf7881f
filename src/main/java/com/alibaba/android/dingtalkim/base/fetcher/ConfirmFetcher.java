/*
 * Abstract, serializable source of a confirmation dialog's text. Subclasses build the title and
 * message from a context and a serializable payload. The button labels default to the sure and
 * cancel string resources.
 */
package com.alibaba.android.dingtalkim.base.fetcher;

import android.content.Context;
import android.support.annotation.StringRes;

import java.io.Serializable;

import unnamed.AppResources;

public abstract class ConfirmFetcher implements Serializable {
    private static final long serialVersionUID = 2518894402813288411L;

    public abstract String title(Context context, Serializable representation);

    public abstract String message(Context context, Serializable representation);

    /**
     * Override to return a different string resource id for either button.
     */
    @StringRes
    public int positiveButton() {
        return AppResources.string.sure;
    }

    @StringRes
    public int negativeButton() {
        return AppResources.string.cancel;
    }
}
