package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.todo.kit.bean.TodoAttendItem;
import com.alibaba.taurus.todo.kit.utils.CustomDialog;
import com.alibaba.taurus.todo.model.Attendee;

import java.util.ArrayList;
import java.util.List;

public class TodoHelper {

    /**
     * 获取日程按钮状态文案
     * */
    public static int getStatusTextRes(String status) {
        // Any status other than the four known strings, including empty, keeps this default;
        // status must not be null, since equals is called on it.
        int statusDesc = R.string.todo_schedule_default;
        if (status.equals("notStarted")) {
            // 未开始
            statusDesc = R.string.todo_schedule_unstart;
        } else if (status.equals("inProgress")) {
            // 进行中...
            statusDesc = R.string.todo_schedule_loading;
        } else if (status.equals("cancelled")) {
            // 已取消...
            statusDesc = R.string.todo_schedule_cancel;
        } else if (status.equals("alreadyOver")) {
            // 已结束...
            statusDesc = R.string.todo_schedule_already_over;
        }
        return statusDesc;
    }

    /**
     * 根据状态给状态按钮以及日程标题设置对应样式
     * */
    public static void applyStatusStyle(Context context, TextView tvTitle, TextView target, String status) {
        // A null status is taken as empty, so it gets the default text and style.
        if (status == null) {
            status = "";
        }
        // The label comes from getStatusTextRes, so the text and the switch below depend on the
        // same four status strings.
        String statusDesc = context.getResources().getString(getStatusTextRes(status));

        // Resets target's paint flags to anti-alias only, clearing strike-through. The title flags
        // in every branch are derived from target's flags, so this line must run before the
        // switch.
        target.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        target.setText(statusDesc);
        target.setTextColor(context.getResources().getColor(R.color.color_191F25));
        switch (status) {
            case "notStarted":
                tvTitle.getPaint().setFlags(target.getPaint().getFlags()&(~ Paint.STRIKE_THRU_TEXT_FLAG));
                tvTitle.setTextColor(context.getResources().getColor(R.color.color_191F25));
                target.setBackground(context.getDrawable(R.drawable.bg_todo_schedule_unstart));
                target.setTextColor(context.getResources().getColor(R.color.color_FF9F00));
                break;
            case "inProgress":
                tvTitle.getPaint().setFlags(target.getPaint().getFlags()&(~ Paint.STRIKE_THRU_TEXT_FLAG));
                tvTitle.setTextColor(context.getResources().getColor(R.color.color_191F25));
                target.setBackground(context.getDrawable(R.drawable.bg_todo_schedule_loading));
                target.setTextColor(context.getResources().getColor(R.color.color_0089FF));
                break;
            case "cancelled":
                // With target flags at ANTI_ALIAS_FLAG (1), OR with STRIKE_THRU_TEXT_FLAG (16)
                // gives 17 and strikes the title. The other branches compute 1 AND NOT 16, giving
                // 1, with no strike.
                tvTitle.getPaint().setFlags(target.getPaint().getFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
                tvTitle.setTextColor(context.getResources().getColor(R.color.color_66191F25));
                target.setBackground(context.getDrawable(R.drawable.bg_todo_schedule_cancel));
                target.setTextColor(context.getResources().getColor(R.color.color_4D1F1F1F));
                break;
            // Shares the cancelled background and text color, but keeps the title unstruck in
            // normal color.
            case "alreadyOver":
                tvTitle.getPaint().setFlags(target.getPaint().getFlags()&(~Paint.STRIKE_THRU_TEXT_FLAG));
                tvTitle.setTextColor(context.getResources().getColor(R.color.color_191F25));
                target.setBackground(context.getDrawable(R.drawable.bg_todo_schedule_cancel));
                target.setTextColor(context.getResources().getColor(R.color.color_4D1F1F1F));
                break;
            // Unknown and empty statuses get the same styling as notStarted.
            default:
                tvTitle.getPaint().setFlags(target.getPaint().getFlags()&(~Paint.STRIKE_THRU_TEXT_FLAG));
                tvTitle.setTextColor(context.getResources().getColor(R.color.color_191F25));
                target.setBackground(context.getDrawable(R.drawable.bg_todo_schedule_unstart));
                target.setTextColor(context.getResources().getColor(R.color.color_FF9F00));
                break;
        }
    }

    public static void showConfirmDialog(Context context, String msg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setContentView(R.layout.todo_confirm_dialog_style);
        builder.setViewText(R.id.tv_dialog_title, msg);
        // getContentView is only reached after setContentView above, so the negative button looked
        // up here is in the chosen layout.
        builder.getContentView().findViewById(R.id.tv_dialog_negative).setVisibility(View.GONE);
        // The positive button only closes the dialog, leaving a single acknowledge action.
        builder.setViewClickListener(R.id.tv_dialog_positive, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 判断是否包含当前登录用户id
     */
    public static boolean containsCurrentUser(List<TodoAttendItem> todoAttendItems) {
        // The loop has no early exit: it checks every item and returns true if any id matches the
        // session user; null or empty input gives false.
        boolean flag = false;
        if (todoAttendItems != null && todoAttendItems.size() > 0) {
            for (TodoAttendItem item : todoAttendItems) {
                if (TextUtils.equals(item.getAttendId(), SessionManager.getInstance().getUserId())) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * 从TodoAttendItem转化为Attendee
     * */
    public static List<Attendee> toAttendees(List<TodoAttendItem> selectedId) {
        // Returns a new list that is empty for null or empty input. Select-all rows and rows
        // without an id are skipped; unlike getSelectedIds, the checked flag is not consulted.
        List<Attendee> attendees = new ArrayList<>();
        if (selectedId != null && selectedId.size() > 0) {
            for (int i = 0; i < selectedId.size(); i++) {
                if (!selectedId.get(i).isAllCheck() && !TextUtils.isEmpty(selectedId.get(i).getAttendId())) {
                    Attendee item = new Attendee();
                    item.image = selectedId.get(i).getMediaLogo();
                    item.name = selectedId.get(i).getAttendName();
                    item.accountId = selectedId.get(i).getAttendId();
                    // Every converted entry gets the fixed type employee.
                    item.attendeeType = "employee";
                    attendees.add(item);
                }
            }
        }
        return attendees;
    }

    /**
     * 判断列表是否不为空
     * */
    public static boolean isNotEmpty(@Nullable List list) {
        if (list != null && list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 给参与人列表添加全选列表项
     * */
    @Deprecated
    public static void addSelectAll(List<TodoAttendItem> list) {
        // The row is built before the check and thrown away if the list already has a select-all
        // row. The list must not be null.
        TodoAttendItem todoAttendItem = new TodoAttendItem();
        todoAttendItem.setAllCheck(true);
        todoAttendItem.setAttendName("\u5168\u9009");
        todoAttendItem.setChecked(true);
        boolean isExist = false;
        for (TodoAttendItem item : list) {
            if (item.isAllCheck()){
                isExist = true;
            }
        }

        if (!isExist) {
            // The row goes at index 0, and getSelectedIds skips it.
            list.add(0, todoAttendItem);
        }
    }

    /**
     *  从Attend生成TodoAttendItem列表
     */
    public static List<TodoAttendItem> toTodoAttendItems(List<Attendee> attendees) {
        // Gives one item per attendee in the same order, each checked and not a select-all row;
        // empty ids are not filtered out.
        List<TodoAttendItem> todoAttendItems = new ArrayList<>();
        if (attendees != null && attendees.size() > 0) {
            for (int i = 0; i < attendees.size(); i++) {
                TodoAttendItem item = new TodoAttendItem();
                Attendee attendee = attendees.get(i);
                item.setChecked(true);
                item.setAllCheck(false);
                item.setMediaLogo(attendee.image);
                item.setAttendId(attendee.accountId);
                item.setAttendName(attendee.name);
                todoAttendItems.add(item);
            }
        }
        return todoAttendItems;
    }

    /**
     * 从Attendee生成TodoAttendItem列表，当前人列出来标记强制参与
     */
    public static List<TodoAttendItem> toTodoAttendItemsMarkingSelf(List<Attendee> attendees) {
        List<TodoAttendItem> todoAttendItems = new ArrayList<>();
        if (attendees != null && attendees.size() > 0) {
            for (int i = 0; i < attendees.size(); i++) {
                TodoAttendItem item = new TodoAttendItem();
                Attendee attendee = attendees.get(i);
                item.setChecked(true);
                item.setAllCheck(false);
                item.setMediaLogo(attendee.image);
                item.setAttendId(attendee.accountId);
                item.setAttendName(attendee.name);
                if (TextUtils.equals(attendee.accountId, SessionManager.getInstance().getUserId())) {
                    item.setForce(true);
                }
                todoAttendItems.add(item);
            }
        }
        return todoAttendItems;
    }

    /**
     * 从Attendee生成带是否强制参与的TodoAttendItem列表
     */
    public static List<TodoAttendItem> toTodoAttendItemsForced(List<Attendee> attendees, boolean isForce) {
        List<TodoAttendItem> todoAttendItems = new ArrayList<>();
        if (attendees != null && attendees.size() > 0) {
            for (int i = 0; i < attendees.size(); i++) {
                TodoAttendItem item = new TodoAttendItem();
                item.setChecked(true);
                item.setAllCheck(false);
                item.setMediaLogo(attendees.get(i).image);
                // The same force value is given to every item.
                item.setForce(isForce);
                item.setAttendId(attendees.get(i).accountId);
                item.setAttendName(attendees.get(i).name);
                todoAttendItems.add(item);
            }
        }
        return todoAttendItems;
    }

    /**
     * 从ContactSelectModel生成Attendee列表
     */
    public static List<Attendee> fromContactModels(List<ContactSelectModel> contactSelectModels) {
        List<Attendee> attendees = new ArrayList<>();
        if (contactSelectModels != null && contactSelectModels.size() > 0) {
            for (ContactSelectModel model : contactSelectModels) {
                Attendee item = new Attendee();
                // Each model must have a non-null staff; the account id is turned into a string
                // with String.valueOf.
                item.name = model.getStaff().getName();
                item.accountId = String.valueOf(model.getStaff().getAccountId());
                item.attendeeType = "employee";
                item.image = model.getStaff().getAvatar();
                attendees.add(item);
            }
        }
        return attendees;
    }

    /**
     * 获取已选参与人id
     */
    public static ArrayList<String> getSelectedIds(List<TodoAttendItem> todoAttendItems) {
        ArrayList<String> selectedIds = new ArrayList<>();
        if (todoAttendItems != null && todoAttendItems.size() > 0) {
            // Starts at index 0 and skips the select-all row wherever it is, so a list without
            // that row keeps its first item.
            for (int i = 0; i < todoAttendItems.size(); i++) {
                // Example: select-all, A checked with a1, B unchecked with b1, and C checked with
                // an empty id give [a1].
                if (!todoAttendItems.get(i).isAllCheck() && todoAttendItems.get(i).isChecked() && !TextUtils.isEmpty(todoAttendItems.get(i).getAttendId())) {
                    selectedIds.add(todoAttendItems.get(i).getAttendId());
                }
            }
        }
        return selectedIds;
    }

    /**
     * 获取参与人id
     */
    public static ArrayList<String> getAttendeeIds(List<Attendee> attendees) {
        ArrayList<String> selectedIds = new ArrayList<>();
        if (attendees != null && attendees.size() > 0) {
            for (int i = 0; i < attendees.size(); i++) {
                // Order and duplicates are kept; only null or empty ids are dropped.
                if (!TextUtils.isEmpty(attendees.get(i).accountId)) {
                    selectedIds.add(attendees.get(i).accountId);
                }
            }
        }
        return selectedIds;
    }

    public static void showModuleInMask(final Activity activity, final View target, final String content) {
        // Returns without drawing when the activity is gone or finishing, or there is no target
        // view.
        if (activity == null || activity.isFinishing() || target == null) {
            return;
        }

        // View.post queues the drawing on the UI thread, behind work already pending for that
        // view. The drawing is done by the EncryptProvider service that ServiceLocator returns.
        target.post(() ->
                ServiceLocator.getService(EncryptProvider.class).drawWaterMark(activity, target, content));
    }
}
