package com.alibaba.taurus.im.ding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.ding.base.objects.DingCreateInfo;

/**
 * The ding component the factory hands out (registered in the manifest under DingInterface): a new
 * ding opens the ding creation screen, with the create info's chat message as its source message.
 */
public class DingInterfaceImpl extends DingInterface {

    @Override
    public void nav2DingCreatePageV2(Activity activity, DingCreateInfo createInfo) {
        nav2DingCreatePageV2((Context) activity, createInfo);
    }

    @Override
    public void nav2DingCreatePageV2(Context activity, DingCreateInfo createInfo) {
        Intent intent = new Intent(activity, DingCreateActivity.class);
        if (createInfo != null && createInfo.getMessage() != null) {
            intent.putExtra("DingSourceMessage", createInfo.getMessage());
        }
        activity.startActivity(intent);
    }

    @Override
    public void nav2DingCreatePageV2(Activity activity, DingCreateInfo createInfo, boolean showEditAlways) {
        nav2DingCreatePageV2((Context) activity, createInfo);
    }
}
