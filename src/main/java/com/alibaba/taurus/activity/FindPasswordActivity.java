/*
 * Offers the password-recovery ways passed in the "findPwdWays" extra as one button each, with the
 * first one styled as recommended. The SMS way fetches account info through AccountService behind
 * a progress dialog and, when a mobile number comes back, routes to the reset-password page. The
 * admin way fetches the admin list and routes to the admin page with the first admin as JSON. Both
 * requests send the account and name read from the Intent.
 */
package com.alibaba.taurus.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.account.model.AccountInfo;
import com.alibaba.dinggov.bundle.account.model.Admin;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.fastjson.JSON;

import java.util.List;

import unnamed.ApiCallback;
import unnamed.ErrorResult;
import unnamed.ProgressDialogHelper3;
import unnamed.RequestHandle;
import unnamed.ResourceIds7;
import unnamed.Router;
import unnamed.ServiceLocator;
import unnamed.StringUtils2;
import unnamed.ToastUtil2;

@Route(path = "/account/find_password.html")
public class FindPasswordActivity
	extends BaseActionBarActivity
{
	LinearLayout waysContainer;
	List<String> findPwdWays;
	String account;
	String name;
	private ProgressDialogHelper3 requestHolder = new ProgressDialogHelper3();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		waysContainer = findViewById(ResourceIds7.id.find_password_way_ll);
		loadArguments();
	}

	@Override
	public int getLayoutId()
	{
		return ResourceIds7.layout.activity_find_password;
	}

	private void loadArguments(){
		findPwdWays = getIntent().getStringArrayListExtra("findPwdWays");
		account = getIntent().getStringExtra("account");
		name = getIntent().getStringExtra("name");
		// A null or empty list leaves the screen without buttons and only shows a toast.
		if(findPwdWays != null && findPwdWays.size() >0)
		{
			addWayButtons();
		}else {
			ToastUtil2.showToast("数据异常，请返回重试");
		}
	}

	private void addWayButtons(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
																		 ViewGroup.LayoutParams.WRAP_CONTENT);
		// All buttons share one params object, so each gets the same full width and top margin.
		params.topMargin = (int)getResources().getDimension(ResourceIds7.dimen.dp_16);
		for(int i=0; i<findPwdWays.size(); i++){
			// Only the first entry gets the recommended style, so the order of the extra decides
			// which way is emphasised.
			if(i==0){
				waysContainer.addView(createWayButton(findPwdWays.get(i), true),params);
			}else{
				waysContainer.addView(createWayButton(findPwdWays.get(i), false),params);
			}
		}
	}
	private Button createWayButton(String type, boolean recommend){
		Button button = new Button(this);
		// A type other than "sms" or "admin" falls to default, keeping this title but getting no
		// click listener.
		String title = "通过管理员找回密码";
		switch (type) {
			case "sms":
				title="通过手机号找回密码";
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						findPasswordBySms();
					}
				});
				break;
			case "admin":
				title="通过管理员找回密码";
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						findPasswordByAdmin();
					}
				});
				break;
			default:
				break;
		}
		button.setText(title);
		if(recommend){
			button.setBackgroundResource(ResourceIds7.drawable.common_btn);
			button.setTextColor(Color.WHITE);
		}else {
			button.setBackgroundResource(ResourceIds7.drawable.common_btn_dark);
			button.setTextColor(Color.BLACK);
		}
		return button;
	}

	private void findPasswordByAdmin(){
		AccountService accountService = ServiceLocator.getService(AccountService.class);
		AccountInfo accountInfo = new AccountInfo();
		accountInfo.account = account;
		accountInfo.name = name;
		accountService.getAdmins(accountInfo, new ApiCallback<List<Admin>>() {
			@Override
			public void onSuccess(List<Admin> resultList) {
				// An empty admin list navigates nowhere and shows no message. Only the first admin
				// is passed on, serialised with fastjson.
				if (resultList.size() > 0) {
					Router.getInstance().build("/account/find_password_by_admin.html")
						  .withString("account",account)
						  .withString("route_type", "change_psd")
						  .withString("admin_info", JSON.toJSONString(resultList.get(0)))
						  .navigation(FindPasswordActivity.this);
				}
			}

			@Override
			public void onFailure(ErrorResult result) {
				showError((ErrorResult) result);
			}

			public void showError(ErrorResult errorMessage) {
				// A fixed message is used when the error result carries no text.
				ToastUtil2.showToast(StringUtils2.isEmpty(errorMessage.errorMsg)? "获取管理员信息失败":errorMessage.errorMsg);
			}
		});
	}

	protected void showErrorMessage(ErrorResult msg) {

		// A null result shows nothing.
		if (msg != null)
		{
			ToastUtil2.showToast(msg.getErrorMsg());
		}
	}

	private void findPasswordBySms(){
		AccountService accountService = ServiceLocator.getService(AccountService.class);
		AccountInfo accountInfo = new AccountInfo();
		accountInfo.account = account;
		accountInfo.name = name;
		// The handle returned by the request goes to the progress dialog right after the call is
		// issued. Both success and failure dismiss it.
		RequestHandle requestHandle = accountService.getAccountInfo(accountInfo, new ApiCallback<AccountInfo>() {
			@Override
			public void onSuccess(AccountInfo result) {
				if (requestHolder != null) {
					requestHolder.dismiss();
				}
				// Navigation needs a non-null result with a non-empty mobile; anything else gives
				// a toast. The displayed number joins "+", the area code, a space and the mobile.
				if(result != null && StringUtils2.isNotEmpty(result.mobile)){
					Router.getInstance().build("/account/reset_password.html")
						  .withInt("route_type",2)
						  .withString("name",name)
						  .withString("account",account)
						  .withString("show_telephone", StringUtils2.concat("+",
																		   result.areaCode," ",result.mobile))
						  .navigation(FindPasswordActivity.this);
				}else {
					ToastUtil2.showToast("获取用户数据失败，请稍后重试");
				}
			}

			@Override
			public void onFailure(ErrorResult result) {
				showError((ErrorResult) result);
			}

			public void showError(ErrorResult errorMessage) {
				showErrorMessage(errorMessage);
				if (requestHolder != null) {
					requestHolder.dismiss();
				}
			}
		});
		requestHolder.show(this, requestHandle);
	}

	@Override
	public boolean needActionBar()
	{
		return false;
	}
}
