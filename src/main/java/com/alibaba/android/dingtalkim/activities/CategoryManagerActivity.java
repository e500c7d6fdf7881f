/*
 * Shows the user's conversation categories in a drag-sortable list and lets the user open,
 * reorder, create or move conversations into them, and set the delay before chats fold. Launch
 * extras pick the mode: a serialized conversation turns on move mode, and a boolean starts the
 * screen in sort (edit) mode. onCreate wires the list and asks the presenter to load. The
 * presenter answers through showTopCategory, which builds the adapter, header and footer, and
 * later through refreshList or showMoveResult after a sort or a move. editMode and moveMode are
 * shared flags read by the click handlers, the menu and refreshUi, and after creation editMode
 * changes only through setEditMode. A new fold time is saved at once but broadcast only when the
 * screen is left.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.uidic.cells.C1T1TextCell;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.views.DragSortListView;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.BasePresenter3;
import unnamed.CategoryManagerAdapter;
import unnamed.CategoryManagerContract;
import unnamed.CategoryManagerPresenter;
import unnamed.ConversationCategoryFilter;
import unnamed.ConversationCategoryUtils;
import unnamed.ConversationHelper;
import unnamed.EfficientModeUtils;
import unnamed.MainHandler2;
import unnamed.ToastUtils5;

public class CategoryManagerActivity extends DingtalkBaseActivity implements CategoryManagerContract.ManagerView {

    /**
     * Both ids are constant variables, which lets onOptionsItemSelected use them as switch case
     * labels. They only need to differ from each other and from android.R.id.home.
     */
    private final int sortMenuId = 1;
    private final int sureMenuId = 2;

    private DragSortListView categoryListView;

    private List<CategoryObject> categories;
    /**
     * True only when a conversation was passed in. Item clicks then pick a target category instead
     * of opening it, and the confirm button moves the conversation.
     */
    private boolean moveMode;

    private boolean editMode = false;

    /**
     * Edit mode as launched. When true, back, home and a successful sort close the screen; when
     * false they only return to the plain list.
     */
    private boolean initialEditMode;

    private CategoryManagerAdapter categoryAdapter;
    private CategoryManagerContract.ManagerPresenter presenter;

    /**
     * Fold delay in hours from the launch intent, 0 if absent. It is only the fallback handed to
     * EfficientModeUtils.getSmartHour.
     */
    private float smartHour;

    /**
     * Fold delay last broadcast, or the starting value. onBackPressed compares it with
     * selectedSmartHour to decide whether to broadcast.
     */
    private float savedSmartHour;

    private MenuItem sortMenuItem;
    private MenuItem confirmMenuItem;
    private TextView categoryNameView;
    private View footerView;
    private RelativeLayout addCategoryView;
    private View.OnClickListener addCategoryListener;
    private DragSortListView.DropListener dropListener;
    private Conversation conversation;
    /**
     * Target category in move mode. It starts as the conversation's current category and is
     * changed by selectCategory.
     */
    private long selectedCategoryId;
    /**
     * Id of the top category shown in the header. It stays 0 if the presenter passes no top
     * category.
     */
    private long topCategoryId;
    /**
     * Category that ConversationHelper.getSortCategory gives for the conversation. In move mode it
     * gets its own header row when the top category id is 1.
     */
    private long defaultCategoryId;
    private C1T1TextCell smartTimeCell;
    private TextView smartTimeTipView;
    private float selectedSmartHour;
    private ImageView selectedCheckIcon;
    private ImageView defaultSelectIcon;
    private TextView sortTipView;

    @Override
    public void setPresenter(BasePresenter3 presenter) {
        // The presenter field is assigned only through attachPresenter, which this method calls.
        attachPresenter((CategoryManagerContract.ManagerPresenter) presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.layout.layout_category_manager);

        categoryListView = (DragSortListView) findViewById(AppResources11.id.list_emotion_drag_sort);
        // Extras are read before refreshTitle and the presenter is built, because the title and
        // the conversation handed to the presenter depend on them.
        if (getIntent() != null) {
            smartHour = getIntent().getFloatExtra("intent_key_default_smart_hour", 0);
            editMode = getIntent().getBooleanExtra("intent_key_category_edit", false);
            initialEditMode = editMode;
            conversation = (Conversation) getIntent().getSerializableExtra("conversation");
            if (conversation != null) {
                moveMode = true;
                selectedCategoryId = conversation.getCategoryId();
                defaultCategoryId = ConversationHelper.getSortCategory(conversation, true);
            }
        }
        refreshTitle();
        // 初始化MVP结构
        new CategoryManagerPresenter(this, this, conversation);
        // The list listeners read the adapter and the mode flags only when an event fires, so they
        // can be set before any data is loaded.
        initListView();

        // 获取数据
        if (presenter != null) {
            // Loaded data comes back through showTopCategory. If no presenter was attached, the
            // list stays empty and the menu has no items.
            presenter.loadCategories();
        }
        // Both fold-time fields start equal, so leaving without choosing a new time skips the
        // broadcast in onBackPressed.
        savedSmartHour = EfficientModeUtils.getSmartHour(smartHour);
        selectedSmartHour = savedSmartHour;
    }

    private void refreshTitle() {
        if (actionBar != null) {
            // Move mode takes priority over edit mode for the title.
            if (moveMode) {
                actionBar.setTitle(getString(AppResources11.string.dt_im_category_move));
            } else {
                actionBar.setTitle(editMode ? getString(AppResources11.string.dt_im_category_change_sort) : getString(AppResources11.string.dt_im_category_manager));
            }
        }
    }

    private void initListView() {
        // A drop only reorders the adapter's items. Nothing is saved until the confirm button
        // calls sortCategories.
        dropListener = new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (categoryAdapter != null) {
                    categoryAdapter.moveItem(from, to);
                }
            }
        };
        categoryListView.setDropListener(dropListener);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored in edit mode. Header and footer were added without data, so
                // getItemAtPosition returns null for them and the instanceof check rejects them.
                if (!editMode && parent.getItemAtPosition(position) instanceof CategoryObject) {
                    CategoryObject categoryObject = (CategoryObject) parent.getItemAtPosition(position);
                    // A user category either becomes the move target or opens its session list.
                    // System categories never open a session here.
                    if (!ConversationCategoryFilter.instance.isSystemCategoryId(categoryObject.id)) {
                        if (moveMode) {
                            selectCategory(categoryObject.id);
                        } else {
                            ConversationCategoryUtils.openCategorySession(CategoryManagerActivity.this, categoryObject);
                        }
                    } else {
                        //免打扰列表点击进行设置
                        if (6 == categoryObject.id && !moveMode) {
                            // Only the system category with id 6, outside move mode and with this
                            // feature switch on, opens the no-disturb settings. Other system
                            // categories do nothing on click.
                            if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_not_disturb_only_at")) {
                                ConversationCategoryUtils.openNoDisturbSetting(CategoryManagerActivity.this);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Redraws everything that depends on editMode. It feeds the adapter, colours the header name,
     * hides the footer and shows the sort tip while sorting, and rebuilds the menu.
     */
    private void refreshUi() {
        if (categoryAdapter != null) {
            categoryAdapter.setEditMode(editMode);
            categoryAdapter.notifyDataSetChanged();
        }
        refreshTitle();
        // The name colour is changed only outside move mode, where categoryNameView comes from the
        // manager header.
        if (categoryNameView != null && !moveMode) {
            categoryNameView.setTextColor(getResources().getColor(editMode ? AppResources11.color.color_category_disabled : AppResources11.color.ui_common_level1_text_color));
        }

        if (footerView != null) {
            footerView.setVisibility(editMode ? View.GONE : View.VISIBLE);
        }
        if (sortTipView != null) {
            sortTipView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
        supportInvalidateOptionsMenu();
    }

    @Override
    public void showTopCategory(CategoryObject categoryObject) {
        // The presenter calls this once categories are loaded; the list itself is read back from
        // the presenter. Header and footer are added before setAdapter, which older ListView
        // versions require.
        if (presenter != null) {
            categories = presenter.getCategories();
            if (categories != null) {
                categoryAdapter = new CategoryManagerAdapter(this);
                categoryAdapter.setEditMode(editMode);
                categoryAdapter.setMoveMode(moveMode);
                categoryAdapter.setSelectCategoryId(selectedCategoryId);
                addCategoryHeader(categoryObject);
                addCategoryFooter();

                categoryAdapter.setItems(categories);
                categoryListView.setAdapter(categoryAdapter);

                // A launch in edit mode goes through setEditMode so the drag handle is switched
                // on. Otherwise only the menu needs rebuilding, now that categories exist.
                if (editMode) {
                    setEditMode(true);
                } else {
                    supportInvalidateOptionsMenu();
                }
            }
        }
    }

    /**
     * Keeps the adapter's checked row and the two header checks in step. For example, with
     * topCategoryId 1 and defaultCategoryId 3, choosing 3 hides the top check and shows the
     * default check.
     */
    private void selectCategory(long categoryId) {
        selectedCategoryId = categoryId;
        if (categoryAdapter != null) {
            categoryAdapter.setSelectCategoryId(selectedCategoryId);
            categoryAdapter.notifyDataSetChanged();
        }
        if (selectedCheckIcon != null) {
            selectedCheckIcon.setVisibility(selectedCategoryId == topCategoryId ? View.VISIBLE : View.GONE);
        }
        if (defaultSelectIcon != null) {
            defaultSelectIcon.setVisibility(selectedCategoryId == defaultCategoryId ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds the list header from the top category. A null category adds no header and leaves
     * topCategoryId, categoryNameView and sortTipView unset.
     */
    private void addCategoryHeader(final CategoryObject categoryObject) {
        if (categoryObject != null) {
            topCategoryId = categoryObject.id;
            // Move mode uses its own header layout, whose rows act as selectable targets instead
            // of links.
            View headerView = LayoutInflater.from(this).inflate(moveMode ? AppResources11.layout.layout_category_move_header : AppResources11.layout.layout_category_manager_header, null);
            categoryNameView = (TextView) headerView.findViewById(AppResources11.id.tv_name);
            sortTipView = (TextView) headerView.findViewById(AppResources11.id.tv_sort_tip);
            categoryNameView.setText(ConversationCategoryUtils.getCategoryDisplayText(categoryObject.title == null ? "" : categoryObject.title, categoryObject.id));
            if (moveMode) {
                headerView.findViewById(AppResources11.id.rl_header).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectCategory(categoryObject.id);
                    }
                });
                // The extra default-category row appears only under top category id 1, and only
                // when getCategoryTitle knows defaultCategoryId. Otherwise the row stays hidden
                // and defaultSelectIcon stays null, which selectCategory tolerates.
                if (categoryObject.id == 1L) {
                    RelativeLayout mRlDefault = (RelativeLayout) headerView.findViewById(AppResources11.id.rl_default_category);
                    TextView mTvDefaultName = (TextView) headerView.findViewById(AppResources11.id.tv_default_name);
                    String categoryTitle = getCategoryTitle(defaultCategoryId);
                    if (TextUtils.isEmpty(categoryTitle)) {
                        mRlDefault.setVisibility(View.GONE);
                    } else {
                        mRlDefault.setVisibility(View.VISIBLE);
                        mTvDefaultName.setText(categoryTitle);
                        defaultSelectIcon = (ImageView) headerView.findViewById(AppResources11.id.img_default_select);
                        mRlDefault.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectCategory(defaultCategoryId);
                            }
                        });
                    }
                }
            } else {
                categoryNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ConversationCategoryFilter.instance.isSystemCategoryId(categoryObject.id)) {
                            ConversationCategoryUtils.openCategorySession(CategoryManagerActivity.this, categoryObject);
                        }
                    }
                });
            }
            if (moveMode) {
                selectedCheckIcon = (ImageView) headerView.findViewById(AppResources11.id.img_select);
                // The first check state tests isSystemCategoryId on the current category. It does
                // not compare with topCategoryId, as selectCategory does later.
                selectedCheckIcon.setVisibility(ConversationCategoryFilter.instance.isSystemCategoryId(selectedCategoryId) ? View.VISIBLE : View.GONE);
            }
            categoryListView.addHeaderView(headerView);
        }
    }

    /**
     * Maps ids 2 to 6 to fixed string resources and any other id to null. A null result hides the
     * default row in the header.
     */
    private String getCategoryTitle(long categoryId) {
        return categoryId == 3L ? getString(AppResources11.string.dt_im_efficient_group) : categoryId == 2L ? getString(AppResources11.string.dt_im_efficient_chat) : categoryId == 6L ? getString(AppResources11.string.dt_im_category_not_disturb_title) : categoryId == 4L ? getString(AppResources11.string.dt_menu_work_title) : categoryId == 5L ? getString(AppResources11.string.dt_im_efficient_function) : null;
    }

    /**
     * The footer is always built, but its smart-time cell and tip are hidden in move or edit mode.
     * refreshUi later hides the whole footer while editing.
     */
    private void addCategoryFooter() {
        footerView = LayoutInflater.from(this).inflate(AppResources11.layout.layout_category_manager_footer, null);
        addCategoryView = (RelativeLayout) footerView.findViewById(AppResources11.id.rl_category_add);
        addCategoryView.setOnClickListener(getAddCategoryListener());
        smartTimeCell = (C1T1TextCell) footerView.findViewById(AppResources11.id.setting_smart_time);
        smartTimeCell.setVisibility(moveMode || editMode ? View.GONE : View.VISIBLE);
        smartTimeCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFoldChatsDialog();
            }
        });
        smartTimeTipView = (TextView) footerView.findViewById(AppResources11.id.tv_smart_time_tip);
        smartTimeTipView.setVisibility(moveMode || editMode ? View.GONE : View.VISIBLE);
        // This must come after both views are looked up, since showSmartTime writes into them.
        showSmartTime(savedSmartHour);
        categoryListView.addFooterView(footerView);
    }

    /**
     * Offers seven fold delays. Labels come from a 30-minute base: 30*2/60 = 1, 30*6/60 = 3,
     * 30*12/60 = 6, 30*24/60 = 12 and 30*48/60 = 24 hours. These match, by index, the hour values
     * chosen in the click handler.
     */
    private void showFoldChatsDialog() {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
        builder.setTitle(getString(AppResources11.string.dt_im_category_fold_chats_title));
        CharSequence[] menus = new CharSequence[7];
        int delayMinutes = 30;
        menus[0] = getString(AppResources11.string.dt_im_category_fold_chats_now);
        menus[1] = getString(AppResources11.string.dt_im_category_fold_chats_after_minutes_AT, String.valueOf(delayMinutes));
        menus[2] = getString(AppResources11.string.dt_im_category_fold_chats_after_AT, String.valueOf(delayMinutes * 2 / 60));
        menus[3] = getString(AppResources11.string.dt_im_category_fold_chats_after_AT, String.valueOf(delayMinutes * 6 / 60));
        menus[4] = getString(AppResources11.string.dt_im_category_fold_chats_after_AT, String.valueOf(delayMinutes * 12 / 60));
        menus[5] = getString(AppResources11.string.dt_im_category_fold_chats_after_AT, String.valueOf(delayMinutes * 24 / 60));
        menus[6] = getString(AppResources11.string.dt_im_category_fold_chats_after_AT, String.valueOf(delayMinutes * 48 / 60));
        builder.setItems(menus, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 and any unexpected index keep 0 hours and 0 minutes, which showSmartTime
                // reports with the immediate-fold text.
                float hour = 0;
                int minutes = 0;
                switch (which) {
                    case 0:
                        break;
                    case 1:
                        hour = (float) 0.5;
                        minutes = 30;
                        break;
                    case 2:
                        hour = 1;
                        minutes = 60;
                        break;
                    case 3:
                        hour = 3;
                        minutes = 60 * 3;
                        break;
                    case 4:
                        hour = 6;
                        minutes = 60 * 6;
                        break;
                    case 5:
                        hour = 12;
                        minutes = 60 * 12;
                        break;
                    case 6:
                        hour = 24;
                        minutes = 60 * 24;
                        break;
                    default:
                        break;
                }
                Map<String, String> params = new HashMap();
                params.put("minutes", String.valueOf(minutes));
                // Minutes are used only for the click statistic. The hour value is what gets
                // stored.
                ArtifactLocator.getStatistics().ctrlClicked("CategoryManagerActivity", "chat_retract_set", params);
                // The value is saved at once, but it is broadcast only when the screen is left
                // through onBackPressed.
                EfficientModeUtils.setSmartHour(hour);
                showSmartTime(hour);
            }
        });
        builder.setHelperEnabled(true);
        // If showing the dialog throws, the error is printed and otherwise ignored, so the click
        // has no effect.
        try {
            builder.show().setCanceledOnTouchOutside(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receivers of this local broadcast get the hour as a float extra.
     */
    private void broadcastSmartTime(float hour) {
        Intent intent = new Intent();
        intent.setAction("intent_action_efficient_smart_time");
        intent.putExtra("intent_key_efficient_smart_HOUR", hour);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Also records the hour as selectedSmartHour, so the footer text and the value onBackPressed
     * broadcasts always agree. For 0 the tip uses the immediate-fold text; otherwise the formatted
     * delay is put into the tip.
     */
    private void showSmartTime(float hour) {
        selectedSmartHour = hour;
        String content = ConversationHelper.getFoldDelayText(hour);
        smartTimeCell.setContent(content);
        if (hour == 0) {
            smartTimeTipView.setText(getString(AppResources11.string.dt_im_category_fold_chats_immediately_desc));
        } else {
            smartTimeTipView.setText(getString(AppResources11.string.dt_im_category_fold_chats_desc_AT, content));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt on each invalidate. With no categories loaded there are
        // no items; the plain list gets a sort item, and edit or move mode gets a confirm item.
        menu.clear();
        boolean result = false;
        if (categories != null && !categories.isEmpty()) {
            if (!editMode && !moveMode) {
                sortMenuItem = menu.add(0, sortMenuId, 0, null);
                sortMenuItem.setTitle(AppResources11.string.dt_im_emotion_sort);
                sortMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                confirmMenuItem = menu.add(0, sureMenuId, 0, null);
                confirmMenuItem.setTitle(AppResources11.string.sure);
                confirmMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
            result = super.onCreateOptionsMenu(menu);
        } else {
            result = super.onCreateOptionsMenu(menu);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case sortMenuId:
                setEditMode(true);
                break;
            case sureMenuId:
                if (editMode) {
                    //空增加保护
                    if (categoryAdapter != null && categoryAdapter.isOrderUnchanged()) {
                        // An unchanged order skips the presenter and simply leaves edit mode.
                        setEditMode(false);
                        return super.onOptionsItemSelected(item);
                    }
                    if (presenter != null) {
                        // An empty or missing item list is not sent. The sort result comes back
                        // through refreshList.
                        if (categoryAdapter != null && categoryAdapter.getItems() != null && !categoryAdapter.getItems().isEmpty()) {
                            presenter.sortCategories(categoryAdapter.getItems());
                        }
                    }
                } else {
                    if (moveMode && presenter != null) {
                        // No move is needed when the choice matches where the conversation already
                        // sits. If defaultCategoryId is a system id, picking the top category or
                        // keeping selection 0 just closes the screen; if it is not, picking
                        // defaultCategoryId closes it. Any other choice goes to the presenter, and
                        // showMoveResult reports back.
                        boolean isSystemCategoryId = ConversationCategoryFilter.instance.isSystemCategoryId(defaultCategoryId);
                        if (isSystemCategoryId && (selectedCategoryId == topCategoryId || selectedCategoryId == 0) || !isSystemCategoryId && selectedCategoryId == defaultCategoryId) {
                            finish();
                        } else {
                            presenter.moveConversation(conversation, selectedCategoryId);
                        }
                    }
                }
                break;
            case android.R.id.home:
                // Home mirrors onBackPressed for edit mode but returns without calling super.
                if (editMode && !initialEditMode) {
                    setEditMode(false);
                    return result;
                } else {
                    onBackPressed();
                    return result;
                }
        }
        result = super.onOptionsItemSelected(item);
        return result;
    }

    /**
     * After creation, this is the only path that changes editMode. Setting the handle id before
     * refreshUi means dragging follows the mode the adapter is about to draw.
     */
    private void setEditMode(boolean edit) {
        editMode = edit;
        categoryListView.setDragHandleViewId(editMode ? AppResources11.id.img_sort : AppResources11.id.drag_hide);
        refreshUi();
    }

    @Override
    public void onBackPressed() {
        if (editMode && !initialEditMode) {
            setEditMode(false);
        } else {
            if (savedSmartHour != selectedSmartHour) {
                broadcastSmartTime(selectedSmartHour);
                savedSmartHour = selectedSmartHour;
                MainHandler2.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ToastUtils5.isActivityAlive(CategoryManagerActivity.this)) {
                            CategoryManagerActivity.super.onBackPressed();
                        }
                    }
                }, 500);
            } else {
                super.onBackPressed();
            }

        }
    }


    /**
     * The listener is built once and reused. A name that is blank after trimming falls back to the
     * dialog title string. The dialog is not cancelable, so it closes through its buttons.
     */
    private View.OnClickListener getAddCategoryListener() {
        if (addCategoryListener == null) {
            addCategoryListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater inflater = LayoutInflater.from(CategoryManagerActivity.this);
                    final View dialogView = inflater.inflate(AppResources11.layout.dialog_edit, null);
                    final EditText editText = (EditText) dialogView.findViewById(AppResources11.id.dialog_edittext);
                    //最长24位，超出之后进行截取
                    editText.setHint(getString(AppResources11.string.dt_im_category_create_input_placeholder));
                    editText.setSingleLine(true);
                    int len = 24;
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
                    DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(CategoryManagerActivity.this);
                    builder.setTitle(getString(AppResources11.string.dt_im_category_new_tip));
                    builder.setView(dialogView);
                    builder.setNegativeButton(getString(AppResources11.string.cancel), null);
                    builder.setPositiveButton(getString(AppResources11.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String title = editText.getText().toString().trim();
                            if (TextUtils.isEmpty(title)) {
                                title = getString(AppResources11.string.dt_im_category_new_tip);
                            }
                            if (presenter != null) {
                                // Without an attached presenter, the entered name is dropped.
                                presenter.createCategory(title);
                            }
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
            };
        }
        return addCategoryListener;
    }

    public void attachPresenter(CategoryManagerContract.ManagerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void refreshView() {
        showDefaultLoading();
    }

    @Override
    public void registerForwardReceiver() {
        dismissLoading();
    }

    @Override
    public void showError(String title, String message) {
        ToastUtils5.show(title, message);
    }

    @Override
    public void showError2(String title, String message) {
        showError(title, message);
    }

    @Override
    public boolean isViewActive() {
        return ToastUtils5.isActivityAlive(this);
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter before the base teardown.
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    @Override
    public void refreshList() {
        ToastUtils5.show(getString(AppResources11.string.dt_im_category_sort_success));
        if (initialEditMode) {
            finish();
        } else {
            setEditMode(false);
        }
    }

    @Override
    public void showMoveResult(boolean result) {
        // On failure the screen stays open with the selection kept, so the user can confirm again.
        if (result) {
            finish();
        } else {
            ToastUtils5.show(getString(AppResources11.string.dt_category_move_fail));
        }
    }
}
