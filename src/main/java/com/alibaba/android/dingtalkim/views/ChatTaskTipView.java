package com.alibaba.android.dingtalkim.views;

import unnamed.ArtifactLocator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.wukong.im.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppResources3;
import unnamed.ChatUtil;
import unnamed.DataListener2;
import unnamed.FunctionTitleRegistry;
import unnamed.ImLogger;
import unnamed.StatisticsUtils;
import unnamed.TaskStatRegistry;
import unnamed.TextHelper;
import unnamed.UserIdPage;

public class ChatTaskTipView extends FrameLayout {
    private IconFontTextView iconView;
    private ImageView redDotView;
    private TextView taskText;
    private Activity activity;
    /**
     * Ids from the last task stat reply; their number is shown in the tip text and decides whether
     * the bar is visible, and the list itself is handed to the task screen on click.
     */
    private List<Long> todoTaskIds = new ArrayList<>();
    /**
     * Count from the stat reply, held between zero and the id count once comment counts arrive;
     * above zero it shows the red dot.
     */
    private int todoTaskCount = 0;
    /**
     * New-comment counts keyed by task id, merged in from filterDingNewCommentCount; any entry
     * shows the red dot and turns the icon orange.
     */
    private Map<Long, Long> commentCounts = new HashMap<>();
    /**
     * Peer user id of the bound conversation; zero before setConversation and after reset, and
     * taps are ignored while it is not positive.
     */
    private long peerId;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The task screen is started from an Activity, and a non-positive peer id means no
            // conversation is bound.
            if (!(getContext() instanceof Activity) || peerId <= 0) {
                return;
            }
            Bundle params = new Bundle();
            params.putLong("intent_key_user_id", peerId);
            // The field is initialised with an ArrayList, which is Serializable, so this cast
            // holds for it.
            params.putSerializable("intent_key_todo_task_ids", (Serializable) todoTaskIds);
            DingInterface.getInterfaceImpl().nav2SingleChatTaskActivity((Activity) getContext(),params);
            StatisticsUtils.trackClick("chat_task_click");
        }
    };

    public ChatTaskTipView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ChatTaskTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatTaskTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChatTaskTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates the layout into this FrameLayout and caches its three children; every constructor
     * calls it, so the children exist before any refresh.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(AppResources3.layout.im_chat_task, this);
        iconView = (IconFontTextView) findViewById(AppResources3.id.iv_task);
        redDotView = (ImageView) findViewById(AppResources3.id.iv_red_dot);
        taskText = (TextView) findViewById(AppResources3.id.tv_task);

        setBackgroundColor(ContextCompat.getColor(getContext(), AppResources3.color.ui_common_page_bg_color));
        setOnClickListener(clickListener);
    }

    /**
     * Only one-to-one chats qualify: null and group conversations are rejected, as are ones
     * matched by ChatUtil.isTag5Chat or isSpecialTagChat and any whose id FunctionTitleRegistry
     * contains.
     */
    private boolean isChatTaskAllowed(Conversation conversation) {
        return conversation != null && !ChatUtil.isGroupChat(conversation) && !ChatUtil.isTag5Chat(conversation)
                && !ChatUtil.isSpecialTagChat(conversation)
                && !FunctionTitleRegistry.getInstance().containsCid(conversation.conversationId());
    }

    public void setConversation(Activity activity, Conversation conversation) {
        // Null arguments return without touching visibility, while each failed check below hides
        // the bar; only a conversation passing all three binds state and starts loading.
        if (activity == null || conversation == null) {
            return;
        }

        if (!ContactInterface.getInterfaceImpl().getConfigSwitch("oto_todo_task_enabled")) {
            setVisibility(GONE);
            return;
        }

        final boolean fOpen = FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_single_chat_todo_task");
        if (!fOpen) {
            setVisibility(GONE);
            return;
        }

        if (!isChatTaskAllowed(conversation)) {
            setVisibility(GONE);
            return;
        }
        // The peer id is stored first because registerStatListeners and loadTaskStat both read it.
        peerId = conversation.getPeerId();
        this.activity = activity;
        registerStatListeners();
        loadTaskStat();
    }

    /**
     * Requests the task stat for peerId through a callback wrapped by ArtifactLocator.newCallback
     * with the activity; on failure the bar refreshes from the state it already holds and the
     * error code is logged with the peer id.
     */
    private void loadTaskStat() {
        DataListener2<UserIdPage> l = new DataListener2<UserIdPage>() {
            @Override
            public void onDataReceived(UserIdPage data) {
                onTaskStat(data);
            }

            @Override
            public void onProgress(Object userIdPage, int i) {

            }

            @Override
            public void onException(String errId, String errMsg) {
                refreshViews();
                ImLogger.logInfo("getSingleChatTaskStat", TextHelper.concat("getSingleChatTaskStat onException code:", errId, ", reason:", errMsg, ", mUserId=", String.valueOf(peerId)));
            }

            public void onTaskStat(UserIdPage userIdPage) {
                // State is cleared before reading the reply, so a reply with no ids leaves the
                // grey icon, the hidden bar and no red dot.
                todoTaskIds.clear();
                todoTaskCount = 0;
                commentCounts.clear();
                if (userIdPage != null && userIdPage.getUserIds() != null && !userIdPage.getUserIds().isEmpty()) {
                    todoTaskIds.addAll(userIdPage.getUserIds());
                    todoTaskCount = userIdPage.getCount();
                    // Comment counts are fetched only when ids exist; their reply later updates
                    // the red dot and icon but not the text.
                    loadCommentCounts();
                }
                refreshViews();
            }
        };
        DingInterface.getInterfaceImpl().getSingleChatTaskStat(peerId, ArtifactLocator.newCallback(l, DataListener2.class, activity));
    }

    /**
     * Clears the TaskStatRegistry singleton, then registers this view's eight listeners under the
     * current peerId.
     */
    private void registerStatListeners() {
        TaskStatRegistry registry = TaskStatRegistry.getInstance();
        registry.clear();
        registry.register(peerId, todoStatListener, commentStatListener, likeStatListener, replyStatListener
                , praiseStatListener, countStatListener, mentionStatListener, readStatListener);
    }

    /**
     * Returns to the unbound state: peer id zero, which also makes taps no-ops, task state emptied
     * and the registry cleared. The child views are not refreshed here.
     */
    public void reset() {
        peerId = 0;
        todoTaskCount = 0;
        commentCounts.clear();
        todoTaskIds.clear();
        TaskStatRegistry registry = TaskStatRegistry.getInstance();
        registry.clear();
    }

    private void refreshViews() {
        updateIconColor();
        updateTaskText();
        updateRedDot();
    }

    private void updateIconColor() {
        // Grey only when all three sources are empty; any task id, positive count or comment entry
        // makes the icon orange.
        if (todoTaskIds.isEmpty() && todoTaskCount <= 0 && commentCounts.isEmpty()) {
            iconView.setTextColor(ContextCompat.getColor(getContext(), AppResources3.color.ui_common_level1_icon_bg_color));
        } else {
            iconView.setTextColor(ContextCompat.getColor(getContext(), AppResources3.color.ui_common_orange_icon_bg_color));
        }
    }

    private void updateTaskText() {
        if (!todoTaskIds.isEmpty()) {
            taskText.setText(TextHelper.concat(getResources().getString(AppResources3.string.dt_im_todo_tasks_pannel_hasdata_title,
                    String.valueOf(todoTaskIds.size()))));
            setVisibility(VISIBLE);
        } else {
            // No ids hides the whole bar; the no-data title is still set on the text view.
            setVisibility(GONE);
            taskText.setText(AppResources3.string.dt_im_todo_tasks_pannel_nodata_title);
        }
    }

    private void updateRedDot() {
        if (todoTaskCount > 0 || !commentCounts.isEmpty()) {
            redDotView.setVisibility(VISIBLE);
        } else {
            redDotView.setVisibility(GONE);
        }
    }

    private void loadCommentCounts() {
        List<String> dingIds = new ArrayList<>(todoTaskIds.size());
        for (Long id : todoTaskIds) {
            if (id != null && id > 0) {
                dingIds.add(String.valueOf(id));
            }
        }
        DataListener2<Map<Long, Long>> l = new DataListener2<Map<Long, Long>>() {
            @Override
            public void onDataReceived(Map<Long, Long> data) {
                onCommentCounts(data);
            }

            @Override
            public void onProgress(Object longLongMap, int i) {

            }

            @Override
            public void onException(String errId, String errMsg) {

            }

            public void onCommentCounts(Map<Long, Long> commentCounts) {
                if (commentCounts != null && !commentCounts.isEmpty()) {
                    // Entries are merged into the existing map; onTaskStat empties it before each
                    // new stat load.
                    ChatTaskTipView.this.commentCounts.putAll(commentCounts);
                    clampTaskCount();
                    updateRedDot();
                    updateIconColor();
                }
            }
        };
        DataListener2<Map<Long, Long>> callback = l;
        if (activity != null) {
            callback = ArtifactLocator.newCallback(l, DataListener2.class, activity);
        }
        DingInterface.getInterfaceImpl().filterDingNewCommentCount(dingIds, callback);
    }

    private void clampTaskCount() {
        if (todoTaskIds.isEmpty()) {
            commentCounts.clear();
        }
        if (todoTaskCount > todoTaskIds.size()) {
            todoTaskCount = todoTaskIds.size();
        }
        if (todoTaskCount < 0) {
            todoTaskCount = 0;
        }
    }

    /**
     * These listener instances are what registerStatListeners hands to TaskStatRegistry; each
     * declares no members of its own.
     */
    private TaskStatRegistry.TodoStatListener todoStatListener = new TaskStatRegistry.TodoStatListener() {
    };

    private TaskStatRegistry.CommentStatListener commentStatListener
            = new TaskStatRegistry.CommentStatListener() {
    };

    private TaskStatRegistry.LikeStatListener likeStatListener
            = new TaskStatRegistry.LikeStatListener() {
    };

    private TaskStatRegistry.ReplyStatListener replyStatListener = new TaskStatRegistry.ReplyStatListener() {
    };

    private TaskStatRegistry.MentionStatListener mentionStatListener
            = new TaskStatRegistry.MentionStatListener() {
    };

    private TaskStatRegistry.ReadStatListener readStatListener = new TaskStatRegistry.ReadStatListener() {
    };

    private TaskStatRegistry.PraiseStatListener praiseStatListener = new TaskStatRegistry.PraiseStatListener() {
    };

    private TaskStatRegistry.CountStatListener countStatListener = new TaskStatRegistry.CountStatListener() {
    };
}
