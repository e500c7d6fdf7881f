/*
 * Drives a session header that shows a pushed task list: refresh reads a CommonTaskListObject,
 * fills the title and to-do count, shows either a horizontal strip of task cards or a single icon,
 * and arms a main-looper timer that calls PushTaskManager.onTaskListDismissed once expiredTime
 * passes. initViews must run before refresh, since it binds the views, records orgId, sends the
 * show event and creates the timer handler. Taps on the title, a task card or the more menu
 * navigate, mark tasks clicked, report statistics events and can end in the same dismissal call.
 * orgId, groupId and title are kept between calls so that the hide event can report them.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.appcompat.R;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.android.dingtalkim.session.header.model.CommonTaskListObject;
import com.alibaba.android.dingtalkim.session.header.model.CommonTaskObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushTaskListHolder extends AbstractSessionHeader implements View.OnClickListener {

    private LinearLayout titleLayout;
    private TextView titleView;
    private TextView descView;
    private RecyclerView taskList;
    private IconFontTextView taskIconFont;
    private ImageView taskIconImage;
    private ImageMagician imageMagician;
    private IconFontTextView moreIcon;
    private SpaceItemDecoration itemDecoration;
    /**
     * Created only in initViews, and only when the current user has a main org with a positive
     * orgId; while it is null, refresh never schedules the expiry message.
     */
    private Handler handler;
    /**
     * Set in initViews; it stays 0 when no main org is found, and it is sent as org_id in the hide
     * event.
     */
    private long orgId;
    private long groupId; //第一个任务的groupId，没有任务时为-1
    /**
     * Title from the latest refresh, reported with the hide event.
     */
    private String title;

    @Override
    protected int getLayoutId() {
        return Res.LayoutIds.layout_session_task_list_header;
    }

    @Override
    void initViews() {

        taskIconFont = (IconFontTextView) view.findViewById(Res.ViewIds.task_iconfont);
        moreIcon = (IconFontTextView) view.findViewById(Res.ViewIds.task_iconmore);
        taskIconImage = (ImageView) view.findViewById(Res.ViewIds.task_icon);
        titleLayout = (LinearLayout) view.findViewById(Res.ViewIds.ll_task_title);
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

        taskList = (RecyclerView) view.findViewById(Res.ViewIds.top_task_list);
        titleView = (TextView) view.findViewById(Res.ViewIds.tv_task_title);
        descView = (TextView) view.findViewById(Res.ViewIds.tv_task_desc);
        // The show event and the expiry handler both need a current user with a main org whose
        // orgId is positive; otherwise both are skipped.
        final UserProfileExtensionObject user = ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
        if(user != null) {
            OrgEmployeeExtensionObject orgEmployeeObject = ContactInterface.getInterfaceImpl().getCurrentUserMainOrg();
            if(orgEmployeeObject != null && orgEmployeeObject.orgId > 0) {
                //统计打点：show
                this.orgId = orgEmployeeObject.orgId;
                Map<String, String> args = new HashMap<String, String>();
                args.put("orgId", String.valueOf(orgId));
                // role is 1 or 2 as OrgEmployeeRoles reports, checked in that order, and 0 when
                // neither matches.
                int role = 0;
                if(OrgEmployeeRoles.isRoleOne(orgEmployeeObject)) {
                    role = 1;
                } else if(OrgEmployeeRoles.isRoleTwo(orgEmployeeObject)) {
                    role = 2;
                }
                args.put("role", String.valueOf(role));
                // region and industry are added only when orgDetail is present, so the event can
                // lack both keys.
                if(orgEmployeeObject.orgDetail != null) {
                    args.put("region", orgEmployeeObject.orgDetail.getLocale());
                    args.put("industry", orgEmployeeObject.orgDetail.industryDesc);
                }
                args.put("version", String.valueOf(2));
                ArtifactLocator.getStatistics().ctrlClicked("PushTaskListHolder", "guide_TaskCenter_show", args);

                if(handler == null) {
                    // Bound to the main looper, so the dismissal runs on the UI thread whichever
                    // thread sends message 1; 1 is the only code it handles itself.
                    handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case 1:
                                    PushTaskManager.getInstance().onTaskListDismissed();
                                    break;
                                default:
                                    super.handleMessage(msg);
                                    break;
                            }
                        }
                    };
                }
            }
        }
    }


    @Override
    public void refresh() {
        // Nothing is updated when the activity is gone or the data is not a CommonTaskListObject.
        if (ToastUtils5.isActivityAlive(activity)) {
            if (acceptsData(data)) {
                final CommonTaskListObject object = (CommonTaskListObject) data;

                // With an empty title the view is hidden and the title layout's click listener is
                // neither set nor cleared here.
                if (TextUtils.isEmpty(object.title)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(object.title);
                    titleView.setTextColor(ColorUtils.parseColorOrDefault(object.titleColor,
                            Res.ColorIds.title_color));

                    // An empty action URL clears any listener set by an earlier refresh, so the
                    // layout stops reacting to taps.
                    if (TextUtils.isEmpty(object.actionUrl)) {
                        titleLayout.setOnClickListener(null);
                    } else {
                        titleLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Navigation errors are caught and printed so that the dismissal
                                // and the mini-stripe report below still run.
                                try {
                                    NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(activity, Uri.parse(object.actionUrl), null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Only in the no-task layout does a title tap report
                                // clickMiniStripe with the list's groupId, dismissing the list
                                // first when clickDisappear is set; success is ignored and
                                // failures are only logged.
                                if(CollectionUtils.isEmpty(object.tasks)){
                                    if(object.clickDisappear) {
                                        PushTaskManager.getInstance().onTaskListDismissed();
                                    }
                                    UserGuideApiImpl.getInstance().clickMiniStripe(object.groupId, new DataListener2<Void>() {
                                        @Override
                                        public void onDataReceived(Void result) {

                                        }

                                        @Override
                                        public void onProgress(Object data, int progress) {
                                        }

                                        @Override
                                        public void onException(String code, String reason) {
                                            String logString = TextHelper.concat("PushTaskListHolder.refreshView.clickMiniStripe.onException: ",
                                                    "code:[", code, "], ", "reason:[", reason, "]");
                                            TraceLogger2.logError("im", "", logString);
                                        }
                                    });
                                }
                            }
                        });
                    }

                }

                // A positive taskCount shows the to-do text; the posted check below can hide it
                // again.
                if (object.taskCount > 0) {
                    descView.setText(activity.getString(Res.StringIds.dt_im_task_AT_todo_num, String.valueOf(object.taskCount)));
                    descView.setVisibility(View.VISIBLE);
                    // Posted because the title's Layout exists only after a layout pass; the
                    // activity is checked again because the runnable runs later.
                    titleView.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!ToastUtils5.isActivityAlive(activity)) {
                                return;
                            }
                            Layout titleLayout = titleView.getLayout();
                            if(titleLayout != null) {
                                int line = titleLayout.getLineCount();
                                if(line > 0) {
                                    // Any ellipsized characters on the last line mean the title
                                    // was cut, and then the count text is hidden.
                                    int ellipsisCount = titleLayout.getEllipsisCount(line - 1);
                                    if(ellipsisCount > 0) {
                                        descView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    descView.setVisibility(View.GONE);
                }
                this.title = object.title;
                // The title layout's left margin is 16 dip next to the task strip and 5 dip next
                // to the single icon.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
                if (!CollectionUtils.isEmpty(object.tasks)) {
                    taskIconFont.setVisibility(View.GONE);
                    taskIconImage.setVisibility(View.GONE);
                    taskList.setVisibility(View.VISIBLE);
                    params.setMargins(ToastUtils5.dipToPixel(activity, 16.0f), 0, 0, 0);
                    // groupId follows the first task, or is -1 if that entry is null; it is only
                    // used in the hide event.
                    this.groupId = object.tasks.get(0) == null ? -1 : object.tasks.get(0).groupId;
                    TaskAdapter adapter = new TaskAdapter(object.tasks);
                    // The spacing depends on how many cards fit on screen; see
                    // computeDividerWidth.
                    int divider = computeDividerWidth(object.tasks.size());
                    // The old decoration is removed first; otherwise each refresh would add one
                    // more right offset to every card.
                    if (itemDecoration != null) {
                        taskList.removeItemDecoration(itemDecoration);
                    }
                    itemDecoration = new SpaceItemDecoration(divider);
                    taskList.addItemDecoration(itemDecoration);
                    // A new layout manager and a new adapter are set on every refresh, so the
                    // strip is rebuilt from the new list.
                    taskList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                    taskList.setAdapter(adapter);
                } else {
                    this.groupId = -1;
                    taskList.setVisibility(View.GONE);
                    descView.setVisibility(View.GONE); //没有任务列表的时候不显示任务描述
                    params.setMargins(ToastUtils5.dipToPixel(activity, 5.0f), 0, 0, 0);
                    // The image is shown only for a media id URI that converts to a non-null HTTP
                    // URL; every other case falls back to the font icon.
                    if (!MediaIdManager.isMediaIdUri(object.iconUrl)) {
                        //如果未正确的提供图标链接，使用fontIcon
                        taskIconFont.setVisibility(View.VISIBLE);
                        taskIconImage.setVisibility(View.GONE);
                    } else {
                        taskIconFont.setVisibility(View.GONE);
                        taskIconImage.setVisibility(View.VISIBLE);
                        String url = MediaIdUtils.toHttpUrl(object.iconUrl);
                        if (url != null) {
                            imageMagician.setImageBackground(taskIconImage, url, null);
                        } else {
                            taskIconFont.setVisibility(View.VISIBLE);
                            taskIconImage.setVisibility(View.GONE);
                        }
                    }
                }
                //增加更多按钮
                if(PushTaskManager.getInstance().isNewTaskMoreEnabled()) {
                    // Shown only while isNewTaskMoreEnabled is true; a tap opens the one-item menu
                    // from showMoreMenu.
                    moreIcon.setVisibility(View.VISIBLE);
                    moreIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showMoreMenu(moreIcon);
                        }
                    });
                } else {
                    moreIcon.setVisibility(View.GONE);
                }

                // Example: expiredTime 10000 and a current time of 4000 give a delay of 6000, so
                // message 1 arrives 6000 later; a delay of 0 or less dismisses at once, even when
                // handler is null.
                long delay = object.expiredTime - ToastUtils5.getCurrentTime();
                if (delay <= 0) {
                    PushTaskManager.getInstance().onTaskListDismissed();
                } else if (handler != null) {
                    // Clearing first keeps a single pending expiry based on the latest data
                    // instead of one per refresh.
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(1, delay);
                }
            }
        }
    }

    @Override
    public boolean acceptsData(Object data) {
        return data instanceof CommonTaskListObject;
    }

    @Override
    public Header createHeader() {
        return Header.TASK_LIST;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 所有任务之间的间距都相同，每个任务右侧留出相同的间距
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceItemDecoration(int space) {
            this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the right edge is offset, the last card's included; left, top and bottom stay
            // 0.
            outRect.right = spacing;
        }
    }

    /**
     * Returns the right spacing for each card. If every card plus a 10 dip gap fits in the screen
     * width, 10 dip is kept. Otherwise it finds the largest i below taskCount for which i cards at
     * minimum spacing fit in the screen width minus 0.6 of a card, divides that width among i
     * cards, and clamps the gap to the 2 to 20 dip range.
     */
    int computeDividerWidth(int taskCount) {
        int screenWidth = ToastUtils5.getScreenWidth(activity);
        int taskWidth = ToastUtils5.dipToPixel(activity, 80.0f);
        int originWidth = ToastUtils5.dipToPixel(activity, 10.0f);
        if (taskCount * (taskWidth + originWidth) > screenWidth) {
            int itemRemainPadding = ToastUtils5.dipToPixel(activity, 0.0f);
            int minPadding = ToastUtils5.dipToPixel(activity, 2.0f);
            int maxPadding = ToastUtils5.dipToPixel(activity, 20.0f);
            int remainWidth = screenWidth - itemRemainPadding - (int) (0.6 * taskWidth);
            int adjustPadding = 0;
            int itemWidth = taskWidth + minPadding; //最小间距的宽度
            // Example in pixels: screen 1080, card 240, gap 30, min 6, max 60, five cards. 5 x 270
            // = 1350 exceeds 1080, so remainWidth is 1080 - 144 = 936; i = 4 fails because 984 is
            // not below 936, i = 3 passes with 738, and the gap is 936 / 3 - 240 = 72, clamped to
            // 60.
            for (int i = taskCount - 1; i > 0; i--) {
                if (i * itemWidth < remainWidth) {
                    adjustPadding = (remainWidth / i) - taskWidth;
                    break;
                }
            }
            // If no i fits, or the loop has no index to try, adjustPadding stays 0 and the minimum
            // clamp turns it into 2 dip.
            if (adjustPadding > maxPadding) {
                adjustPadding = maxPadding;
            }
            if (adjustPadding < minPadding) {
                adjustPadding = minPadding;
            }
            originWidth = adjustPadding;
        }
        return originWidth;
    }

    /**
     * Serves the given list to the strip by position; bindTask skips null entries.
     */
    class TaskAdapter extends RecyclerView.Adapter {

        List<CommonTaskObject> tasks;

        TaskAdapter(List<CommonTaskObject> datas) {
            tasks = datas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTaskHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTaskHolder((TaskViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return tasks.size();
        }

        public TaskViewHolder createTaskHolder(ViewGroup parent, int viewType) {
            return new TaskViewHolder(View.inflate(activity, Res.LayoutIds.im_push_task_item, null));
        }

        public void bindTaskHolder(TaskViewHolder holder, int position) {
            holder.bindTask(tasks.get(position));
        }
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView iconView;
        ImageView redDotView;
        View rootView;

        public TaskViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.titleView = (TextView) view.findViewById(Res.ViewIds.tv_task_title);
            this.iconView = (ImageView) view.findViewById(Res.ViewIds.iv_task_icon);
            this.redDotView = (ImageView) view.findViewById(Res.ViewIds.iv_red_dot);
        }

        /**
         * Each branch sets visibility explicitly, so a recycled holder does not keep the previous
         * task's icon or red dot.
         */
        public void bindTask(final CommonTaskObject data) {
            if (data != null) {
                if (MediaIdManager.isMediaIdUri(data.iconUrl)) {
                    String url = MediaIdUtils.toHttpUrl(data.iconUrl);
                    if (url != null) {
                        iconView.setVisibility(View.VISIBLE);
                        imageMagician.setImageBackground(iconView, url, null);
                    } else {
                        iconView.setVisibility(View.GONE);
                    }
                } else {
                    iconView.setVisibility(View.GONE);
                }
                // The red dot needs all three conditions: not yet clicked, a new task, and a
                // positive taskId.
                if(!data.isClicked && data.isNewTask() && data.taskId > 0) {
                    redDotView.setVisibility(View.VISIBLE);
                } else {
                    redDotView.setVisibility(View.GONE);
                }
                titleView.setText(data.title);
                titleView.setTextColor(ColorUtils.parseColorOrDefault(data.titleColor, Res.ColorIds.title_color));
                // A card with an empty actionUrl ignores taps: no navigation, no click mark and no
                // event.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (data != null && !TextUtils.isEmpty(data.actionUrl)) {
                            ArtifactLocator.getNavigator(activity).to(data.actionUrl);
                            // The click is recorded in PushTaskManager and the dot is hidden at
                            // once, without rebinding.
                            PushTaskManager.getInstance().markTaskClicked(data.taskId);
                            redDotView.setVisibility(View.GONE);
                            Map<String, String> args = new HashMap<String, String>();
                            args.put("taskId", String.valueOf(data.taskId));
                            args.put("groupId", String.valueOf(data.groupId));
                            args.put("status", String.valueOf(data.status));
                            args.put("actionURL", String.valueOf(data.actionUrl));
                            args.put("version", String.valueOf(2));
                            ArtifactLocator.getStatistics().ctrlClicked("PushTaskListHolder", "guide_TaskCenter_view_click", args);
                        }
                    }
                });
            }

        }
    }

    /**
     * 更多按钮菜单点击操作
     */
    private void showMoreMenu(View anchor) {
        // Builds a modal, single-entry popup anchored to the more icon; tapping the item opens the
        // quit confirmation and passes the popup along so the dialog buttons can close it.
        final ListPopupWindow dropMenu = new ListPopupWindow(activity, null,
                R.attr.listPopupWindowStyle, Res.StyleIds.DtTheme_Widget_ListPopupWindow);
        final CharSequence[] arrays = {activity.getBaseContext().getString(Res.StringIds.dt_guide_quit_confirm2)};
        ListAdapter adapter = new ArrayAdapter<String>(activity, Res.LayoutIds.im_new_push_task_more_item,
                android.R.id.text1, new String[]{ String.valueOf(arrays[0]) });
        dropMenu.setAdapter(adapter);
        // The popup is at least 160 dip wide: a measured 300 against 480 gives setWidth(480),
        // while a measured 600 gives setContentWidth(600).
        int padding = ToastUtils5.dipToPixel(activity, 160.0f);
        int measuredWidth = measureAdapterWidth(adapter);
        if (padding > measuredWidth) {
            dropMenu.setWidth(padding);
        } else {
            dropMenu.setContentWidth(measuredWidth);
        }
        dropMenu.setHeight(ListPopupWindow.WRAP_CONTENT);
        dropMenu.setModal(true);
        dropMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showQuitConfirm(dropMenu);
            }
        });
        dropMenu.setAnchorView(anchor);
        dropMenu.show();
    }

    /**
     * Measures each adapter item unconstrained and returns the widest plus 4 dip; an empty adapter
     * yields just the 4 dip.
     */
    private int measureAdapterWidth(ListAdapter adapter) {
        ViewGroup parent = null;
        int itemType = 0;

        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // Menus don't tend to be long, so this is more sane than it looks.
        int width = 0;
        View itemView = null;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The convert view is reused only across items of the same view type; a change of type
            // drops it so that getView builds a new one.
            final int positionType = adapter.getItemViewType(i);
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            // A throwaway FrameLayout serves as the parent and is created once, on the first item.
            if (parent == null) {
                parent = new FrameLayout(activity);
            }

            itemView = adapter.getView(i, itemView, parent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();

            if (itemWidth > width) {
                width = itemWidth;
            }
        }

        return width + ToastUtils5.dipToPixel(activity, 4.0f);
    }

    /**
     * Shows the close-guide dialog; both buttons dismiss the popup, and only the positive one
     * reports guide_TaskCenter_hide and calls closeGuidePanel.
     */
    private void showQuitConfirm(final ListPopupWindow dropMenu) {
        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        builder.setMessage(activity.getBaseContext().getString(Res.StringIds.dt_guide_quit_confirm));
        builder.setPositiveButton(activity.getString(Res.StringIds.dt_close_guide_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.getDialog();
                        dropMenu.dismiss();
                        // The hide event uses the orgId, groupId and title saved by initViews and
                        // refresh; groupId is -1 when no task strip was shown and 0 before any
                        // refresh.
                        Map<String, String> args = new HashMap<>();
                        args.put("version", String.valueOf(2));
                        args.put("org_id", String.valueOf(orgId));
                        args.put("groupId", String.valueOf(groupId));
                        args.put("title", title);
                        ArtifactLocator.getStatistics().ctrlClicked("PushTaskListHolder", "guide_TaskCenter_hide", args);
                        DataListener2<Boolean> apiEventListener = new DataListener2<Boolean>() {
                            @Override
                            public void onDataReceived(Boolean aBoolean) {
                                // The list is dismissed only when NumberParser.toBoolean turns the
                                // result into true; otherwise it stays shown.
                                if (NumberParser.toBoolean(aBoolean)) {
                                    PushTaskManager.getInstance().onTaskListDismissed();
                                }
                            }

                            @Override
                            public void onProgress(Object data, int progress) {

                            }

                            @Override
                            public void onException(String code, String reason) {
                                // On failure the code and reason are logged and the reason is
                                // toasted, and the list stays.
                                TraceLogger2.logError("im", "",
                                        TextHelper.concat("code", code, ", reason:", reason));
                                ToastUtils5.showToast(reason);
                            }
                        };
                        // The listener is passed through ArtifactLocator.newCallback with the
                        // activity before closeGuidePanel receives it.
                        apiEventListener = ArtifactLocator.newCallback(apiEventListener, DataListener2.class, activity);
                        UserGuideApiImpl.getInstance().closeGuidePanel(apiEventListener);
                    }
                });
        builder.setNegativeButton(activity.getString(Res.StringIds.dt_close_guide_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.getDialog();
                dropMenu.dismiss();
            }
        });
        builder.show();
    }
}
