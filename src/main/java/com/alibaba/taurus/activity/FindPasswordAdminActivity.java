/*
 * Shows the account and the administrator who can help recover it, using the admin JSON, account
 * and route type passed by the caller. The route type picks the page title, whether the
 * SMS-unavailable section is visible, and what the exit action does: back to login for
 * "change_psd", or just close for "change_phone". readIntentExtras must run before refreshViews,
 * which reads the fields it sets.
 */
package com.alibaba.taurus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.bundle.account.model.Admin;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.fastjson.JSON;

import unnamed.ResourceIds7;
import unnamed.Router;
import unnamed.StringUtils2;

@Route(path = "/account/find_password_by_admin.html")
public class FindPasswordAdminActivity
	extends BaseActionBarActivity
{
	TextView relateAccountView;
	TextView adminNameView;
	TextView adminOrgView;
	TextView titleView;
	/**
	 * Defaults to an empty string, so a missing or empty extra shows empty text.
	 */
	String account = "";
	Admin admin;
	private String routeType;
	private LinearLayout smsUnableLayout;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		titleView = this.findViewById(ResourceIds7.id.tv_page_title);
		relateAccountView = findViewById(ResourceIds7.id.relate_account);
		adminNameView = findViewById(ResourceIds7.id.admin_name);
		adminOrgView = findViewById(ResourceIds7.id.admin_org_info);
		smsUnableLayout = findViewById(ResourceIds7.id.ll_sms_unable);
		readIntentExtras();
		refreshViews();
	}

	@Override
	public int getLayoutId()
	{
		return ResourceIds7.layout.activity_find_password_by_admin;
	}

	private void refreshViews(){
		relateAccountView.setText(account);
		// admin and routeType stay null when their extras are missing, so the caller has to supply
		// "admin_info" and "route_type".
		adminNameView.setText(admin.name);
		adminOrgView.setText(admin.org);

		// Any other route type leaves the title and visibility from the layout.
		if(routeType.equals("change_psd")){
			titleView.setText(getResources().getString(ResourceIds7.string.find_password_by_admin));
			smsUnableLayout.setVisibility(View.GONE);
		}else if(routeType.equals("change_phone")){
			titleView.setText(getResources().getString(ResourceIds7.string.change_phone_by_admin));
			smsUnableLayout.setVisibility(View.VISIBLE);
		}
	}

	private void readIntentExtras(){
		if(getIntent().getStringExtra("admin_info") != null)
		{
			admin = JSON.parseObject(getIntent().getStringExtra("admin_info"), Admin.class);
		}



		if(getIntent().getStringExtra("route_type") != null)
		{
			routeType = getIntent().getStringExtra("route_type");
		}
		if(StringUtils2.isNotEmpty(getIntent().getStringExtra("account"))){
			account = getIntent().getStringExtra("account");
		}
	}

	public void onExitClick(View view){

		if(routeType.equals("change_psd")) {
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing login screen forward and closes the
			// activities stacked above it.
			Router.getInstance().build("/account/login.html")
				  .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(FindPasswordAdminActivity.this);

		}else if(routeType.equals("change_phone")){
			finish();
		}
	}

	@Override
	public boolean needActionBar()
	{
		return false;
	}

}
