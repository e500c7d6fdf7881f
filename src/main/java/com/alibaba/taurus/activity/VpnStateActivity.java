/*
 * Shows the VPN state through a VpnConnectView and one connect button. The state is kept as a
 * string: vpn_unconnected, vpn_connecting, vpn_connected or vpn_error. onResume derives it from
 * DingRouter's two checks, connect drives DingRouter forward, and ConnectCallback reports the
 * outcome; each of them passes the string to updateUi, which is the one place that maps a state
 * onto the view and the button.
 */
package com.alibaba.taurus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.taurus.user.kit.widget.VpnConnectView;

import unnamed.ApiCallback;
import unnamed.AppResources7;
import unnamed.CustomToast;
import unnamed.DingRouter;
import unnamed.ErrorResult;

@Route(path = "/setting/vpn_state.html")
public class VpnStateActivity extends BaseActionBarActivity implements View.OnClickListener {
    private VpnConnectView vpnConnectView;
    private Button connectButton;
    /**
     * One callback instance serves both activateManually and connect2, so either path ends in the
     * same UI updates.
     */
    private VpnStateActivity.ConnectCallback connectCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(this.getResources().getString(AppResources7.string.vpn_str));
        this.vpnConnectView = (VpnConnectView)this.findViewById(AppResources7.id.vpn_view);
        this.connectButton = (Button)this.findViewById(AppResources7.id.vpn_connect);
        this.connectCallback = new VpnStateActivity.ConnectCallback();
        this.connectButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen counts as connected only when DingRouter is both active and connected; any
        // other combination shows unconnected, and this check runs again each time the activity
        // resumes.
        String vpnState = "vpn_unconnected";
        if(DingRouter.getInstance().isActive() && DingRouter.getInstance().isConnected3()) {
            vpnState = "vpn_connected";
        }

        this.updateUi(vpnState);
    }

    @Override
    public int getLayoutId() {
        return AppResources7.layout.activity_user_vpn_layout;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == AppResources7.id.vpn_connect) {
            this.connect();
        }

    }

    private void connect() {
        // Does nothing while the view already shows connected. Otherwise it shows connecting
        // first, then activates an inactive router, connects an active one that is not connected,
        // or marks connected at once when both checks pass.
        if(!this.vpnConnectView.getVpnState().equals("vpn_connected")) {
            this.updateUi("vpn_connecting");
            if(!DingRouter.getInstance().isActive()) {
                DingRouter.getInstance().activateManually(this.connectCallback);
            } else if(!DingRouter.getInstance().isConnected3()) {
                DingRouter.getInstance().connect2(this.connectCallback);
            } else {
                this.updateUi("vpn_connected");
            }
        }

    }

    private void updateStateWithToast(String state, String message) {
        // Callback results are applied only while the activity is neither finishing nor destroyed.
        if(isActivityAlive(this)) {
            this.updateUi(state);
            CustomToast.showToast(this, message);
        }

    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * The view state is set before the button changes. Connecting shows a disabled button,
     * connected hides it and shows a toast, error shows the failure toast, and any other string,
     * including vpn_unconnected, shows an enabled connect button. Because onResume also comes
     * through here, returning to the screen while connected shows the toast again.
     */
    private void updateUi(String vpnState) {
        this.vpnConnectView.setVpnState(vpnState);
        switch(vpnState) {
            case "vpn_connecting":
                this.connectButton.setText(this.getResources().getText(AppResources7.string.vpn_is_connecting));
                this.connectButton.setEnabled(false);
                this.connectButton.setVisibility(View.VISIBLE);
                break;
            case "vpn_connected":
                this.connectButton.setText(this.getResources().getText(AppResources7.string.vpn_connected));
                this.connectButton.setEnabled(true);
                this.connectButton.setVisibility(View.GONE);
                CustomToast.showToast(this, this.getResources().getString(AppResources7.string.vpn_connected));
                break;
            case "vpn_error":
                this.connectButton.setVisibility(View.VISIBLE);
                this.connectButton.setEnabled(true);
                this.connectButton.setText(this.getResources().getString(AppResources7.string.vpn_connect));
                CustomToast.showToast(this, this.getResources().getString(AppResources7.string.vpn_connect_fail));
                break;
            default:
                this.connectButton.setVisibility(View.VISIBLE);
                this.connectButton.setEnabled(true);
                this.connectButton.setText(this.getResources().getString(AppResources7.string.vpn_connect));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(this.vpnConnectView != null) {
            // Stops the view's animation when the activity is destroyed.
            this.vpnConnectView.cancelAnimation();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2222 is handled. The retry is posted on the view so connect runs on the
        // main thread 50 ms later.
        if(requestCode == 2222) {
            if(resultCode == Activity.RESULT_OK && this.vpnConnectView != null) {
                this.vpnConnectView.postDelayed(() -> {
                    this.connect();
                }, 50L);
            }
        }
    }

    /**
     * On failure it moves to vpn_unconnected, not vpn_error, so the toast carries the error
     * message from ErrorResult rather than the fixed failure string.
     */
    class ConnectCallback implements ApiCallback<Void> {

        @Override
        public void onFailure(ErrorResult baseErrorMessage) {
            VpnStateActivity.this.updateStateWithToast("vpn_unconnected", baseErrorMessage.getErrorMsg());
        }

        @Override
        public void onSuccess(Void aVoid) {
            if(isActivityAlive(VpnStateActivity.this)) {
                VpnStateActivity.this.updateUi("vpn_connected");
            }
        }
    }
}
