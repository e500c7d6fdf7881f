/*
 * Shows the recent chats as a pageable list, with an error page that appears when loading fails.
 * The constructor inflates the layout and builds a ContactSelectAdapter. The adapter is seeded
 * with the current selection, the multi-select flag and the external params, all read via the
 * Activity's intent. setPresenter wires the error page's reset to a reload and the list's
 * load-more to the next page. showChatContacts hands the accumulated contacts to the adapter and
 * sets paging, while showContactModels keeps the selection marks in step with the shared data.
 */
package com.alibaba.taurus.contactselect.components.chatcontacts;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactSelectAdapter;
import unnamed.ContactSelectRegistry;
import unnamed.ContactSelectState;
import unnamed.R;

public class ChatContactSelectView extends BaseComponentView<ContactSelectState, ChatContactSelectPresenter> {
    private View rootView;
    private TaurusPageableRecyclerView recyclerView;
    private TaurusEmptyView emptyView;
    private ContactSelectAdapter adapter;
    private ChatContactSelectPresenter presenter;

    public ChatContactSelectView(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.chat_contact_select_view, null);
        recyclerView = (TaurusPageableRecyclerView) rootView.findViewById(R.id.chat_recent_list);
        emptyView = (TaurusEmptyView) rootView.findViewById(R.id.chat_contact_error_view);

        // The Context must be an Activity, since its intent carries the view model keys and the
        // external params.
        Activity activity = (Activity) context;

        // viewModel的key通过intent传递
        String contactSelectViewModelKey = activity.getIntent().getStringExtra("contactSelectViewModel");
        ContactSelectViewModel contactSelectViewModel = ContactSelectRegistry.getInstance().getContactSelectViewModel(contactSelectViewModelKey);

        String contactSelectModeViewModelKey = activity.getIntent().getStringExtra("selectSupportMultiViewModel");
        ContactSelectModeMultiViewModel selectModeViewModel = ContactSelectRegistry.getInstance().getMultiSelectViewModel(contactSelectModeViewModelKey);

        // Read once here; setMultiSelect can change the adapter's mode later.
        boolean isMultiSelect = selectModeViewModel.getSelectState().getMultiChoose();
        ContactSelectExternalParams contactSelectExternalParams = (ContactSelectExternalParams) activity.getIntent().getSerializableExtra("contactSelectExternalParams");

        adapter = new ContactSelectAdapter(null,
                contactSelectViewModel.getContactSelectData().getValue(),
                contactSelectExternalParams,
                isMultiSelect
        );

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
    }

    public void setMultiSelect(boolean multiSelect) {
        adapter.setMultiSelect(multiSelect);
    }

    @Override
    public void setPresenter(ChatContactSelectPresenter presenter) {
        this.presenter = presenter;
        // Reset reloads from the first page through the presenter.
        emptyView.setOnResetClickListener(v -> this.presenter.getRecentChatContactList());
        recyclerView.setOnLoadMoreListener(recyclerView -> {
            // Paging is switched off until the next result arrives; showChatContacts sets it again
            // from selectable.
            recyclerView.setPageable(false);
            this.presenter.loadMoreChatContactList();
        });
    }

    @Nullable
    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Failure is shown by making the empty view visible after the base teardown.
        emptyView.setVisibility(View.VISIBLE);
    }

    public void showChatContacts(ContactSelectState chatContactResult) {
        // 隐藏错误页
        emptyView.setVisibility(View.GONE);
        // A result that is not selectable marks the list as ended and disables paging.
        recyclerView.setEnd(!chatContactResult.selectable);
        recyclerView.setPageable(chatContactResult.selectable);
        // contacts holds all pages loaded so far, so the whole list is handed over each time.
        adapter.setData(chatContactResult.contacts);
    }

    /**
     * 单个item点击事件处理类
     */
    public void setChatContactClickListener(ContactSelectAdapter.ChatContactClickListener chatContactClickListener) {
        adapter.setChatContactClickListener(chatContactClickListener);
    }

    public void showContactModels(List<ContactSelectModel> value) {
        List<ContactSelectModel> selectedContacts = new ArrayList<>();
        // Only entries that have a conversation are passed as the list, while the full selection
        // size goes alongside: 2 chats and 3 other contacts give a list of 2 and a count of 5.
        for (ContactSelectModel contactModel : value) {
            if (contactModel.getConversation() != null) {
                selectedContacts.add(contactModel);
            }
        }
        adapter.setSelectedContacts(selectedContacts, value.size());
    }
}
