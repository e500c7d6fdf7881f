/*
 * A fragment that lists a user's group conversations in an expandable list, showing either the
 * created groups or the joined groups depending on the mode passed in its arguments. Views are
 * looked up in onCreateView, and the adapter and empty view are set up in onActivityCreated. Only
 * after that does the fragment register as a listener on its host activity. Each
 * onConversationsChanged call picks the list that matches the mode and rebuilds the shared groups
 * list. The adapter is then refreshed, every group is expanded, and either the list or the empty
 * view is shown.
 */
package com.alibaba.android.dingtalkim.mygroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.views.RimetListEmptyView;
import com.alibaba.android.dingtalkim.activities.MineGroupConversationActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConversationGroup;
import unnamed.ConversationGroupAdapter;
import unnamed.R;
import unnamed.TraceLogger2;

public class MineGroupConversationFragmentV2 extends DingtalkBaseFragment implements MineGroupConversationActivity.ConversationListener2 {

    public static final String TAG = MineGroupConversationFragmentV2.class.getSimpleName();

    private ExpandableListView groupList;
    private RimetListEmptyView emptyView;
    private View progressView;

    private ConversationGroupAdapter adapter;
    private MODE mode;
    private List<ConversationGroup> groups = new ArrayList<ConversationGroup>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 when the key is missing, which fromValue maps to CREATE;
        // getArguments() itself must not be null here.
        mode = MODE.fromValue(getArguments().getInt("intent_key_group_mode"));
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_group_conversation;
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initViews looks views up in rootView, so it runs only after the base class has built the
        // view.
        initViews();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setupContent must come first: setupListeners registers with the activity, and a callback
        // then reaches refreshGroups, which needs the adapter.
        setupContent();
        setupListeners();
    }

    private void initViews() {
        progressView = rootView.findViewById(R.id.rl_progress);
        groupList = (ExpandableListView) rootView.findViewById(R.id.group_list);

        emptyView = (RimetListEmptyView) rootView.findViewById(R.id.list_empty_view);
    }


    private void setupContent() {
        adapter = new ConversationGroupAdapter(getActivity());
        groupList.setAdapter(adapter);
        // The adapter is given the same list object that refreshGroups later clears and refills.
        adapter.setGroups(groups);

        emptyView.setEmptyIconFontResource(R.string.icon_group_fill);
        if (mode == MODE.CREATE) {
            emptyView.setEmptyTextContent(R.string.dt_contact_group_empty_create);
        } else {
            emptyView.setEmptyTextContent(R.string.dt_contact_group_empty_join);
        }
        // The empty view's action button is hidden, so the empty state shows only an icon and
        // text.
        emptyView.findViewById(R.id.btn_empty_action).setVisibility(View.GONE);
    }


    private void setupListeners() {
        groupList.setOnGroupCollapseListener(null);
        // Returning true consumes every group click, so users can't collapse groups; refreshGroups
        // expands them all instead.
        groupList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // Registration happens only inside MineGroupConversationActivity; onDestroyView removes
        // the same listener again.
        if (getActivity() instanceof MineGroupConversationActivity) {
            ((MineGroupConversationActivity) getActivity()).addListener(this);
        }


    }


    /**
     * The parameter shadows the groupList field, which is why the view is reached through
     * this.groupList. A null or empty argument just leaves groups empty.
     */
    private void refreshGroups(List<ConversationGroup> groupList) {
        groups.clear();
        if (groupList != null && !groupList.isEmpty()) {
            groups.addAll(groupList);
        }

        // If the fragment isn't attached, only the data list is updated and the views are left
        // alone.
        if (isAdded()) {
            adapter.setGroups(groups);
            for (int idx = 0; idx < groups.size(); idx++) {
                this.groupList.expandGroup(idx);
            }

            if (!adapter.isEmpty()) {
                this.groupList.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.GONE);
                // An empty adapter lets the list show emptyView in its place; the progress view is
                // hidden either way.
                this.groupList.setEmptyView(emptyView);
            }
            TraceLogger2.logError("im", DingtalkBaseConsts.TRACE_LOAD_CONVERSATION, "load gp sz=" + groups.size());
        }
    }


    @Override
    public void onConversationsChanged( List<ConversationGroup> creates,  List<ConversationGroup> joins) {
        // fromValue never returns null, so a mode that isn't CREATE is always JOIN and always gets
        // the joined list.
        if (mode == MODE.CREATE) {
            refreshGroups(creates);
        } else if (mode == MODE.JOIN) {
            refreshGroups(joins);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() instanceof MineGroupConversationActivity) {
            ((MineGroupConversationActivity) getActivity()).removeListener(this);
        }
    }

    public enum MODE {
        CREATE(0),
        JOIN(1);

        private int value;

        MODE(int val) {
            this.value = val;
        }

        public int getValue() {
            return value;
        }

        /**
         * Values 0 and 1 map to CREATE and JOIN. Any other value also falls back to JOIN, e.g. 5
         * gives JOIN.
         */
        public static MODE fromValue(int val) {
            MODE mode = null;
            switch (val) {
                case 0:
                    mode = CREATE;
                    break;
                case 1:
                    mode = JOIN;
                    break;
                default:
                    mode = JOIN;
                    break;
            }
            return mode;
        }
    }
}
