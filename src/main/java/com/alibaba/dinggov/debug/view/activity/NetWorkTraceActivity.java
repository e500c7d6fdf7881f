/*
 * Screen whose whole content is a NetworkListView of recorded network requests, registered for the
 * activity's lifetime.
 */
package com.alibaba.dinggov.debug.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.dinggov.debug.view.widget.net.NetworkListView;

public class NetWorkTraceActivity extends BaseActivity {

    private NetworkListView networkList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("网络统计页");
        }
        // 查看网络请求记录
        networkList = new NetworkListView(this);
        // register here is paired with unregister in onDestroy. The null check there covers a
        // destroy that happens before onCreate assigns the view.
        networkList.register();
        setContentView(networkList);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkList != null) {
            networkList.unregister();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
