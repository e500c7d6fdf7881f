/*
 * Runs a tabbed contact search screen: it reads the search scope from the launching Intent,
 * creates one ContactSearchFragment per tab inside a ViewPager, and publishes the keyword through
 * SearchMessageHub. A keyword is published when the keyboard's search action is pressed with
 * non-blank text, and an empty string is published when the field is cleared. The tab count comes
 * from the "type" extra. Tab selections, searches and resets are logged with AnalyticsTracker.
 */
package com.alibaba.taurus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.taurus.fragment.ContactSearchFragment;

import java.util.ArrayList;

import unnamed.AnalyticsTracker;
import unnamed.AppResources7;
import unnamed.KeyboardUtils;
import unnamed.SearchMessageHub;
import unnamed.StringUtils2;
import unnamed.TabPagerAdapter;

@Route(path = "/contact/contact_search_all.html")
public class ContactSearchAllActivity
	extends BaseActionBarActivity
	implements View.OnClickListener, TextView.OnEditorActionListener
{
	private EditText searchEditText;
	private int type; //搜索页签数量
	private long tenantId;
	private String staffCode;
	private String orgCode;
	private ArrayList<Organization> organizations;

	private Fragment[] fragments;
	private String[] tabTitles;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing extra gives a single tab. Zero yields an empty pager, and a negative count
		// would throw NegativeArraySizeException when initViews allocates the arrays.
		type = intent.getIntExtra("type", 1);
		tenantId = intent.getLongExtra("tenantId",0);
		staffCode = intent.getStringExtra("staffCode");
		orgCode = intent.getStringExtra("orgCode");
		organizations = (ArrayList <Organization>)intent.getSerializableExtra("organizations");
		initViews();
		KeyboardUtils.setupAutoHide(this);
	}
	@Override
	public int getLayoutId()
	{
		return AppResources7.layout.activity_contact_search_all;
	}

	@Override
	public boolean needActionBar()
	{
		return false;
	}

	private void initViews(){
		searchEditText = this.findViewById(AppResources7.id.ed_search);
		searchEditText.addTextChangedListener(new SearchTextWatcher());
		searchEditText.setOnEditorActionListener(this);
		ViewPager mViewPager = this.findViewById(AppResources7.id.viewPager);
		TabLayout mTabLayout = this.findViewById(AppResources7.id.tab_layout);
		//获取参数中的组织编码，排除“我的群组”
		ArrayList<String> codeList = new ArrayList<>();

		// orgCode is a comma-separated list, so "A,我的群组,B" gives [A, B]. A null or blank value
		// leaves codeList empty. The same list is handed to every fragment.
		if(!StringUtils2.isBlank(orgCode)){
			String[] orgCodeArray = orgCode.split(",");
			for (int i=0;i<orgCodeArray.length;i++) {
				if(!"我的群组".equals(orgCodeArray[i])) {
					codeList.add(orgCodeArray[i]);
				}
			}
		}

		fragments = new Fragment[type];
		tabTitles = new String[type];
		for (int i = 0 ; i < fragments.length ; i++) {
			// Only indexes 0 and 1 get titles, so any tab past the second keeps a null title. Each
			// fragment is told its own index through the "type" argument.
			if(i == 0)
				tabTitles[i] = getString(AppResources7.string.search_contract);
			else if(i == 1)
				tabTitles[i] = getString(AppResources7.string.org_or_company);
			ContactSearchFragment fragment = new ContactSearchFragment();
			Bundle bundle = new Bundle();
			bundle.putString("searchType", "home");
			bundle.putInt("type", i);
			bundle.putLong("tenantId",tenantId);
			bundle.putString("staffCode",staffCode);
			bundle.putStringArrayList("orgCode",codeList);
			fragment.setArguments(bundle);
			fragments[i] = fragment;
		}
		// The limit equals the tab count, so every tab's fragment stays alive while the user
		// switches tabs.
		mViewPager.setOffscreenPageLimit(fragments.length);
		mViewPager.setAdapter( new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
		mTabLayout.setupWithViewPager(mViewPager);
		initTabListener(mTabLayout);

	}

	private void initTabListener(TabLayout mTabLayout) {
		// The contact tab is logged once up front because the first tab starts out selected
		// without a selection event. The listener below only fires on later changes.
		AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-Address_Search_Contact");
		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Tabs are told apart by comparing their visible text with the two title strings.
				// Appending "" turns a null text into "null" instead of throwing, and that matches
				// neither title.
				if (getString(AppResources7.string.search_contract).equals(tab.getText() + "")) {
					AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-Address_Search_Contact");
				} else if (getString(AppResources7.string.org_or_company).equals(tab.getText() + "")) {
					AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-Address_Search_Org");
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	class SearchTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			//回调页面重置搜索文字
			if(charSequence.length() == 0){
				AnalyticsTracker.getInstance().trackClick(getPageName(),"Button-Address_Search_Re");
				SearchMessageHub.getInstance().setMessage(searchEditText.getText().toString().trim());
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == AppResources7.id.tv_cancel)
		{
			finish();
		}
	}

	public interface SearchCallback {
		void onResult(String keyword);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// For other actions or blank text this returns false, so the editor's default handling
		// still runs. When the action is handled, the keyboard is hidden before the keyword is
		// published.
		if (!StringUtils2.isBlank(searchEditText.getText().toString().trim()) &&
			actionId == EditorInfo.IME_ACTION_SEARCH)
		{
			AnalyticsTracker.getInstance().trackClick(getPageName(),"Button-Address_Search_Ok");
			/*隐藏软键盘*/
			hideKeyboard();
			SearchMessageHub.getInstance().setMessage(searchEditText.getText().toString().trim());
			handled = true;
		}
		return handled;
	}

	private void hideKeyboard() {
		// The focused view's window token is used; when nothing has focus the keyboard is left as
		// it is.
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
