/*
 * A vertical view showing one job. It has a title row with the unit name and a main-job flag, plus
 * a row with the department-level name. Setting job refreshes both rows through updateViews, and a
 * null job hides the whole view. Clicking the org or unit row scans the job's organization line
 * for the first unit-level or department-level entry and reports it to onOrgClickListener along
 * with the job. The child views are found in init, so they exist before any job is set.
 */
package com.alibaba.taurus.user.kit.widget.setting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.alibaba.dinggov.bundle.contact.model.Job
import com.alibaba.dinggov.bundle.contact.model.Organization
import com.alibaba.taurus.uikit.widget.settingitem.CommonSettingItem
import unnamed.AppResources7

class JobItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle), View.OnClickListener {
    var onOrgClickListener: OnOrgClickListener? = null

    var job: Job? = null
        set(job) {
            // The field is stored before updateViews runs because updateViews reads job.
            field = job
            updateViews()
        }

    private lateinit var titleItem: JobTtitleItem
    private lateinit var orgItem: CommonSettingItem
    private lateinit var unitItem: CommonSettingItem

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(AppResources7.layout.job_item, this, true)
        // The !! lookups throw if the inflated layout lacks one of these ids.
        titleItem = findViewById<JobTtitleItem>(AppResources7.id.item_title)!!

        orgItem = findViewById<CommonSettingItem>(AppResources7.id.item_org)!!
        orgItem.setOnClickListener(this)
        unitItem = findViewById<CommonSettingItem>(AppResources7.id.item_unit)!!
        unitItem.setOnClickListener(this)
    }

    fun updateViews() {
        if (job == null) {
            // GONE also removes the view's space from the parent layout.
            visibility = GONE
        } else {
            visibility = VISIBLE

            val govaffairsBaseProperties = job?.employeePosition?.govaffairsBaseProperties
            titleItem.setTitle(govaffairsBaseProperties?.govEmpPosUnit?.name)
            titleItem.mainJob = job?.employeePosition?.mainJob
            // The unit row falls back in order: department name, then inner institution name, then
            // virtual organization name. For example, a null department with institution "X" shows
            // "X". If all three are null, the title is set to null.
            var subTitle = govaffairsBaseProperties?.govEmpPosDepartment?.name
            if (subTitle == null) {
                subTitle = govaffairsBaseProperties?.govEmpPosInnerInstitution?.name
                if (subTitle != null) {
                    subTitle = govaffairsBaseProperties?.govEmpPosInnerInstitution?.name
                } else {
                    subTitle = govaffairsBaseProperties?.govEmpPosVirtualOrganization?.name
                }
            }
            unitItem.setTitle(subTitle)
        }
    }

    /**
     * For example, a line [GOV_UNIT A, GOV_INTERNAL_DEPARTMENT B] reports A for the org row and B
     * for the unit row. If no entry matches, or no listener is set, nothing is reported.
     */
    override fun onClick(v: View?) {
        if (v == orgItem) {
            // The !! throws if job, its organization line or the organizations list is null, so a
            // row should only be clickable once a job with a line is set.
            val organizations = job?.organizationLine?.organizations!!
            var i = 0
            val size = organizations.size
            while (i < size) {
                // first unit-level organization in the line
                val type = organizations[i]?.type
                // Both GOV_UNIT and GOV_TEMPORARY count as unit level. The loop stops at the first
                // match, so later units are ignored.
                if (type == "GOV_UNIT" || type == "GOV_TEMPORARY") {
                    onOrgClickListener?.onOrganizationSelected(organizations[i], job)
                    break
                }
                i++
            }
        } else if (v == unitItem) {
            val organizations = job?.organizationLine?.organizations!!
            var i = 0
            val size = organizations.size
            while (i < size) {
                // first department-level organization in the line
                val type = organizations[i]?.type
                if (type == "GOV_INTERNAL_DEPARTMENT" || type == "GOV_INTERNAL_INSTITUTION"
                    || type == "GOV_VIRTUAL"
                ) {
                    onOrgClickListener?.onOrganizationSelected(organizations[i], job)
                    break
                }
                i++
            }
        }
    }

    /**
     * Receives the organization picked from the job's line together with the job it belongs to.
     */
    interface OnOrgClickListener {
        fun onOrganizationSelected(organization: Organization?, job: Job?)
    }
}
