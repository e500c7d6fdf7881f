/*
 * Hands the context to the AuthExtension base and also keeps its own reference in a private field.
 */
package com.alibaba.wukong.openav.internal.channel;

import android.content.Context;

import com.alibaba.wukong.auth.AuthExtension;

public class ExtensionImpl extends AuthExtension {
    private Context context;
    public ExtensionImpl(Context context){
        super(context);
        this.context = context;
    }
}
