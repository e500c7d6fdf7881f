package com.alibaba.android.dingtalk.permission.compat.dialog.v4;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PermissionGrantCallback;
import unnamed.RationaleDialogUtils;
import unnamed.ResourceConstants;

/** In a support activity, asked again for a denied permission, the user reads why it is needed and may allow or deny it. */
@RunWith(RobolectricTestRunner.class)
public class RationDialogTest {

    @Test
    public void asksWhetherToAllowTheDeniedPermission() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RationaleDialogUtils.showRationaleDialog(activity, new String[]{"android.permission.CAMERA"}, new PermissionGrantCallback() {
            @Override public void onPermissionGranted() { }
            @Override public void onPermissionDenied() { }
        });

        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(ResourceConstants.StringConstants.dt_permission_ration_message, "Camera"), message.getText().toString());
    }
}
