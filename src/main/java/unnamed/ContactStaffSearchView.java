/*
 * Search screen component for staff: the constructor inflates the layout, reads its settings from
 * the host activity's intent and wires the search box, history tags, paging and retry button to
 * the presenter. The presenter answers through showSearchResult and showHistoryTags. Typing
 * switches between the history view (empty text) and the result view, but only when history
 * recording is on. Selection state comes from a ContactSelectViewModel that the constructor looks
 * up in ContactSelectRegistry with a key from the intent, so the context must be an Activity that
 * is also a LifecycleOwner. setPresenter must be called before the user acts, because the
 * listeners call the presenter directly.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.android.dingtalkbase.widgets.views.ClearableEditText;
import com.alibaba.dinggov.ui.widget.TaurusEmptyView;
import com.alibaba.dinggov.ui.widget.TaurusPageableRecyclerView;
import com.alibaba.taurus.contactselect.components.staffsearch.ContactStaffSearchListAdapter;
import com.alibaba.taurus.contactselect.components.staffsearch.ContactStaffSearchPresenter;
import com.alibaba.taurus.contactselect.models.ContactSelectExternalParams;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.models.HistorySearchModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;
import com.alibaba.taurus.contactselect.widget.tagflow.TagItem;
import com.alibaba.taurus.contactselect.widget.tagflow.TagListView;

import java.util.ArrayList;
import java.util.List;

public class ContactStaffSearchView extends BaseComponentView<SearchResultData, ContactStaffSearchPresenter> implements View.OnClickListener {

    private Activity activity;
    private ContactStaffSearchPresenter presenter;
    private View contentView;
    private TaurusPageableRecyclerView recyclerView;
    private ContactStaffSearchListAdapter adapter;
    private TagListView tagListView;
    private TextView tipText;
    private TextView emptyTipText;
    private View clearIcon;
    private ClearableEditText searchEditText;
    private View cancelButton;
    private TaurusEmptyView errorView;
    private View watermarkView;
    private View historyDivider;
    /**
     * Read from the "is_need_record_history" extra and true by default; when false, the history
     * header stays hidden and the text watcher is never installed.
     */
    private boolean needRecordHistory;
    /**
     * When true, tapping a staff row does not add it to the search history.
     */
    private boolean selectMode;

    public ContactStaffSearchView(Context context, boolean selectMode) {
        super(context);
        this.selectMode = selectMode;
        this.activity = (Activity) context;
        contentView = LayoutInflater.from(context).inflate(R.layout.contact_staff_search_component_view, null);
        recyclerView = (TaurusPageableRecyclerView) contentView.findViewById(R.id.contact_search_recycler_view);
        tagListView = (TagListView) contentView.findViewById(R.id.contact_search_tag_list);
        tipText = (TextView) contentView.findViewById(R.id.tv_tip);
        emptyTipText = (TextView) contentView.findViewById(R.id.contact_search_empty_tip);
        clearIcon = contentView.findViewById(R.id.icon_clear);
        searchEditText = (ClearableEditText) contentView.findViewById(R.id.contact_search_edit_text);
        cancelButton = contentView.findViewById(R.id.contact_search_cancel);
        errorView = (TaurusEmptyView) contentView.findViewById(R.id.contact_search_error_view);
        watermarkView = contentView.findViewById(R.id.contact_staff_search_watermark);
        historyDivider = contentView.findViewById(R.id.contact_search_history_divider);
        needRecordHistory = ((Activity) context).getIntent().getBooleanExtra("is_need_record_history", true);
        // The extra holds a string resource id for the hint, not text; contact_search_hint is used
        // when it is absent.
        int searchHint = ((Activity) context).getIntent().getIntExtra("contact_search_hint", R.string.contact_search_hint);
        searchEditText.setHint(searchHint);
        clearIcon.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        contentView.findViewById(R.id.rel_tip).setVisibility(needRecordHistory ? View.VISIBLE : View.GONE);
        adapter = createAdapter(context, selectMode);
        // 实例化一个 LinearLayoutManager 类，并传进一个 Context；
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // 设置为竖向排列；
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 把 LayoutManager 设置给 RecyclerView；
        recyclerView.setLayoutManager(linearLayoutManager);
        // 把整理好的 Adapter 也设置给 RecyclerView；
        recyclerView.setAdapter(adapter);

        // Without this watcher, typing never calls updateSearchMode, so the view never switches
        // between history and result layouts.
        if (needRecordHistory) {
            searchEditText.addTextChangedListener(new SearchTextWatcher());
        }

        // The retry button on the error view repeats the search with whatever keyword is in the
        // box now.
        errorView.setOnResetClickListener(v -> searchCurrentKeyword());

        // 设置回调
        recyclerView.setOnLoadMoreListener(recyclerView -> {
            String keyword = searchEditText.getText().toString();
            if (!StringUtils2.isBlank(keyword)) {
                // Paging is turned off before the request so further scrolling cannot fire
                // duplicate loads; showSearchResult turns it back on only when the result reports
                // hasMore. With a blank keyword nothing is requested and paging stays as it was.
                this.recyclerView.setPageable(false);
                getPresenter().loadMoreSearchResult(keyword);
            }
        });

        tagListView.setOnTagClickListener(tagName -> {
            // 搜索记录点击
            searchEditText.setText(tagName);
            // Moves the cursor to the end of the inserted tag; setText also fires the text
            // watcher, which with non-empty text switches to the result layout before the search
            // starts.
            searchEditText.setSelection(tagName.length());
            getPresenter().searchStaff(tagName);
            hideKeyboard();
        });

        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            String keyword = searchEditText.getText().toString();
            // Only the IME search action with a non-blank keyword is handled; returning false
            // otherwise lets other actions and blank input fall through to default editor
            // handling.
            boolean actionSearch = !StringUtils2.isBlank(keyword) && actionId == EditorInfo.IME_ACTION_SEARCH;
            if (actionSearch) {
                hideKeyboard();
                getPresenter().searchStaff(keyword);
            }
            return actionSearch;
        });

        observeSelectData(context);

    }

    private void observeSelectData(Context context) {
        // The intent must carry the key of a view model already put in ContactSelectRegistry; a
        // missing key gives null here.
        String key = ((Activity) context).getIntent().getStringExtra("contactSelectViewModel");
        ContactSelectViewModel contactSelectViewModel = ContactSelectRegistry.getInstance().getContactSelectViewModel(key);
        // 订阅联系人选择事件
        contactSelectViewModel.getContactSelectData().observe(((LifecycleOwner) context), contactSelectModels -> {
            // Builds the account ids of selected entries that have a staff; entries without a
            // staff are skipped but still counted. For example, three selected models with one
            // lacking a staff give two ids and a count of 3.
            List<String> ids = new ArrayList<>(contactSelectViewModel.getContactSelectData().getValue().size());
            for (ContactSelectModel contactSelectModel : contactSelectViewModel.getContactSelectData().getValue()) {
                if (contactSelectModel.getStaff() != null) {
                    ids.add(String.valueOf(contactSelectModel.getStaff().getAccountId()));
                }
            }

            adapter.setSelectedStaffIds(ids, contactSelectModels.size());
        });
    }

    @Override
    public void setPresenter(ContactStaffSearchPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns whatever setPresenter stored, which is null until it has been called.
     */
    private ContactStaffSearchPresenter getPresenter() {
        return presenter;
    }

    @Override
    @Nullable
    public View getContentView() {
        // Posted so that the watermark view has layout params when this runs; the height is set to
        // the screen height minus 142dp, and the watermark is drawn only while the activity is not
        // finishing.
        watermarkView.post(() -> {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) watermarkView.getLayoutParams();
            layoutParams.height = DisplayUtils2.getScreenHeight() - DisplayUtils2.dp2px(activity, 142.0F);
            if (activity != null && !activity.isFinishing()) {
                DingGuardManager.getInstance().drawWaterMark(activity, watermarkView, "contactDetail");
            }
        });
        return contentView;
    }

    /**
     * 列表页和历史搜索页的切换
     * 是否显示清除历史按钮
     *
     * @param isHistoryMode
     */
    private void updateSearchMode(boolean isHistoryMode) {
        // History mode shows the tag list only if it already holds tags, asks the presenter to
        // reload history (the answer comes back through showHistoryTags) and empties the result
        // list; result mode hides the tags and the empty-result tip.
        if (isHistoryMode) {
            tagListView.setVisibility(tagListView.getTags().size() > 0 ? View.VISIBLE : View.GONE);
            presenter.getSearchHistoryList();
            tipText.setText(R.string.search_history);
            clearIcon.setVisibility(View.VISIBLE);
            historyDivider.setVisibility(View.GONE);
            adapter.setStaffs((List) null);
        } else {
            tagListView.setVisibility(View.GONE);
            tipText.setText(R.string.search_staff);
            clearIcon.setVisibility(View.GONE);
            historyDivider.setVisibility(View.VISIBLE);
            emptyTipText.setVisibility(View.GONE);
        }
    }

    /**
     * result.staffs must not be null. An empty result clears the previous rows, shows the keyword
     * tip and leaves the paging state in place.
     */
    public void showSearchResult(SearchResultData result) {
        errorView.setVisibility(View.GONE);
        tagListView.setVisibility(View.GONE);
        if (result.staffs.size() == 0) {
            String keyword = result.keyword;
            adapter.setStaffs((List) null);
            emptyTipText.setVisibility(View.VISIBLE);
            emptyTipText.setText(String.format(activity.getString(R.string.search_empty_result_tip_format), keyword));
        } else {
            // Paging follows hasMore: with hasMore true the list can load more and is not at its
            // end; with false, paging is off and the end state is set.
            recyclerView.setPageable(result.hasMore);
            recyclerView.setEnd(!result.hasMore);
            emptyTipText.setVisibility(View.GONE);
            adapter.setStaffs(result.staffs);
        }
    }

    /**
     * Clears the old tags first; a null result or an empty historyList leaves the tag list hidden.
     * Otherwise each HistorySearchModel becomes one TagItem, in the same order, carrying its
     * avatar, name and avatar flag. historyList must not be null when result is not null.
     */
    public void showHistoryTags(SearchResultData result) {
        tagListView.clearTags();
        if (result == null || result.historyList.size() == 0) {
            tagListView.setVisibility(View.GONE);
            return;
        }
        tagListView.setVisibility(View.VISIBLE);
        List<TagItem> tags = new ArrayList<>(result.historyList.size());
        for (HistorySearchModel model : result.historyList) {
            TagItem tag = new TagItem();
            tag.setAvatar(model.getAvatar());
            tag.setTitle(model.getName());
            tag.setHasAvatar(model.isHasAvatar());
            tags.add(tag);
        }
        tagListView.clearTags();
        tagListView.addTags(tags);
    }

    @Override
    public void destroy() {
        super.destroy();
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Wraps the caller's listener: outside select mode the tapped staff's trimmed name is saved as
     * search history first, so the staff name must not be null. The caller's listener is then
     * called if one was given; a null listener still lets history be saved.
     */
    public void setOnStaffClickListener(final ContactStaffSearchListAdapter.OnStaffClickListener onStaffClickListener) {
        adapter.setOnStaffClickListener(new ContactStaffSearchListAdapter.OnStaffClickListener() {
            @Override
            public void onStaffClick(View item, Staff staff, boolean isChecked) {
                // 如果是选人状态，不记录到最近搜索中
                if (!selectMode) {
                    // 记录搜索历史
                    String keyword = staff.getName();
                    getPresenter().saveSearchHistory(keyword.trim(), staff);
                }
                if (onStaffClickListener != null) {
                    onStaffClickListener.onStaffClick(item, staff, isChecked);
                }
            }
        });
    }

    public void setOnStaffOperateListener(ContactStaffSearchListAdapter.OnStaffOperateListener listener) {
        adapter.setOnStaffOperateListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Cancel hides the keyboard before finishing, so it is not left open over the previous
        // screen.
        if (v.equals(cancelButton)) {
            hideKeyboard();
            activity.finish();
        } else if (v.equals(clearIcon)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.del_history);
            builder.setTitle(activity.getString(R.string.contact_select_tips));
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                dialog.dismiss();
            });
            // Only the positive button clears anything: it empties the visible tags and asks the
            // presenter to clear the stored history; the negative button just closes the dialog.
            builder.setPositiveButton(R.string.sure, (dialog, which) -> {
                dialog.dismiss();
                tagListView.clearTags();
                presenter.clearSearchHistory();
                tagListView.setVisibility(View.GONE);
            });
            builder.create().show();
        }
    }

    /**
     * 是否为多选搜索结果
     *
     * @param multiSelect true多选，false单选
     */
    public void setMultiSelectMode(boolean multiSelect) {
        adapter.setMultiSelectMode(multiSelect);
    }

    private void searchCurrentKeyword() {
        if (searchEditText.getText() != null) {
            String keyword = searchEditText.getText().toString();
            if (!StringUtils2.isBlank(keyword)) {
                // A blank or empty box sends no request, so retry does nothing until a keyword is
                // typed.
                presenter.searchStaff(keyword);
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // 隐藏键盘
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Fires on every text change: an empty box selects history mode and any non-empty text selects
     * result mode.
     */
    class SearchTextWatcher extends SimpleTextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSearchMode(s.length() == 0);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private ContactStaffSearchListAdapter createAdapter(Context context, boolean displayRadio) {
        // The adapter's settings come from the serializable "contactSelectExternalParams" intent
        // extra, which may be absent and then gives null params.
        ContactSelectExternalParams params = (ContactSelectExternalParams) ((Activity) context).getIntent().getSerializableExtra("contactSelectExternalParams");
        return new ContactStaffSearchListAdapter(null, params);
    }
}
