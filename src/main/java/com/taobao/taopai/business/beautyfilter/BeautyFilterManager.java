package com.taobao.taopai.business.beautyfilter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The recording page's filter panel: showing it loads the channel's filters and lists them (the
 * list keeps the "no filter" entry first); picking one sets it on the recorder and closes the
 * panel, as a tap on its free space does.
 */
public class BeautyFilterManager implements FilterManager.MaterialCallback {

    public interface OnWindowDismissListener {
        void onDismiss();
    }

    private final View panel;
    private final TaopaiParams params;
    private final RecorderModel model;
    private final FaceTemplateManager faceTemplateManager;
    private final FilterManager filterManager;
    private OnWindowDismissListener dismissListener;
    private ArrayList<FilterRes1> filters;
    private ArrayAdapter<String> adapter;

    @Inject
    public BeautyFilterManager(View filterPanel, TaopaiParams params, RecorderModel model,
                               FaceTemplateManager faceTemplateManager, FilterManager filterManager) {
        this.panel = filterPanel;
        this.params = params;
        this.model = model;
        this.faceTemplateManager = faceTemplateManager;
        this.filterManager = filterManager;
        filterManager.setMaterialCallback(this);
        if (panel != null) {
            panel.setOnClickListener(v -> dismiss());
        }
    }

    public void setWindowDismissListener(OnWindowDismissListener listener) {
        this.dismissListener = listener;
    }

    public void showFilter() {
        if (panel instanceof ViewGroup && adapter == null) {
            adapter = new ArrayAdapter<>(panel.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
            ListView list = new ListView(panel.getContext());
            list.setAdapter(adapter);
            list.setBackgroundColor(Color.WHITE);
            list.setOnItemClickListener((parent, view, position, id) ->
                    filterManager.onItemOnClick(filters.get(position), position));
            ((ViewGroup) panel).addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        if (filters == null) {
            filters = filterManager.initBeautyFilterRes(null);
        }
        showNames();
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /** The list shows the filters' names; a package read later may rename one. */
    private void showNames() {
        if (adapter == null || filters == null) {
            return;
        }
        adapter.clear();
        for (FilterRes1 filter : filters) {
            adapter.add(filter.name);
        }
    }

    @Override
    public void onFilterUpdate(ArrayList<FilterRes1> filterRes1s) {
        this.filters = filterRes1s;
        showNames();
    }

    @Override
    public void onFaceUpdate() {
    }

    @Override
    public void onItemOnClick(FilterRes1 filterRes1, int position) {
        filterRes1.filterIndex = position;
        model.setFilter(filterRes1);
        dismiss();
    }

    @Override
    public void updateFilterItemStatus(String zipUrl) {
        // Told from the thread that read the package.
        if (panel != null) {
            panel.post(this::showNames);
        }
    }
}
