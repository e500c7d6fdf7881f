/*
 * Shows a conversation's member list for browsing, searching and picking members. What the screen
 * does depends on the "activity_identify" string in the launching intent. onCreate binds the
 * views, picks a MemberFragment subclass and starts memberState.loadArguments on the intent
 * bundle; when that succeeds, setupViews shows either a tabbed MemberPagerAdapter or the single
 * fragment. The fragment's memberState is the shared model: the activity listens to it through
 * MemberChangeListener and mirrors checked members into the avatar strip and the confirm button.
 * Picks can also arrive by a local broadcast from contacts, and the confirm button returns the
 * result by broadcast, by at-map broadcast or by an injected ActivityLogicInjecter, then finishes.
 */
package com.alibaba.android.dingtalkim.chat.member.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView
import com.alibaba.android.dingtalkbase.widgets.JKViewPager
import com.alibaba.android.dingtalkbase.widgets.indicator.PagerSlidingTabStrip
import com.alibaba.android.dingtalkbase.widgets.views.AvatorHorizontalListView
import com.alibaba.android.dingtalkbase.widgets.views.ClearableEditText
import com.alibaba.android.dingtalkim.IMBaseActivity
import com.alibaba.android.dingtalkim.base.IMInterface
import com.alibaba.android.dingtalkim.chat.member.fragment.MemberFragment
import com.alibaba.android.dingtalkim.chat.member.fragment.MembersAdminTopFragment
import com.alibaba.android.dingtalkim.chat.member.fragment.MembersWithRobotFragment
import com.alibaba.dingtalk.telebase.TelConfInterface
import com.alibaba.wukong.Callback

import unnamed.ArtifactLocator
import unnamed.ChatTextUtils
import unnamed.ChatTrackingUtils
import unnamed.CooperationGroupAddMemberHelper
import unnamed.ConversationUtils
import unnamed.FragmentSwitcher
import unnamed.MemberItem
import unnamed.IconDrawableFactory
import unnamed.IMBroadcastUtils
import unnamed.IntentExtras
import unnamed.MemberChangeListener
import unnamed.MemberHelper2
import unnamed.MemberPagerAdapter
import unnamed.R
import unnamed.ToastUtils5

class MemberActivity : IMBaseActivity(), ViewPager.OnPageChangeListener, TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, MemberChangeListener, AvatorHorizontalListView.AvatarDataGenerator<UserIdentityObject>, AvatorHorizontalListView.ItemRemovedListener<UserIdentityObject> {

    /**
     * Inflated once, on the first onCreateOptionsMenu that reaches the pick branch, and reused on
     * every later menu rebuild.
     */
    private var actionBarButtonContainer: View? = null
    /**
     * Stays null until that inflation, so every use goes through ?. and is a no-op before the menu
     * exists.
     */
    private var confirmButton: Button? = null
    private lateinit var pager: JKViewPager
    private lateinit var searchContainer: View
    private lateinit var searchEdit: ClearableEditText
    private lateinit var selectedAvatars: AvatorHorizontalListView<UserIdentityObject>
    /**
     * Starts as the fragment from createFragment. In tabbed mode onPageSelected reassigns it to
     * the selected page, so it is not fixed for the activity's lifetime.
     */
    private lateinit var fragment: MemberFragment
    /**
     * Registered in registerCallbacks and unregistered in onDestroy; onDestroy needs
     * registerCallbacks to have run first.
     */
    private lateinit var broadcastReceiver: BroadcastReceiver
    /**
     * Created lazily by addUidsToSelection and reused, so onBackPressed sees the same helper's
     * tips state.
     */
    private var popup: CooperationGroupAddMemberHelper? = null

    /**
     * Order matters: views are bound first, createFragment must run before anything calls
     * fragment.memberState, and the state load started in registerCallbacks finishes later
     * and calls setupViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_activity_chat_member_v2)
        initViews()
        createFragment()
        registerCallbacks()
        updateTitle()
        // Pairs with the removal in onDestroy. Until this line runs, check changes in memberState
        // do not reach the avatar strip or the button.
        fragment.memberState.listeners.add(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes this listener so memberState no longer calls back into a destroyed activity.
        fragment.memberState.listeners.remove(this)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    override fun onBackPressed() {
        // the add-member helper may consume the back press
        if (popup?.isTipsShowing ?: false) {
            return
        }
        super.onBackPressed()
    }

    private fun updateTitle() {
        // Priority: a non-empty pickTitle wins, then a title chosen by activityIdentify, then the
        // generic member title. With no action bar, nothing changes.
        if (actionBar != null) {

            //如果customTitle不为空，则显示自定义的title
            if (!TextUtils.isEmpty(fragment.memberState.pickTitle)) {
                actionBar!!.title = fragment.memberState.pickTitle
                return
            }
            // Identifiers not listed here, such as "activity_identify_show_member", fall through
            // to the default title below.
            when (fragment.memberState.activityIdentify) {
                "ACTIVITY_IDENTIFY_TRANSMIT" -> {
                    actionBar!!.setTitle(R.string.conversation_title_transmit)
                    return
                }
                "activity_identify_remove" -> {
                    actionBar!!.setTitle(R.string.conversation_title_remove)
                    return
                }
                "ACTIVITY_IDENTIFY_AT", "ACTIVITY_IDENTIFY_AT_MAP" -> {
                    actionBar!!.setTitle(R.string.conversation_title_at)
                    return
                }
                "ACTIVITY_IDENTIFY_CONFERENCE" -> {
                    actionBar!!.setTitle(R.string.home_menu_item_conference)
                    return
                }
            }
            actionBar!!.setTitle(R.string.act_member)
        }
    }

    private fun initViews() {
        // The !! throws if the layout lacks one of these ids, so the layout and these ids must
        // stay in sync.
        pager = findViewById<JKViewPager>(R.id.view_pager)!!
        selectedAvatars = findViewById<AvatorHorizontalListView<UserIdentityObject>>(R.id.horizontal_scroller)!!
        searchContainer = findViewById<View>(R.id.search_container)!!
        searchEdit = findViewById<ClearableEditText>(R.id.edt_search)!!
        // The activity handles focus, key and text events for the search box itself; see
        // onFocusChange, onKey and onTextChanged.
        searchEdit.onFocusChangeListener = this
        searchEdit.setOnKeyListener(this)
        searchEdit.addTextChangedListener(this)
        // The avatar strip may use at most the screen width minus 150dp. Each avatar slot is
        // AvatarImageView.defaultSize converted to dp.
        selectedAvatars.setMaxWidth(ToastUtils5.getScreenWidth(this) - ToastUtils5.dp2px(this, 150f))
        selectedAvatars.setItemWidth(ToastUtils5.dp2px(this, AvatarImageView.defaultSize.toFloat()))
        selectedAvatars.setOnItemRemovedListener(this)
        selectedAvatars.setAvatarDataGenerator(this)
    }

    private fun registerCallbacks() {
        // Loads state from the same bundle that createFragment passed to the fragment. Success
        // runs setupViews; an error shows a toast with the code and reason, then finishes.
        fragment.memberState.loadArguments(IntentExtras.getBundle(intent), object : Callback<Void> {
            override fun onProgress(data: Void?, progress: Int) {}
            override fun onSuccess(data: Void?) {
                if (fragment.memberState.conversation == null) {
                    finish()
                }

                setupViews()
            }

            override fun onException(code: String?, reason: String?) {
                ToastUtils5.showError(code, reason)
                finish()
            }
        })

        // Accepts only the contact-pick action, and only when the sender's identify is
        // "ACTIVITY_IDENTIFY_GROUP_MEMBER". A missing "choose_user_ids" array becomes null, which
        // addUidsToSelection ignores.
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent == null) {
                    return
                }
                when (intent.action) {
                    "com.workapp.choose.people.from.contact" -> {
                        val identify = intent.getStringExtra("activity_identify")
                        if ("ACTIVITY_IDENTIFY_GROUP_MEMBER" == identify && intent.extras != null) {
                            // from contact
                            val users = intent.extras!!.getLongArray("choose_user_ids")
                            addUidsToSelection(users?.toList())
                        }
                    }
                }
            }
        }
        // Registered through LocalBroadcastManager, so only in-process broadcasts with this exact
        // action reach the receiver.
        val intentFilter = IntentFilter("com.workapp.choose.people.from.contact")
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter)
    }

    /**
     * Null or empty lists do nothing. Otherwise the uids go either to the cooperation helper or to
     * fragment.operateUsers, never to both.
     */
    private fun addUidsToSelection(uids: List<Long>?) {
        if (uids != null && uids.isNotEmpty()) {
            // 群主在带组织的会话中添加成员时，交给添加成员的辅助类处理
            if (ConversationUtils.hasOrgIds(fragment.memberState.conversation)) {
                val userEngine = UserEngineInterface.getInterfaceImpl()
                val currentUid = userEngine.currentUid
                if (fragment.memberState.conversation != null && currentUid == fragment.memberState.conversation!!.ownerId && ConversationUtils.isCoopAddNoneCoopMembersEnabled()) {
                    if (popup == null) {
                        popup = CooperationGroupAddMemberHelper(this, fragment.memberState.conversationId, pager)
                    }

                    popup?.addMembers(uids)
                    return
                }
            }
            fragment.operateUsers(uids)
        }
    }

    private fun createFragment() {
        // "activity_identify_show_member" gets the admin-top fragment. The two @ modes get the
        // robot-aware fragment when IMInterface allows it; anything else, including a missing
        // extra, gets a plain MemberFragment.
        when (IntentExtras.getString(intent, "activity_identify")) {
            "activity_identify_show_member" -> fragment = MembersAdminTopFragment()
            "ACTIVITY_IDENTIFY_AT", "ACTIVITY_IDENTIFY_AT_MAP" -> fragment = if (IMInterface.getInterfaceImpl().needDisplayRobotOperation()) MembersWithRobotFragment() else MemberFragment()
            else -> fragment = MemberFragment()
        }
        // Must run before onCreate calls loadArguments, which reads the same bundle into
        // fragment.memberState.
        fragment.arguments = IntentExtras.getBundle(intent)
    }

    private fun setupViews() {
        // The tabbed pager is used only for a non-enterprise group chat (chatType 2) whose
        // identify is not @, @-map, remove or transmit, and only while "f_im_conversation_setting"
        // is open.
        when {
            !ConversationUtils.isEnterpriseGroup(fragment.memberState.conversation) && fragment.memberState.chatType == 2 -> {
                val identify = fragment.memberState.activityIdentify
                if (identify == "ACTIVITY_IDENTIFY_AT" || identify == "ACTIVITY_IDENTIFY_AT_MAP"
                        || identify == "activity_identify_remove" || identify == "ACTIVITY_IDENTIFY_TRANSMIT"
                        || !FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_conversation_setting")) {
                    // 这些情况继续显示MemberFragment
                } else {
                    val fm = supportFragmentManager
                    // The current fragment is handed to the adapter. From here on, onPageSelected
                    // swaps the field to whichever page is shown.
                    pager.adapter = MemberPagerAdapter(fragment, fm)
                    pager.addOnPageChangeListener(this)
                    val tabContainer = findViewById<View>(R.id.ll_tab_container)!!
                    tabContainer.visibility = View.VISIBLE
                    val pagerSlidingTabStrip = findViewById<PagerSlidingTabStrip>(R.id.ll_tab_title)!!
                    pagerSlidingTabStrip.setTextColorSeletor(R.color.color_pager_tab_text_color)
                    pagerSlidingTabStrip.setViewPager(pager)
                    // Both the pager and the tab strip report page changes to this activity, which
                    // drives onPageSelected.
                    pagerSlidingTabStrip.setOnPageChangeListener(this)
                    // Returning here skips the all-org entry and the FragmentSwitcher below; in
                    // tabbed mode the pager alone shows the members.
                    return
                }
            }
        }

        // The org entry is considered only for an all-user group in a group chat, outside the two
        // @ modes.
        if (ConversationUtils.isAllUserGroup(fragment.memberState.conversation)) {
            if (fragment.memberState.chatType == 2) {
                val identify = fragment.memberState.activityIdentify
                // @,@_map时不展示全员群入口
                if (identify != "ACTIVITY_IDENTIFY_AT" && identify != "ACTIVITY_IDENTIFY_AT_MAP") {
                    val layoutAllGroup = findViewById<View>(R.id.rl_all_group)!!
                    val orgId = ConversationUtils.getOrgIdOfConversation(fragment.memberState.conversation)
                    val orgName = ConversationUtils.getOrgNameById(orgId.toString())
                    // If no org name is found for the conversation's org id, the entry stays
                    // hidden, so it never shows with an empty label.
                    if (TextUtils.isEmpty(orgName)) {
                        layoutAllGroup.visibility = View.GONE
                    } else {
                        layoutAllGroup.visibility = View.VISIBLE
                        val tvAllGroup = findViewById<TextView>(R.id.tv_all_group)!!
                        tvAllGroup.text = getString(R.string.dt_im_group_member_view_org_member_AT, orgName)
                        tvAllGroup.setOnClickListener(this@MemberActivity)
                    }
                }
            }
        }
        // In the non-tabbed path the fragment goes into fragment_container under the
        // MemberFragment class name, even when it is a subclass.
        FragmentSwitcher(this, R.id.fragment_container).showFragment(MemberFragment::class.java.name, fragment)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs on every gain of window focus in conference mode; the interface call decides
        // whether the intro dialog appears.
        if (hasFocus) {
            if ("ACTIVITY_IDENTIFY_CONFERENCE" == fragment.memberState.activityIdentify) {
                TelConfInterface.getInterfaceImpl().showConfIntroDialogIfNeeded(this, false)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Until loadArguments has filled in the conversation, no custom items are added.
        if (fragment.memberState.conversation == null) {
            return super.onCreateOptionsMenu(menu)
        }
        // Cleared first because invalidateOptionsMenu from onClick rebuilds the menu, and items
        // would otherwise pile up.
        menu.clear()
        val item = menu.add(0, 2, 0, R.string.action_add)
        item.setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS)
        item.setIcon(IconDrawableFactory.createIconDrawable(R.string.icon_addperson))
        // The invite item (id 2) starts hidden; only the invite branch below can make it visible.
        item.isVisible = false
        val identify = fragment.memberState.activityIdentify
        // Browsing a group (choose mode 2) offers the invite item; a pick (choose mode 0 or 1, as
        // the admin screen asks for) gets the confirm button below.
        if (fragment.memberState.chatType == 2 && fragment.memberState.chooseMode == 2 && identify != "ACTIVITY_IDENTIFY_AT"
                && identify != "ACTIVITY_IDENTIFY_AT_MAP" && identify != "activity_identify_remove") {
            when (fragment.memberState.activityIdentify) {
                "activity_identify_remove" -> item.isVisible = false
                "ACTIVITY_IDENTIFY_AT" -> item.isVisible = false
                "ACTIVITY_IDENTIFY_AT_MAP" -> item.isVisible = false
                else -> {
                    val currentUid = UserEngineInterface.getInterfaceImpl().currentUid
                    val conv = fragment.memberState.conversation
                    val orgId = ConversationUtils.getOrgIdOfConversation(conv)
                    val result: Boolean
                    // First match wins. Biz type 14 subtype 1, attendance groups, and dept chats
                    // with strict org settings hide the invite. Otherwise the owner sees it, a
                    // user in memberUids sees it, and anyone else sees it only if the group is not
                    // owner-only-modifiable.
                    when {
                        ConversationUtils.isBizType14SubType1(conv) ->
                            result = false
                        ConversationUtils.isAttendanceGroup(conv) ->
                            result = false
                        ConversationUtils.isDeptChat(conv) && IMInterface.getInterfaceImpl().isShowStrictOrgSetting(orgId) ->
                            result = false
                        currentUid == conv!!.ownerId -> // Owner恒可以邀请
                            result = true
                        else -> {
                            if (fragment.memberState.memberUids.contains(currentUid)) {
                                // 管理员恒可以邀请
                                result = true
                            } else {
                                // 普通成员，根据群设置来判断是否可以邀请
                                val setting = !conv.onlyOwnerModifiable
                                result = setting
                            }
                        }
                    }
                    item.isVisible = result
                }
            }// invite
        } else {

            // The same container and button survive menu rebuilds, so the listener is attached
            // only once.
            if (actionBarButtonContainer == null) {
                actionBarButtonContainer = LayoutInflater.from(this).inflate(R.layout.actbar_button, null)
                confirmButton = actionBarButtonContainer!!.findViewById<Button>(R.id.btn_ok)
                confirmButton?.setOnClickListener(this@MemberActivity)
            }
            val menuItem2 = menu.add(0, 1, 0, R.string.ok)
            menuItem2.actionView = actionBarButtonContainer
            menuItem2.setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS)
            // With no members loaded, the confirm item is hidden, and updateSelectionButton is not
            // called until members exist.
            if (fragment.memberState.members.size == 0) {
                menuItem2.isVisible = false
            } else {
                menuItem2.isVisible = true
                updateSelectionButton()
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Hides the keyboard tied to the search box before finishing. Both handled cases still
            // return super's result.
            android.R.id.home -> {
                ToastUtils5.hideKeyboard(this, searchEdit)
                finish()
            }

            2 -> { //invite
                // The invite action is handled by the fragment; the click is then logged with the
                // conversation's tracking props.
                fragment.operateOnConversation()
                ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("Click_AddMember", getTrackParams())
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onChecked(uid: Long) {
        // Scans every member; if a uid appears twice, the last match wins. An unknown uid leaves
        // the strip and the button unchanged.
        var target: MemberItem? = null
        for (member in fragment.memberState.members) {
            if (member.uid == uid) {
                target = member
            }
        }
        if (target != null) {
            val uio = MemberHelper2.toIdentityObject(target)
            // Users already listed in uncheckedUsers are not added to the strip or counted here.
            if (!fragment.memberState.uncheckedUsers.contains(uio)) {
                try {
                    // A single space makes onTextChanged return without searching, so the typed
                    // keyword leaves the box without re-filtering the list. The trimmed text is
                    // then empty, so the next delete key in onKey removes the rightmost avatar.
                    // Exceptions from setText are swallowed.
                    searchEdit.setText(" ")
                } catch (e: Exception) {
                }

                selectedAvatars.addUser(uio)
                updateSelectionButton()
                ToastUtils5.hideKeyboard(this, searchEdit)
            }
        }
    }

    override fun onUnchecked(uid: Long) {
        var target: MemberItem? = null
        for (member in fragment.memberState.members) {
            if (member.uid == uid) {
                target = member
            }
        }
        if (target != null) {
            // Mirrors onChecked, except that it removes the avatar and leaves the keyboard as it
            // is.
            val uio = MemberHelper2.toIdentityObject(target)
            if (!fragment.memberState.uncheckedUsers.contains(uio)) {
                try {
                    searchEdit.setText(" ")
                } catch (e: Exception) {
                }

                selectedAvatars.removeUser(uio)
                updateSelectionButton()
            }
        }
    }

    override fun onAllChecked() {
        // Rebuilds the strip from scratch instead of adding to it, so earlier picks are not
        // duplicated.
        selectedAvatars.clearUsers()
        val candidatesAll = ArrayList<UserIdentityObject>()
        for (candidate in fragment.memberState.members) {
            //remove 已存在的人
            val uio = MemberHelper2.toIdentityObject(candidate)
            // Members in uncheckedUsers are left out of the strip, the same rule that onChecked
            // applies.
            if (!fragment.memberState.uncheckedUsers.contains(uio)) {
                candidatesAll.add(uio)
            }
        }
        selectedAvatars.addUsers(candidatesAll)
        updateSelectionButton()
    }

    override fun onSelectionCleared() {
        // Only the strip and the button change here; memberState has already cleared its checks.
        selectedAvatars.clearUsers()
        updateSelectionButton()
    }

    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val keyWord = s.toString()
        // Example: " " is non-empty but trims to "", so the method returns. "" itself passes
        // through and calls search(""), which runs the search with an empty keyword.
        if (!TextUtils.isEmpty(keyWord) && TextUtils.isEmpty(keyWord.trim { it <= ' ' })) {
            return
        }
        // In tabbed mode every page gets the keyword, not only the visible one; otherwise only the
        // single fragment searches.
        if (pager.adapter is MemberPagerAdapter) {
            val adapter = pager.adapter as MemberPagerAdapter
            for (frag in adapter.getFragments()) {
                frag.search(keyWord)
            }
        } else {
            fragment.search(keyWord)
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (v != null && v.id == R.id.edt_search) {
            val h = searchContainer
            // Gaining focus swaps in the focus background and logs a search-box click; losing
            // focus restores the normal background.
            if (hasFocus) {
                h.setBackgroundResource(R.drawable.edit_bg_focus)
                ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("Click_SearchBox", getTrackParams())
            } else {
                h.setBackgroundResource(R.drawable.edit_bg_normal)
            }
        }
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        val keyWord = searchEdit.text.toString().trim { it <= ' ' }
        // Acts only on the key-down of delete while the trimmed search text is empty. If anything
        // is checked, the strip's rightmost avatar is treated as clicked.
        if (keyCode == KeyEvent.KEYCODE_DEL && event != null && event.action == KeyEvent.ACTION_DOWN && keyWord.isEmpty()) {
            if (fragment.memberState.getCheckedCount() > 0) {
                selectedAvatars.onRightmostClick()
            }
        }
        // Returns false, so the EditText still handles the key itself.
        return false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_ok -> {
                //判断是否是@场景
                val identify = fragment.memberState.activityIdentify
                // In group-chat @ modes, the first tap switches from single pick (choose mode 2)
                // to multi-select. It resets selectedCount to 0, refreshes the headers and the
                // menu, and returns without sending anything. Later taps send the picked members.
                if (fragment.memberState.chatType == 2 && fragment.memberState.chooseMode == 2 && (identify == "ACTIVITY_IDENTIFY_AT" || identify == "ACTIVITY_IDENTIFY_AT_MAP")) {
                    fragment.memberState.chooseMode = 0
                    confirmButton?.text = getString(R.string.select_num_count_format, getString(
                            R.string.sure), fragment.memberState.getCheckedCount())
                    confirmButton?.isEnabled = fragment.memberState.getCheckedCount() > 0
                    fragment.updateHeaders()
                    invalidateOptionsMenu()
                    return
                }
                // With nothing checked, a toast asks for at least one member and the screen stays
                // open.
                if (fragment.memberState.getCheckedCount() <= 0) {
                    ToastUtils5.showToast(R.string.choose_at_least_one_mem)
                } else {
                    val maxSelectCount = fragment.memberState.countLimit
                    if (maxSelectCount < fragment.memberState.getCheckedCount()) {
                        // A countLimitTips of zero or less falls back to the default limit string;
                        // otherwise it is used as a string resource id. Example: countLimit 5 and
                        // 6 checked shows the limit toast with 5.
                        val limitFormat = if (fragment.memberState.countLimitTips <= 0) R.string.choose_limit else fragment.memberState.countLimitTips
                        ToastUtils5.showToast(getString(limitFormat, fragment.memberState.countLimit))
                    } else {
                        // Disabled before the result is sent, so further taps cannot send it again
                        // before finish takes effect.
                        confirmButton?.isEnabled = false
                        if (fragment.memberState.activityIdentify == "ACTIVITY_IDENTIFY_AT_MAP") {
                            // The at-map mode sends its own broadcast with the checked uids and
                            // skips the intent built below.
                            IMBroadcastUtils.sendAtMapBroadcastByUid(this, fragment.memberState.conversation, fragment.memberState.getCheckedUidList())
                        } else {
                            val intent = Intent("com.workapp.choose.people.from.group.member")
                            intent.putExtra("conversation_id", fragment.memberState.conversationId)
                            intent.putExtra("intent_key_at_seed", fragment.memberState.seed)
                            intent.putExtra("activity_identify", fragment.memberState.activityIdentify)
                            // Collects the checked members in the order of memberState.members,
                            // each converted with MemberHelper2.toIdentityObject.
                            val selectedUsers = ArrayList<UserIdentityObject>()
                            for (gm in fragment.memberState.members) {
                                if (fragment.memberState.isChecked(gm.uid)) {
                                    val member = MemberHelper2.toIdentityObject(gm)
                                    selectedUsers.add(member)
                                }
                            }
                            intent.putParcelableArrayListExtra("choose_user_identities", selectedUsers)

                            // If the launching intent carries an ActivityLogicInjecter, it gets
                            // the result intent instead of the local broadcast. An extra of any
                            // other type counts as absent.
                            val serializable = getIntent().getSerializableExtra("intent_key_group_selection_do_logic")
                            val logic = serializable as? ActivityLogicInjecter

                            if (logic != null) {
                                logic.doLogic(this, arrayOf<Any>(intent))
                            } else {
                                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                            }
                        }

                        // Reached by every send path, including at-map, so the screen closes once
                        // a valid selection has been sent.
                        finish()
                    }
                }
            }
            R.id.tv_all_group -> {
                // Opens the org contact screen for the conversation's org id.
                val orgId = ConversationUtils.getOrgIdOfConversation(fragment.memberState.conversation)
                ContactInterface.getInterfaceImpl().nav2OrgContactActivity(this, orgId)
            }
        }
    }

    fun removeMember(user: UserIdentityObject?) {
        // Removes the avatar first, then unchecks the uid in memberState. A null user skips the
        // uncheck but still refreshes the button.
        selectedAvatars.removeUser(user)
        if (user != null) {
            fragment.memberState.uncheckUid(user.uid)
        }
        updateSelectionButton()
    }

    fun getNickName(item: UserIdentityObject?): String? {
        // Returns ChatTextUtils' abbreviated nick; a null item passes a null nick through.
        return ChatTextUtils.abbreviateName(item?.nick)
    }

    fun getMediaId(item: UserIdentityObject?): String? {
        return item?.mediaId
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * The tab's fragment replaces fragment, so all later memberState uses in this activity
     * act on the selected page.
     */
    override fun onPageSelected(position: Int) {
        if (pager.adapter is MemberPagerAdapter) {
            val adapter = pager.adapter as MemberPagerAdapter
            fragment = adapter.getFragment(position)
            // Reloads the newly selected page so its list and headers match its own memberState.
            fragment.refreshAll()
        }
    }

    /**
     * 获取Spm
     */
    fun getSpm(): String {
        return "a2o5v.12420017"
    }

    /**
     * 获取当前页面的Page名称
     */
    override fun getPageName(): String {
        return "Chat_DetailSet_GroupChatMember"
    }

    fun getTrackParams(): MutableMap<String, String>? {
        // Built from whichever fragment is current, so in tabbed mode the props come from the
        // selected page's conversation.
        return ChatTrackingUtils.buildConversationProps(fragment.memberState.conversation)
    }

    override fun getAvatarUrl(userIdentity: UserIdentityObject?): String? {
        return getNickName(userIdentity)
    }

    override fun getAvatarText(userIdentity: UserIdentityObject?): String? {
        return getMediaId(userIdentity)
    }

    override fun onItemRemoved(item: UserIdentityObject?) {
        // Removal from the strip's own UI goes through removeMember, so memberState and the button
        // stay in step with the strip.
        removeMember(item)
    }

    private fun updateSelectionButton() {
        val total = fragment.memberState.members.size
        val selectedSize = fragment.memberState.getCheckedCount()
        // Capped at the member total. Example: 10 members, 3 in uncheckedUsers and 4 checked gives
        // exists = min(10, 7) = 7.
        val exists = Math.min(total, fragment.memberState.uncheckedUsers.size + selectedSize)
        // The ban-word and remove modes show only the checked count. The @ modes show
        // "multi-select" while still in single-pick choose mode 2, and the count once onClick has
        // switched them to mode 0.
        when (fragment.memberState.activityIdentify) {
            "identify_ban_words_black", "identify_ban_words_white", "activity_identify_remove" -> {
                confirmButton?.text = getString(R.string.select_num_count_format, getString(R.string.sure), selectedSize)
            }
            "ACTIVITY_IDENTIFY_AT", "ACTIVITY_IDENTIFY_AT_MAP" -> {
                if (fragment.memberState.chatType == 2 && fragment.memberState.chooseMode == 2) {
                    //显示多选
                    confirmButton?.setText(R.string.dt_im_trans_to_multiple_menu_multi_select)
                } else {
                    confirmButton?.text = getString(R.string.select_num_count_format, getString(R.string.sure), selectedSize)
                }
            }
            else -> {
                val buttonTitle = if (TextUtils.isEmpty(fragment.memberState.pickButtonText)) getString(R.string.sure) else fragment.memberState.pickButtonText
                // Example: exists 7, 10 members and countLimit 8 gives "title(7/8)". With
                // countLimit 20, the denominator is min(10, 20) = 10.
                confirmButton?.text = String.format("%s(%d/%d)", buttonTitle, exists, Math.min(total, fragment.memberState.countLimit))
            }
        }
        // With nothing checked, the button is enabled only in the two @ modes with a non-zero
        // chatType, such as group-chat @, where a tap switches to multi-select. Any checked member
        // enables it.
        if (selectedSize == 0) {
            val identify = fragment.memberState.activityIdentify
            confirmButton?.isEnabled = (identify == "ACTIVITY_IDENTIFY_AT" || identify == "ACTIVITY_IDENTIFY_AT_MAP") && fragment.memberState.chatType != 0
        } else {
            confirmButton?.isEnabled = true
        }
    }

    companion object
}
