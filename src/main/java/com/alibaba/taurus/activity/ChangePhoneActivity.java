/*
 * Starts the phone-number change flow by showing the current mobile. It takes the mobile first
 * from the session's user info, then from a staff lookup if that returns a record. The next button
 * verifies the user by realm id. A true result opens the new-phone page with the "flow_ticket"
 * extra, while a false result or an error fetches the realm's admins and opens the admin-assisted
 * page with the first one. Each request is handed to ApiExecutorManager.start, and the callbacks
 * call stop when they finish or navigate away.
 */
package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.AccountInfo;
import com.alibaba.dinggov.bundle.account.model.Admin;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.fastjson.JSON;

import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiExecutorManager;
import unnamed.ErrorResult;
import unnamed.OrganizationStaffApi;
import unnamed.RequestHandle;
import unnamed.ResourceIds7;
import unnamed.Router;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.StringUtils2;
import unnamed.ToastUtil2;

@Route(path = "/account/change_phone.html")
public class ChangePhoneActivity extends BaseActionBarActivity {

    private Button nextButton;
    private TextView phoneText;
    /**
     * Empty by default, so the ticket forwarded to the next page is not null when the intent has
     * no "flow_ticket".
     */
    private String flowTicket = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("flow_ticket") != null) {
            flowTicket = getIntent().getStringExtra("flow_ticket");
        }
        setTitle(ResourceIds7.string.account_change_phone);
        initViews();
    }

    @Override
    public int getLayoutId() {
        return ResourceIds7.layout.activity_change_phone;
    }

    private void initViews() {
        phoneText = (TextView) findViewById(ResourceIds7.id.tv_phoneNum);
        nextButton = (Button) findViewById(ResourceIds7.id.next);
        // The session mobile is shown at once; a non-null staff result from loadContactMobile
        // overwrites it later.
        phoneText.setText(SessionManager.getInstance().getUserInfo().mobile);
        loadContactMobile();

        nextButton.setOnClickListener(v -> verifyOldPhone());
    }

    private void verifyOldPhone() {
        AccountService accountService = ServiceLocator.getService(AccountService.class);
        RequestHandle apiExecutorHandler = accountService.verifyUser(Long.valueOf(SessionManager.getInstance().getRealmId()), new ApiCallback<Boolean>() {
            @Override
            public void onFailure(ErrorResult result) {
                handleError((ErrorResult)result);
            }

            @Override
            public void onSuccess(Boolean data) {
                if (data) {
                    // The manager is stopped before navigating. On the false branch it is left
                    // running while loadAdmins starts its own request, whose callbacks call stop.
                    ApiExecutorManager.getInstance().stop();
                    Router.getInstance().build("/account/new_phone.html").withString("flow_ticket", flowTicket).navigation();
                }else{
                    loadAdmins();
                }
            }

            // The message is shown when an error result is present, then the flow falls back to
            // the admin lookup just as a false result does.
            public void handleError(ErrorResult errorMessage) {
                if(errorMessage!=null){
                    ToastUtil2.showToast(errorMessage.errorMsg);
                }
                loadAdmins();
            }
        });

        // The handle returned by verifyUser is passed to the manager so it tracks this request.
        ApiExecutorManager.getInstance().start(ChangePhoneActivity.this, apiExecutorHandler);
    }

    private void loadContactMobile() {
        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        contactService.getStaffByFlags(false, true, new ApiCallback<Staff>() {
            @Override
            public void onFailure(ErrorResult result) {
                handleError((ErrorResult)result);
            }

            @Override
            public void onSuccess(Staff data) {
                if (data != null) {
                    phoneText.setText(data.getMobile());
                }
            }

            // Lookup failures do nothing, leaving the session mobile on screen.
            public void handleError(ErrorResult errorMessage) {

            }
        });
    }

    private void loadAdmins() {
        AccountService accountService = ServiceLocator.getService(AccountService.class);
        // The admin query uses the current user's account and realm name, and that account is
        // forwarded to the next page.
        final AccountInfo accountInfo = new AccountInfo();
        accountInfo.account = SessionManager.getInstance().getCurrentUser().account;
        accountInfo.name = SessionManager.getInstance().getCurrentUser().realmName;
        RequestHandle apiExecutor = accountService.getAdmins(accountInfo, new ApiCallback<List<Admin>>() {
            @Override
            public void onFailure(ErrorResult result) {
                handleError((ErrorResult)result);
            }

            @Override
            public void onSuccess(List<Admin> data) {
                // Only the first admin is passed on, serialized to JSON under "admin_info". An
                // empty list stays on this page with no message.
                if (data.size() > 0) {
                    Router.getInstance().build("/account/find_password_by_admin.html")
                            .withString("account", accountInfo.account)
                            .withString("route_type", "change_phone")
                            .withString("admin_info", JSON.toJSONString(data.get(0)))
                            .navigation(ChangePhoneActivity.this);
                }
                ApiExecutorManager.getInstance().stop();
            }

            public void handleError(ErrorResult errorMessage) {
                // A missing server message falls back to a fixed failure text, and the manager is
                // stopped either way.
                ToastUtil2.showToast(StringUtils2.isEmpty(errorMessage.errorMsg) ? "获取管理员信息失败" : errorMessage.errorMsg);
                ApiExecutorManager.getInstance().stop();
            }
        });
        ApiExecutorManager.getInstance().start(this, apiExecutor);
    }
}
