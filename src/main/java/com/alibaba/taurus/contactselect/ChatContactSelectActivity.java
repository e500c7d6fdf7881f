/*
 * Shows the recent-chat contact picker. onCreate first builds a ContactSelectDataHelper and writes
 * its view-model and event-processor keys into the intent extras. It then mounts a list component
 * and a confirm component that read those extras and dispatch to the helper's EventProcessor. A
 * multi-choose LiveData drives single or multi mode: the header's right item toggles it, and an
 * observer updates the confirm bar and labels. The group row and the search view open other pages
 * with the same keys, and handleEvent opens the confirm page or closes this one.
 */
package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import unnamed.MultiChooseLiveData;
import unnamed.ResourceIds8;
import unnamed.Router;
import unnamed.SessionManager;
import unnamed.ValueHolder2;

/**
 * 会话联系人选择界面
 *
 */
@Route(path = "/contactselect/chat_contact_select.html")
public class ChatContactSelectActivity extends BaseActionBarActivity
    implements View.OnClickListener, IEventHandler, HeaderWidget.OnItemClickListener  {

  /**
   * Local copy of the multi-choose state. It is set from the LiveData in initView and by the
   * observer, and flipped in onItemClick.
   */
  private boolean isMultiSelect;
  private String title;
  private EventProcessor eventProcessor;
  private ChatContactSelectComponent chatContactSelectComponent;
  /**
   * Source of the shared view models and event processor, and of the keys under which other pages
   * are told to find them.
   */
  private ContactSelectDataHelper contactSelectActivityDataHelper;
  /**
   * Read from the "contactSelectExternalParams" extra, which the caller has to supply because
   * initView reads its fields without a null check.
   */
  private ContactSelectExternalParams selectExternalParams;
  private ContactSelectConfirmComponent contactSelectConfirmComponent;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initData has to run first: the components mounted in initView read the view-model and
    // processor keys from the intent extras that initData writes.
    initData();
    initView();
  }

  private void initData() {
    contactSelectActivityDataHelper = new ContactSelectDataHelper(this, this);
    contactSelectActivityDataHelper.init();
    selectExternalParams = (ContactSelectExternalParams) getIntent().getSerializableExtra("contactSelectExternalParams");

    Bundle bundle = getIntent().getExtras();
    // With no extras at all, a fresh bundle is used so the keys can still be stored.
    if (null == bundle) {
      bundle = new Bundle();
    }
    bundle.putString("contactSelectViewModel", contactSelectActivityDataHelper.getViewModelKey());
    bundle.putString("selectSupportMultiViewModel", contactSelectActivityDataHelper.getMultiViewModelKey());
    bundle.putString("eventProcessor", contactSelectActivityDataHelper.getEventProcessorKey());
    // getExtras hands back a copy, so the keys reach the intent only once they are merged back
    // here.
    getIntent().putExtras(bundle);
  }

  private void initView() {
    // A null or empty title falls back to the default contact-select title.
    setTitle(TextUtils.isEmpty(title) ? getString(ResourceIds8.string.title_contact_select) : title);
    setLeftText(getString(ResourceIds8.string.cancel));
    // The processor is fetched before the components are created so each can be given it as
    // dispatch parent right away.
    eventProcessor = contactSelectActivityDataHelper.getEventProcessor();
    chatContactSelectComponent = new ChatContactSelectComponent(this);
    // The extras passed here now include the three keys written by initData.
    chatContactSelectComponent.onComponentMounted(this, getIntent().getExtras());
    chatContactSelectComponent.setDispatchParent(eventProcessor);
    TextView createGroup = findViewById(ResourceIds8.id.tv_choose_group);
    View searchView = findViewById(ResourceIds8.id.contact_search_tv);
    View createGroupView = findViewById(ResourceIds8.id.rl_choose_group);
    createGroupView.setOnClickListener(this);
    searchView.setOnClickListener(this);
    // The search entry shows only when the external params enable search.
    searchView.setVisibility(selectExternalParams.enableSearch ? View.VISIBLE : View.GONE);
    FrameLayout chatRecentListContainer = findViewById(ResourceIds8.id.fr_recent_chat_container);
    FrameLayout chatRecentSelectConfirmContainer = findViewById(ResourceIds8.id.fr_chat_contact_confirm_container);
    chatRecentListContainer.addView(chatContactSelectComponent.getView().getContentView());


    ContactSelectModeMultiViewModel supportMultiViewModel = contactSelectActivityDataHelper.getMultiViewModel();
    // The starting mode comes from the LiveData itself, so a shared state that is already in multi
    // mode is kept.
    isMultiSelect = supportMultiViewModel.getSelectState().getMultiChoose();
    contactSelectConfirmComponent = new ContactSelectConfirmComponent(this);
    contactSelectConfirmComponent.setDispatchParent(eventProcessor);
    contactSelectConfirmComponent.setContactSelectData(contactSelectActivityDataHelper.getContactSelectViewModel().getContactSelectData());
    chatRecentSelectConfirmContainer.addView(contactSelectConfirmComponent.getView().getContentView());
    contactSelectConfirmComponent.setCheckable(true);
    contactSelectConfirmComponent.setMaxSelectCount(selectExternalParams.maxSelectCount);
    contactSelectConfirmComponent.setSelectCountLimitTips(selectExternalParams.selectCountLimitTips);
    // Without multi-choose support no observer is attached, so the confirm bar stays hidden and
    // the right header text is never set.
    if (selectExternalParams.supportMultiChoose) {
      setRightText(getString(ResourceIds8.string.multi_select));
      supportMultiViewModel.getSelectState().observe(this, multiSelect -> {
        // A null value counts as single mode.
        isMultiSelect = null != multiSelect && multiSelect;
        chatRecentSelectConfirmContainer.setVisibility(isMultiSelect ? View.VISIBLE : View.GONE);
        setRightText(isMultiSelect ? getString(ResourceIds8.string.single_select) : getString(ResourceIds8.string.multi_select));
        // The group-row label follows the mode: choose_group in multi mode, choose_a_group in
        // single mode.
        createGroup.setText(isMultiSelect ? ResourceIds8.string.choose_group : ResourceIds8.string.choose_a_group);
      });
    } else {
      chatRecentSelectConfirmContainer.setVisibility(View.GONE);
    }
    // Header clicks arrive in onItemClick with an item key, and only "right" is acted on there.
    setHeaderMenuClickListener(this);

  }

  @Override
  public int getLayoutId() {
    return ResourceIds8.layout.activity_chat_contact_select;
  }

  @Override
  public boolean handleEvent(ValueHolder2 event) {
    if (TextUtils.equals(event.name, "EVENT_SELECT_CHECK")) {
      // While the group-select or search page is on top this window has no focus, so only the
      // visible page reacts to the shared check event.
      if (hasWindowFocus()) {
        Bundle bundle = getIntent().getExtras();
        // The params come from a copy of the extras, so the title set below goes only to the
        // confirm page. For example, with 3 contacts selected the selected_num string is formatted
        // with the text "3".
        ContactSelectExternalParams selectExternalParams = (ContactSelectExternalParams) bundle.getSerializable("contactSelectExternalParams");
        selectExternalParams.selectInnerPageTitle = String.format(getResources().getString(ResourceIds8.string.selected_num), "" + contactSelectActivityDataHelper.getContactSelectViewModel().getContactSelectData().getValue().size());
        bundle.putSerializable("contactSelectExternalParams", selectExternalParams);
        // The handler is taken off the processor for the navigation call and added back right
        // after it, so it is still registered while the confirm page is open.
        eventProcessor.unregisterEventHandler(this);
        Router.getInstance().build("/contactselect/contact_search_confirm.html").with(bundle).withTransition(ResourceIds8.anim.bottom_in_animation, ResourceIds8.anim.no_animation).navigation(this);
        eventProcessor.registerEventHandler(this);
      }
    } else if (TextUtils.equals(event.name, "EVENT_SELECT_FINISH")) {
      // A finish event closes this picker.
      finish();
    }
    // The result is false for every event, including the two acted on here.
    return false;
  }

  @Override
  public void onItemClick(View view, String itemKey) {
    if (TextUtils.equals(itemKey, "right")) {
      MultiChooseLiveData multiChooseLiveData = contactSelectActivityDataHelper.getMultiViewModel().getSelectState();
      // The assignment flips the field and pushes the new value into the LiveData. For example,
      // false becomes true: the observer then shows the confirm bar and sets the right text to
      // single_select.
      multiChooseLiveData.setMultiChoose(isMultiSelect = !isMultiSelect);
      // The list view is switched directly as well as through the LiveData.
      chatContactSelectComponent.getView().setMultiSelect(isMultiSelect);
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == ResourceIds8.id.rl_choose_group) {
      // This bundle is a copy of the intent extras, so adding keys to it leaves this activity's
      // intent unchanged.
      Bundle bundle = getIntent().getExtras();
      // ChatGroupSelectActivity reads these keys when it mounts its list component, before
      // building its own data helper.
      bundle.putBoolean("supportMultiChoose", selectExternalParams.supportMultiChoose);
      bundle.putString("contactSelectViewModel", contactSelectActivityDataHelper.getViewModelKey());
      bundle.putInt("chatSelectType", 2);
      bundle.putString("selectSupportMultiViewModel", contactSelectActivityDataHelper.getMultiViewModelKey());
      bundle.putString("eventProcessor", contactSelectActivityDataHelper.getEventProcessorKey());
      Router.getInstance().build("/contactselect/chat_group_select.html").with(bundle).navigation(this);
    } else if (v.getId() == ResourceIds8.id.contact_search_tv) {
      Bundle bundle = getIntent().getExtras();
      bundle.putString("contactSelectViewModel", contactSelectActivityDataHelper.getViewModelKey());
      bundle.putString("selectSupportMultiViewModel", contactSelectActivityDataHelper.getMultiViewModelKey());
      bundle.putString("eventProcessor", contactSelectActivityDataHelper.getEventProcessorKey());
      bundle.putInt("contact_search_hint", ResourceIds8.string.chat_contact_search_hint);
      bundle.putBoolean("is_need_record_history", false);
      // The title is written onto the field's params object, which is then serialized into the
      // search page's bundle below.
      selectExternalParams.selectInnerPageTitle = String.format(getResources().getString(ResourceIds8.string.selected_num), "" + contactSelectActivityDataHelper.getContactSelectViewModel().getContactSelectData().getValue().size());
      // tenantId is added only when a realm id is present. Long.parseLong throws
      // NumberFormatException if that id is not a decimal number.
      if (!TextUtils.isEmpty(SessionManager.getInstance().getRealmId())) {
        bundle.putLong("tenantId", Long.parseLong(SessionManager.getInstance().getRealmId()));
      }
      bundle.putSerializable("contactSelectExternalParams", selectExternalParams);
      Router.getInstance().build("/contactselect/contact_search.html").with(bundle).navigation(this);
    }
  }
}
