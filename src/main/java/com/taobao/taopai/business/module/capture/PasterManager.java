package com.taobao.taopai.business.module.capture;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.dlc.CategoryDirectory;
import com.taobao.taopai.logging.Log;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The recording page's sticker panel: showing it loads the catalog's stickers and lists them; a
 * tap on one gets its package and hands it on; a tap on the panel's free space closes it.
 */
public class PasterManager {

    public interface OnWindowDismissListener {
        void onDismiss();
    }

    public interface OnStickerChosenListener {
        void onStickerChosen(PasterItemBean sticker);
    }

    private final View root;
    private final CatalogNavigation navigation;
    private final TaopaiParams params;
    private OnWindowDismissListener dismissListener;
    private OnStickerChosenListener chosenListener;
    private ArrayAdapter<String> adapter;
    private final List<PasterItemBean> shown = new ArrayList<>();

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

    public void setStickerChosenListener(OnStickerChosenListener listener) {
        this.chosenListener = listener;
    }

    public void showPaster() {
        final CategoryDirectory directory = navigation.getCurrent();
        if (root instanceof ViewGroup && adapter == null) {
            adapter = new ArrayAdapter<>(root.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
            ListView list = new ListView(root.getContext());
            list.setAdapter(adapter);
            list.setBackgroundColor(Color.WHITE);
            list.setOnItemClickListener((parent, view, position, id) -> choose(shown.get(position)));
            ((ViewGroup) root).addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            directory.setOnChangeListener(() -> show(directory.getItems()));
        }
        directory.loadContent();
        show(directory.getItems());
        if (root != null) {
            root.setVisibility(View.VISIBLE);
        }
    }

    private void show(List<PasterItemBean> items) {
        if (adapter == null) {
            return;
        }
        shown.clear();
        shown.addAll(items);
        adapter.clear();
        for (PasterItemBean item : items) {
            adapter.add(item.name);
        }
    }

    /** Gets the sticker's package unpacked, then hands it on and closes the panel. */
    private void choose(final PasterItemBean item) {
        navigation.getCatalog().addSticker(item.tid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sticker -> {
                    sticker.name = item.name;
                    sticker.coverUrl = item.coverUrl;
                    if (chosenListener != null) {
                        chosenListener.onStickerChosen(sticker);
                    }
                    dismiss();
                }, error -> Log.e("PasterManager", "sticker download failed", error));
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
        chosenListener = null;
    }
}
