/*
 * Shows the chat list for picking groups. It is opened from the contact picker, which puts the
 * view-model and event-processor keys into its extras. onCreate mounts the list component from
 * those extras, then initData builds a ContactSelectDataHelper and gives the component its
 * EventProcessor. initView adds the list and a confirm bar whose visibility follows the
 * multi-choose LiveData. handleEvent opens the confirm page on a check event and closes this page
 * on a finish event.
 */
package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.events.EventProcessor;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.taurus.contactselect.components.chatcontacts.ChatContactSelectComponent;
import com.alibaba.taurus.contactselect.components.selectconfirm.ContactSelectConfirmComponent;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel;

import unnamed.ContactSelectDataHelper;
import unnamed.ResourceIds8;
import unnamed.Router;
import unnamed.ValueHolder2;

/**
 * 会话联系人分组选择界面
 *
 */
@Route(path = "/contactselect/chat_group_select.html")
public class ChatGroupSelectActivity extends BaseActionBarActivity implements IEventHandler, HeaderWidget.OnItemClickListener {

  private boolean isMultiSelect;
  private EventProcessor eventProcessor;
  private ChatContactSelectComponent chatContactSelectComponent;
  private ContactSelectDataHelper contactSelectActivityDataHelper;
  private ContactSelectExternalParams selectExternalParams;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    chatContactSelectComponent = new ChatContactSelectComponent(this);
    // The component is mounted from the extras as they arrived, so the caller must already have
    // put the view-model and processor keys there. Nothing in this class adds them.
    chatContactSelectComponent.onComponentMounted(this, getIntent().getExtras());
    initData();
    initView();
    setHeaderMenuClickListener(this);
  }

  private void initData() {
    contactSelectActivityDataHelper = new ContactSelectDataHelper(this, this);
    contactSelectActivityDataHelper.init();
    // The caller has to supply this extra; initView reads maxSelectCount, selectCountLimitTips and
    // supportMultiChoose from it without a null check.
    selectExternalParams = (ContactSelectExternalParams) getIntent().getSerializableExtra("contactSelectExternalParams");
    eventProcessor = contactSelectActivityDataHelper.getEventProcessor();
    // The dispatch parent is set only after mounting, since the processor comes from the helper
    // built here.
    chatContactSelectComponent.setDispatchParent(eventProcessor);
  }

  private void initView() {
    // The title is fixed and ignores any title in the external params.
    setTitle(getString(ResourceIds8.string.choose_group));
    FrameLayout chatRecentListContainer = findViewById(ResourceIds8.id.fr_recent_chat_container);
    FrameLayout chatRecentSelectConfirmContainer = findViewById(ResourceIds8.id.fr_chat_contact_confirm_container);
    chatRecentListContainer.addView(chatContactSelectComponent.getView().getContentView());
    ContactSelectModeMultiViewModel supportMultiViewModel = contactSelectActivityDataHelper.getMultiViewModel();
    isMultiSelect = supportMultiViewModel.getSelectState().getMultiChoose();
    ContactSelectConfirmComponent contactSelectConfirmComponent = new ContactSelectConfirmComponent(this);
    contactSelectConfirmComponent.setDispatchParent(eventProcessor);
    // The confirm bar shares the helper's selection LiveData with the list, so both show the same
    // chosen contacts.
    contactSelectConfirmComponent.setContactSelectData(contactSelectActivityDataHelper.getContactSelectViewModel().getContactSelectData());
    chatRecentSelectConfirmContainer.addView(contactSelectConfirmComponent.getView().getContentView());
    contactSelectConfirmComponent.setCheckable(true);
    contactSelectConfirmComponent.setMaxSelectCount(selectExternalParams.maxSelectCount);
    contactSelectConfirmComponent.setSelectCountLimitTips(selectExternalParams.selectCountLimitTips);
    if(selectExternalParams.supportMultiChoose){
      // A null multi-choose value hides the confirm bar, just as false does.
      supportMultiViewModel.getSelectState().observe(this, multiSelect -> chatRecentSelectConfirmContainer.setVisibility(null != multiSelect && multiSelect ? View.VISIBLE : View.GONE));
    }else {
      // Without multi-choose support the confirm bar is hidden for good.
      chatRecentSelectConfirmContainer.setVisibility(View.GONE);
    }
  }

  @Override
  public int getLayoutId() {
    return ResourceIds8.layout.activity_chat_group_select;
  }

  @Override
  public boolean handleEvent(ValueHolder2 event) {
    if (TextUtils.equals(event.name, "EVENT_SELECT_CHECK")) {
      // When another page covers this one it has no window focus, so the check event is ignored
      // here.
      if (hasWindowFocus()) {
        Bundle bundle = getIntent().getExtras();
        ContactSelectExternalParams selectExternalParams = (ContactSelectExternalParams) bundle.getSerializable("contactSelectExternalParams");
        // This title exists only in the copied extras sent to the confirm page. It is the
        // selected_num string formatted with the current selection count.
        selectExternalParams.selectInnerPageTitle = String.format(getResources().getString(ResourceIds8.string.selected_num), "" + contactSelectActivityDataHelper.getContactSelectViewModel().getContactSelectData().getValue().size());
        bundle.putSerializable("contactSelectExternalParams", selectExternalParams);
        // As in the contact picker, the handler is removed for the navigation call and registered
        // again right after it.
        eventProcessor.unregisterEventHandler(this);
        Router.getInstance().build("/contactselect/contact_search_confirm.html").with(bundle).withTransition(ResourceIds8.anim.bottom_in_animation, ResourceIds8.anim.no_animation).navigation(this);
        eventProcessor.registerEventHandler(this);
      }
    } else if (TextUtils.equals(event.name, "EVENT_SELECT_FINISH")) {
      // A finish event closes this page.
      finish();
    }
    // The result is false for every event, even the check and finish events acted on above.
    return false;
  }

  @Override
  public void onItemClick(View view, String itemKey) {
    // A header item click detaches this page from the event processor only briefly. It is
    // reattached at once, so it keeps getting the check and finish events.
    eventProcessor.unregisterEventHandler(this);
    eventProcessor.registerEventHandler(this);
  }
}
