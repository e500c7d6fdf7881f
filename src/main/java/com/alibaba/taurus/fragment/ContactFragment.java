/*
 * Shows an organization's contacts as a stack of child pages, one page for each organization
 * passed in the arguments. A crumb bar sets the title, and a search box opens a contact search.
 * initViews reads tenantId, staffCode, organizations and fromRootOrg from the arguments. On first
 * creation, addOrgFragments pushes the pages onto the child back stack, so the last organization
 * is shown and the earlier ones are reached by pressing back. handleBackPressed pops that stack
 * until one entry is left, then hands the press to the base class. onResume shows a guide mask
 * over the page container.
 */
package com.alibaba.taurus.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.ui.BaseActionBarFragment;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.user.kit.widget.CrumbView;

import java.util.List;

import unnamed.MaskShower;
import unnamed.R;
import unnamed.Router;

public class ContactFragment extends BaseActionBarFragment implements View.OnClickListener {
    private TextView searchView;
    private long tenantId;
    private String staffCode;
    private List<Organization> organizations;
    /**
     * True when the list starts at the root organization; it chooses the search hint and the title
     * format of the second crumb.
     */
    private boolean fromRootOrg;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        setHeaderItemClickListener(new HeaderWidget.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String key) {
                if ("left".equals(key)) {
                    // Calls the base class back handling directly, so the header's left button
                    // skips the child back-stack popping done by this class's handleBackPressed.
                    ContactFragment.super.handleBackPressed();
                }
            }
        });
        searchView = (TextView) root.findViewById(R.id.search);
        searchView.setOnClickListener(this);
        CrumbView crumbView = (CrumbView) root.findViewById(R.id.crumb_view);
        crumbView.setFragment(this);
        crumbView.setOnTabCheckListener(new CrumbView.OnTabCheckListener() {
            @Override
            public void onTabChecked(String title, int position) {
                // When fromRootOrg is set, the crumb at position 1 has its title wrapped in the
                // root_org_contact_name format; every other crumb uses its title unchanged.
                if(fromRootOrg && position == 1){
                    setTitle(String.format(getString(R.string.root_org_contact_name), title));
                }else {
                    setTitle(title);
                }
            }
        });
        Bundle bundle = getArguments();
        if(bundle != null){
            tenantId = bundle.getLong("tenantId",0);
            staffCode = bundle.getString("staffCode");
            // addOrgFragments and onClick both index into this list, so arguments that exist are
            // expected to carry it.
            organizations = (List<Organization>) bundle.getSerializable("organizations");
            fromRootOrg = bundle.getBoolean("fromRootOrg",false);
            if(fromRootOrg){
                searchView.setHint(R.string.search);
            }else {
                searchView.setHint(R.string.search_in_org);
            }
            // The stack is filled only on first creation; after recreation the child manager
            // already holds the restored entries, and adding again would duplicate them.
            if (getChildFragmentManager().getBackStackEntryCount() == 0) {
                addOrgFragments();
            }
        }
    }

    /**
     * 添加所有fragment到fragmentManager中.将根包含的fragment也一  一加入
     * */
    private void addOrgFragments(){
        // Each iteration commits its own transaction that replaces the container and records a
        // back-stack entry titled with the organization name. For three organizations the stack
        // gets three entries, the third page shows, and two back presses return to the first.
        for(int i = 0; i < organizations.size(); i++) {
            String orgCode = organizations.get(i).getCode();
            String title = organizations.get(i).getName();
            boolean isLeaf = organizations.get(i).leaf;
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setBreadCrumbTitle(title);
            Fragment fragment = ContactChildFragment.newInstance(tenantId, orgCode,isLeaf,getChildFragmentManager());
            ft.replace(R.id.frag_container, fragment);
            ft.addToBackStack(null);
            // commitAllowingStateLoss lets the commit run even after the fragment state has been
            // saved, and such commits can be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == searchView.getId()) {
            ContactSelectExternalParams dataVo = new ContactSelectExternalParams();
            dataVo.isSelectMode = false;

            Router.getInstance().build("/contactselect/contact_search.html")
                    .withLong("tenantId", tenantId)
                    .withString("staffCode", staffCode)
                    .withString("orgCode", organizations.get(0).code)
                    .withString("staffPropertyVisibilityType", "CONTACT_LIST")
                    .withString("contactNodeVisibilityType", "CONTACT_LIST")
                    .withSerializable("contactSelectExternalParams", dataVo)
                    .navigation(getContext());
        }
    }

    /**
     * 迭代进入前一个stackFragment
     */
    @Override
    public boolean handleBackPressed() {
        // Pops only while visible and while more than one entry remains, so the first organization
        // page stays; at one entry the base class handles the press.
        if (getUserVisibleHint() && getChildFragmentManager().getBackStackEntryCount() > 1) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        showMaskView();
    }

    /**
     * 引导蒙层显示
     */
    private void showMaskView() {
        // Skips the mask when the fragment is detached or its activity is closing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        View targetView = getActivity().findViewById(R.id.frag_container);
        MaskShower.showMask(getActivity(),targetView, "contactList");
    }

    @Override
    public String getPageName() {
        // Falls back to "Address" only when no page name has been set yet.
        if (pageName == null) {
            pageName = "Address";
        }
        return pageName;
    }

}
