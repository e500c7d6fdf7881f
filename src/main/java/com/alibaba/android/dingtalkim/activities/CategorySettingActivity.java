/*
 * Settings screen for a non-system category: it lists the category's conversations, renames the
 * category, disbands it, and adds conversations to it. Constructing CategorySettingPresenter hands
 * the presenter back through setPresenter. The presenter then drives the view through
 * refreshConversations, onRenamed, onDisbanded, showDisbandResult, refreshView and
 * registerForwardReceiver, the last two showing and dismissing the loading dialog. onCreate checks
 * the category, then builds the header and footer views in initViews before setupMemberList
 * attaches them and starts the load. The adapter shares the presenter's conversation list, so each
 * refresh only needs notifyDataSetChanged and a recount.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.uidic.cells.C1T1TextCell;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources11;
import unnamed.BasePresenter3;
import unnamed.CategorySettingContract;
import unnamed.CategorySettingPresenter;
import unnamed.ConversationCategoryFilter;
import unnamed.ConversationCategoryUtils;
import unnamed.ConversationListAdapter;
import unnamed.MainHandler2;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class CategorySettingActivity extends CategoryBaseActivity implements CategorySettingContract.SettingView {

    /**
     * Static id of the disband menu item, matched in onOptionsItemSelected.
     */
    private static int disbandMenuId = Menu.FIRST;
    /**
     * Set to true when the disband dialog is confirmed and reset to false in showDisbandResult.
     */
    private boolean isDisbanding = false;
    /**
     * True between onResume and onPause.
     */
    private boolean isResumed;
    /**
     * Null until the presenter's constructor calls setPresenter. Each use checks for null.
     */
    private CategorySettingContract.SettingPresenter presenter;
    private ListView memberListView;
    private ConversationListAdapter memberAdapter;
    private View headerEditView;
    private TextView contentCountText;
    private C1T1TextCell categoryNameCell;
    private View footerAddView;
    @Override
    public void setPresenter (BasePresenter3 presenter) {
       bindPresenter((CategorySettingContract.SettingPresenter) presenter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.LayoutIds.layout_category_setting);
        if (actionBar != null) {
            actionBar.setTitle(getString(AppResources11.StringIds.dt_im_category_setting));
        }

        if (getIntent() != null) {
            category = (CategoryObject) getIntent().getParcelableExtra("intent_key_category_model");
        }

        // System categories cannot be edited. They end the activity before initViews, so none of
        // the view fields are set in that case.
        if (category == null || ConversationCategoryFilter.instance.isSystemCategoryId(category.id)) {
            finish();
            TraceLogger2.logError("im", null,"CategorySettingActivity param invalid");
            return;
        }

        // initViews must run first, because setupMemberList attaches headerEditView and
        // footerAddView and the refresh path uses contentCountText.
        initViews();
        setupMemberList();
    }

    private void initViews() {
        memberListView = (ListView) findViewById(AppResources11.ViewIds.session_list);
        footerAddView = LayoutInflater.from(this).inflate(AppResources11.LayoutIds.layout_categroy_footer_add, null);
        footerAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the ids of the conversations already listed, or null when there are none.
                ConversationCategoryUtils.openForwardToCategory(CategorySettingActivity.this, menuSeed, collectConversationIds());
            }
        });

        headerEditView = LayoutInflater.from(this).inflate(AppResources11.LayoutIds.layout_categroy_head_edit, null);
        contentCountText = (TextView) headerEditView.findViewById(AppResources11.ViewIds.tv_category_contain);
        categoryNameCell = (C1T1TextCell) headerEditView.findViewById(AppResources11.ViewIds.cell_edit_name);
        categoryNameCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditNameDialog();
            }
        });

        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header and footer also occupy list positions. The instanceof check makes
                // taps on them do nothing.
                if (parent != null && parent.getItemAtPosition(position) instanceof DingtalkConversation) {
                    final DingtalkConversation object = (DingtalkConversation) parent.getItemAtPosition(position);
                    DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(CategorySettingActivity.this);
                    builder.setItems(AppResources11.MenuIds.menu_category_move, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Only the first entry of the move menu acts; it opens the category
                            // setting for the tapped conversation.
                            if (i == 0) {
                                ConversationCategoryUtils.openConversationCategorySetting(CategorySettingActivity.this, object.mConversation);
                            }
                        }
                    });
                    // A failure to show the dialog is caught and printed rather than thrown out of
                    // the click handler.
                    try {
                        builder.show().setCanceledOnTouchOutside(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Skips entries with a null wrapper, a null conversation or an empty id. It returns null
     * instead of an empty array. For example, three conversations, one with an empty id, give a
     * two-element array; one conversation with an empty id gives null.
     */
    private String[] collectConversationIds() {
        List<String> cidList;
        if (presenter != null && presenter.getConversations() != null && !presenter.getConversations().isEmpty()) {
            cidList = new ArrayList<String>();
            for (DingtalkConversation dingtalkConversation : presenter.getConversations()) {
                if (dingtalkConversation == null || dingtalkConversation.mConversation == null || TextUtils.isEmpty(dingtalkConversation.mConversation.conversationId())) {
                    continue;
                }
                cidList.add(dingtalkConversation.mConversation.conversationId());
            }

            if (cidList.size() > 0) {
                return cidList.toArray(new String[cidList.size()]);
            }
        }

        return null;
    }

    /**
     * Confirming marks the screen as disbanding and asks the presenter to disband. The result
     * comes back through onDisbanded or showDisbandResult.
     */
    private void showDisbandDialog() {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setMessage(AppResources11.StringIds.dt_im_category_disband_confirm)
                .setPositiveButton(AppResources11.StringIds.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isDisbanding = true;
                        if (presenter != null) {
                            presenter.disbandCategory();
                        }
                    }
                }).setNegativeButton(AppResources11.StringIds.cancel, null).show();
    }

    private void setupMemberList() {
        // the presenter hands itself back through setPresenter
        new CategorySettingPresenter(this, this, category);
        // If the presenter was not set, the list gets no adapter and nothing is loaded.
        // addHeaderView and addFooterView come before setAdapter, an order that older ListView
        // versions require.
        if (presenter != null) {
            memberAdapter = new ConversationListAdapter(this, presenter.getConversations());
            memberListView.addHeaderView(headerEditView);
            memberListView.addFooterView(footerAddView);
            memberListView.setAdapter(memberAdapter);
            presenter.loadConversations();
        }
    }

    /**
     * Prefills the current display name, limits input to 24 characters and puts the cursor at the
     * end. A name that is blank after trimming is ignored. Because the dialog is not cancelable,
     * only its two buttons close it.
     */
    private void showEditNameDialog() {
        View dialogView = LayoutInflater.from(this).inflate(AppResources11.LayoutIds.dialog_edit, null);
        final EditText editText = (EditText) dialogView.findViewById(AppResources11.ViewIds.dialog_edittext);
        editText.setHint(getString(AppResources11.StringIds.dt_im_category_create_input_placeholder));
        editText.setSingleLine(true);
        editText.setText(ConversationCategoryUtils.getCategoryDisplayText(category.title, category.id));
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(24)});
        Selection.setSelection(editText.getText(), editText.getText().length());

        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setTitle(getString(AppResources11.StringIds.dt_im_category_edit_name));
        builder.setView(dialogView);
        builder.setNegativeButton(getString(AppResources11.StringIds.cancel), null);
        builder.setPositiveButton(getString(AppResources11.StringIds.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String categoryName = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(categoryName) && presenter != null) {
                    presenter.renameCategory(categoryName);
                }
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * After 300 ms, and only if the activity is still valid, this dismisses the loading dialog. It
     * then finishes the screen when finish is true. Calls that arrive once the activity is no
     * longer valid do nothing.
     */
    private void finishAfterDelay(final boolean finish) {
        MainHandler2.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isViewActive()) {
                    registerForwardReceiver();
                    if (finish) {
                        CategorySettingActivity.this.finish();
                    }
                }
            }
        }, 300L);
    }

    @Override
    public void showFailTip(String title) {
        // The given title is written both to the name cell and to the category object, so a later
        // edit dialog starts from it.
        categoryNameCell.setContent(title);
        category.title = title;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The title comes from a string resource id, and the item stays in the overflow menu.
        MenuItem item = menu.add(Menu.NONE, disbandMenuId, Menu.NONE, null);
        item.setTitle(AppResources11.StringIds.dt_im_category_disband);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == disbandMenuId) {
            showDisbandDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRenamed () {
        // A rename only dismisses the loading dialog; the screen stays open.
        finishAfterDelay(false);
    }
    @Override
    public void onDisbanded () {
        // A successful disband shows a toast, then closes the screen after the delay.
        ToastUtils5.showToast(getString(AppResources11.StringIds.dt_im_category_disband_success));
        finishAfterDelay(true);
    }

    @Override
    public void showDisbandResult(boolean finish) {
        isDisbanding = false;
        if (finish) {
            finishAfterDelay(finish);
        }
    }

    @Override
    public void refreshConversations() {
        refreshContentCount();
    }

    /**
     * With a non-empty list the count string is filled in, for example "3" for three
     * conversations. A null or empty list uses the string without a count.
     */
    private void refreshContentCount() {
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }

        if (presenter != null && presenter.getConversations() != null && presenter.getConversations().size() > 0) {
            contentCountText.setText(getString(AppResources11.StringIds.dt_im_category_contain_session_AT, presenter.getConversations().size()));
        } else {
            contentCountText.setText(getString(AppResources11.StringIds.dt_im_category_contain_session));
        }
    }

    public void bindPresenter(CategorySettingContract.SettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void refreshView() {
        // The presenter calls refreshView to show the loading dialog and registerForwardReceiver
        // to dismiss it.
        showLoadingDialog();
    }

    @Override
    public void registerForwardReceiver() {
        dismissLoadingDialog();
    }

    @Override
    public void showError(String code, String reason) {
        ToastUtils5.showErrorToast(code, reason);
    }

    @Override
    public boolean isViewActive() {
       // Checked by finishAfterDelay before it touches the activity.
       return ToastUtils5.isActivityValid(this);
    }

    @Override
    public void onResume() {
        isResumed = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter before super.onDestroy(). It is skipped when onCreate ended early
        // without creating one.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
