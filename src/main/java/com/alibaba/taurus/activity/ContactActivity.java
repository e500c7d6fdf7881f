/*
 * Hosts one fragment in contact_fragment_container, chosen by the "home" extra, which defaults to
 * true. The home case shows ContactFragment with the intent's extras passed through and no action
 * bar. Otherwise it builds a ContactSearchFragment from an organization-search bundle copied out
 * of the intent and shows the cross-organization search title. getPageName reads the same extra to
 * pick an analytics page name.
 */
package com.alibaba.taurus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.taurus.fragment.ContactFragment;
import com.alibaba.taurus.fragment.ContactSearchFragment;

import java.util.ArrayList;

import unnamed.AppResources7;

@Route(path = "/contact/contact.html")
public class ContactActivity extends BaseActionBarActivity {

    private boolean isHome;

    @Override
    public int getLayoutId() {
        return AppResources7.layout.activity_contact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // A missing extra counts as home, matching the default used in needActionBar and
        // getPageName.
        isHome = intent.getBooleanExtra("home", true);

        if (isHome) {
            ContactFragment fragment = new ContactFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentManager fragmentManager = getSupportFragmentManager();
            // A recreated activity gets its fragment back from the saved state.
            if (savedInstanceState == null) {
                fragmentManager.beginTransaction().add(AppResources7.id.contact_fragment_container, fragment).commit();
            }
        } else {
            setTitle(AppResources7.string.org_search_title);//统一设置跨组织检索文言
            // Absent extras fall back to type 0 and tenantId 0; the strings and lists may be null
            // and are copied as they are.
            int type = intent.getIntExtra("type", 0);
            long tenantId = intent.getLongExtra("tenantId", 0);
            String staffCode = intent.getStringExtra("staffCode");
            String nameKeywords = intent.getStringExtra("nameKeywords");
            String valueKeywords = intent.getStringExtra("propertyKeywords");
            ArrayList<String> divisionCodes = intent.getStringArrayListExtra("areaCodes");
            ArrayList<String> businessStripCodes = intent.getStringArrayListExtra("businessStripCodes");

            ContactSearchFragment fragment = new ContactSearchFragment();
            Bundle bundle = new Bundle();
            // searchType is fixed to "organizations" whatever the type extra holds.
            bundle.putString("searchType", "organizations");
            bundle.putInt("type", type);
            bundle.putLong("tenantId", tenantId);
            bundle.putString("staffCode", staffCode);
            bundle.putString("nameKeywords", nameKeywords);
            bundle.putString("propertyKeywords", valueKeywords);
            bundle.putStringArrayList("areaCodes", divisionCodes);
            bundle.putStringArrayList("businessStripCodes", businessStripCodes);
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Same guard as the home branch: a recreated activity gets its fragment back from the
            // saved state.
            if (savedInstanceState == null) {
                fragmentManager.beginTransaction().add(AppResources7.id.contact_fragment_container, fragment).commit();
            }
        }
    }

    @Override
    public boolean needActionBar() {
        // The action bar appears only in the search case.
        return !getIntent().getBooleanExtra("home", true);
    }

    @Override
    public String getPageName() {
        // The name is computed once and cached in mPageName. In the search case, type 0 gives
        // Address_Cs_ConRe and any other type gives Address_Cs_OrgRet. The home case gives
        // Address_Org.
        isHome = getIntent().getBooleanExtra("home", true);
        if (!isHome) {
            if (mPageName == null) {
                if (getIntent().getIntExtra("type", 0) == 0) {
                    mPageName = "Address_Cs_ConRe";
                } else {
                    mPageName = "Address_Cs_OrgRet";
                }
            }
            return mPageName;
        } else {
            if (mPageName == null) {
                mPageName = "Address_Org";
            }
            return mPageName;
        }
    }
}
