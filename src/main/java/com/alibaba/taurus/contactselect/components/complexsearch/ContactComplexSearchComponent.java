/*
 * Builds the contact search component. It pulls the shared selection view model and the
 * select-mode view model out of a registry, using keys from the activity intent, and reads the
 * external parameters from the same intent. It then pairs a search view with its presenter. Clicks
 * on result rows become either selection changes on the shared selection data or named events sent
 * through dispatchEvent, depending on the select-mode flags. The presenter does the searching;
 * this class only wires the view's click callback.
 */
package com.alibaba.taurus.contactselect.components.complexsearch;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

import unnamed.ContactSelectRegistry;
import unnamed.ContactComplexSearchView;
import unnamed.ValueHolder2;

/**
 * 联系人搜索组件
 */

public class ContactComplexSearchComponent extends
        BaseComponent<ContactComplexSearchView, ContactComplexSearchPresenter> {

    private ContactComplexSearchView contactComplexSearchView;
    private ContactComplexSearchPresenter contactComplexSearchPresenter;

    // data
    private ContactSelectViewModel contactSelectViewModel;
    private ContactSelectModeMultiViewModel selectModeMultiViewModel;
    private ContactSelectExternalParams selectExternalParams;

    /**
     * initData runs first because the click listener built in initView reads the fields it sets.
     * initView runs after the view exists, since it registers on that view.
     */
    public ContactComplexSearchComponent(Activity activity) {
        initData(activity);
        contactComplexSearchView = new ContactComplexSearchView(activity);
        contactComplexSearchPresenter = new ContactComplexSearchPresenter();
        initView();
    }

    /**
     * Both view models are looked up by string keys carried as intent extras, so the instances
     * registered under those keys are shared here. The external parameters arrive as a
     * Serializable extra and are read on every click, so the intent must carry them.
     */
    private void initData(Activity activity) {
        // 获取已选人员数据
        String contactSelectViewModelKey = activity.getIntent().getStringExtra("contactSelectViewModel");
        contactSelectViewModel = ContactSelectRegistry.getInstance().getContactSelectViewModel(contactSelectViewModelKey);

        //获取选择模式数据
        String contactSelectModeViewModelKey = activity.getIntent().getStringExtra("selectSupportMultiViewModel");
        selectModeMultiViewModel = ContactSelectRegistry.getInstance().getMultiSelectViewModel(contactSelectModeViewModelKey);

        // 获取扩展参数信息
        selectExternalParams = (ContactSelectExternalParams) activity.getIntent()
                .getSerializableExtra("contactSelectExternalParams");
    }

    private void initView() {
        // 点击人员
        contactComplexSearchView.setContactSelectListener((staffView, contact, selectState) -> {
            // In select mode, a kind that cannot be selected becomes a click event instead of a
            // selection. With enableSelectOrg false and enableSelectStaff true, a row holding an
            // organization sends EVENT_ORGANIZATION_CLICK, while a staff-only row falls through to
            // the select branch.
            if (selectExternalParams.isSelectMode) { // 选择模式
                if (!selectExternalParams.enableSelectOrg && contact.getOrganization() != null) { // 组织非选模式,发出点击组织的点击事件
                    ValueHolder2 organizationValueHolder2 = new ValueHolder2<>(
                            "EVENT_ORGANIZATION_CLICK");
                    organizationValueHolder2.value = contact.getOrganization();
                    dispatchEvent(organizationValueHolder2);
                } else if (!selectExternalParams.enableSelectStaff && contact.getStaff() != null) { // 人员非选模式,发出点击人员的点事件
                    ValueHolder2 staffValueHolder2 = new ValueHolder2<>(
                            "EVENT_STAFF_CLICK");
                    staffValueHolder2.value = contact.getStaff();
                    dispatchEvent(staffValueHolder2);
                } else { // 选择模式
                    // selectState is the new state reported by the view: checking adds the contact
                    // to the shared selection and unchecking removes it.
                    if (selectState) { // 选中
                        contactSelectViewModel.getContactSelectData().addContact(contact);

                        // In single-choice mode one pick ends the flow: right after the add, the
                        // current selection value is sent with EVENT_SELECT_FINISH.
                        if (!selectModeMultiViewModel.getSelectState().getMultiChoose()) { // 单选完毕,跳出通知
                            ValueHolder2 finishValueHolder2 = new ValueHolder2<>(
                                    "EVENT_SELECT_FINISH");
                            finishValueHolder2.value = contactSelectViewModel.getContactSelectData().getValue();
                            dispatchEvent(finishValueHolder2);
                        }
                    } else // 取消选中
                    {
                        contactSelectViewModel.getContactSelectData().removeContact(contact);
                    }
                }
            } else { // 非选择模式,发出点击事件
                // Exactly one event is sent per click, and its value is either the staff object or
                // the organization object of the row.
                ValueHolder2 contactValueHolder2;
                // 搜索结果中,规则是有人员就先发人员的点事点信息，没有人员才发组织的点击事件
                if (contact.getStaff() != null) {
                    contactValueHolder2 = new ValueHolder2<>("EVENT_STAFF_CLICK");
                    contactValueHolder2.value = contact.getStaff();
                } else {
                    contactValueHolder2 = new ValueHolder2<>("EVENT_ORGANIZATION_CLICK");
                    contactValueHolder2.value = contact.getOrganization();
                }
                dispatchEvent(contactValueHolder2);
            }
        });
    }

    @NonNull
    @Override
    public ContactComplexSearchView getView() {
        return contactComplexSearchView;
    }

    @NonNull
    @Override
    public ContactComplexSearchPresenter getPresenter() {
        return contactComplexSearchPresenter;
    }

}
