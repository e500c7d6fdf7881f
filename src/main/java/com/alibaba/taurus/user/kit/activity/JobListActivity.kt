/*
 * Shows one person's jobs as a vertical list with dividers. When an organization in a row is
 * clicked, it opens the contact page for organizations gathered from that job. onCreate reads the
 * tenant id, staff id, job list and staff code from the intent and validates them. It creates and
 * binds the adapter only after the checks pass, so on bad input the adapter is never initialized.
 * onOrgClick later reuses the tenantId and staffCode fields filled in onCreate.
 */
package com.alibaba.taurus.user.kit.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.alibaba.dinggov.bundle.contact.model.Job
import com.alibaba.dinggov.bundle.contact.model.Organization
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.taurus.user.kit.adapter.JobListAdapter
import unnamed.AppResources7
import unnamed.ContactNavigator
import unnamed.CustomToast
import unnamed.Finishable
import unnamed.GovOrgCollector

/**
 * 显示某人的职位列表
 */
class JobListActivity : BaseActionBarActivity<Finishable>(), JobListAdapter.OnOrgClickListener {
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mJobListAdapter: JobListAdapter

    private var jobs: ArrayList<Job>? = null

    private var staffCode: String? = null
    /**
     * Both ids are nullable but are always assigned from the intent in onCreate, with 0 as the
     * missing value.
     */
    private var tenantId: Long? = 0
    private var staffId: Long? = 0

    override fun getLayoutId(): Int {
        return AppResources7.layout.activity_organization_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mRecyclerView = findViewById<View>(AppResources7.id.recycler_view) as RecyclerView
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView.layoutManager = linearLayoutManager
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val divider = getDrawable(AppResources7.drawable.divider_contact_home_fragment) as Drawable
        dividerItemDecoration.setDrawable(divider)
        mRecyclerView.addItemDecoration(dividerItemDecoration)
        // The tenant id is read under the key "tenlentId". A caller passing any other key gets 0
        // here, which makes the check below close the screen.
        tenantId = intent.getLongExtra("tenlentId", 0)
        staffId = intent.getLongExtra("staffId", 0)
        @Suppress("UNCHECKED_CAST")
        jobs = intent.getSerializableExtra("jobList") as? ArrayList<Job>
        staffCode = intent.getStringExtra("staffCode")

        title = intent.getStringExtra("title")

        // Zero ids, a null or empty job list, or an empty staff code count as incomplete. The screen
        // finishes and onCreate returns before the adapter setup below.
        if (tenantId == 0L || staffId == 0L || jobs == null || jobs!!.isEmpty() || TextUtils.isEmpty(staffCode)) {
            CustomToast.showToast(this, "参数不完整")
            finish()
            return
        }

        // The adapter is created only after validation, so the lateinit field stays unset when the
        // screen finishes early.
        mJobListAdapter = JobListAdapter(this)
        mJobListAdapter.setOnOrgClickListener(this)
        mRecyclerView.adapter = mJobListAdapter
        // jobs is non-null and non-empty here because of the early return above.
        mJobListAdapter.addJobs(jobs)
    }

    override fun onOrgClick(org: Organization?, job: Job?, jobItem: Int) {
        // Both org and job must be non-null, or !! throws. The job and the clicked organization's
        // type go to GovOrgCollector, and its list becomes the organizations shown on the contact
        // page.
        val organizations: ArrayList<Organization> = GovOrgCollector.collectGovOrgs(job!!, org!!.type)
        // tenantId!! holds because onCreate always assigns it before any row can be clicked.
        ContactNavigator.openContactPage(this@JobListActivity, tenantId!!, staffCode, organizations, false)
    }

    companion object
}
