/*
 * Shows the conversations of one category, read from the launching intent, inside a session
 * fragment. The fragment is given the category, an empty-state layout with callbacks, and a
 * two-stage filter before it is committed to the root view. The filter drops conversations for
 * which the category check reports a match, then passes what remains to a filter container built
 * from a fixed list of filter types. System categories hide the add button and the settings menu.
 * A category change listener is added in onCreate and removed in onDestroy.
 */
package com.alibaba.android.dingtalkim.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.conversationfilter.ConversationFilterType;
import com.alibaba.android.dingtalkim.base.fragments.SessionFragment;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.wukong.im.CategoryService;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.Arrays;
import java.util.List;

import unnamed.AppContext2;
import unnamed.AppResources11;
import unnamed.CategoryChangeListener;
import unnamed.ConversationCategoryFilter;
import unnamed.ConversationCategoryUtils;
import unnamed.EfficientModeUtils;
import unnamed.IconFontDrawable;
import unnamed.PopupCallback;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class CategorySessionListActivity extends CategoryBaseActivity {

    /**
     * Holds the empty layout's root view, set by the empty-state onClick callback. onDismiss can
     * show it only after onClick has found it.
     */
    private LinearLayout emptyRootView;
    private SessionFragment sessionFragment;
    /** When set, the add button and the settings menu are hidden. */
    private boolean isSessionsOnly;
    /**
     * Non-null only while the listener is registered with CategoryService. The add and remove
     * methods test it, so neither step runs twice.
     */
    private CategoryChangeListener categoryChangeListener;
    /**
     * Set only when the menu is built for a non-system category.
     */
    private MenuItem settingMenuItem;
    /**
     * Container filter that runs after the category check in both filter and filterDisplay.
     */
    private IMInterface.ConversationFilter conversationFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.LayoutIds.layout_category_session_list);

        // The category arrives as a parcelable under the same key that is later put into the
        // fragment's arguments.
        if (getIntent() != null) {
            category = (CategoryObject) getIntent().getParcelableExtra("intent_key_category_model");
        }

        // A missing category or an id of 0 ends the activity before any view or fragment is set
        // up. Later code can therefore treat category as non-null with a non-zero id. The error is
        // still logged after finish().
        if (category == null || category.id == 0) {
            finish();
            TraceLogger2.logError("im", null,"CategorySessionListActivity param invalid");
            return;
        }

        if (actionBar != null) {
            actionBar.setTitle(ConversationCategoryUtils.getCategoryDisplayText(category.title, category.id));
        }

        // System categories become sessions-only, which hides the empty-state add button and
        // replaces the settings icon with the base menu.
        isSessionsOnly = ConversationCategoryUtils.isSystemCategory(category.id);

        List<ConversationFilterType> filterTypes;
        // With the V3 switch on, the container gets a fourth type, CommonSecondaryConversation.
        // Otherwise only the three types in the else branch are used.
        if (IMEngine.INSTANCE.getSwitchProxy().loadConversationsUseV3()) {
            filterTypes = Arrays.asList(
                    ConversationFilterType.Shopping,
                    ConversationFilterType.CampusHr,
                    ConversationFilterType.CampusStudent,
                    ConversationFilterType.CommonSecondaryConversation
            );
        } else {
            filterTypes = Arrays.asList(
                    ConversationFilterType.Shopping,
                    ConversationFilterType.CampusHr,
                    ConversationFilterType.CampusStudent
            );
        }
        conversationFilter = IMInterface.getInterfaceImpl().buildConversationFilterContainer(filterTypes);
        sessionFragment = EfficientModeUtils.createSessionFragment();

        // The fragment is given the same category object under the same key the intent used.
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_key_category_model", category);
        sessionFragment.setArguments(bundle);
        sessionFragment.setFlagK(true);
        // The view passed to onClick must contain btn_add_session and ll_root_view, and a null
        // view is ignored. For sessions-only categories the button is hidden. Otherwise it opens
        // the forward-to-category flow with null ids, because no conversation list is collected
        // here.
        sessionFragment.requestData(AppResources11.LayoutIds.fragment_category_session_empty, new PopupCallback() {
            @Override
            public void onClick(View parent) {
                if (parent != null) {
                    Button btnAdd = (Button) parent.findViewById(AppResources11.ViewIds.btn_add_session);
                    emptyRootView = (LinearLayout) parent.findViewById(AppResources11.ViewIds.ll_root_view);
                    if (isSessionsOnly) {
                        btnAdd.setVisibility(View.GONE);
                    } else {
                        btnAdd.setVisibility(View.VISIBLE);
                        btnAdd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ConversationCategoryUtils.openForwardToCategory(CategorySessionListActivity.this, menuSeed, null);
                            }
                        });
                    }
                }
            }

            @Override
            public void onDismiss() {
                if (emptyRootView != null) {
                    emptyRootView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Both methods walk the list backwards so that remove(i) never shifts an index that has
        // not been visited yet. A null or empty list skips both the category removal and the
        // container filter.
        sessionFragment.setConversationFilter(new IMInterface.ConversationFilter(){
            @Override
            public void filter(List<Conversation> conversations) {
                if(conversations!=null&&conversations.size()>0){
                    for (int i = conversations.size() - 1; i >= 0; i--) {
                        Conversation c = conversations.get(i);
                        if (isFilteredConversation(c)) {
                            conversations.remove(i);
                        }

                    }

                    if(conversationFilter!=null){
                        conversationFilter.filter(conversations);
                    }
                }



            }

            @Override
            public void filterDisplay(List<DingtalkConversation> conversations) {
                if(conversations!=null&&conversations.size()>0){
                    for (int i = conversations.size() - 1; i >= 0; i--) {
                        DingtalkConversation dc = conversations.get(i);
                       Conversation c = dc.mConversation;
                        if (isFilteredConversation(c)) {
                            conversations.remove(i);
                        }

                    }

                    if(conversationFilter!=null){
                        conversationFilter.filterDisplay(conversations);
                    }
                }
            }
        });



        // All fragment setup (arguments, empty callback, filter) happens before this commit.
        getSupportFragmentManager().beginTransaction().add(AppResources11.ViewIds.root_view, sessionFragment).commit();

        registerCategoryListener();
    }

    /**
     * Adds the listener at most once. A second call finds the field non-null and does nothing.
     */
    private void registerCategoryListener() {
        if (categoryChangeListener == null) {
            categoryChangeListener = new CategoryChangeListener() {
            };
            IMEngine.getIMService(CategoryService.class).addCategoryChangeListener(categoryChangeListener);
        }
    }

    /**
     * Removes the category change listener from CategoryService and clears the field, so a
     * repeated call is a no-op.
     */
    private void registerForwardReceiver() {
        if (categoryChangeListener != null) {
            IMEngine.getIMService(CategoryService.class).removeCategoryChangeListener(categoryChangeListener);
            categoryChangeListener = null;
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed before super.onDestroy().
        registerForwardReceiver();
        super.onDestroy();
    }

    /**
     * A null conversation or a null category yields false, so that entry stays in the list.
     */
    private boolean isFilteredConversation(Conversation conversation){
        return conversation != null && category != null && ConversationCategoryFilter.instance.isInCategory(conversation, isSessionsOnly, category.id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps a rebuilt menu from holding two items with id 1.
        menu.clear();
        boolean result;
        if (isSessionsOnly) {
            result = super.onCreateOptionsMenu(menu);
        } else {
            IconFontDrawable dtIconFontDrawable = new IconFontDrawable(getString(AppResources11.StringIds.icon_setting), AppContext2.getColor2(AppResources11.ColorIds.ui_common_theme_icon_bg_v2));
            // The settings icon is a 24dp square; for example, at a density of 3 that is 72 px per
            // side.
            int size = ToastUtils5.dpToPx(this, 24.0f);
            dtIconFontDrawable.setIconHeight(size);
            dtIconFontDrawable.setIconWidth(size);
            // Id 1 is the value matched in onOptionsItemSelected to open the category settings.
            settingMenuItem = menu.add(Menu.NONE, 1, Menu.NONE, getString(AppResources11.StringIds.dt_im_category_setting));
            settingMenuItem.setIcon(dtIconFontDrawable);
            settingMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

            result = super.onCreateOptionsMenu(menu);
        }
    return result;
}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Item 1 opens the settings for this category. Every item, including 1, still goes on to
        // super.
        switch (item.getItemId()) {
            case 1:
                ConversationCategoryUtils.openCategorySetting(this, category);
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
