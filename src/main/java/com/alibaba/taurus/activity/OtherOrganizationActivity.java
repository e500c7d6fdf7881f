/*
 * Lists a person's other organizations. It parses the JSON array passed in the "organizations"
 * extra and renders each Job through a JobAdapter bound to the "tenantId" extra. ProfileActivity
 * supplies both extras by serializing the visited staff's other job list.
 */
package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.fastjson.JSON;

import java.util.List;

import unnamed.AppResources7.IdRes2;
import unnamed.AppResources7.LayoutRes2;
import unnamed.AppResources7.StringRes2;
import unnamed.JobAdapter;
import unnamed.MaskShower;

@Route(path = "/setting/other_organization.html")
public class OtherOrganizationActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(StringRes2.my_other_organization);
        loadOrganizations();
    }

    @Override
    public int getLayoutId() {
        return LayoutRes2.fragment_contact_child;
    }

    private void loadOrganizations() {
        String otherOrg = getIntent().getStringExtra("organizations");
        // Falls back to -1 when no tenant is passed; the adapter receives the value unchanged.
        long tenantId = getIntent().getLongExtra("tenantId", -1L);
        RecyclerView recyclerView = (RecyclerView) findViewById(IdRes2.contact_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        JobAdapter otherOrgAdapter = new JobAdapter(this, tenantId);
        // The adapter is attached before parsing, so the list exists even when the extra is
        // missing or malformed; in that case it simply stays empty.
        recyclerView.setAdapter(otherOrgAdapter);
        List<Job> other = null;
        try {
            // A parse failure is printed and leaves other null, so setJobs is never called and no
            // jobs appear.
            other = JSON.parseArray(otherOrg, Job.class);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (other != null) {
            otherOrgAdapter.setJobs(other);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume with the same "contactDetail" key that ProfileActivity passes to
        // MaskShower.
        MaskShower.showMask(this, findViewById(IdRes2.contact_recyclerView), "contactDetail");
    }
}
