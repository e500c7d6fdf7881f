/*
 * Defines the doc-core component entry point. getInterfaceImpl fetches the instance from
 * InterfaceFactory, and the base methods reject every URL and never navigate, returning false
 * until a subclass overrides them.
 */
package com.alibaba.android.dingtalk.doccore.api;

import android.content.Context;

import unnamed.ComponentBase;
import unnamed.InterfaceFactory;

public abstract class AbstractDocCoreInterface extends ComponentBase {
    public static AbstractDocCoreInterface getInterfaceImpl() {
        return InterfaceFactory.getInstance().createInstance(AbstractDocCoreInterface.class);
    }

    public boolean isValidUrlForEditorPage(String url) {
        return false;
    }

    public boolean navToEditorPage(Context context, String url) {
        return false;
    }
}
