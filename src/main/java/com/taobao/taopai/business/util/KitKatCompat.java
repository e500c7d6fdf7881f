package com.taobao.taopai.business.util;

import android.view.View;
import android.view.WindowInsets;

/** Window inset listening that works back to the older releases. */
public final class KitKatCompat {

    private KitKatCompat() {
    }

    /** The insets given to a listener; getWrapper() is the platform's object. */
    public static final class Insets {
        private final WindowInsets insets;

        Insets(WindowInsets insets) {
            this.insets = insets;
        }

        public WindowInsets getWrapper() {
            return insets;
        }
    }

    public interface OnApplyWindowInsetsListener {
        Insets onApplyWindowInsets(View v, Insets insets);
    }

    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener((v, insets) ->
                listener.onApplyWindowInsets(v, new Insets(insets)).getWrapper());
    }
}
