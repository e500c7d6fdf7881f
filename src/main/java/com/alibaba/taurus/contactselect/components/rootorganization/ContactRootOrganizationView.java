/*
 * Shows the root organization's name as a single clickable row. The row stays hidden until the
 * presenter calls showOrganization, is hidden again by destroy, and on tap sends
 * EVENT_ROOT_ORGANIZATION_CLICK through the presenter given to setPresenter.
 */
package com.alibaba.taurus.contactselect.components.rootorganization;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.ui.components.BaseComponentView;

import unnamed.ValueHolder2;
import unnamed.OrganizationBox;
import unnamed.ResourceIds;

public class ContactRootOrganizationView extends BaseComponentView<OrganizationBox, ContactRootOrganizationPresenter> {

    private Context viewContext;
    private View rootView;
    private TextView nameView;
    private ContactRootOrganizationPresenter presenter;

    public ContactRootOrganizationView(Context context){
        super(context);
        viewContext = context;
        // Inflating with a null parent drops the layout's own root size, so full width and the
        // contact item height are set explicitly below.
        rootView = LayoutInflater.from(context).inflate(ResourceIds.layout.contact_root_organization_view, null);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(ResourceIds.dimen.contact_item_height));
        rootView.setLayoutParams(layoutParams);
        nameView = (TextView) rootView.findViewById(ResourceIds.id.root_organization_name);
        nameView.getPaint().setFakeBoldText(true);
        rootView.setOnClickListener(v -> {
            ValueHolder2<Object> event = new ValueHolder2<>("EVENT_ROOT_ORGANIZATION_CLICK");
            // setPresenter must have run before the first tap, since presenter is used here
            // without a null check.
            presenter.dispatchEvent(event);
        });
        rootView.setVisibility(View.GONE);
    }


    @Override
    public void setPresenter(ContactRootOrganizationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void destroy() {
        super.destroy();
        rootView.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View getContentView() {
        return rootView;
    }


    public void showOrganization(OrganizationBox contactRootOrganizationVO) {
        rootView.setVisibility(View.VISIBLE);
        // The organization name is the only argument to the localized format string, so the box
        // must hold a non-null organization.
        nameView.setText(String.format(viewContext.getResources().getString(ResourceIds.string.root_organization_list_name_format),contactRootOrganizationVO.organization.getName()));
    }
}
