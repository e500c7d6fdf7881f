/*
 * Shows the members of one IM conversation and lets the user pick some of them, for @-mentions,
 * removal, forwarding, conference invites and other callers named by the "activity_identify"
 * extra. onCreate reads the intent extras and requests the conversation asynchronously. When the
 * conversation arrives it builds either one member fragment or a two-tab pager (default sort and
 * org sort), and each fragment reports checks and unchecks back through memberCallback. The
 * selection lives in selectedIdentities and selectedUsers, with lockedUsers kept out of every
 * change, and it drives the avatar strip, the search box icons and the confirm button. Confirming
 * hands the chosen identities to a local broadcast, an injected logic object or an @-map
 * broadcast, then finishes; other local broadcasts bring in members added elsewhere and switch
 * into multi-select mode.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.JKViewPager;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkbase.widgets.indicator.PagerSlidingTabStrip;
import com.alibaba.android.dingtalkbase.widgets.views.AvatorHorizontalListView;
import com.alibaba.android.dingtalkbase.widgets.views.ClearableEditText;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import unnamed.AppResources11;
import unnamed.ChatTextUtils;
import unnamed.ChatTrackingUtils;
import unnamed.ConversationSettingUtils;
import unnamed.ConversationUserProfile;
import unnamed.ConversationUtils;
import unnamed.CooperationGroupAddMemberHelper;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.FragmentSwitcher;
import unnamed.IMBroadcastUtils;
import unnamed.IconDrawableFactory;
import unnamed.IntentExtras;
import unnamed.NumberParser;
import unnamed.SelectOperation;
import unnamed.StateFlags;
import unnamed.ToastUtils5;
import unnamed.ArtifactLocator;

/**
 * Implements OnPageChangeListener only to remember the selected tab in currentPage; the scroll
 * callbacks are empty.
 */
public class ConversationMembersActivity extends IMBaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * 选人限制
	 */
	private int countLimit;

	/**
	 * 选人达到限制时的提示。
	 */
	private int countLimitTips;

	/**
	 * 排除自己，不可选。
	 */
	private boolean filterMyself;

	/**
	 * 能够选择当前用户。
	 */
	private boolean canChooseCurrentUser;

	/**
	 * 排除的UserId。
	 */
	private ArrayList<Long> filterList;

	/**
	 * Conversation id taken from the intent; it is used to load the conversation, copied into
	 * every fragment's arguments and sent back in the confirm broadcast.
	 */
	private String conversationId;

	/**
	 * Optional caller texts: a non-empty title wins over the identify-based titles, and an empty
	 * button text falls back to the "sure" string.
	 */
	private String pickMemberTitle;
	private String pickMemberButtonText;
	/**
	 * 调用本页面的来源
	 */
	private String activityIdentify;

	/**
	 * Inflated once in initViews and holds confirmButton; its visibility decides whether
	 * onCreateOptionsMenu shows the confirm action or the add-member item.
	 */
	private View actionBarView;
	private Button confirmButton;

	private boolean canInvite;

	/**
	 * Set by a fragment through memberCallback.setShowAddMenu, and forced to false for attendance
	 * groups.
	 */
	boolean showAddMenu;
	Conversation conversation;
	/**
	 * Member count reported by a fragment; while it is 0 the confirm action stays hidden, and it
	 * caps the denominator shown on the confirm button.
	 */
	int totalCount;
	/**
	 * Created in onCreate; the background selection work in memberCallback posts its view updates
	 * back through it.
	 */
	Handler mainHandler;

	/**
	 * Filled from the conversation info; when true it forces the single-fragment layout and is
	 * passed to each fragment with orgId.
	 */
	private boolean isRestricted;

	/**
	 * 组织群关联的组织Id。
	 */
	private long orgId;

	private JKViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;

	/**
	 * Returns the seed read from "intent_key_at_seed" (0 when absent), which is also forwarded in
	 * the confirm broadcast.
	 */
	public long getAtSeed() {
		return atSeed;
	}

	private long atSeed;

	private LinearLayout tabContainer;
	private FragmentSwitcher fragmentContainer;
	ClearableEditText searchEditText;
	AvatorHorizontalListView<UserIdentityObject> avatarListView;

	/**
	 * Stays null until attachListeners runs with mainFragment set; each such call replaces it with
	 * a new instance bound to mainFragment.
	 */
	private SelectOperation selectionBridge;

	private boolean isOwner;

	private CooperationGroupAddMemberHelper addMemberHelper;

	/**
	 * Index of the last selected tab, starting at 0; setupTabs passes it to the tab strip.
	 */
	private int currentPage;
	/**
	 * Set only in the single-fragment layout; in the tab layout, defaultFragment and orgFragment
	 * are used instead and this stays null.
	 */
	ConversationMembersFragment mainFragment;

	ConversationMembersFragment orgFragment;
	ConversationMembersFragment defaultFragment;

	private RelativeLayout orgRow;
	private TextView orgNameView;

	/**
	 * The selection that confirm sends and counts; every add and remove path changes it together
	 * with selectedUsers.
	 */
	List<UserIdentityObject> selectedIdentities = new ArrayList<UserIdentityObject>();

	/**
	 * 选人模式
	 */
	private final int modeAll = 0;
	private final int modeSingle = 1;
	private final int modeMulti = 2;

	private final float largeOffset = 100;
	private final float smallOffset = 50;
	/**
	 * Starts as multi and is overwritten by the "choose_mode" extra; @-callers switch it to
	 * modeAll on their first confirm click.
	 */
	private int chooseMode = modeMulti;

	// lockedUsers中的人不可做任何操作。
	List<UserIdentityObject> lockedUsers = new ArrayList<UserIdentityObject>();

	/**
	 * Passed to mainFragment through selectionBridge together with lockedUsers, so the fragment
	 * can show which rows are checked.
	 */
	List<UserIdentityObject> selectedUsers = new ArrayList<UserIdentityObject>();

	private final int menuIdOk = 1;
	private final int menuIdAdd = 2;

	/**
	 * Copies three fields of the built info into the activity: enabled to canInvite, visible to
	 * isRestricted and timestamp to orgId. It must run before setupMemberView, which reads
	 * isRestricted and orgId to pick the layout and configure the fragments.
	 */
	private void applyConversationInfo(Conversation data) {
		StateFlags info = ConversationUtils.buildConversationInfo(data);
		canInvite = info.enabled;
		isRestricted = info.visible;
		orgId = info.timestamp;
	}

	/**
	 * Registered in onCreate for two local actions: results from the add-member picker, and the
	 * switch into multi-select mode sent by sendChooseModeChange.
	 */
	private BroadcastReceiver chooseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.workapp.choose.people.from.contact".equals(intent.getAction()))// 接收其他activity转发广播
			{
				if (intent.getExtras() != null) {
					String identify = intent.getStringExtra("activity_identify");
					// Only results tagged ACTIVITY_IDENTIFY_GROUP_MEMBER, the tag
					// navigateToSelectMember puts on its request, are handled. A missing id array
					// becomes an empty list, which addMembersByIds ignores.
					if ("ACTIVITY_IDENTIFY_GROUP_MEMBER".equals(identify)) {
						long[] userIds = intent.getExtras().getLongArray("choose_user_ids");
						ArrayList<Long> addedUserIdList = new ArrayList<Long>();
						if (userIds != null) {
							for (long userId : userIds) {
								addedUserIdList.add(userId);
							}
						}
						addMembersByIds(addedUserIdList);
					}
				}
			} else if ("com.workapp.member.change.choose.mode".equals(intent.getAction())) {
				// The mode switch only applies to the single-fragment layout; in the tab layout
				// mainFragment is null and the broadcast is dropped.
				if (mainFragment == null) {
					return;
				}
				// Users in the broadcast are appended to both selection lists;
				// sendChooseModeChange sends an empty list, so in that case nothing is added.
				ArrayList<UserIdentityObject> selectedUsers = intent.getParcelableArrayListExtra(
						"seleced_members");
				if (selectedUsers != null) {
					for (int i = 0; i < selectedUsers.size(); i++) {
						ConversationMembersActivity.this.selectedUsers.add(selectedUsers.get(i));
						ConversationMembersActivity.this.selectedIdentities.add(selectedUsers.get(i));
					}
				}
				// Shows the confirm view and rebuilds the menu, then re-attaches listeners. That
				// creates a fresh selectionBridge before notifyOperation uses it, and only after
				// that is mainFragment moved to modeAll and sent the current selection.
				actionBarView.setVisibility(View.VISIBLE);
				supportInvalidateOptionsMenu();
				attachListeners();
				mainFragment.setChooseMode(modeAll);
				mainFragment.refreshHeaderViews();
				selectionBridge.notifyOperation(
						0,
						ConversationMembersActivity.this.selectedUsers,
						ConversationMembersActivity.this.lockedUsers);
			}
		}
	};

	/**
	 * Adds newly picked users to the member lists of whichever fragments exist. Null or empty
	 * input does nothing.
	 */
	private void addMembersByIds(ArrayList<Long> userIds) {
		if (userIds == null || userIds.isEmpty()) {
			return;
		}
		// The helper path runs only for a loaded conversation with org ids when the owner may add
		// non-cooperating members. Its fragments receive only the ids the helper reports back,
		// with flag true. Example: picking [5, 6] while the helper reports [5] passes only [5].
		// Otherwise every id goes straight to the fragments with flag false.
		if (conversation != null && !TextUtils.isEmpty(conversation.conversationId())
				&& ConversationUtils.hasOrgIds(conversation) && isAddEnabled()) {
			// Kept in a field so onBackPressed can ask whether the helper's tips are showing.
			addMemberHelper = new CooperationGroupAddMemberHelper(this, conversation.conversationId(), viewPager);
			addMemberHelper.setListener(new CooperationGroupAddMemberHelper.AddMemberListener() {
				@Override
				public void onMembersAdded(List<Long> realAddedUserIdList) {
					if (realAddedUserIdList == null || realAddedUserIdList.isEmpty()) {
						return;
					}
					if (mainFragment != null) {
						mainFragment.addMembers(realAddedUserIdList, true);
					}
					if (defaultFragment != null) {
						defaultFragment.addMembers(realAddedUserIdList, true);
					}
				}
			});
			addMemberHelper.addMembers(userIds);
		} else {
			if (mainFragment != null) {
				mainFragment.addMembers(userIds, false);
			}
			if (defaultFragment != null) {
				defaultFragment.addMembers(userIds, false);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Order: the layout is set and mainHandler created before readIntentExtras, which also starts
	 * the conversation load. initViews then builds the fixed views, and the receiver is registered
	 * last and unregistered in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(AppResources11.LayoutIds.activity_group_chat_member);
		mainHandler = new Handler();
		Intent intent = getIntent();
		readIntentExtras(intent);
		initViews();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.workapp.choose.people.from.contact");
		intentFilter.addAction("com.workapp.member.change.choose.mode");
		LocalBroadcastManager.getInstance(this).registerReceiver(chooseReceiver, intentFilter);
	}

	/**
	 * Reads every caller option, with mode 2 (multi) and a limit of 9 by default, builds
	 * lockedUsers and the preselection, sets the title and starts the async conversation load.
	 */
	private void readIntentExtras(Intent intent) {
		pickMemberTitle = intent.getStringExtra("key_pick_member_title");
		pickMemberButtonText = intent.getStringExtra("key_pick_member_btn_txt");
		chooseMode = intent.getIntExtra("choose_mode", 2);
		// 初始化选择人列表
		filterMyself = intent.getBooleanExtra("filter_myself", false);
		canChooseCurrentUser = intent.getBooleanExtra("can_choose_current_user", false);
		conversationId = intent.getStringExtra("conversation_id");
		activityIdentify = intent.getStringExtra("activity_identify");
		countLimit = intent.getIntExtra("count_limit", 9);
		countLimitTips = intent.getIntExtra("count_limit_tips", AppResources11.StringIds.choose_limit);
		atSeed = intent.getLongExtra("intent_key_at_seed", 0);
		Serializable serializable = intent.getSerializableExtra("filter_list");
		if (serializable instanceof ArrayList) {
			filterList = (ArrayList<Long>) serializable;
		}
		// If the current uid is in the filter list, it is treated as filterMyself, so the current
		// user is filtered out rather than locked.
		if (!filterMyself && filterList != null) {
			HashSet<Long> filterSet = new HashSet<Long>(filterList);
			filterMyself = filterSet.contains(DingtalkBase.getInstance().getDDContext().getCurrentUid());
		}

		// 默认排除myself，并且不可以选择
		if (!filterMyself && !canChooseCurrentUser) {
			lockedUsers.add(UserIdentityObject.getUserIdentityObject(
					UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject()));
		}

		// "unchecked_users" are added to lockedUsers; the contains check keeps an identity from
		// being listed twice.
		ArrayList<UserIdentityObject> identityObjects = getIntent().getParcelableArrayListExtra("unchecked_users");
		if (identityObjects != null) {
			for (UserIdentityObject identityObject : identityObjects) {
				if (!lockedUsers.contains(identityObject)) {
					lockedUsers.add(identityObject);
				}
			}
		}

		// Preselected users go into both lists, so they count for confirm and are shown as
		// checked.
		ArrayList<UserIdentityObject> checkedusers = getIntent().getParcelableArrayListExtra("seleced_members");
		if (checkedusers != null) {
			for (int i = 0; i < checkedusers.size(); i++) {
				selectedUsers.add(checkedusers.get(i));
				selectedIdentities.add(checkedusers.get(i));
			}
		}

		// 设置Title
		if (!TextUtils.isEmpty(pickMemberTitle)) {
			actionBar.setTitle(pickMemberTitle);
		} else if ("ACTIVITY_IDENTIFY_CONFERENCE".equals(activityIdentify)) {
			String title = getString(AppResources11.StringIds.home_menu_item_conference);
			actionBar.setTitle(title);
		} else if ("ACTIVITY_IDENTIFY_AT".equals(activityIdentify)
				|| "ACTIVITY_IDENTIFY_AT_MAP".equals(activityIdentify)) {
			actionBar.setTitle(AppResources11.StringIds.conversation_title_at);
		} else if ("activity_identify_remove".equals(activityIdentify)) {
			actionBar.setTitle(AppResources11.StringIds.conversation_title_remove);
		} else if ("ACTIVITY_IDENTIFY_TRANSMIT".equals(activityIdentify)) {
			actionBar.setTitle(AppResources11.StringIds.conversation_title_transmit);
		} else {
			actionBar.setTitle(AppResources11.StringIds.act_member);
		}

		// The member views depend on this result. A null conversation or an error finishes the
		// activity, and the error path also shows a toast.
		IMEngine.getIMService(ConversationService.class).getConversation(new com.alibaba.wukong.Callback<Conversation>() {
			@Override
			public void onSuccess(Conversation data) {
				onConversationLoaded(data);
			}

			private void onConversationLoaded(Conversation data) {
				conversation = data;
				if (conversation == null) {
					finish();
				} else {
					// Ownership decides isAddEnabled, which gates the helper path when members are
					// added.
					isOwner = conversation.getOwnerId() == UserEngineInterface.getInterfaceImpl().getCurrentUid();
					applyConversationInfo(data);
					setupMemberView();
					supportInvalidateOptionsMenu();
				}
			}

			@Override
			public void onProgress(Conversation data, int progress) {
			}

			@Override
			public void onException(String code, String reason) {
				ToastUtils5.showErrorToast(code, reason);
				finish();
			}
		}, conversationId);
	}

	/*
	 * 创建成员展示界面
	 */
	private void setupMemberView() {
		if (isRestricted
				|| chooseMode != modeMulti
				|| "ACTIVITY_IDENTIFY_AT".equals(activityIdentify)
				|| "ACTIVITY_IDENTIFY_AT_MAP".equals(activityIdentify)
				|| "activity_identify_remove".equals(activityIdentify)
				|| "ACTIVITY_IDENTIFY_TRANSMIT".equals(activityIdentify)
				|| !FeatureSwitchInterface.getInterfaceImpl()
				.isFeatureOpen("f_im_conversation_setting")
				|| !IMInterface.getInterfaceImpl().getConfigModel().J.a) {
			setupSingleFragment();
			if (mainFragment != null) {
				mainFragment.setEnterpriseOrg(orgId, isRestricted);
			}
			// The org row below is reached only for an all-user group in multi-choose mode.
			if (!ConversationUtils.isAllUserGroup(conversation) || chooseMode != modeMulti
					|| ("ACTIVITY_IDENTIFY_AT".equals(activityIdentify)
					&& "ACTIVITY_IDENTIFY_AT_MAP".equals(activityIdentify))) {
				return;
			}
			orgRow = (RelativeLayout) findViewById(AppResources11.ViewIds.rl_all_group);
			orgNameView = (TextView) findViewById(AppResources11.ViewIds.tv_all_group);
			String orgName = ConversationUtils.getOrgNameById(String.valueOf(orgId));
			// A group whose org name cannot be found keeps the org row hidden.
			if (TextUtils.isEmpty(orgName)) {
				orgRow.setVisibility(View.GONE);
				return;
			}

			orgRow.setVisibility(View.VISIBLE);
			orgNameView.setText(getString(AppResources11.StringIds.dt_im_group_member_view_org_member_AT, orgName));
			orgNameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the org row opens the org contact page for orgId.
					ContactInterface.getInterfaceImpl().nav2OrgContactActivity(ConversationMembersActivity.this, orgId);
				}
			});
			return;
		}
		setupTabs();
	}

	/**
	 * 显示成员标签页面
	 */
	private void setupTabs() {
		// FragmentPagerAdapter creates pages on demand through getItem, so defaultFragment and
		// orgFragment stay null until the pager builds each page.
		tabContainer = (LinearLayout) findViewById(AppResources11.ViewIds.ll_tab_container);
		tabContainer.setVisibility(View.VISIBLE);
		tabStrip = (PagerSlidingTabStrip) findViewById(AppResources11.ViewIds.ll_tab_title);
		tabStrip.setTextColorSeletor(AppResources11.ColorIds.color_pager_tab_text_color);
		viewPager = (JKViewPager) findViewById(AppResources11.ViewIds.view_pager);
		ConversationPagerAdapter adapter = new ConversationPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(this);
		if (currentPage >= 0 || currentPage < adapter.getCount()) {
			tabStrip.setCurrentItem(currentPage);
		} else {
			tabStrip.setCurrentItem(0);
		}
	}

	/**
	 * Two fixed pages whose titles line up with createPageFragment: position 0 is the default sort
	 * and position 1 the org sort.
	 */
	class ConversationPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

		private String[] titles = {getString(AppResources11.StringIds.dt_im_group_members_sort_default),
				getString(AppResources11.StringIds.dt_im_group_members_sort_org)};

		public ConversationPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getPageIconResId(int position) {
			return 0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			if (position < titles.length) {
				return titles[position];
			}
			return null;
		}

		@Override
		public Fragment getItem(int position) {
			return createPageFragment(position);
		}

		@Override
		public int getCount() {
			return 2;
		}

	}

	/**
	 * Maps the pager position to the fragments' sort type: position 0 gives sort 1
	 * (defaultFragment) and position 1 gives sort 2 (orgFragment); any other position returns
	 * null. attachListeners runs so the new fragment gets memberCallback.
	 */
	private Fragment createPageFragment(int sortType) {
		Fragment fallbackFragment = null;
		if (sortType == 0) {
			defaultFragment = new ConversationMembersFragment();
			defaultFragment.setArguments(buildFragmentArgs(1));
			defaultFragment.setEnterpriseOrg(orgId, isRestricted);
			attachListeners();
			fallbackFragment = defaultFragment;
		} else if (sortType == 1) {
			orgFragment = new ConversationMembersFragment();
			orgFragment.setArguments(buildFragmentArgs(2));
			orgFragment.setEnterpriseOrg(orgId, isRestricted);
			attachListeners();
			fallbackFragment = orgFragment;
		}
		return fallbackFragment;
	}

	/**
	 * 　初始化views
	 */
	private void initViews() {
		actionBarView = LayoutInflater.from(this).inflate(AppResources11.LayoutIds.actbar_button, null);
		confirmButton = (Button) actionBarView.findViewById(AppResources11.ViewIds.btn_ok);
		confirmButton.setVisibility(View.VISIBLE);

		searchEditText = (ClearableEditText) findViewById(AppResources11.ViewIds.edt_search);
		searchEditText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				String keyWord = searchEditText.getText().toString().trim();
				// Backspace on an empty search box while something is selected goes to
				// avatarListView.onRightmostClick. Returning false lets the edit text still handle
				// the key.
				if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && keyWord.length() == 0
						&& selectedIdentities.size() > 0) {
					avatarListView.onRightmostClick();
				}
				return false;
			}
		});

		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String keyWord = s.toString();
				// Filtering runs for empty text or text with non-space content. Whitespace-only
				// text, such as the single space addSelectedUser writes, is skipped: " " is not
				// empty but trims to empty. The same keyword goes to every existing fragment.
				if (null != mainFragment && (TextUtils.isEmpty(keyWord) || !TextUtils.isEmpty(keyWord.trim()))) {
					mainFragment.filterMembers(keyWord);
				}
				if (null != defaultFragment && (TextUtils.isEmpty(keyWord) || !TextUtils.isEmpty(keyWord.trim()))) {
					defaultFragment.filterMembers(keyWord);
				}
				if (null != orgFragment && (TextUtils.isEmpty(keyWord) || !TextUtils.isEmpty(keyWord.trim()))) {
					orgFragment.filterMembers(keyWord);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// 搜索框焦点
					findViewById(AppResources11.ViewIds.search_container).setBackgroundResource(
							AppResources11.DrawableIds.edit_bg_focus);
					// Focus also reports a search-box click to the statistics service, along with
					// the conversation's tracking props.
					ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("Click_SearchBox", getUtParams());
				} else {
					findViewById(AppResources11.ViewIds.search_container).setBackgroundResource(
							AppResources11.DrawableIds.edit_bg_normal);
				}
			}
		});

		// 被选中人的提醒列表
		avatarListView = (AvatorHorizontalListView<UserIdentityObject>) findViewById(AppResources11.ViewIds.horizontal_scroller);
		// The avatar strip may grow to the screen width minus 150dp; each avatar is one default
		// avatar size wide.
		int maxWidth = ToastUtils5.getScreenWidth(this) - ToastUtils5.dp2px(this, 150);
		avatarListView.setMaxWidth(maxWidth);
		avatarListView.setItemWidth(ToastUtils5.dp2px(DingtalkBase.getInstance().getApplication(), AvatarImageView.defaultSize));
		avatarListView.setOnItemRemovedListener(new AvatorHorizontalListView.ItemRemovedListener() {
			@Override
			public void onItemRemoved(Object item) {
				if (item instanceof UserIdentityObject) {
					// Removing an avatar from the strip deselects that user through the same path
					// as an uncheck.
					removeSelectedUser((UserIdentityObject) item);
				}
			}
		});
		avatarListView.setAvatarDataGenerator(new AvatorHorizontalListView.AvatarDataGenerator<UserIdentityObject>() {

			@Override
			public String getAvatarUrl(UserIdentityObject item) {
				if (item == null){
					return null;
				}
				return ChatTextUtils.abbreviateName(item.nick);
			}

			@Override
			public String getAvatarText(UserIdentityObject item) {
				if (item == null){
					return null;
				}
				return item.mediaId;
			}

		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For @ callers in multi mode, the first click does not confirm. It switches to
				// modeAll, relabels the button with the current count and broadcasts the mode
				// change, which this activity's own receiver then applies.
				if (("ACTIVITY_IDENTIFY_AT".equals(activityIdentify)
						|| "ACTIVITY_IDENTIFY_AT_MAP".equals(activityIdentify))
						&& chooseMode == modeMulti) {// 在@界面点击多选进入选择模式
					chooseMode = modeAll;
					confirmButton.setText(String.format(getString
							(AppResources11.StringIds.select_num_count_format), getString(AppResources11.StringIds.sure),
							selectedIdentities.size()));
					confirmButton.setEnabled(selectedIdentities.size() <= 0 ? false : true);
					sendChooseModeChange();
				} else if (selectedIdentities.size() == 0) {
					// 未选中提醒人
					Toast.makeText(ConversationMembersActivity.this, AppResources11.StringIds.choose_at_least_one_mem, Toast.LENGTH_SHORT).show();
				} else if (countLimit < selectedIdentities.size()) {
					// 超过限制
					Toast.makeText(
							ConversationMembersActivity.this,
							getString(
									countLimitTips == 0 ? AppResources11.StringIds.choose_limit : countLimitTips,
									countLimit),
							Toast.LENGTH_SHORT).show();
				} else {// confirm
					// The button is disabled before anything is sent, and finish follows, so a
					// second tap cannot send again.
					confirmButton.setEnabled(false);
					if ("ACTIVITY_IDENTIFY_AT_MAP".equals(activityIdentify)) {
						// 地图@使用uid
						List<Long> selectedUids = new ArrayList<Long>();
						for (UserIdentityObject obj : selectedIdentities) {
							selectedUids.add(obj.uid);
						}
						IMBroadcastUtils.sendAtMapBroadcastByUid(ConversationMembersActivity.this,
								conversation, selectedUids);
					} else {
						Intent intent = new Intent("com.workapp.choose.people.from.group.member");
						Bundle bundle = new Bundle();
						bundle.putString("conversation_id", conversationId);
						intent.putExtras(bundle);
						intent.putExtra("activity_identify", activityIdentify);
						intent.putParcelableArrayListExtra("choose_user_identities",
								new ArrayList<UserIdentityObject>(selectedIdentities));
						intent.putExtra("intent_key_at_seed", atSeed);
						// If the caller passed an ActivityLogicInjecter, it receives the result
						// intent in place of the local broadcast.
						Serializable logicRun = getIntent().getSerializableExtra(
								"intent_key_group_selection_do_logic");
						if (logicRun instanceof ActivityLogicInjecter) {
							((ActivityLogicInjecter) logicRun).doLogic(ConversationMembersActivity.this,
									new Object[]{intent});
						} else {
							LocalBroadcastManager.getInstance(ConversationMembersActivity.this).sendBroadcast(intent);
						}
					}
					finish();
				}
			}
		});
		// General multi-select callers start with the confirm view hidden; @, @-map and remove
		// callers see it at once.
		if (modeMulti == chooseMode && !"ACTIVITY_IDENTIFY_AT".equals(activityIdentify)
				&& !"ACTIVITY_IDENTIFY_AT_MAP".equals(activityIdentify)
				&& !"activity_identify_remove".equals(activityIdentify)) {
			actionBarView.setVisibility(View.GONE);
		} else {
			actionBarView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sends an empty member list, so the receiver only switches mode and adds no users.
	 */
	private void sendChooseModeChange() {
		Intent intent = new Intent("com.workapp.member.change.choose.mode");
		intent.putParcelableArrayListExtra("seleced_members", new ArrayList<UserIdentityObject>());
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	/*
	 * 添加Fragment
	 */
	private void setupSingleFragment() {
		// 单独显示一个Fragment
		fragmentContainer = new FragmentSwitcher(this, AppResources11.ViewIds.ll_fragment_container);
		Bundle args = buildFragmentArgs(1);
		if (!"ACTIVITY_IDENTIFY_AT".equals(activityIdentify) && !"ACTIVITY_IDENTIFY_AT_MAP".equals
				(activityIdentify)
				|| !IMInterface.getInterfaceImpl().needDisplayRobotOperation()) {
			if ("activity_identify_show_member".equals(activityIdentify)) {
				mainFragment = new ConversationMembersAdminTopFragment();
			} else {
				mainFragment = new ConversationMembersFragment();
			}
		} else {
			mainFragment = new ConversationMembersWithRobotFragment();
		}
		mainFragment.setArguments(args);
		// attachListeners must run before notifyOperation because it creates selectionBridge.
		// Operation 1001 hands the fragment the initial selection and the locked users.
		attachListeners();
		selectionBridge.notifyOperation(1001, selectedUsers, lockedUsers);
		fragmentContainer.showFragment(ConversationMembersFragment.class.getName(), mainFragment);
	}

	/**
	 * Copies the caller options into fragment arguments so every page sees the same limits and
	 * filters. Only sortType differs between pages, and two request extras are passed through from
	 * the intent.
	 */
	private Bundle buildFragmentArgs(int sortType) {
		Bundle args = new Bundle();
		args.putInt("choose_mode", chooseMode);
		args.putString("activity_identify", activityIdentify);
		args.putString("conversation_id", conversationId);
		args.putInt("count_limit", countLimit);
		args.putInt("count_limit_tips", countLimitTips);
		args.putBoolean("filter_myself", filterMyself);
		args.putSerializable("filter_list", filterList);
		args.putBoolean("can_choose_current_user", canChooseCurrentUser);
		args.putInt("intent_key_sort_type", sortType);
		args.putParcelableArrayList("key_request_select_user_list",
				IntentExtras.getParcelableArrayListExtra(getIntent(), "key_request_select_user_list"));
		args.putBoolean("need_check_all", IntentExtras.getBooleanExtra(getIntent(),
				"need_check_all", false));
		return args;
	}

	/**
	 * 和Fragment互相通信用
	 */
	public abstract class MemberCallback {
		public abstract void clearSelection();

		public abstract void setTotalCount(int count);

		public abstract void addMember(ConversationUserProfile item);

		public abstract void addMembers(List<ConversationUserProfile> item);

		public abstract void setShowAddMenu(boolean show);

		public abstract int getSelectedCount();

		public abstract void removeMember(ConversationUserProfile item);

		public abstract void removeMembers(List<UserIdentityObject> items);

		public abstract void onDataRefreshed();

		public abstract void refreshMember(ConversationUserProfile item);

		public abstract void clearSearchText();

	}

	/*
	 * 从Fragment中attach监听
	 */
	private void attachListeners() {
		if (mainFragment != null) {
			mainFragment.setChangeListener(memberCallback);
			selectionBridge = new SelectOperation(SelectOperation.defaultCode) {
				@Override
				public void handleOperation(int operation, Object object) {
				}
			};
			mainFragment.bindOperation(selectionBridge);
		}
		if (defaultFragment != null) {
			defaultFragment.setChangeListener(memberCallback);
		}
		if (orgFragment != null) {
			orgFragment.setChangeListener(memberCallback);

		}
	}

	MemberCallback memberCallback = new MemberCallback() {
		@Override
		public void addMember(ConversationUserProfile member) {
			// A checked row becomes an identity object and goes through addSelectedUser, so locked
			// users and duplicates are ignored.
			selectIdentity(UserIdentityObject.getUserIdentityObject(member.profile));
		}

		public void selectIdentity(UserIdentityObject identity) {
			addSelectedUser(identity, true);
		}

		@Override
		public void removeMember(ConversationUserProfile member) {
			deselectIdentity(UserIdentityObject.getUserIdentityObject(member.profile));
		}

		public void deselectIdentity(UserIdentityObject identity) {
			removeSelectedUser(identity);
		}

		@Override
		public void addMembers(final List<ConversationUserProfile> members) {
			final DDProgressDialog progressDialog = DDProgressDialog.showProgress(ConversationMembersActivity.this, null,
					getString(AppResources11.StringIds.loading), true, false);
			progressDialog.show();
			hideKeyboard(getApplicationContext(), searchEditText);
			getLoadThread().start(new Runnable() {
				@Override
				public void run() {
					final List<UserIdentityObject> allChooseIdentity = new ArrayList<UserIdentityObject>();
					for (ConversationUserProfile profile : members) {
						UserIdentityObject identity = UserIdentityObject.getUserIdentityObject(profile.profile);
						// Locked users are skipped. Only users new to selectedUsers reach the
						// avatar strip. Example: with A already selected and B locked, checking
						// [A, B] adds nothing to the strip.
						if (!lockedUsers.contains(identity)) {
							if (!selectedIdentities.contains(identity)) {
								selectedIdentities.add(identity);
							}
							if (!selectedUsers.contains(identity)) {
								selectedUsers.add(identity);
								if (!allChooseIdentity.contains(identity)) {
									allChooseIdentity.add(identity);
								}
							}
						}
					}
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							avatarListView.addUsers(allChooseIdentity);
							updateSearchIcon();
							updateConfirmButton();
							if (mainFragment != null) {
								mainFragment.refreshCheckAllState();
							}
							progressDialog.dismiss();
						}
					});
				}
			});
		}

		@Override
		public void removeMembers(final List<UserIdentityObject> members) {
			final DDProgressDialog ddProgressDialog = DDProgressDialog.showProgress(ConversationMembersActivity.this, null,
					getString(AppResources11.StringIds.loading), true, false);
			ddProgressDialog.show();
			hideKeyboard(getApplicationContext(), searchEditText);
			getLoadThread().start(new Runnable() {
				@Override
				public void run() {
					final List<UserIdentityObject> allChooseIdentity = new ArrayList<UserIdentityObject>();
					List<UserIdentityObject> copiedMembers = new ArrayList<UserIdentityObject>(members);
					for (UserIdentityObject identity : copiedMembers) {
						if (!lockedUsers.contains(identity)) {
							if (selectedIdentities.contains(identity)) {
								selectedIdentities.remove(identity);
							}
							if (selectedUsers.contains(identity)) {
								selectedUsers.remove(identity);
							}
							if (allChooseIdentity.contains(identity)) {
								allChooseIdentity.remove(identity);
							}
							selectedIdentities.add(identity);
							selectedUsers.add(identity);
							allChooseIdentity.add(identity);
						}
					}
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							avatarListView.addUsers(allChooseIdentity);
							updateSearchIcon();
							updateConfirmButton();
							if (mainFragment != null) {
								mainFragment.refreshCheckAllState();
							}
							ddProgressDialog.dismiss();
						}
					});
				}
			});
		}

		@Override
		public void clearSelection() {
			// Clears both selection lists and the strip; lockedUsers are kept.
			selectedIdentities.clear();
			selectedUsers.clear();
			avatarListView.clearUsers();
			updateConfirmButton();
		}

		@Override
		public int getSelectedCount() {
			// Counts locked users too. Example: three selected and one locked returns 4.
			return selectedIdentities.size() + lockedUsers.size();
		}

		@Override
		public void setShowAddMenu(boolean show) {
			// Attendance groups never get the add item; the menu is rebuilt to apply the change.
			showAddMenu = show && !ConversationUtils.isAttendanceGroup(conversation);
			supportInvalidateOptionsMenu();
		}

		@Override
		public void refreshMember(ConversationUserProfile item) {
			if (mainFragment != null) {
				mainFragment.removeMember(item.profile);
			}
			if (defaultFragment != null) {
				defaultFragment.removeMember(item.profile);
			}
			if (orgFragment != null) {
				orgFragment.removeMember(item.profile);
			}
		}

		@Override
		public void setTotalCount(int count) {
			// The menu is rebuilt because the confirm action stays hidden while the count is 0.
			totalCount = count;
			supportInvalidateOptionsMenu();
		}

		@Override
		public void onDataRefreshed() {
		}

		@Override
		public void clearSearchText() {
			// Only hides the soft keyboard for the search box; the text is left as it is.
			if (searchEditText != null) {
				hideKeyboard(ConversationMembersActivity.this, searchEditText);
			}
		}
	};

	/**
	 * Each call returns a thread from ToastUtils5.newThread under the name "Conversation_Member";
	 * the bulk add and remove paths start their work on it.
	 */
	final com.alibaba.doraemon.threadpool.Thread getLoadThread() {
		return ToastUtils5.newThread("Conversation_Member", 2);
	}

	/**
	 * Hides the soft keyboard for the window that holds the given view.
	 */
	public void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	// **********************选人部分逻辑******************/

	// 选择某人
	private void addSelectedUser(UserIdentityObject goal, boolean added) {
		hideKeyboard(getApplicationContext(), searchEditText);
		if (!lockedUsers.contains(goal)) {
			// 如果该用户为禁止操作用户，直接返回
			if (searchEditText != null) {
				// The search text is replaced with a single space. The TextWatcher does not filter
				// on whitespace-only text, and updateSearchIcon then sees length 1 and shows the
				// clear icon. Errors from setText are only printed.
				try {
					searchEditText.setText(" ");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// When added is false, only selectedUsers gains the user; every call in this class
			// passes true.
			if (!selectedIdentities.contains(goal)) {
				if (added) {
					selectedIdentities.add(goal);
				}
				selectedUsers.add(goal);
				addAvatar(goal);
				updateConfirmButton();

				if (mainFragment != null) {
					mainFragment.refreshCheckAllState();
				}
			}
		}
	}

	// 添加头像列表
	private void addAvatar(UserIdentityObject goal) {
		updateSearchIcon();
		avatarListView.addUser(goal);
	}

	// 取消选择某人
	private void removeSelectedUser(UserIdentityObject col) {
		// Locked users cannot be deselected. Otherwise the user leaves the strip and both lists,
		// and the fragment is told to uncheck the row.
		if (!lockedUsers.contains(col)) {
			avatarListView.removeUser(col);
			selectedIdentities.remove(col);
			selectedUsers.remove(col);

			// Once nothing is selected, the search box gets its left drawable back.
			if (selectedIdentities.size() == 0) {
				updateSearchIconLeft();
			}
			updateConfirmButton();
			if (mainFragment != null) {
				mainFragment.onMemberUnchecked(col);// 取消选择某人
			}
		}
	}

	/**
	 * Always shows the left search drawable, and adds the clear icon only while the box has text.
	 */
	private void updateSearchIconLeft() {
		if (searchEditText != null) {
			if (searchEditText.getText().toString().length() > 0) {
				searchEditText.setCompoundDrawablesWithIntrinsicBounds(AppResources11.DrawableIds.edt_left_drawable, 0, AppResources11.DrawableIds.icon_clear,
						0);
			} else {
				searchEditText.setCompoundDrawablesWithIntrinsicBounds(AppResources11.DrawableIds.edt_left_drawable, 0, 0, 0);
			}
		}
	}

	/**
	 * 编辑框变化
	 */
	final void updateSearchIcon() {
		if (searchEditText != null) {
			if (searchEditText.getText().toString().length() > 0) {
				searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						AppResources11.DrawableIds.icon_clear, 0);
			} else {
				searchEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
	}

	final void updateConfirmButton() {
		// The general count includes locked users, while the remove, ban and @ labels count only
		// selectedIdentities.
		int selectCount = selectedIdentities.size() + lockedUsers.size();
		if ("activity_identify_remove".equals(activityIdentify)
				|| "identify_ban_words_black".equals(activityIdentify)
				|| "identify_ban_words_white".equals(activityIdentify)) {
			confirmButton.setText(String.format(getString(AppResources11.StringIds.select_num_count_format), getString(AppResources11.StringIds.sure),
					selectedIdentities.size()));
		} else if (!"ACTIVITY_IDENTIFY_AT".equals(activityIdentify)
				&& !"ACTIVITY_IDENTIFY_AT_MAP".equals(activityIdentify)) {
			// General label is text(selected/capacity), where capacity is the smaller of
			// countLimit and totalCount. Example: limit 9, 5 members, 2 selected and 1 locked
			// gives "(3/5)".
			String confirmText = TextUtils.isEmpty(pickMemberButtonText) ? getString(AppResources11.StringIds.sure) : pickMemberButtonText;
			int capacity = countLimit > totalCount ? totalCount : countLimit;
			confirmButton.setText(String.format("%s(%d/%d)", confirmText, selectCount, capacity));
		} else {
			// @ callers in multi mode see the multi-select label, because the first click switches
			// mode instead of confirming.
			if (chooseMode == modeMulti) {
				confirmButton.setText(getString(AppResources11.StringIds.dt_im_trans_to_multiple_menu_multi_select));
			} else {
				confirmButton.setText(String.format(getString
								(AppResources11.StringIds.select_num_count_format),
						getString(AppResources11.StringIds.sure), selectedIdentities.size()));
			}
		}
		// With nothing selected, the button is disabled except for @ callers that are not yet in
		// modeAll, whose click must still be able to enter multi-select.
		if (selectedIdentities.size() == 0) {
			if (!"ACTIVITY_IDENTIFY_AT".equals(activityIdentify)
					&& !"ACTIVITY_IDENTIFY_AT_MAP".equals(activityIdentify) || chooseMode == modeAll) {
				confirmButton.setEnabled(false);
			} else {
				confirmButton.setEnabled(true);
			}
		} else {
			confirmButton.setEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		MenuItem item = menu.add(0, Menu.FIRST + 1, 0, AppResources11.StringIds.action_add);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item.setIcon(IconDrawableFactory.createIconDrawable(AppResources11.StringIds.icon_addperson));
		item.setVisible(false);
		if (actionBarView != null && actionBarView.getVisibility() == View.VISIBLE) {
			MenuItem actionItem = menu.add(0, Menu.FIRST, 0, AppResources11.StringIds.ok);
			actionItem.setActionView(actionBarView);
			actionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			// The confirm action stays hidden until a fragment reports a non-zero member count;
			// once shown, the button state is refreshed.
			if (totalCount == 0) {
				actionItem.setVisible(false);
			} else {
				actionItem.setVisible(true);
				// 更新btnOK状态
				updateConfirmButton();
			}
			item.setVisible(false);
		} else {
			// The add item needs both the fragment's request and a loaded conversation, and is
			// never shown for @, @-map or remove callers.
			if (showAddMenu && conversation != null) {
				item.setVisible(true);
			}
			if ("ACTIVITY_IDENTIFY_AT".equals(activityIdentify)
					|| "ACTIVITY_IDENTIFY_AT_MAP".equals(activityIdentify)
					|| "activity_identify_remove".equals(activityIdentify)) {
				item.setVisible(false);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Conference callers may get the conference intro dialog each time the window regains
		// focus.
		if (hasFocus && "ACTIVITY_IDENTIFY_CONFERENCE".equals(activityIdentify)) {
			TelConfInterface.getInterfaceImpl().showConfIntroDialogIfNeeded(this, false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Add member: a conversation with org ids lets the user choose an org first and falls back
		// to org 0 on error; otherwise the conversation's orgId is used. A click statistic is sent
		// in both cases.
		if (item.getItemId() == Menu.FIRST + 1) {//Add
			if (ConversationUtils.hasOrgIds(conversation)) {
				ConversationUtils.chooseOrgId(this, conversation, new DataListener2<Long>() {

					@Override
					public void onDataReceived(Long data) {
						onUid(data);
					}

					@Override
					public void onProgress(Object data, int progress) {

					}

					void onUid(Long uid) {
						navigateToSelectMember(NumberParser.toLong(uid));
					}

					@Override
					public void onException(String code, String reason) {
						navigateToSelectMember(0);
					}
				}, isAddEnabled());
			} else {
				navigateToSelectMember(orgId);
			}
			ArtifactLocator.getStatistics().uploadClickPropsWithSpmD(
					"Click_AddMember", getUtParams());
		} else if (item.getItemId() == android.R.id.home) {
			ToastUtils5.hideSoftInput(this, searchEditText);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Tags the request as ACTIVITY_IDENTIFY_GROUP_MEMBER so the picker's result broadcast passes
	 * the check in chooseReceiver.
	 */
	private void navigateToSelectMember(long selectOrgId) {
		Bundle bundle = new Bundle();
		bundle.putString("activity_identify",
				"ACTIVITY_IDENTIFY_GROUP_MEMBER");
		bundle.putString("im_navigator_from", null);
		ConversationSettingUtils.navToAddMemberPage(this, conversation,
				selectOrgId, bundle);
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver registered in onCreate, and clears selectedIdentities before
		// the base teardown.
		if (chooseReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(chooseReceiver);
		}
		if (selectedIdentities != null) {
			selectedIdentities.clear();
		}
		super.onDestroy();
	}

	/**
	 * Forwards loaded profiles only to the org tab; when that page has not been created, or in the
	 * single layout, nothing happens.
	 */
	public void addUserProfiles(List<ConversationUserProfile> result) {
		if (orgFragment != null) {
			orgFragment.onMembersLoaded(result);
		}
	}

	private boolean isAddEnabled() {
		// Adding through the cooperation helper needs both ownership of the conversation and the
		// global cooperation flag.
		return isOwner && ConversationUtils.isCoopAddNoneCoopMembersEnabled();
	}

	@Override
	public void onBackPressed() {
		// While the add-member helper's tips are showing, back is consumed and the activity stays
		// open.
		if (addMemberHelper == null || !addMemberHelper.isTipsShowing()) {
			super.onBackPressed();
		}
	}

	/**
	 * Fixed tracking identifiers for this page.
	 */
	@Override
	public String getPageSpm() {
		return "a2o5v.12420017";
	}

	@Override
	public String getPageName() {
		return "Chat_DetailSet_GroupChatMember";
	}

	@Nullable
	@Override
	public Map<String, String> getUtParams() {
		// Tracking props are built from the loaded conversation, which is still null until the
		// load callback sets it.
		return ChatTrackingUtils.buildConversationProps(conversation);
	}

}
