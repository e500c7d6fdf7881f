/*
 * Filter form that collects a name keyword, an organization keyword, and area and business-line
 * selections made in two pick dialogs, then opens the cross-organization search result route with
 * them. setSearchParams must be called before the view is created, because initViews reads
 * searchType to decide whether the name field is shown. Every field change runs updateSureButton
 * through one shared text watcher. Confirm forwards the criteria under the same argument keys
 * ContactSearchFragment reads.
 */
package com.alibaba.taurus.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.dinggov.ui.BaseFragment;
import com.alibaba.taurus.user.kit.widget.search.DialogOrgLineSearch;
import com.alibaba.taurus.user.kit.widget.search.DialogOrgSearch;

import java.util.ArrayList;

import unnamed.SimpleTextWatcher;
import unnamed.ResourceUtil;
import unnamed.StringUtils2;
import unnamed.AnalyticsTracker;
import unnamed.AppResources7;
import unnamed.ViewVisibilityHelper;
import unnamed.Router;

/**
 * 按姓名、组织、地区和条线筛选联系人或组织的界面。
 */
public class ContactTypeSearchFragment extends BaseFragment implements View.OnClickListener {
    View areaLayout;
    View linesLayout;
    Button clearButton;
    Button sureButton;
    private EditText nameEdit;
    private EditText orgEdit;
    private TextView areaText;
    private TextView linesText;
    private DialogOrgSearch orgDialog;
    private DialogOrgLineSearch linesDialog;
    private int searchType;
    private long tenantId;
    private String staffCode;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources7.LayoutRes2.fragment_type_search, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View rootView) {
        areaLayout = rootView.findViewById(AppResources7.IdRes2.lin_area);
        linesLayout = rootView.findViewById(AppResources7.IdRes2.lin_lines);
        nameEdit = rootView.findViewById(AppResources7.IdRes2.ed_name);
        orgEdit = rootView.findViewById(AppResources7.IdRes2.ed_org);
        areaText = rootView.findViewById(AppResources7.IdRes2.tv_area);
        linesText = rootView.findViewById(AppResources7.IdRes2.tv_lines);
        clearButton = rootView.findViewById(AppResources7.IdRes2.btn_clear);
        sureButton = rootView.findViewById(AppResources7.IdRes2.btn_sure);

        // searchType 0 hides the name field, since that mode becomes an organization search on
        // confirm; 1 shows it; other values leave the layout default.
        switch (searchType) {
            case 0:
                nameEdit.setVisibility(View.GONE);
                break;
            case 1:
                nameEdit.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        areaLayout.setOnClickListener(this);
        linesLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        // 输入变化时更新确定按钮状态

        TextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateSureButton();// 设置按钮状态
            }
        };

        nameEdit.addTextChangedListener(watcher);
        orgEdit.addTextChangedListener(watcher);
        areaText.addTextChangedListener(watcher);
        linesText.addTextChangedListener(watcher);
        updateSureButton();

        // 设置隐藏
        boolean isAreaAndLineGone = ResourceUtil.getBooleanOrDefault(AppResources7.StringRes2.bool_is_area_and_line_gone, false);
        if (isAreaAndLineGone) {
            ViewVisibilityHelper.setAreaVisible(areaLayout,linesLayout,true);
        } else {
            ViewVisibilityHelper.setAreaVisible(areaLayout,linesLayout,false);
        }
    }



    /**
     * Must be called before onCreateView: the type is read once in initViews, and all three values
     * are forwarded on confirm.
     */
    public void setSearchParams(int type, long tenantId, String staffCode) {
        this.searchType = type;
        this.tenantId = tenantId;
        this.staffCode = staffCode;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources7.IdRes2.lin_area) {
            // Each dialog is created lazily and then kept, so reopening it shows the previous
            // selection; dismissing it copies its selected path into the label.
            if (orgDialog == null) {
                orgDialog = new DialogOrgSearch(getActivity());
            }
            orgDialog.show();
            orgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    areaText.setText(orgDialog.getSelectedPath());
                }
            });
        } else if (v.getId() == AppResources7.IdRes2.lin_lines) {
            if (linesDialog == null) {
                linesDialog = new DialogOrgLineSearch(getActivity());
            }
            linesDialog.show();
            linesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    linesText.setText(linesDialog.getSelectedPath());
                }
            });
        } else if (v.getId() == AppResources7.IdRes2.btn_clear) {
            AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-Address_Cs_Re");
            // Cancelling and dropping the dialogs discards their selections, so a later confirm
            // sends empty code lists until a dialog is opened again. Clearing the texts disables
            // the confirm button through the watcher.
            if (linesDialog != null) {
                linesDialog.cancel();
                linesDialog = null;
            }

            if (orgDialog != null) {
                orgDialog.cancel();
                orgDialog = null;
            }
            nameEdit.setText("");
            orgEdit.setText("");
            areaText.setText("");
            linesText.setText("");
        } else if (v.getId() == AppResources7.IdRes2.btn_sure) {
            AnalyticsTracker.getInstance().trackClick(getPageName(), "Button-Address_Cs_Ok");
            String staffKey = nameEdit.getText().toString().trim();
            String orgKey = orgEdit.getText().toString().trim();
            // A code list stays empty if its dialog was never opened; area uses the dialog's top
            // node codes and lines uses its top codes.
            ArrayList<String> areaCode = new ArrayList<>();
            if (orgDialog != null) {
                areaCode = orgDialog.getTopNodeCodes();
            }
            ArrayList<String> linesCode = new ArrayList<>();
            if (linesDialog != null) {
                linesCode = linesDialog.getTopCodes();
            }
            // Navigation happens only if at least one criterion is present. Type 0 becomes an ORG
            // result search with the organization keyword as nameKeywords; any other type becomes
            // a STAFF search with the name keyword. propertyKeywords always carries the
            // organization keyword.
            if (!StringUtils2.isBlank(staffKey) || !StringUtils2.isBlank(orgKey) || areaCode.size() != 0 || linesCode.size() != 0) {
                Postcard crossPage = Router.getInstance().build("/contact/cross_org_search_result.html")
                        .withInt("type", searchType == 0 ? ContactSearchFragment.SearchType.ORG : ContactSearchFragment.SearchType.STAFF)
                        .withBoolean("home", false)
                        .withLong("tenantId", tenantId)
                        .withString("staffCode", staffCode)
                        .withString("nameKeywords", searchType == 0 ? orgKey : staffKey)
                        .withString("propertyKeywords", orgKey)
                        .withStringArrayList("areaCodes", areaCode)
                        .withStringArrayList("businessStripCodes", linesCode);
                crossPage.navigation();

            }
        }
    }

    /**
     * Enables confirm when any of the four trimmed texts is non-blank; for example, a name of only
     * spaces with every other field empty leaves it disabled.
     */
    private void updateSureButton() {
        String staffKey = nameEdit.getText().toString().trim();
        String orgKey = orgEdit.getText().toString().trim();
        String areaCode = areaText.getText().toString().trim();
        String linesCode = linesText.getText().toString().trim();
        if (StringUtils2.isBlank(staffKey) && StringUtils2.isBlank(orgKey) && StringUtils2.isBlank(areaCode) && StringUtils2.isBlank(linesCode)) {
            sureButton.setEnabled(false);
        } else {
            sureButton.setEnabled(true);
        }
    }
}
