/*
 * Shows a conversation's members in a list with a letter index bar, where the user can search,
 * pick or @ members, and where the owner can remove a member by long press. onCreate builds the
 * adapter over the shared MemberArgs state and creates four presenters, whose references reach the
 * fields only through setPresenter. onCreateView binds the views and reads the arguments, and a
 * successful read starts loadMembers. Member data arrives through onMembersLoaded (from a load or
 * a preload) or through showSearchResult. Each of these rewrites memberState.members, sorts it,
 * rebuilds the headers and the letter index, then redraws the adapter, while row taps and long
 * presses go through a lazily built GestureDetector to the operate presenter.
 */
package com.alibaba.android.dingtalkim.chat.member.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.constraint.Group
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.dingtalk.search.base.AbsSearchFragment
import com.alibaba.android.dingtalk.userbase.IChooseControl
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import com.alibaba.android.dingtalkbase.widgets.views.LetterListView
import com.alibaba.android.dingtalkim.chat.member.adapter.MemberHeader
import com.alibaba.wukong.Callback

import java.util.Collections

import unnamed.ArtifactLocator
import unnamed.BasePresenter3
import unnamed.ChatTrackingUtils
import unnamed.LetterContract
import unnamed.LetterKeyComparator
import unnamed.LetterPresenter
import unnamed.LoadContract
import unnamed.MemberItem
import unnamed.LoadPresenter
import unnamed.ImLogger
import unnamed.MemberChangeListener
import unnamed.MemberRecyclerAdapter
import unnamed.MemberArgs
import unnamed.MemberPreload
import unnamed.MemberPreloadListener
import unnamed.MemberRepository
import unnamed.MemberStatReporter
import unnamed.MemberViewHolder
import unnamed.NameSortComparator
import unnamed.OperateContract
import unnamed.OperatePresenter
import unnamed.R
import unnamed.SearchContract
import unnamed.SearchPresenter
import unnamed.SelectedFirstComparator
import unnamed.TextHelper
import unnamed.ToastUtils5
import unnamed.ValueListener

/**
 * 会话成员列表页
 */
open class MemberFragment : AbsSearchFragment(),
    RecyclerView.OnItemTouchListener,
    View.OnClickListener,
    MemberChangeListener,
    MemberPreloadListener,
    ValueListener,
    LetterContract.View,
    LoadContract.View,
    OperateContract.View,
    SearchContract.View,
    LetterListView.OnLetterChangedListener {

    //region ui
    protected lateinit var memberAdapter: MemberRecyclerAdapter
    /**
     * These views are lateinit and are assigned only in onCreateView, so a callback such as
     * onMembersLoaded or onLoadError that runs before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rvMember: RecyclerView
    private lateinit var letterListView: LetterListView
    private lateinit var tvOverlayLetter: TextView
    private lateinit var groupLoading: Group
    private lateinit var tvError: TextView
    //endregion

    //region presenter
    private lateinit var loadPresenter: LoadContract.Presenter
    /**
     * Nothing in this class assigns these except setPresenter, so a presenter that never reaches
     * setPresenter leaves its field unset, and the first use of that field throws.
     */
    private lateinit var searchPresenter: SearchContract.Presenter
    private lateinit var letterPresenter: LetterContract.Presenter
    private lateinit var operatePresenter: OperateContract.Presenter
    //endregion

    private var openTime: Long = 0
    /**
     * Built on the first intercepted touch in onInterceptTouchEvent and reused for every later
     * event.
     */
    private var gestureDetector: GestureDetector? = null

    /**
     * Shared state that is handed to the adapter and the presenters. It holds the shown members,
     * the synced copy, the pending selection, the headers and the options that loadArguments
     * reads.
     */
    val memberState = MemberArgs()

    /**
     * Runs on the main looper, and message 0 hides the overlay letter. onTouchingLetterChanged
     * reposts that message with a 500 ms delay, so the overlay disappears half a second after the
     * last letter change, and onDestroy drops any pending message.
     */
    private val uiHandler =
        @SuppressLint("HandlerLeak")
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    0 -> tvOverlayLetter.visibility = View.GONE
                }
            }
        }

    override fun getLayoutId() = R.layout.im_fragment_members_v2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Start time for the load-duration stat. reportLoadStats subtracts it once and then sets
        // it to 0, so only the first non-empty load is reported.
        openTime = ToastUtils5.getCurrentTime()
        // context!! is safe to reach here because a fragment is attached before onCreate runs. The
        // adapter is created once per fragment, so a recreated view reuses it.
        memberAdapter = MemberRecyclerAdapter(context!!, memberState)

        // 设置Presenter
        LetterPresenter(this)
        // The constructed presenters, like the LetterPresenter above, are not stored by these
        // calls; their fields are filled only when setPresenter receives them.
        LoadPresenter(this)
        OperatePresenter(this)
        // The search presenter is the only one given memberState at construction; the others
        // receive it per call.
        SearchPresenter(this, memberState)

        // Each of these three registrations is undone in onDestroy, so callbacks stop when the
        // fragment is destroyed.
        memberState.listeners.add(this)
        // 监听群成员变更
        MemberRepository.instance.registerListener(this)
        // 监听成员预加载
        MemberPreload.instance.addListener(this)
    }

    /**
     * 初始化入参
     */
    private fun initArgs() {
        // Only a success that yields a conversation goes on to loadMembers. A success with no
        // conversation, or any exception, finishes the host activity, and an exception also logs
        // its code and reason.
        memberState.loadArguments(
            args,
            object : Callback<Void> {
                override fun onProgress(o: Void?, i: Int) {}
                override fun onSuccess(o: Void?) {
                    if (memberState.conversation == null) {
                        activity?.finish()
                        return
                    }
                    loadMembers()
                }

                override fun onException(code: String?, reason: String?) {
                    ImLogger.logWithTag("MemberFragment", "initArgs failed, code=$code, reason=$reason")
                    activity?.finish()
                }
            },
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Every lookup is asserted non-null, so the layout must contain all five ids or view
        // creation throws.
        rvMember = rootView.findViewById<RecyclerView>(R.id.rv_members)!!
        letterListView = rootView.findViewById<LetterListView>(R.id.letter_members)!!
        tvOverlayLetter = rootView.findViewById<TextView>(R.id.tv_overlay)!!
        groupLoading = rootView.findViewById<Group>(R.id.group_loading)!!
        tvError = rootView.findViewById<TextView>(R.id.tv_error)!!

        rvMember.adapter = memberAdapter
        rvMember.layoutManager = LinearLayoutManager(context)
        tvError.setOnClickListener(this)
        // The fragment registers as an item touch listener only to feed its gesture detector;
        // onInterceptTouchEvent always returns false, so the list still scrolls normally.
        rvMember.addOnItemTouchListener(this)
        letterListView.setOnTouchingLetterChangedListener(this)
        // The arguments are read once the presenters and views exist: the conversation may come
        // back at once, and its callback starts loading the members into these views.
        initArgs()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping pending messages stops the delayed overlay-hide from reaching a view after the
        // fragment is gone.
        uiHandler.removeCallbacksAndMessages(null)
        memberState.listeners.remove(this)
        MemberRepository.instance.unregisterListener(this)
        MemberPreload.instance.removeListener(this)
    }

    /**
     * Preload results for other conversations are ignored, and a matching result is handled
     * exactly like a normal load.
     */
    override fun onMembersPreloaded(cid: String, result: MutableList<MemberItem>) {
        if (cid == memberState.conversationId) {
            onMembersLoaded(result)
        }
    }

    /**
     * 拉取成员接口失败的回调
     */
    override fun onLoadError() {
        // The error text appears only when nothing is shown yet. A failed refresh over an existing
        // list keeps that list and leaves the loading group as it is.
        if (memberState.members.isEmpty()) {
            groupLoading.visibility = View.GONE
            tvError.visibility = View.VISIBLE
        }
    }

    /**
     * 数据获取完成执行的逻辑
     */
    override fun onMembersLoaded(result: MutableList<MemberItem>) {
        tvError.visibility = View.GONE
        groupLoading.visibility = View.GONE

        // Filtering runs before the copy, so members and syncMembers start with the same filtered
        // list. showSearchResult later replaces only members, which leaves syncMembers as the full
        // loaded set.
        filterMembers(result)
        memberState.members.clear()
        memberState.syncMembers.clear()
        memberState.members += result
        memberState.syncMembers += result
        // 排序
        sortMembers()

        // Pending selectedMembers are turned into checked uids once the list exists. They are then
        // cleared so the selection is applied only once.
        if (memberState.selectedMembers.isNotEmpty()) {
            memberState.selectedMembers.forEach {
                memberState.checkUid(it.uid)
            }
            memberState.selectedMembers.clear()
        }

        // 更新adapter
        notifyAdapterChanged()
        // 更新Header
        updateHeaders()
        // 更新通讯录
        letterPresenter.updateLetters(memberState.members, memberState.sortType)
        // Lets the host activity rebuild its options menu against the new list.
        activity?.invalidateOptionsMenu()
        // 统计时间
        reportLoadStats(result)
    }

    /**
     * 群成员变化后回调
     */
    override fun showSearchResult(result: MutableList<MemberItem>) {
        // Only members is replaced, so the full loaded list in syncMembers survives while the
        // search result is sorted and shown.
        memberState.members.clear()
        memberState.members += result
        // 排序
        sortMembers()
        // 更新adapter
        notifyAdapterChanged()
        // 更新Header
        updateHeaders()
        letterPresenter.updateLetters(memberState.members, memberState.sortType)
    }

    //region Presenter注入的通道
    override fun setPresenter(presenter: BasePresenter3) {
        // These are independent ifs, so a presenter implementing several contracts fills every
        // field it matches.
        if (presenter is LoadContract.Presenter) {
            loadPresenter = presenter
        }
        if (presenter is LetterContract.Presenter) {
            letterPresenter = presenter
        }
        if (presenter is OperateContract.Presenter) {
            operatePresenter = presenter
        }
        if (presenter is SearchContract.Presenter) {
            searchPresenter = presenter
        }
    }
    //endregion

    override fun updateLetterList() {
        // Keys are ordered by LetterKeyComparator. The bar is 15 dp tall per letter, so 20 letters
        // give 300 dp converted to pixels, and an empty index hides the bar.
        val arry = letterPresenter.letterIndex.keys.sortedWith(LetterKeyComparator()).toTypedArray()
        letterListView.setLetters(arry)
        val lp = letterListView.layoutParams
        lp.height = ToastUtils5.dp2px(context, arry.size * 15f)
        letterListView.layoutParams = lp
        letterListView.visibility = if (arry.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * 选择成员无响应（超过最大选择数）
     */
    override fun showSelectLimitTip() {
        // A countLimitTips of 0 falls back to the default choose_limit string. In both cases
        // countLimit is the format argument, so a limit of 50 puts 50 into the toast.
        ToastUtils5.showToast(
            context!!.getString(
                if (memberState.countLimitTips == 0) R.string.choose_limit
                else memberState.countLimitTips, memberState.countLimit,
            ),
        )
    }

    override fun refreshView() {
        (activity as? DingtalkBaseActivity)?.showDefaultLoading()
    }

    /**
     * 显示弹窗
     */
    override fun showProgress(resId: Int) {
        (activity as? DingtalkBaseActivity)?.showLoadingRes(resId)
    }

    /**
     * 关闭弹窗
     */
    override fun hideProgress() {
        (activity as? DingtalkBaseActivity)?.dismissLoading()
    }

    /**
     * 显示错误
     */
    override fun showError(code: String?, reason: String?) {
        ToastUtils5.showErrorToast(code, reason)
    }

    override fun isViewActive() = ToastUtils5.isActivityAlive(activity)

    /**
     * 按下字母
     */
    override fun onTouchingLetterChanged(letter: String?) {
        // letterIndex maps a letter to its position among the members. headers.size is added to
        // reach the row in the list, so a letter at member 12 with one AT_ALL header scrolls to
        // position 13. A letter with no entry does nothing.
        val pos = letterPresenter.letterIndex[letter]
        if (pos != null) {
            rvMember.scrollToPosition(pos + memberState.headers.size)
            tvOverlayLetter.text = letter
            tvOverlayLetter.visibility = View.VISIBLE
            // Removing the message before resending restarts the 500 ms countdown, so rapid letter
            // changes keep the overlay visible.
            uiHandler.removeMessages(0)
            uiHandler.sendEmptyMessageDelayed(0, 500)
        }
    }

    /**
     * Every selection callback below redraws the whole list through this method instead of a
     * single row.
     */
    fun notifyAdapterChanged() {
        memberAdapter.notifyDataSetChanged()
    }

    override fun setChooseControlAdapter(chooseControl: IChooseControl<*>?) {
        // chooseControl is set first, so it keeps the control even if the memberState assignment
        // throws; that failure is only logged.
        super.setChooseControlAdapter(chooseControl)
        try {
            // Erasure means the cast checks only the raw IChooseControl type; the element type is
            // not verified here.
            @Suppress("UNCHECKED_CAST")
            memberState.chooseControl = chooseControl as IChooseControl<UserIdentityObject>?
        } catch (e: Throwable) {
            ImLogger.logWithTag("MemberFragment", "setChooseControl failed, error=${e.message}")
        }
    }

    /**
     * Returns 1 only in single choice, with a sortType other than 2, when the first member has
     * rank 1. Every other case returns 0, including an empty list. Because it reads members[0],
     * the result depends on the order that sortMembers left.
     */
    fun selectAllState(): Int {
        if (memberState.isMultiChoice) {
            return 0
        }
        if (memberState.sortType == 2) {
            return 0
        }
        return if (memberState.members.isNotEmpty() && memberState.members[0].rank == 1L) 1 else 0
    }

    /**
     * Members pinned above the letter groups; none in the plain list.
     */
    override fun getHeaderCount(): Int = 0

    /**
     * Left empty because onInterceptTouchEvent never claims a gesture, and RecyclerView only sends
     * events here after a claim.
     */
    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    //region 列表点击事件处理
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (gestureDetector == null) {
            gestureDetector =
                GestureDetector(
                    activity,
                    object : GestureDetector.SimpleOnGestureListener() {
                        override fun onLongPress(e: MotionEvent) {
                            // Maps the press point to a row. The press is ignored when no child is
                            // under it, when getMemberAt returns null, or when the holder is not a
                            // MemberViewHolder.
                            val child = rvMember.findChildViewUnder(e.x, e.y)
                            if (child != null) {
                                val pos = rvMember.layoutManager!!.getPosition(child)
                                val member = memberAdapter.getMemberAt(pos) ?: return
                                val holder = rvMember.findViewHolderForLayoutPosition(pos)
                                val memberHolder = holder as? MemberViewHolder ?: return
                                // The press acts only when isOutsideLetter(e) holds for the row's
                                // holder.
                                if (memberHolder.isOutsideLetter(e)) {
                                    // 群主长按移除成员
                                    if (memberState.chooseMode == 2 &&
                                        "ACTIVITY_IDENTIFY_AT" != memberState.activityIdentify &&
                                        "activity_identify_remove" != memberState.activityIdentify
                                    ) {
                                        // The owner menu is offered only in chooseMode 2 outside
                                        // the @ and remove screens, and only when the current uid
                                        // equals ownerId. A null conversation shows nothing.
                                        val conversation = memberState.conversation
                                        conversation?.apply {
                                            if (ownerId == UserEngineInterface.getInterfaceImpl()
                                                    .currentUid
                                            ) {
                                                // Choosing item 0 of member_long_click opens the
                                                // remove confirmation; other items are ignored.
                                                DDAppCompatAlertDialog.Builder(context)
                                                    .setTitle(member.avatarUrl).setItems(
                                                        R.array.member_long_click,
                                                        object : DialogInterface.OnClickListener {
                                                            override fun onClick(
                                                                dialog: DialogInterface,
                                                                which: Int
                                                            ) {
                                                                if (which == 0) {
                                                                    showRemoveDialog(member)
                                                                }
                                                            }
                                                        },
                                                    ).show()
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Returns false once detached. A header hit is checked first and consumes
                        // the tap before any member lookup; otherwise the same row and holder
                        // checks as the long press apply.
                        override fun onSingleTapUp(e: MotionEvent): Boolean {
                            if (activity == null) return false
                            val child = rvMember.findChildViewUnder(e.x, e.y)
                            if (child != null) {
                                val pos = rvMember.layoutManager!!.getPosition(child)
                                val header = memberAdapter.getHeaderAt(pos)
                                if (header != null) {
                                    operatePresenter.onHeaderClick(activity!!, header, memberState)
                                    return true
                                }
                                val member = memberAdapter.getMemberAt(pos) ?: return false
                                val holder = rvMember.findViewHolderForLayoutPosition(pos)
                                val memberHolder = holder as? MemberViewHolder ?: return false
                                // The click is handed to the presenter together with the holder,
                                // and it is tracked under a different event name in multi-choice
                                // mode.
                                if (memberHolder.isOutsideLetter(e)) {
                                    // 选择成员/@成员
                                    operatePresenter.onMemberClick(
                                        activity!!,
                                        member,
                                        memberState,
                                        memberHolder
                                    )
                                    // 埋点：点击群成员
                                    ArtifactLocator.getStatistics().uploadClickPropsWithSpmD(
                                        if (memberState.isMultiChoice) "Click_SearchResult" else "Click_Member",
                                        ChatTrackingUtils.buildConversationProps(memberState.conversation)
                                    )
                                    return true
                                }
                            }
                            return false
                        }
                    },
                )
        }
        // The detector only observes. Returning false keeps scrolling and child touches with the
        // RecyclerView.
        gestureDetector?.onTouchEvent(e)
        return false
    }
    //endregion

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    //region 列表交互
    /**
     * 成员搜索
     */
    override fun onSearchKeyword(query: String?) {
        // Queries that arrive while the fragment is not added are dropped.
        if (isAdded) {
            searchPresenter.onQueryChanged(query)
        }
    }

    /**
     * 选中成员
     */
    override fun onChecked(uid: Long) {
        // Check-state changes redraw the whole list, not just the row for uid.
        notifyAdapterChanged()
    }

    /**
     * 取消选中
     */
    override fun onUnchecked(uid: Long) {
        notifyAdapterChanged()
    }

    /**
     * 全选成员
     */
    override fun onAllChecked() {
        notifyAdapterChanged()
    }

    /**
     * 取消全选
     */
    override fun onSelectionCleared() {
        notifyAdapterChanged()
    }
    //endregion

    //region Click
    override fun onClick(v: View?) {
        // Only the error text registers this listener, so tapping it retries loadMembers.
        val id = R.id.tv_error
        when (v?.id) {
            id -> loadMembers()
        }
    }
    //endregion

    //region 成员预加载
    override fun onValue(cid: String) {
        // A value for this conversation reloads directly through the presenter. This skips the
        // preload check that loadMembers applies.
        if (cid == memberState.conversationId) {
            loadPresenter.loadMembers(memberState)
        }
    }
    //endregion

    //region 排序
    open fun sortMembers() {
        // sortType 1 sorts by name; any other value uses SelectedFirstComparator built from
        // currentMember. The method is open so subclasses can change the order. A throw from the
        // sort is logged instead of breaking the caller.
        try {
            val comparator = if (memberState.sortType == 1) {
                NameSortComparator()
            } else {
                SelectedFirstComparator(memberState.currentMember)
            }
            // 排序
            Collections.sort(memberState.members, comparator)
        } catch (e: Throwable) {
            ImLogger.logWithTag("MemberFragment", TextHelper.concat("sort failed, error=${e.message}"))
        }
    }
    //endregion

    /**
     * 成员操作：选中成员
     */
    fun operateUsers(uids: List<Long>) {
        operatePresenter.addMembers(uids, memberState)
    }

    /**
     * 会话操作：完成
     */
    fun operateOnConversation() {
        // isOwner is false when no conversation is known, and the presenter still receives the
        // conversation even if it is null.
        val conversation = memberState.conversation
        val isOwner = conversation != null && conversation.ownerId == UserEngineInterface.getInterfaceImpl()
            .currentUid
        operatePresenter.onAddMemberClick(activity, memberState.conversation, isOwner)
    }

    /**
     * 获取成员列表
     */
    private fun loadMembers() {
        tvError.visibility = View.GONE
        groupLoading.visibility = View.VISIBLE
        // 成员预加载未在进行时才拉取成员数据
        var isPreloader: Boolean =
            MemberPreload.instance.isPreloading(memberState.conversationId)
        if (!isPreloader) {
            loadPresenter.loadMembers(memberState)
        }
    }

    /**
     * Removal happens only from the positive button. The message formats member.avatarUrl into
     * remove_member.
     */
    private fun showRemoveDialog(member: MemberItem) {
        DDAppCompatAlertDialog.Builder(context).setMessage(
            context!!.getString(R.string.remove_member, member.avatarUrl),
        ).setPositiveButton(
            R.string.sure,
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    operatePresenter.removeMember(member.uid, memberState)
                }
            },
        ).setNegativeButton(R.string.cancel, null).show()
    }

    /**
     * Re-sorts and redraws the current members without reloading. Unlike onMembersLoaded, it skips
     * filtering and selection replay, and updateHeaders redraws the adapter a second time.
     */
    fun refreshAll() {
        sortMembers()
        memberAdapter.notifyDataSetChanged()
        updateHeaders()
        letterPresenter.updateLetters(memberState.members, memberState.sortType)
        activity?.invalidateOptionsMenu()
    }

    /**
     * 更新列表Header
     */
    fun updateHeaders() {
        // Headers are rebuilt from empty on every call. The remove screen gets none, and screens
        // other than the @ ones get SELECT_ALL only in chooseMode 0 with a non-empty list.
        memberState.headers.clear()
        when (memberState.activityIdentify) {
            "ACTIVITY_IDENTIFY_AT",
            "ACTIVITY_IDENTIFY_AT_MAP" -> {
                // AT_ALL is added when chooseMode is not 0, members exist, and @ all is allowed.
                // It is allowed when atAllType is 0, or when the user is the owner or is in
                // memberUids. With atAllType 1, a non-owner whose uid is not in memberUids gets no
                // header. With no conversation, only membership in memberUids allows it.
                if (memberState.chooseMode != 0 && memberState.members.isNotEmpty()) {
                    // 判断当前用户是否有权限@所有人
                    val currentUid = UserEngineInterface.getInterfaceImpl()
                        .currentUid
                    var notCreatorAndAdmin = false
                    if (memberState.conversation == null || memberState.conversation!!.atAllType != 0) {
                        val conversation = memberState.conversation
                        if ((conversation == null || currentUid != conversation.ownerId) &&
                            !memberState.memberUids
                                .contains(currentUid)
                        ) {
                            notCreatorAndAdmin = true
                        }
                    }
                    if (!notCreatorAndAdmin) {
                        // 设置@所有人
                        memberState.headers.add(MemberHeader.AT_ALL)
                    }
                }
            }
            "activity_identify_remove" -> {}
            else -> {
                if (memberState.chooseMode == 0 && memberState.members.isNotEmpty()) {
                    // 设置全选
                    memberState.headers.add(MemberHeader.SELECT_ALL)
                }
            }
        }
        memberAdapter.notifyDataSetChanged()
    }

    /**
     * 剔除不可选成员(自己/已选择成员)
     */
    private fun filterMembers(result: MutableList<MemberItem>) {
        // 从列表中过滤掉当前用户
        if (memberState.isFilterMyself && !memberState.isCanChooseCurrentUser) {
            // The loop stops after the first entry whose uid equals the current uid, so only that
            // one entry is removed and any later duplicate stays.
            val iterator = result.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.uid == UserEngineInterface.getInterfaceImpl()
                        .currentUid
                ) {
                    iterator.remove()
                    break
                }
            }
        }
        // When isIncludeSelf is false, every entry flagged selected is removed, not only the
        // current user.
        if (!memberState.isIncludeSelf) {
            val iterator = result.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.selected) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * 上报加载耗时
     */
    private fun reportLoadStats(result: MutableList<MemberItem>) {
        // Empty results never count, and openTime is set to 0 after the first report. Opened at
        // 1000 and loaded at 1350 in getCurrentTime's units, the stat gets 350 and the result
        // size.
        if (openTime > 0 && result.isNotEmpty()) {
            val spend = ToastUtils5.getCurrentTime() - openTime
            MemberStatReporter.getInstance().commitStat(
                result.size,
                spend,
                2,
            )
            openTime = 0
        }
    }

    companion object
}
