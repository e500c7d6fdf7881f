/*
 * Shows the four fixed DING types as a horizontally scrolling RecyclerView, which serves as the
 * component's content view. The adapter is filled in the constructor, so a click listener can be
 * set right after construction. setOnItemClickListener wraps the caller's listener so that every
 * click also scrolls the list to the tapped item. setPresenter ignores its argument.
 */
package com.alibaba.taurus.im.ding.components.crateding;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.taurus.im.ding.components.crateding.model.DingTypeModel;

import java.util.Arrays;
import java.util.List;

import unnamed.AppResources5;
import unnamed.DingTypeAdapter;
import unnamed.DisplayUtils2;
import unnamed.LifecycleCallback;
import unnamed.MarginItemDecoration;

public class DingTypeSelectComponentView extends BaseComponentView {

    private Context context;
    private RecyclerView recyclerView;
    private DingTypeAdapter adapter;
    public DingTypeSelectComponentView(Context context) {
        super(context);
        this.context = context;
        // The layout is inflated with no parent, so its root is the RecyclerView that
        // getContentView later returns.
        recyclerView = (RecyclerView) LayoutInflater.from(context)
                .inflate(AppResources5.LayoutRes2.ding_type_recycler_view,  null);
        // A 16dp right padding on the list, plus a 16dp right margin on each item from the
        // decoration below, spaces the cards apart and away from the end edge.
        recyclerView.setPadding(0, 0, DisplayUtils2.dp2px(context, 16.0F), 0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        MarginItemDecoration marginItemDecoration = new MarginItemDecoration(0,
                        0, DisplayUtils2.dp2px(context, 16.0F), 0);
        recyclerView.addItemDecoration(marginItemDecoration);

        adapter = new DingTypeAdapter(createDingTypes());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each model takes a type key, a localized name and description, and a grade from 1 to 4. List
     * order is display order and supplies the index passed to click listeners.
     */
    private List<DingTypeModel> createDingTypes() {
        DingTypeModel appDing = new DingTypeModel("app",
                context.getResources().getString(AppResources5.StringRes2.app_ding_type_name),
                context.getResources().getString(AppResources5.StringRes2.app_ding_type_desc),
                1);

        DingTypeModel smsDing = new DingTypeModel("sms",
                context.getResources().getString(AppResources5.StringRes2.sms_ding_type_name),
                context.getResources().getString(AppResources5.StringRes2.sms_ding_type_desc),
                2);

        DingTypeModel flashSmsDing = new DingTypeModel("shan_sms",
                        context.getResources().getString(AppResources5.StringRes2.flash_sms_ding_type_name),
                        context.getResources().getString(AppResources5.StringRes2.flash_sms_ding_type_desc),
                        3);

        DingTypeModel phoneCallDing = new DingTypeModel("vms",
                        context.getResources().getString(AppResources5.StringRes2.phone_call_ding_type_name),
                        context.getResources().getString(AppResources5.StringRes2.phone_call_ding_type_desc),
                        4);

        // Arrays.asList returns a fixed-size list, so the adapter cannot add or remove types.
        return Arrays.asList(appDing, smsDing, flashSmsDing, phoneCallDing);
    }
    /**
     * This view uses no presenter, so the callback is dropped.
     */
    @Override
    public void setPresenter(LifecycleCallback presenter) {

    }

    public void setOnItemClickListener(DingTypeAdapter.OnDingTypeClickListener onItemClickListener) {
        // Registering replaces any earlier adapter listener. A null listener still gets the scroll
        // behaviour.
        adapter.setOnItemClickListener((v ,index, dingTypeModel) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onDingTypeClick(v, index, dingTypeModel);
            }
            // Scrolling runs after the caller's listener, so the list moves even if that listener
            // rebinds the item.
            recyclerView.smoothScrollToPosition(index);
        });
    }

    @Nullable
    @Override
    public View getContentView() {
        return recyclerView;
    }
}
