/*
 * Lists group conversations for the user to pick or open, with an optional in-page search mode.
 * onCreate copies the launch intent's extras into the group fragment's arguments, explicitly adds
 * the keys for one launch flow (forward, share, choose or direct open), and registers a local
 * receiver that finishes the activity when a search result is picked. Search mode is one boolean
 * flag. The search entry view turns it on, and the back key and the home item turn it off; each
 * change updates the views and invalidates the options menu, which is then rebuilt to show either
 * the search view or the normal action items. Typed queries are debounced through one shared
 * Runnable on a Handler. A non-empty query swaps in a search fragment whose choose adapter
 * forwards selection calls to the group fragment, so both views share one selection state.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.search.base.AbsSearchFragment;
import com.alibaba.android.dingtalk.search.base.SearchCategoryType;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.userbase.ChooseControlAdapter;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.fragments.GroupConversationFragment;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;

import java.util.ArrayList;

import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.ConversationUtils;
import unnamed.ConversationUtils2;
import unnamed.DataListener2;
import unnamed.FragmentSwitcher;
import unnamed.InterfaceFactory;
import unnamed.IntentExtras;
import unnamed.MainThreadHandler2;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

public class GroupConversationActivity extends IMBaseActivity implements View.OnClickListener {
  /**
   * Keys passed to the fragment switcher; the group list and the search results swap under these
   * two tags.
   */
  private static final String groupFragmentTag = GroupConversationFragment.class.getSimpleName();
  private static final String searchFragmentTag = AbsSearchFragment.class.getSimpleName();
  /**
   * When true, the normal menu shows only the search icon (item id 3) instead of the guide and
   * create items.
   */
  private boolean showSearchActionBar = false;
  /**
   * When true, onCreateOptionsMenu adds no action items outside search mode.
   */
  private boolean multipleSend = false;
  private Button createButton;
  private SearchView searchView;
  /**
   * onCreateOptionsMenu, onOptionsItemSelected, onBackPressed and updateViewState all branch on
   * this flag.
   */
  private boolean inSearchMode;
  private View searchEntryView;
  private View createView;
  /**
   * Built lazily by the first non-empty search; if the search interface returns null, non-empty
   * queries leave the current fragment in place.
   */
  private AbsSearchFragment searchFragment;
  private GroupConversationFragment groupFragment;
  /**
   * Carries the debounced query runnable; removeCallbacks on this handler is what cancels a
   * pending search.
   */
  private Handler handler = new Handler();
  private FragmentSwitcher fragmentNavigator;
  /**
   * Both callbacks return false, so the SearchView keeps its default handling.
   */
  private SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
    @Override
    public boolean onQueryTextSubmit(String s) {
      return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
      // Removing the pending runnable first makes this a debounce: each keystroke restarts the 500
      // ms wait, so typing "abc" quickly runs a single search for "abc" about 500 ms after the
      // last key.
      handler.removeCallbacks(queryRunnable);

      // An empty query is posted without delay, so clearing the text brings the group list back at
      // once.
      if (TextUtils.isEmpty(s)) {
        handler.post(queryRunnable);
      } else {
        handler.postDelayed(queryRunnable, 500);
      }

      return false;
    }
  };
  /**
   * Reads the query when it runs rather than the text given to onQueryTextChange, so a delayed run
   * searches the latest text; a query of only spaces trims to empty and restores the group list.
   */
  private Runnable queryRunnable = new Runnable() {
    @Override
    public void run() {
      if (searchView != null && searchView.getQuery() != null) {
        performSearch(searchView.getQuery().toString().trim());
      }
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources11.LayoutIds.activity_group_conversation);

    this.showSearchActionBar = getIntent().getBooleanExtra("intent_key_group_selection_show_search_action_bar", false);
    multipleSend = getIntent().getBooleanExtra("intent_key_message_multiple_send", false);

    // The fragment receives every launch extra; the flag checks below then write some keys again
    // explicitly.
    Bundle arg = new Bundle();
    arg.putAll(getIntent().getExtras());

    initTitle();
    initViews();

    // Must exist before the first showFragment call here and before any performSearch.
    fragmentNavigator = new FragmentSwitcher(this, AppResources11.ViewIds.ll_fragment_container);
    // name_card_forward is checked on its own; the chain after it stops at the first true flag in
    // the order shown, so when several flags are set only the first flow's keys are written.
    if (getIntent().getBooleanExtra("name_card_forward", false)) {
      arg.putBoolean("name_card_forward", true);
    }
    if (getIntent().getBooleanExtra("msg_forward", false)) {
      arg.putBoolean("msg_forward", true);
      arg.putString("message_id", getIntent().getStringExtra("message_id"));
    } else if (getIntent().getBooleanExtra("from_share", false)) {
      arg.putBoolean("from_share", true);
    } else if (getIntent().getBooleanExtra("choose_enterprise_group_conversation", false)) {
      arg.putBoolean("choose_enterprise_group_conversation", true);
      arg.putSerializable("choose_people_from_contact_logic", getIntent().getSerializableExtra("choose_people_from_contact_logic"));
    } else if (getIntent().getBooleanExtra("intent_key_group_selection_do_logic", false)) {
      arg.putBoolean("intent_key_group_selection_do_logic", true);
      arg.putSerializable("choose_people_from_contact_logic", getIntent().getSerializableExtra("choose_people_from_contact_logic"));
    } else if (getIntent().getBooleanExtra("key_direct_open_conversation", false)) {
      arg.putBoolean("key_direct_open_conversation", true);
      arg.putString("key_direct_uri", getIntent().getStringExtra("key_direct_uri"));
      arg.putSerializable("intent_direct_open_conversation_logic", getIntent().getSerializableExtra("intent_direct_open_conversation_logic"));
    }
    groupFragment = new GroupConversationFragment();
    groupFragment.setArguments(arg);
    fragmentNavigator.showFragment(groupFragmentTag, groupFragment);
    ((EventButler)Doraemon.getArtifact("EVENTBUTLER")).registerLocalReceiver(new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        if ("action_group_search_result_selected".equals(intent.getAction())) {
          finish();
        }
      }
    }, this, new IntentFilter("action_group_search_result_selected"));
  }

  /**
   * Title precedence: a non-empty "title" extra; otherwise the nick of a profile fetched
   * asynchronously when entranceCid yields a positive id that isEntrance accepts; otherwise the
   * default string. While the fetch is pending, the title is left unchanged.
   */
  private void initTitle() {
    if (getIntent() != null) {
      String title = getIntent().getStringExtra("title");
      if (!TextUtils.isEmpty(title)) {
        actionBar.setTitle(title);
      } else {
        String entranceCid = getIntent().getStringExtra("entranceCid");
  
        // Stays 0 when entranceCid is empty, which fails the positive-id check and selects the
        // default title.
        long entranceId=0;
        if(!TextUtils.isEmpty(entranceCid)){
          entranceId=ConversationUtils2.instance.getUidFromCid(entranceCid);
        }
        
        if(entranceId>0&& ConversationUtils2.instance.isEntrance(entranceId)){
          // The title is set only when the profile, the action bar and the nick are all present;
          // errors are only logged, so the title keeps its earlier value.
          DataListener2<UserProfileObject>  apiEventListener =new DataListener2<UserProfileObject>() {
            @Override public void onDataReceived(UserProfileObject up) {
              applyUserProfile(up);
            }

            public void applyUserProfile(UserProfileObject up) {
              if(up!=null&&actionBar !=null&&!TextUtils.isEmpty(up.nick)){
                actionBar.setTitle(up.nick);
              }
            }

            @Override public void onProgress(Object up, int progress) {
            }

            @Override public void onException(String code, String reason) {
              TraceLogger2.log("im", groupFragmentTag,
                  TextHelper.concat("initTitle --> getUserProfile error=", code, ",reason=", reason));
            }
          };
          
          ContactInterface.getInterfaceImpl().getUserProfile(entranceId, ArtifactLocator.newCallback(apiEventListener,DataListener2.class,this));
        }else{
          actionBar.setTitle(AppResources11.StringIds.my_group_conversation);
        }
      }
    }
  }
  
  /**
   * Rebuilt after every mode switch, because enterSearchMode and exitSearchMode call
   * supportInvalidateOptionsMenu.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    if (inSearchMode) {
      // Item id 1 hosts the search view here and the create button in normal mode;
      // onOptionsItemSelected does not handle id 1, and create clicks go through the button's own
      // listener.
      MenuItem item = menu.add(Menu.NONE, 1, 1, "");
      // Created once and reused across menu rebuilds, so the query listener is attached only once.
      if (searchView == null) {
        searchView = ToastUtils5.createSearchView(this, AppResources11.StringIds.search);
        searchView.setOnQueryTextListener(queryTextListener);
      }
      item.setActionView(searchView);
      item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
      item.expandActionView();
      ToastUtils5.showKeyboard(this, searchView);
    } else {
      // Leaving search mode hides the keyboard and clears the query without submitting it.
      if (searchView != null) {
        ToastUtils5.hideKeyboard(this, searchView);
        searchView.setQuery("", false);
      }
      // Multiple send and choose_mode 0 show no action items at all.
      if (multipleSend || getIntent().getIntExtra("choose_mode", -1) == 0) {
        return super.onCreateOptionsMenu(menu);
      }
      if (showSearchActionBar) {
        MenuItem item = menu.add(Menu.NONE, 3, 0, "");
        item.setIcon(AppResources11.DrawableIds.ic_actbar_search);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      } else {
        // Defaults to true, so the guide and create items appear unless the intent turns them off.
        boolean showGuide = IntentExtras.getBoolean(getIntent(), "intent_key_show_menu_guide", true);
        if (showGuide) {
          MenuItem item = menu.add(Menu.NONE, 2, 0, "");
          item.setIcon(AppResources11.DrawableIds.ic_actbar_guide);
          item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        boolean visibility = IntentExtras.getBoolean(getIntent(), "intent_key_show_menu_create", true);
        // Create is hidden for the share, message-forward and name-card-forward flows.
        if (visibility
            && !getIntent().getBooleanExtra("from_share", false)
            && !getIntent().getBooleanExtra("msg_forward", false)
            && !getIntent().getBooleanExtra("name_card_forward", false)) {
          // Inflates a new action view on each rebuild of the menu.
          initCreateButton();

          MenuItem item = menu.add(Menu.NONE, 1, 0, AppResources11.StringIds.home_menu_create_conversation);
          item.setActionView(createView);
          item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The branches for ids 2 and 3 and for home in search mode leave consumed false; only the
    // fallthrough returns the superclass result.
    boolean consumed = false;

    int itemId = item.getItemId();
    // Guide item: opens a fixed page in the common web view through the runtime service.
    if (itemId == 2) {
      LightAppRuntimeReverseInterface service = InterfaceFactory.getInstance().createInstance(LightAppRuntimeReverseInterface.class);
      Bundle arguments = new Bundle();
      arguments.putString("url", "https://portal.example/markets/app/miniappgroups?lwfrom=20150826151120810&type=groups");
      service.navToCommonWebView(this, arguments);
    } else if (itemId == 3) {
      // Search icon: opens the category search for groups in choose mode 1 and passes on this
      // intent's choose logic.
      Bundle arg = new Bundle();
      arg.putInt("choose_mode", 1);
      arg.putInt("intent_key_search_category_type", SearchCategoryType.Group.getValue());
      arg.putSerializable("choose_people_from_contact_logic", getIntent().getSerializableExtra("choose_people_from_contact_logic"));
      SearchInterface.getInterfaceImpl().nav2CategorySearchActivity(this, arg);
    } else if (itemId == android.R.id.home && inSearchMode) {

      exitSearchMode();
    } else {
      consumed = super.onOptionsItemSelected(item);
    }

    return consumed;
  }

  @Override public void onBackPressed() {
    // In search mode, back leaves search instead of closing the activity.
    if (inSearchMode) {
      exitSearchMode();
    } else {
      super.onBackPressed();
    }
  }

  private void initCreateButton() {
    createView = LayoutInflater.from(this).inflate(AppResources11.LayoutIds.actbar_button, null);
    createButton = (Button) createView.findViewById(AppResources11.ViewIds.btn_ok);
    createButton.setText(getString(AppResources11.StringIds.conversation_create_guide));
    // Starts conversation creation with a source tag and then finishes this list.
    createButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        IMInterface.getInterfaceImpl().go2CreateConversation(GroupConversationActivity.this, "contact_group_create");
        finish();
      }
    });
  }

  private void initViews() {
    initSearchEntry();
    // The create-new row is hidden unless the intent asks for it, and its clicks go to onClick;
    // the tips text is hidden when empty.
    boolean showCreateNew = IntentExtras.getBoolean(getIntent(), "intent_key_show_item_create", false);
    View wrapLayoutCreateNew = findViewById(AppResources11.ViewIds.layout_create_new);
    wrapLayoutCreateNew.setOnClickListener(this);
    wrapLayoutCreateNew.setVisibility(showCreateNew ? View.VISIBLE : View.GONE);

    String listTips = IntentExtras.getString(getIntent(), "intent_key_list_tips");
    TextView tvListTips = (TextView) findViewById(AppResources11.ViewIds.tv_list_tips);
    tvListTips.setText(listTips);
    tvListTips.setVisibility(TextUtils.isEmpty(listTips) ? View.GONE : View.VISIBLE);
  }

  private void initSearchEntry() {
    // Without this extra, the entry view stays hidden and nothing in the UI can enter search mode.
    boolean show = IntentExtras.getBoolean(getIntent(), "search_mode_enabled", false);
    searchEntryView = findViewById(AppResources11.ViewIds.view_search);

    if (show) {
      searchEntryView.setVisibility(View.VISIBLE);
      searchEntryView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          enterSearchMode();
        }
      });
    } else {
      searchEntryView.setVisibility(View.GONE);
    }
  }

  private void enterSearchMode() {
    // The flag is set first because updateViewState and the rebuilt menu both read it.
    inSearchMode = true;
    updateViewState();

    supportInvalidateOptionsMenu();
  }

  private void exitSearchMode() {
    inSearchMode = false;
    // Cancelling the pending debounced search stops it from switching back to the search fragment.
    // setQuery with an empty string then fires onQueryTextChange, which posts an immediate empty
    // search that shows the group list.
    handler.removeCallbacks(queryRunnable);
    if (searchView != null) {
      searchView.setQuery("", true);
    }
    updateViewState();

    supportInvalidateOptionsMenu();
  }

  private void updateViewState() {
    // INVISIBLE keeps the title's space in the toolbar while the search view is shown.
    if (toolbar != null && toolbar.getTitleTextView() != null) {
      toolbar.getTitleTextView().setVisibility(inSearchMode ? View.INVISIBLE : View.VISIBLE);
    }
    if (searchEntryView != null) {
      searchEntryView.setVisibility(inSearchMode ? View.GONE : View.VISIBLE);
    }

    if (inSearchMode) {
      // A null keyword counts as empty, so entering search mode shows the group list until
      // something is typed.
      performSearch((String) null);
      // The search view is created in onCreateOptionsMenu after the invalidation, so it may still
      // be null on the first entry; the delay, the liveness check and the null check cover that.
      MainThreadHandler2.getInstance().postDelayed(new Runnable() {
        @Override public void run() {
          if (ToastUtils5.isActivityAlive(GroupConversationActivity.this)) {
            if (searchView != null) {
              // request focus enter search mode
              searchView.requestFocus(View.FOCUS_DOWN, null);
            }
          }
        }
      }, 500);
    } else {
      if (searchView != null) {
        searchView.setQuery("", false);
      }
    }
  }

  private void performSearch(String keyword) {
    // The debounced runnable can fire after the activity is gone, so it returns early.
    if (!ToastUtils5.isActivityAlive(this)) {
      return;
    }

    if (TextUtils.isEmpty(keyword)) {
      fragmentNavigator.showFragment(groupFragmentTag, groupFragment);
    } else {
      // Built and configured only once; its arguments are set before it is first shown.
      if (searchFragment == null) {
        searchFragment = SearchInterface.getInterfaceImpl().getGroupDetailSearchFragment();
        if (searchFragment != null) {
          Bundle arg = new Bundle();
          arg.putBoolean("intent_key_show_fragment_title", false);
          arg.putInt("choose_mode", 0);
          // Defaults to 9, and zero or negative values also become 9: count_limit -1 gives 9,
          // while 20 stays 20.
          int count_limit = IntentExtras.getInt(getIntent(), "count_limit", 9);
          if (count_limit <= 0) {
            count_limit = 9;
          }
          arg.putInt("count_limit", count_limit);
          arg.putInt("count_limit_tips", AppResources11.StringIds.dt_im_trans_to_multiple_recipients_exceed_tips);
          searchFragment.setArguments(arg);
          // Bridges the search results to the group fragment's selection. Add and remove return
          // false after delegating, and getChooseResult returns the group fragment's recipients,
          // so both views see one selection.
          searchFragment.setChooseControlAdapter(new ChooseControlAdapter() {
            @Override public boolean addChooseObject(Object obj) {
              if (obj instanceof DingtalkConversation) {
                groupFragment.addConversation((DingtalkConversation)obj);
              }
              return false;
            }

            @Override public boolean removeChooseObject(Object obj) {
              if (obj instanceof DingtalkConversation) {
                groupFragment.removeConversation((DingtalkConversation)obj);
              }
              return false;
            }

            @Override public ArrayList getChooseResult() {
              return groupFragment.getSelectedRecipients();
            }

            // Each result is first mapped to the group list's own instance, and the group
            // fragment's isSelected answer is returned.
            @Override public boolean isDisable(Object obj) {
              boolean result = false;
              if (obj instanceof DingtalkConversation) {
                DingtalkConversation resolvedObject = resolveConversation((DingtalkConversation)obj);
                result = groupFragment.isSelected(resolvedObject);
              }
              return result;
            }

            // True when the group fragment reports the resolved conversation as choosable or
            // checked.
            @Override public boolean isHasSelected(Object obj) {
              boolean result = false;
              if (obj instanceof DingtalkConversation) {

                DingtalkConversation resolvedObject = resolveConversation((DingtalkConversation)obj);

                if (groupFragment.isChoosable(resolvedObject) || groupFragment.isChecked(resolvedObject)) {
                  result = true;
                }
              }
              return result;
            }
          });
        }
      }

      if (searchFragment != null) {
        fragmentNavigator.showFragment(searchFragmentTag, searchFragment);
        searchFragment.search(keyword);
      }
    }
  }

  /**
   * Search results may be separate instances, so this looks up the group list's object by display
   * cid and falls back to the given object when none is found.
   */
  private DingtalkConversation resolveConversation(DingtalkConversation conversation) {
    String cid = ConversationUtils.getCidOfDisplay(conversation);
    DingtalkConversation conversation1 = groupFragment.findConversation(cid);
    if (conversation1 == null) {
      conversation1 = conversation;
    }

    return conversation1;
  }

  @Override
  public void onClick(View view) {
    int viewId = view.getId();
    // Only the create-new row is handled here; it does the same as the create button.
    if (viewId == AppResources11.ViewIds.layout_create_new) {
      IMInterface.getInterfaceImpl().go2CreateConversation(this, "contact_group_create");
      finish();
    }
  }
}
