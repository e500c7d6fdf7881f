/*
 * Sets up and tears down the shared state that a contact selection screen runs on: an event
 * processor, a selection view model and a multi-choose view model. Each is looked up in
 * ContactSelectRegistry under a key taken from the launching intent, or is created and registered
 * under a fresh key when the intent carries none. init must run before the getters return
 * anything. It resolves the event processor first, then the external params, whose selected ID
 * lists and visibility flags the selection view model step reads, then the two view models. The
 * owns flags record which entries this helper created, so release removes only those and leaves
 * entries passed in by another screen in place.
 */
package unnamed;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.events.EventProcessor;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectDataHelper {

    /**
     * Source of the intent extras that init reads, and the owner for every ViewModelProviders
     * lookup.
     */
    private AppCompatActivity activity;

    /**
     * Caller's handler. init registers it on the event processor, and release unregisters it
     * whenever it is non-null.
     */
    private IEventHandler eventHandler;
    private String eventProcessorKey;
    private EventProcessor eventProcessor;
    /**
     * True only when the intent carried no processor key, so this helper made the key and release
     * must remove the registry entry; the two other owns flags follow the same rule for their view
     * models.
     */
    private boolean ownsEventProcessor;
    private ContactSelectViewModel contactSelectViewModel;
    private String viewModelKey;
    private boolean ownsViewModel;

    /**
     * Comes from the intent, or is assembled from individual extras. The later steps read the
     * selected lists, the visibility flags and the multi-choose settings from it.
     */
    private ContactSelectExternalParams externalParams;
    private ContactSelectModeMultiViewModel multiViewModel;
    private String multiViewModelKey;
    private boolean ownsMultiViewModel;

    /**
     * Handler found in the registry under the intent's "eventHandler" key, kept so release can
     * unregister it; stays null when nothing is registered under that key.
     */
    private IEventHandler intentEventHandler;

    public ContactSelectDataHelper(AppCompatActivity activity, IEventHandler eventHandler) {
        this.activity = activity;
        this.eventHandler = eventHandler;
    }

    public void init() {
        // A key in the intent means an earlier screen shares its processor; a missing key makes
        // this helper the owner.
        eventProcessorKey = activity.getIntent().getStringExtra("eventProcessor");
        if (eventProcessorKey == null) {
            ownsEventProcessor = true;
            eventProcessorKey = ContactSelectRegistry.getInstance().createEventProcessorKey(activity);
            eventProcessor = new EventProcessor();
            ContactSelectRegistry.getInstance().putEventProcessor(eventProcessorKey, eventProcessor);
        } else {
            eventProcessor = ContactSelectRegistry.getInstance().getEventProcessor(eventProcessorKey);
            // If the registry no longer holds a processor for the passed key, a new one is
            // registered under that same key, but ownsEventProcessor stays false, so release
            // leaves it there.
            if (eventProcessor == null) {
                eventProcessor = new EventProcessor();
                ContactSelectRegistry.getInstance().putEventProcessor(eventProcessorKey, eventProcessor);
            }
        }
        String eventHandlerKey = activity.getIntent().getStringExtra("eventHandler");
        IEventHandler eHandler = ContactSelectRegistry.getInstance().getEventHandler(eventHandlerKey);
        // The intent's handler, when found, is registered before the caller's handler.
        if (eHandler != null) {
            intentEventHandler = eHandler;
            eventProcessor.registerEventHandler(intentEventHandler);
        }
        eventProcessor.registerEventHandler(eventHandler);

        externalParams = (ContactSelectExternalParams) activity.getIntent().getSerializableExtra("contactSelectExternalParams");
        // When no params object was passed, a default one is built from older extras. Select mode
        // defaults to true, and each visibility flag is true only when its type extra is a
        // non-empty string.
        if (externalParams == null) {
            externalParams = new ContactSelectExternalParams();
            externalParams.isSelectMode = activity.getIntent().getBooleanExtra("isShowCheck", true);
            externalParams.needStaffPropertyVisibility = !TextUtils.isEmpty(activity.getIntent().getStringExtra("staffPropertyVisibilityType"));
            externalParams.needContactNodeVisibility = !TextUtils.isEmpty(activity.getIntent().getStringExtra("contactNodeVisibilityType"));
            // Writing the assembled params back means a later read of this extra from the same
            // intent returns them instead of null.
            activity.getIntent().putExtra("contactSelectExternalParams", externalParams);
        }

        viewModelKey = activity.getIntent().getStringExtra("contactSelectViewModel");
        if (viewModelKey == null) {
            // Owner path: the new view model is seeded from the caller's preselected staff and org
            // IDs. The staff and org loads may fill it later through remote callbacks.
            ownsViewModel = true;
            contactSelectViewModel = ViewModelProviders.of(activity).get(ContactSelectViewModel.class);
            viewModelKey = ContactSelectRegistry.getInstance().createViewModelKey(activity);
            ContactSelectRegistry.getInstance().putContactSelectViewModel(viewModelKey, contactSelectViewModel);

            List<String> selectedStaffIdList = externalParams.selectedStaffList;
            addStaffsToViewModel(selectedStaffIdList, contactSelectViewModel);

            List<String> selectedOrgIdList = externalParams.selectedOrgList;
            addOrgsToViewModel(selectedOrgIdList, contactSelectViewModel);
        } else {
            contactSelectViewModel = ContactSelectRegistry.getInstance().getContactSelectViewModel(viewModelKey);
            // As with the processor, a lost entry is recreated under the passed key without taking
            // ownership.
            if (contactSelectViewModel == null) {
                contactSelectViewModel = ViewModelProviders.of(activity).get(ContactSelectViewModel.class);
                ContactSelectRegistry.getInstance().putContactSelectViewModel(viewModelKey, contactSelectViewModel);
            }

            // Shared path: the view model is the source of truth, so both param lists are rebuilt
            // from its current contents and the IDs the intent carried are discarded.
            externalParams.selectedOrgList.clear();
            externalParams.selectedStaffList.clear();
            for (ContactSelectModel selectModel : contactSelectViewModel.getContactSelectData().getValue()) {
                // A model with a staff adds the staff's account ID as text; otherwise an
                // organization adds its code; a model with neither is skipped.
                if (selectModel.getStaff() != null) {
                    externalParams.selectedStaffList.add(selectModel.getStaff().getAccountId() + "");
                } else if (selectModel.getOrganization() != null) {
                    externalParams.selectedOrgList.add(selectModel.getOrganization().getCode());
                }
            }
        }

        multiViewModelKey = activity.getIntent().getStringExtra("selectSupportMultiViewModel");
        if (multiViewModelKey == null) {
            ownsMultiViewModel = true;
            multiViewModelKey = ContactSelectRegistry.getInstance().createMultiSelectKey(activity);
            multiViewModel = ViewModelProviders.of(activity).get(ContactSelectModeMultiViewModel.class);
            ContactSelectRegistry.getInstance().putMultiSelectViewModel(multiViewModelKey, multiViewModel);

            boolean isSupportMulti = externalParams.supportMultiChoose;
            boolean isMulti = externalParams.defaultMultiChooseMode;
            // Multi-choose starts on only when the params both support it and default to it; for
            // example, support false with default true gives false. The shared path below leaves
            // the existing select state untouched.
            if (isSupportMulti) {
                multiViewModel.getSelectState().setMultiChoose(isMulti);
            } else {
                multiViewModel.getSelectState().setMultiChoose(false);
            }
        } else {
            multiViewModel = ContactSelectRegistry.getInstance().getMultiSelectViewModel(multiViewModelKey);
            if (multiViewModel == null) {
                multiViewModel = ViewModelProviders.of(activity).get(ContactSelectModeMultiViewModel.class);
                ContactSelectRegistry.getInstance().putMultiSelectViewModel(multiViewModelKey, multiViewModel);
            }
        }
    }

    public EventProcessor getEventProcessor() {
        return eventProcessor;
    }

    public ContactSelectViewModel getContactSelectViewModel() {
        return contactSelectViewModel;
    }

    public String getViewModelKey() {
        return viewModelKey;
    }

    public String getMultiViewModelKey() {
        return multiViewModelKey;
    }

    public String getEventProcessorKey() {
        return eventProcessorKey;
    }

    public ContactSelectModeMultiViewModel getMultiViewModel() {
        return multiViewModel;
    }

    /**
     * Call once, when the screen ends. Registry entries are removed only for the view models and
     * processor this helper owns. The intent handler is unregistered only when the processor is
     * owned, and the caller's handler is unregistered whenever it is non-null.
     */
    public void release() {
        if (ownsViewModel) {
            ContactSelectRegistry.getInstance().removeContactSelectViewModel(viewModelKey);
        }
        if (ownsMultiViewModel) {
            ContactSelectRegistry.getInstance().removeContactSelectViewModelEntry(multiViewModelKey);
        }
        if (ownsEventProcessor) {
            if (intentEventHandler != null) {
                eventProcessor.unregisterEventHandler(intentEventHandler);
            }
            ContactSelectRegistry.getInstance().removeEventProcessor(eventProcessorKey);
        }
        if (eventHandler != null) {
            eventProcessor.unregisterEventHandler(eventHandler);
        }
    }

    /**
     * Resolves selected account IDs to staff records. It tries the synchronous getStaffs lookup
     * first, and when that returns fewer records than IDs it runs a remote query for the rest. It
     * does nothing for a null or empty list or when the service is unavailable.
     */
    private void addStaffsToViewModel(final List<String> selectedIdList, final ContactSelectViewModel contactSelectViewModel) {
        if (!ListUtils.isNullOrEmpty(selectedIdList)) {
            final OrganizationStaffApi ding = ServiceLocator.getService(OrganizationStaffApi.class);
            if (ding != null) {
                List<Staff> staffs = ding.getStaffs(selectedIdList);
                if (staffs == null) {
                    // A null lookup counts as no records, so every ID goes on to the remote query.
                    staffs = new ArrayList<>(0);
                }
                final List<Staff> staffList = staffs;

                // Example: IDs "1","2","3" with only staff 1 found locally give a remote query for
                // accounts 2 and 3.
                if (staffList.size() < selectedIdList.size()) {
                    List<Long> lackIdList = new ArrayList<>(selectedIdList.size() - staffList.size());
                    for (String staffAccountId : selectedIdList) {
                        boolean needAddToLackIdList = true;
                        for (Staff staff : staffList) {
                            // Matching compares the account ID as text against the selected
                            // string.
                            if (TextUtils.equals(staff.getAccountId() + "", staffAccountId)) {
                                needAddToLackIdList = false;
                                break;
                            }
                        }
                        if (needAddToLackIdList) {
                            try {
                                // An ID that is not a decimal long is logged and left out of the
                                // query rather than ending the loop.
                                lackIdList.add(Long.parseLong(staffAccountId));
                            } catch (Exception e) {
                                LogUtil.logException("ContactSelect", "ContactSelectDataHelper", "", e);
                            }
                        }
                    }

                    // Asks for details and org info, with both visibility flags taken from
                    // externalParams.
                    StaffQuery staffListObtainCondition = new StaffQuery.Builder()
                            .withAccountIds(lackIdList)
                            .withDetail(true)
                            .withOrgInfo(true)
                            .withVisibility(externalParams.needStaffPropertyVisibility)
                            .withOrganizationVisibility(externalParams.needContactNodeVisibility)
                            .build();
                    ding.requestStaffs(staffListObtainCondition, new ApiCallback<List<Staff>>() {
                        @Override
                        public void onSuccess(List<Staff> result) {
                            // Remote records are appended after the local ones, and then the whole
                            // list is added to the selection.
                            staffList.addAll(result);
                            for (Staff staff : staffList) {
                                contactSelectViewModel.getContactSelectData().addContact(new ContactSelectModel(staff));
                            }
                        }

                        @Override
                        public void onFailure(ErrorResult error) {
                            // On failure only the locally found staff are added, so the selection
                            // still shows whatever was resolved.
                            for (Staff staff : staffList) {
                                contactSelectViewModel.getContactSelectData().addContact(new ContactSelectModel(staff));
                            }
                        }
                    });
                } else {
                    // Every ID resolved locally, so the records are added synchronously during
                    // init.
                    for (Staff staff : staffList) {
                        contactSelectViewModel.getContactSelectData().addContact(new ContactSelectModel(staff));
                    }

                }

            }
        }
    }

    /**
     * Unlike staff, organizations have no local lookup; the whole code list is queried remotely
     * within the current realm. Does nothing for a null or empty list or a missing service.
     */
    private void addOrgsToViewModel(final List<String> selectedOrgIdList, final ContactSelectViewModel contactSelectViewModel) {
        if (!ListUtils.isNullOrEmpty(selectedOrgIdList)) {
            OrganizationService organizationService = ServiceLocator.getService(OrganizationService.class);
            if (organizationService != null) {
                organizationService.queryOrganizationsByIds(
                        Long.valueOf(Long.parseLong(SessionManager.getInstance().getRealmId())),
                        selectedOrgIdList,
                        new ApiCallback<List<Organization>>() {
                            @Override
                            public void onSuccess(List<Organization> result) {
                                // Organizations are added in the order the service returns them.
                                for (Organization organization : result) {
                                    contactSelectViewModel.getContactSelectData().addContact(new ContactSelectModel(organization));
                                }
                            }

                            @Override
                            public void onFailure(ErrorResult error) {
                                // Nothing is added on failure; the requested codes are logged as
                                // JSON.
                                LogUtil.logError("ContactSelect", "ContactSelectDataHelper", "listOrganizationsByCodes failed:" + JSON.toJSONString(selectedOrgIdList));
                            }
                        });
            }
        }
    }
}
