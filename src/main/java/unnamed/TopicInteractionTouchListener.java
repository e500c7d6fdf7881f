/*
 * Binds the lazily inflated emotion reaction list under a chat message and watches its touches.
 * bind stores the message and topic and hides the list when isInteractionVisible fails. Otherwise
 * it inflates the ViewStub and sets up the recycler, adapter and gesture detector on first use,
 * then pushes the data to the adapter and refreshes. As an item touch listener it feeds every
 * touch to the gesture detector without consuming it, so a long press on blank space in the list
 * is forwarded to the message's content view.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.alibaba.android.dingtalkim.topic.object.TopicInteractionObject;
import com.alibaba.wukong.im.Message;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * Topic交流的手势监听者
 *
 */
class TopicInteractionTouchListener implements RecyclerView.OnItemTouchListener{
    /**
     * Child of the view passed to bind, used only as the long-press target; it is looked up when
     * the recycler is first created.
     */
    private View contentView;
    private View interactionView;
    private RecyclerView recyclerView;
    private TopicInteractionAdapter adapter;
    private GestureDetector gestureDetector;
    private Message message;
    private TopicInteractionObject topicObject;

    /**
     * 使用topic交流数据，更新回复列表展示
     *
     * @param activity Activity
     * @param contentView 交流视图的上级视图
     * @param message 消息
     * @param topicObject topic数据
     */
    void bind(Activity activity, View contentView, Message message, TopicInteractionObject topicObject) {
        if (!ToastUtils5.isActivityValid(activity)) {
            return;
        }

        if (message == null || contentView == null) {
            // 没有消息和视图，直接退出
            return;
        }

        this.message = message;
        this.topicObject = topicObject;

        // The fields are updated before the visibility check, so isInteractionVisible judges this
        // message and topic.
        if (!isInteractionVisible()) {
            // 不可见的话，把视图隐藏起来
            if (interactionView != null) {
                interactionView.setVisibility(View.GONE);
            }
            return;
        }

        // The stub is inflated only once; after that recyclerView is non-null and these steps are
        // skipped. If the stub is absent nothing is created, and the update below is skipped too.
        if (recyclerView == null) {
            // 如果视图为空，则从Host中拿
            this.contentView = contentView.findViewById(AppResources11.ViewIds.chatting_content_view_stub);

            ViewStub viewStub = (ViewStub) contentView.findViewById(AppResources11.ViewIds.vs_layout_topic_interaction);
            if (viewStub != null) {
                // 通过VS加载，延迟加载视图
                interactionView = viewStub.inflate();
                if (interactionView != null) {
                    // 得到rv实例，添加监听者
                    recyclerView = (RecyclerView) interactionView.findViewById(AppResources11.ViewIds.rv);
                    // Registering here routes the list's touches through onInterceptTouchEvent.
                    recyclerView.addOnItemTouchListener(this);

                    // 初始化RV和设置手势
                    setupRecycler(activity);
                    setupGestures(activity);
                }
            }
        }

        // 更新UI
        if (interactionView != null && recyclerView != null) {
            interactionView.setVisibility(View.VISIBLE);
            adapter.setData(message, topicObject);
            refresh();
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void setupRecycler(Activity activity) {
        // 创建adapter
        adapter = new TopicInteractionAdapter(activity);

        // 弹性布局控制器
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP);
        // Cells are laid out in rows that wrap, so cells of different widths flow like text.
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.e(0);
        layoutManager.onAttachedToWindow(recyclerView);

        // 间距
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = Dimens.dimen2;
                outRect.right = Dimens.dimen2;
                outRect.top = Dimens.dimen4;
                outRect.bottom = Dimens.dimen4;
            }
        };

        // 更新数据源，控制器，间距
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * 刷新数据UI
     */
    private void refresh() {
        // Notifying the adapter while RecyclerView is computing a layout throws, so the refresh is
        // retried on a later frame until layout has finished.
        if (recyclerView.isComputingLayout()) {
            // 如果rv正处于计算布局的情况下，那么post到下一帧执行
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 回复列表是否应当显示
     */
    boolean isInteractionVisible() {
        // Shown only for a topic with a positive id whose source message is this message and which
        // has at least one sample emotion.
        return message != null &&
                topicObject != null &&
                topicObject.mTopicId > 0 &&
                topicObject.mSourceMsgId == message.messageId() &&
                !CollectionUtils5.isEmpty(topicObject.sampleEmotions);
    }

    /**
     * 设置手势监听
     */
    private void setupGestures(Activity activity) {
        // 当手指长按于列表空白处的时候，将会通知内容列表长按弹窗
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // 不处理该事件，手势继续传递给RV
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (recyclerView == null || interactionView == null) {
                    // 列表为空
                    return;
                }

                // 查看是否选中表情item
                View emotionItemView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (emotionItemView != null) {
                    // 选中表情，则RV内部处理长按弹窗
                    return;
                }

                // Blank-area presses go to the content view found in bind, falling back to the
                // interaction view itself when it was not found.
                if (contentView != null) {
                    contentView.performLongClick();
                } else {
                    interactionView.performLongClick();
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector != null) {
            // Every event is fed to the detector so it can time long presses, and returning false
            // lets RecyclerView and its children keep handling the event.
            gestureDetector.onTouchEvent(e);
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        // 不处理
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // 不处理
    }
}
