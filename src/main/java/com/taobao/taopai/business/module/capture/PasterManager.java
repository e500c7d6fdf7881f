package com.taobao.taopai.business.module.capture;

import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.paster.PasterItemBean;

import java.util.List;

/**
 * The recording page's sticker panel: showing it loads the catalog's stickers; a tap on the
 * panel's free space closes it.
 */
public class PasterManager {

    public interface OnWindowDismissListener {
        void onDismiss();
    }

    private final View root;
    private final CatalogNavigation navigation;
    private final TaopaiParams params;
    private OnWindowDismissListener dismissListener;

    public PasterManager(View root, CatalogNavigation navigation, TaopaiParams params) {
        this.root = root;
        this.navigation = navigation;
        this.params = params;
        if (root != null) {
            root.setOnClickListener(v -> dismiss());
        }
    }

    public void setWindowDismissListener(OnWindowDismissListener listener) {
        this.dismissListener = listener;
    }

    public void showPaster() {
        navigation.getCurrent().loadContent();
        if (root != null) {
            root.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        if (root != null) {
            root.setVisibility(View.GONE);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void destroy() {
        dismissListener = null;
    }
}
