/*
 * Shows a VPN status badge driven by a string state: unconnected, connecting or connected. Each
 * state has its own text and background drawables, and the connecting state also shows a spinning
 * progress view. Every constructor inflates the layout and builds one repeating rotation animator,
 * then applies the initial unconnected state. setVpnState stores the string and restyles the
 * views. cancelAnimation releases the animator, after which a later connecting state shows the
 * progress view without starting any rotation.
 */
package com.alibaba.taurus.user.kit.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AppResources7;

public class VpnConnectView extends FrameLayout {

    /**
     * Only the exact strings "vpn_connecting" and "vpn_connected" are recognised, and any other
     * value is drawn as unconnected. The value must not be null, because a switch on a null String
     * throws NullPointerException.
     */
    private String vpnState = "vpn_unconnected";// vpn_unconnected/vpn_connecting/vpn_connected
    ObjectAnimator rotateAnimator;
    private Context context;
    private View rootView;

    public VpnConnectView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VpnConnectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VpnConnectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public VpnConnectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    public String getVpnState() {
        return vpnState;
    }

    /**
     * Restyles at once, using the rootView captured when the layout was inflated.
     */
    public void setVpnState(String vpnState) {
        this.vpnState = vpnState;
        updateState(vpnState, rootView);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // inflate with this as the root attaches the layout and returns this view, so rootView is
        // the view itself and the lookups that follow search it.
        rootView = inflater.inflate(AppResources7.LayoutRes2.view_user_vpn, this);
        View pbView=    findViewById(AppResources7.IdRes2.view_progress);
        // Rotates from the current angle to -360 degrees, repeated forever with a linear
        // interpolator; starting from 0, each 500 ms cycle is one full counter-clockwise turn.
        rotateAnimator = ObjectAnimator.ofFloat(pbView, "rotation", -360);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(500);

        // Runs after the animator exists, so that a connecting state could start it; the default
        // unconnected state starts nothing.
        updateState(vpnState, rootView);
    }

    /**
     * The views are looked up again on every call rather than cached in fields.
     */
    private void updateState(String vpnState, View rootView) {

        TextView tvVpnState = (TextView)rootView. findViewById(AppResources7.IdRes2.tv_vpn_state);
        RelativeLayout rlOutSideLayout = (RelativeLayout)rootView.findViewById(AppResources7.IdRes2.rl_vpn_outside_bg);
        RelativeLayout rlInsideLayout = (RelativeLayout) rootView.findViewById(AppResources7.IdRes2.rl_vpn_inside_bg);

        View pbProgressbar = rootView.findViewById(AppResources7.IdRes2.view_progress);
        switch (vpnState) {

            case "vpn_connecting":
                tvVpnState.setText(getResources().getText(AppResources7.StringRes.vpn_connecting));
                rlOutSideLayout.setBackground(null);
                rlInsideLayout.setBackgroundResource(AppResources7.DrawableRes.icon_circle_blue_inner_bg2);
                // Only this branch starts the animator. The other branches hide the progress view
                // and leave stopping the rotation to cancelAnimation.
                pbProgressbar.setVisibility(View.VISIBLE);
                if (rotateAnimator != null) {
                    rotateAnimator.start();
                }
                break;
            case "vpn_connected":
                tvVpnState.setText(getResources().getText(AppResources7.StringRes.vpn_already_connect));
                rlOutSideLayout.setBackgroundResource(AppResources7.DrawableRes.icon_circle_blue_outside_bg);
                rlInsideLayout.setBackgroundResource(AppResources7.DrawableRes.icon_circle_blue_inner_bg2);
                pbProgressbar.setVisibility(View.GONE);
                break;
            default:
                tvVpnState.setText(getResources().getText(AppResources7.StringRes.vpn_unconnected));
                rlOutSideLayout.setBackgroundResource(AppResources7.DrawableRes.icon_circle_outside_bg);
                rlInsideLayout.setBackgroundResource(AppResources7.DrawableRes.icon_circle_inner_bg);
                pbProgressbar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Removes the listeners, cancels the animator and drops it. The null check makes repeated
     * calls harmless, and once the field is null later connecting states skip starting the
     * rotation.
     */
    public void cancelAnimation() {
        if (rotateAnimator != null) {
            rotateAnimator.removeAllListeners();
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }
}
