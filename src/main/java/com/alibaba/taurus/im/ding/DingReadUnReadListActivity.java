/*
 * Shows the list of a ding's receivers split by read and unread, by mounting one component in a
 * container. The launch extras are passed to the component unchanged; the activity handles no
 * events and does not unmount the component.
 */
package com.alibaba.taurus.im.ding;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.taurus.im.ding.components.crateding.DingReadUnReadListComponent;

import unnamed.AppResources5;

/**
 * 钉阅读、未读列表页
 */
@Route(path = "/ding/readUnreadList.html")
public class DingReadUnReadListActivity extends BaseActionBarActivity {
    private DingReadUnReadListComponent listComponent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the resource-id overload of setTitle rather than a resolved string.
        setTitle(AppResources5.string.message_receiver_list);
        initComponent();
    }

    @Override
    public int getLayoutId() {
        // Shares its layout with DingSelectRecipientActivity and relies on it containing
        // ding_content_container.
        return AppResources5.layout.activity_ding_select_receiver;
    }

    private void initComponent() {
        FrameLayout container = findViewById(AppResources5.id.ding_content_container);
        listComponent = new DingReadUnReadListComponent(this);
        container.addView(listComponent.getView().getContentView());
        listComponent.onComponentMounted(this, getIntent().getExtras());
    }
}
