/*
 * Search bar with a search field and an organization entry, each opening a routed page when
 * tapped. Callers must first supply the tenant id and staff code through setSearchParams; until
 * both are present, taps do nothing. The search field's target page depends on the type, and
 * setShowOrg hides or shows the organization entry.
 */
package com.alibaba.taurus.user.kit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.R;
import unnamed.Router;
import unnamed.StringUtils2;

/**
 * 搜索入口
 */

public class SearchBoxView extends RelativeLayout {
    TextView searchView;

    TextView orgView;

    private Long tenantId;

    private String staffCode;

    private String orgCode;

    private int type;

    private boolean showCheck;

    private boolean showOrg = true;

    public SearchBoxView(Context context) {
        this(context, null);
    }

    public SearchBoxView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated with this view as parent, so the layout's views become direct children of this
        // layout.
        View convertView = LayoutInflater.from(context).inflate(R.layout.view_search_box, this);

        searchView = (TextView) convertView.findViewById(R.id.tv_search);
        orgView = (TextView) convertView.findViewById(R.id.tv_org);

        searchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both taps need a non-null tenant id and a non-empty staff code, checked at tap
                // time.
                if (tenantId == null || StringUtils2.isEmpty(staffCode)) {
                    return;
                }

                String path;
                // Type 1 opens the contact-select search page; any other value opens the search
                // over all contacts.
                if(type == 1){
                    path = "/contactselect/contact_search.html";
                }else {
                    path = "/contact/contact_search_all.html";
                }
                // Passes every stored parameter plus two fixed visibility values, and navigates
                // from the constructor's context.
                Router.getInstance()
                    .build(path)
                    .withInt("type", type)
                    .withLong("tenantId", tenantId)
                    .withString("staffCode", staffCode)
                    .withString("orgCode", orgCode)
                    .withBoolean("isShowCheck", showCheck)
                    .withString("staffPropertyVisibilityType", "CONTACT_LIST")
                    .withString("contactNodeVisibilityType", "CONTACT_LIST")
                    .navigation(context);
            }
        });

        orgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tenantId == null || StringUtils2.isEmpty(staffCode)) {
                    return;
                }
                // This route receives only the tenant id and staff code, and navigates without a
                // context.
                Router.getInstance()
                    .build("/contact/contact_org_search.html")
                    .withLong("tenantId", tenantId)
                    .withString("staffCode", staffCode)
                    .navigation();
            }
        });
    }

    public void setSearchParams(int type, Long tenantId, String staffCode, String orgCode, boolean showCheck) {
        this.type = type;
        this.tenantId = tenantId;
        this.staffCode = staffCode;
        this.orgCode = orgCode;
        // Only stores the values; nothing is redrawn, and they are read at the next tap.
        this.showCheck = showCheck;
    }

    public void setShowOrg(boolean showOrg) {
        this.showOrg = showOrg;

        if (showOrg) {
            orgView.setVisibility(VISIBLE);
        } else {
            orgView.setVisibility(GONE);
        }
    }

}
