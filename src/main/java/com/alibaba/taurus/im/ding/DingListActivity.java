/*
 * Hosts the ding list component under the standard action bar with a custom back view on the left.
 * onCreate mounts the component with the launch extras and adds its view to the container;
 * onDestroy unmounts it, pairing the two lifecycle calls.
 */
package com.alibaba.taurus.im.ding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.taurus.im.ding.components.dinglist.DingListComponent;

import unnamed.AppResources5;

@Route(path = "/ding/list")
public class DingListActivity extends BaseActionBarActivity {

    private DingListComponent listComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(AppResources5.string.ding));
        // Inflated with a null parent so it stays detached until setLeftCustomView places it.
        View actionBarView = LayoutInflater.from(this).inflate(AppResources5.layout.ding_list_actionbar_back, null);
        setLeftCustomView(actionBarView);

        listComponent = new DingListComponent(this);
        listComponent.onComponentMounted(this, getIntent().getExtras());
        FrameLayout container = findViewById(AppResources5.id.ding_list_container);
        container.addView(listComponent.getView().getContentView());
    }

    @Override
    public int getLayoutId() {
        return AppResources5.layout.activity_ding_list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the mount in onCreate so the component can release what it set up.
        listComponent.onComponentUnMounted(this);
    }
}
