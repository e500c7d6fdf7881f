package com.alibaba.wukong.auth;

import android.content.Context;

/**
 * Base of the extensions a module adds to the IM sign-in; holds the context it was made with.
 */
public abstract class AuthExtension {

    protected final Context mContext;

    public AuthExtension(Context context) {
        this.mContext = context;
    }
}
