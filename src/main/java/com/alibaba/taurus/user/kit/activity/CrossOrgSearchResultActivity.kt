/*
 * Hosts a ContactSearchFragment that runs an organization search. onCreate copies the search
 * filters from the launching intent into the fragment's arguments and fixes searchType to
 * "organizations". It adds the fragment to fragment_container only on a fresh start. onResume
 * shows a "contactList" mask over that container each time the screen returns to the foreground.
 */
package com.alibaba.taurus.user.kit.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.taurus.fragment.ContactSearchFragment
import unnamed.AppResources7
import unnamed.Finishable
import unnamed.MaskShower

/**
 * 跨部门搜索结果
 */
@Route(path = "/contact/cross_org_search_result.html")
class CrossOrgSearchResultActivity : BaseActionBarActivity<Finishable>() {
    override fun getLayoutId(): Int {
        return AppResources7.layout.activity_cross_org_search_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(AppResources7.string.org_search_title)
        // Missing extras become 0 for type and tenantId. The string and list extras stay null and
        // are passed on to the fragment as null.
        val searchType = intent.getIntExtra("type", 0)
        val searchTenantId = intent.getLongExtra("tenantId", 0)
        val staffCode = intent.getStringExtra("staffCode")
        val name = intent.getStringExtra("nameKeywords")
        val prop = intent.getStringExtra("propertyKeywords")
        val areaCodes = intent.getStringArrayListExtra("areaCodes")
        val businessStripCodes = intent.getStringArrayListExtra("businessStripCodes")
        val fragment = ContactSearchFragment()
        val arguments = Bundle()
        arguments.putString("searchType", "organizations")
        arguments.putInt("type", searchType)
        arguments.putLong("tenantId", searchTenantId)
        arguments.putString("staffCode", staffCode)
        arguments.putString("nameKeywords", name)
        arguments.putString("propertyKeywords", prop)
        arguments.putStringArrayList("areaCodes", areaCodes)
        arguments.putStringArrayList("businessStripCodes", businessStripCodes)
        fragment.arguments = arguments
        // After recreation the fragment manager restores the earlier fragment itself, so adding
        // only when there is no saved state keeps a single copy in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(AppResources7.id.fragment_container, fragment).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // The container view is looked up again on each resume and handed to the mask together
        // with the "contactList" key.
        MaskShower.showMask(this, findViewById<View>(AppResources7.id.fragment_container), "contactList")
    }
}
