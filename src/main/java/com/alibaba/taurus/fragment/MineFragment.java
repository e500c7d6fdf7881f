/*
 * Builds the "Mine" settings screen: a business card for the signed-in user, plus rows for account
 * security, message notifications, about and VPN. Clicks on these rows open router paths, and most
 * of them also log an analytics click. On creation the fragment sets the VPN indicator and the
 * notification-permission warning, and starts an asynchronous staff query. onResume refreshes the
 * VPN indicator and the warning again, and becoming visible refreshes the VPN indicator and
 * repeats the staff query. The staff record returned by the query is kept in a field and later
 * read by the business-card click to build the profile route.
 */
package com.alibaba.taurus.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.BaseFragment;
import com.alibaba.taurus.uikit.widget.settingitem.CommonSettingItem;
import com.alibaba.taurus.uikit.widget.settingitem.TipsSettingItem;
import com.alibaba.taurus.user.kit.widget.BusinessCardView;
import com.alibaba.taurus.user.kit.widget.setting.VpnSettingItem;

import unnamed.AnalyticsTracker;
import unnamed.AppResources7;
import unnamed.ApiCallback;
import unnamed.DingRouter;
import unnamed.ErrorResult;
import unnamed.NotificationHintHelper;
import unnamed.NotificationUtils;
import unnamed.OrganizationStaffApi;
import unnamed.Router;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.StaffDetailQuery;

/**
 * Acts as the single click listener for every row and dispatches on the clicked view's id.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, TipsSettingItem.OnContentClickListener {

    /**
     * Filled with name and avatar, and with organization and job where present, when the staff
     * query succeeds.
     */
    private BusinessCardView businessCardView;
    private RelativeLayout notificationItem;
    /**
     * Besides showing VPN state, its null check tells setUserVisibleHint whether the views have
     * been created yet.
     */
    private VpnSettingItem vpnItem;
    /**
     * Null until a staff query succeeds. While it is null, a card click only logs analytics and
     * opens nothing.
     */
    private Staff staff;
    /**
     * Kept so onResume can redraw the notification warning without a view lookup from the caller.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NotificationHintHelper.checkNotificationHint(getActivity());
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(AppResources7.layout.fragment_mine, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Looks up each row and registers this fragment as its listener, then sets the initial VPN,
     * warning and staff state. Those last steps must come after the lookups because they
     * dereference the found views.
     */
    private void initViews(View root) {
        businessCardView = (BusinessCardView)root.findViewById(AppResources7.id.businessCardView);
        businessCardView.setOnClickListener(this);
        CommonSettingItem btnAccountSecurity = (CommonSettingItem) root.findViewById(AppResources7.id.account_security);
        btnAccountSecurity.setOnClickListener(this);
        notificationItem = (RelativeLayout) root.findViewById(AppResources7.id.new_message_notification);
        notificationItem.setOnClickListener(this);
        CommonSettingItem btnAbout = (CommonSettingItem) root.findViewById(AppResources7.id.about);
        btnAbout.setOnClickListener(this);
        // The group view is used only to hide the whole VPN section when the router flag is off.
        // vpnItem still gets its listener and state either way.
        View groupVpn = root.findViewById(AppResources7.id.vpn_group);
        vpnItem = (VpnSettingItem) root.findViewById(AppResources7.id.vpn);
        vpnItem.setOnClickListener(this);

        if (!isDingRouterEnabled()) {
            groupVpn.setVisibility(View.GONE);
        }
        refreshVpnState();
        updateNotificationWarning(root);
        loadStaffInfo();
    }

    /**
     * Shows the icon, text and hint together only when notifications are disabled for the app, and
     * hides all three otherwise. It runs from initViews and onResume, so a change made while the
     * fragment was paused shows on return.
     */
    private void updateNotificationWarning(View root)
    {
        View warnIcon = root.findViewById(AppResources7.id.iv_notification_warn);
        View warnText = root.findViewById(AppResources7.id.tv_notification_active);
        View tvHint = root.findViewById(AppResources7.id.tv_notification_hint);
        if(NotificationUtils.isNotificationEnabled(getActivity()))
        {
            warnIcon.setVisibility(View.GONE);
            warnText.setVisibility(View.GONE);
            tvHint.setVisibility(View.GONE);
        }
        else
        {
            warnIcon.setVisibility(View.VISIBLE);
            warnText.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The feature counts as enabled only when the text of ding_router_enable equals the text of
     * bool_true_str exactly. TextUtils.equals also treats two null strings as equal.
     */
    private boolean isDingRouterEnabled() {
        String visibleStr = getResources().getString(AppResources7.string.ding_router_enable);
        String parentStr = getResources().getString(AppResources7.string.bool_true_str);
        return TextUtils.equals(visibleStr, parentStr);
    }

    private void refreshVpnState() {
        vpnItem.setVpnState(isVpnConnected());
    }

    /**
     * This may be called before onCreateView. The vpnItem check skips the refresh and the staff
     * query until the views exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && vpnItem != null) {
            refreshVpnState();
            loadStaffInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The staff record is not reloaded here. Only the VPN indicator and the warning are
        // refreshed on resume.
        refreshVpnState();
        // rootView is assigned in onCreateView, which runs before onResume.
        updateNotificationWarning(rootView);
    }

    /**
     * The account security, notification and about clicks each navigate and log a click; the
     * business card logs a click but navigates only when a staff record is cached. Both VPN ids
     * open the same state page without analytics.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == AppResources7.id.businessCardView) {
            if (staff != null) {
                // The account id is passed as a decimal string, for example 12345 becomes "12345".
                // This route calls navigation() without the activity, unlike the other rows.
                Router.getInstance().build("/setting/profile.html").withString("staffId", Long.toString(staff.getAccountId())).navigation();
            }
            // The click is logged even when staff is null and no page opens.
            AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-myinfo");
        } else if (viewId == AppResources7.id.account_security) {
            Router.getInstance().build("/account/account_security.html").navigation(getActivity());
            AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-accountsafe");
        } else if (viewId == AppResources7.id.new_message_notification) {
            Router.getInstance().build("/setting/new_message_notification.html").navigation(getActivity());
            AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-notice");
        } else if (viewId == AppResources7.id.about) {
            Router.getInstance().build("/setting/about.html").navigation(getActivity());
            AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-about");
        } else if (viewId == AppResources7.id.rl_vpn_state) {
            Router.getInstance().build("/setting/vpn_state.html").navigation(getActivity());
        } else if (viewId == AppResources7.id.vpn) {
            Router.getInstance().build("/setting/vpn_state.html").navigation(getActivity());
        }
    }

    /**
     * Queries the current user's staff record with organization info and detail requested. The
     * session user id must be numeric, because Long.parseLong throws NumberFormatException for
     * null or non-numeric text.
     */
    private void loadStaffInfo() {
        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        StaffDetailQuery condition = new StaffDetailQuery.Builder()
                .withAccountId(Long.parseLong(SessionManager.getInstance().getUserId()))
                .withOrganizationVisibility(false)
                .withVisibility(false)
                .withOrgInfo(true)
                .withDetail(true)
                .withStrategy(17)
                .build();
        contactService.queryStaff(condition, new ApiCallback<Staff>() {
            @Override
            public void onFailure(ErrorResult result) {
                handleError((ErrorResult) result);
            }

            // A failure leaves the card and the cached staff record as they were.
            public void handleError(ErrorResult baseErrorMessage) {
                if (getActivity() == null) {
                    return;
                }
            }

            @Override
            public void onSuccess(Staff result) {
                // The reply can arrive after the fragment has left its activity. In that case it
                // is dropped before any view is touched.
                if (getActivity() == null) {
                    return;
                }
                // The field is assigned before the null check, so a null result clears the cached
                // record and the card then stops opening the profile.
                staff = result;
                if (result != null) {
                    businessCardView.setPerson(result.getName(), result.getAvatar());
                    // Details are set only when a main job exists. With no unit org, orgName stays
                    // null while the job name is still passed.
                    if (result.getMainJob() != null) {
                        String orgName = null;
                        if (result.getMainJob().getUnitOrg() != null) {
                            orgName = result.getMainJob().getUnitOrg().name;
                        }
                        businessCardView.setDetails(orgName, result.getMainJob().getName());
                    }
                }

            }
        });
    }

    /**
     * The VPN counts as connected only when the router is both active and reports isConnected3.
     */
    private boolean isVpnConnected() {
        return DingRouter.getInstance().isActive() && DingRouter.getInstance().isConnected3();
    }

    /**
     * Used as the page name for every analytics click logged by onClick.
     */
    @Override
    public String getPageName() {
        return "Mine";
    }
}
