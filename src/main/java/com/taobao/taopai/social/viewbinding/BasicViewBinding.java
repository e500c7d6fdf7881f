package com.taobao.taopai.social.viewbinding;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/** A part of a page bound to the views under its root. */
public class BasicViewBinding {

    private final Context context;
    private final View root;

    public BasicViewBinding(Context context, View root) {
        this.context = context;
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public Context getContext() {
        return context;
    }

    /** The activity the views are in (their context, unwrapped); null when there is none. */
    public Activity getActivity() {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public View findViewById(int id) {
        return root.findViewById(id);
    }
}
