/*
 * Renders a work-item card (icon, title, time, up to three content lines, up to two action
 * buttons) and handles its clicks. bindData fills the views looked up by initItemViews, so
 * initItemViews must run first. Button clicks go through handleActionClick, which logs statistics
 * and then either opens the action's link or sends the action to OneboxApi.
 * ChatUtil.isTodoSwitchOn decides between doActionImpl and doAction, and it also picks the layout
 * and enables long-click removal. Server results replace the item's action list through
 * updateActions, which restyles the buttons and tells the adapter to redraw.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.activities.EnterpriseOAListActivity;
import com.alibaba.android.dingtalkim.models.ActionObject;
import com.alibaba.android.dingtalkim.models.ActionResultObject;
import com.alibaba.android.dingtalkim.models.WorkItemObject;
import com.alibaba.android.dingtalkim.models.idl.FormItemModel;
import com.alibaba.android.dingtalkim.onebox.BaseOneBoxViewHolder;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;

import java.util.List;
import java.util.Map;

public class WorkItemBoxViewHolder extends BaseOneBoxViewHolder<WorkItemObject> {
    private ImageView iconView;
    private TextView titleView;
    private TextView content1View;
    private TextView content2View;
    private TextView content3View;
    private TextView timeView;
    private TextView action1View;
    private TextView action2View;
    /**
     * Used for resources, dialogs, navigation and liveness checks inside async callbacks, and
     * passed to ArtifactLocator.newCallback.
     */
    private Activity activity;

    public WorkItemBoxViewHolder(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        // The same switch decides whether actions use doActionImpl (doActionV2) and whether
        // long-click removal is offered, so the layout and the behaviour change together.
        if (ChatUtil.isTodoSwitchOn()) {
            return R.layout.box_work_item;
        }
        return R.layout.box_work_item_origin;
    }

    @Override
    public void initItemViews(View root) {
        iconView = (ImageView) root.findViewById(R.id.img_box_icon);
        titleView = (TextView) root.findViewById(R.id.tv_box_title);
        content1View = (TextView) root.findViewById(R.id.tv_box_content_1);
        content2View = (TextView) root.findViewById(R.id.tv_box_content_2);
        content3View = (TextView) root.findViewById(R.id.tv_box_content_3);
        timeView = (TextView) root.findViewById(R.id.tv_box_time);
        action1View = (TextView) root.findViewById(R.id.tv_box_action_1);
        action2View = (TextView) root.findViewById(R.id.tv_box_action_2);
    }

    @Override
    public void bindData(final WorkItemObject object) {
        if (object == null) {
            return;
        }

        // An empty icon URL falls back to the bundled drawable; otherwise imageMagician from the
        // base class loads the remote icon as the background.
        if (TextUtils.isEmpty(object.icon)) {
            iconView.setBackgroundResource(R.drawable.icon_box);
        } else {
            imageMagician.setImageBackground(iconView, object.icon, null);
        }
        if (!TextUtils.isEmpty(object.title)) {
            titleView.setText(object.title);
        } else {
            // Set to empty rather than skipped so that no earlier title text stays in the view.
            titleView.setText("");
        }
        // A createAt of zero leaves timeView untouched, so it keeps whatever text it already had.
        if (object.createAt != 0) {
            timeView.setText(DateFormatUtils.formatSmartDateTime(object.createAt, true));
        }

        content1View.setVisibility(View.GONE);
        content2View.setVisibility(View.GONE);
        content3View.setVisibility(View.GONE);
        if (object.contents != null) {
            for (int i = 0; i < object.contents.size(); i++) {
                FormItemModel item = object.contents.get(i);
                if (item != null) {
                    SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
                    if (!TextUtils.isEmpty(item.title)) {
                        // The colon is added to the text, but the span covers only
                        // item.title.length(). A title "Amount" therefore gets color_6_2 while the
                        // ":" keeps the default colour. Either part may be missing, and a line
                        // with neither part is still made visible, empty.
                        SpannableString title = new SpannableString(item.title + ":");
                        title.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.uidic_global_color_6_2)), 0, item.title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentBuilder.append(title);
                    }
                    if (!TextUtils.isEmpty(item.content)) {
                        SpannableString content = new SpannableString(item.content);
                        content.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.uidic_global_color_6_1)), 0, item.content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentBuilder.append(content);
                    }

                    if (i == 0) {
                        content1View.setText(contentBuilder);
                        content1View.setVisibility(View.VISIBLE);
                    } else if (i == 1) {
                        content2View.setText(contentBuilder);
                        content2View.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        content3View.setText(contentBuilder);
                        content3View.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // With no actions both buttons are hidden and no click listeners are set.
        if (object.actions == null || object.actions.isEmpty()) {
            action1View.setVisibility(View.GONE);
            action2View.setVisibility(View.GONE);
        } else {
            bindActions(object.actions);

            // The listeners read object.actions at click time, and updateActions replaces that
            // list, so a click always follows the latest actions.
            action1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleActionClick(object.actions.get(0), object);
                }
            });

            action2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionObject action;
                    // With a single action, bindActions shows it in the second slot, so this
                    // button maps to index 0; otherwise it maps to index 1.
                    if (object.actions.size() == 1) {
                        action = object.actions.get(0);
                    } else {
                        action = object.actions.get(1);
                    }
                    handleActionClick(action, object);
                }
            });
        }
    }

    private void handleActionClick(ActionObject actionObject, WorkItemObject workItemObject) {
        // A null action or a status of 0 makes the click do nothing, not even the statistics
        // event.
        if (actionObject == null || actionObject.status == 0) {
            return;
        }

        Map<String, String> properties = EnterpriseOAListActivity.buildBaseParams();
        properties.put("item_type", workItemObject.itemType);
        properties.put("todo_item_id", String.valueOf(workItemObject.id));
        properties.put("action_btn", actionObject.text);
        ArtifactLocator.getStatistics().ctrlClicked("oa_todo_todotab_item_action_btn_click", properties);

        // Only the exact action value "link" opens a URL. Any other value, including an empty one,
        // goes to the server.
        if (!TextUtils.isEmpty(actionObject.action) && TextUtils.equals(actionObject.action,
                                                                        "link")) {
            openLink(actionObject);
        } else {
            if (ChatUtil.isTodoSwitchOn()) {
                doActionImpl(actionObject, workItemObject);
            } else {
                doAction(actionObject, workItemObject);
            }
        }
    }

    private void doAction(ActionObject actionObject, final WorkItemObject workItemObject) {
        // On success the server returns the replacement action list, which is applied only while
        // the activity is still alive. Errors are logged and shown as a toast under the same
        // liveness check.
        DataListener2<List<ActionObject>> apiEventListener = new DataListener2<List<ActionObject>>() {
            @Override
            public void onDataReceived(final List<ActionObject> object) {
                if (ToastUtils5.isActivityAlive(activity)) {
                    updateActions(workItemObject, object);
                }
            }

            @Override
            public void onProgress(Object object, int i) {

            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", code, reason);
                if (ToastUtils5.isActivityAlive(activity)) {
                    ToastUtils5.showToast(code, reason);
                }
            }
        };
        if (activity != null) {
            apiEventListener = ArtifactLocator.newCallback(apiEventListener, DataListener2.class, activity);
        }

        OneboxApi.getInstance().doAction(actionObject.toModelIDL(), apiEventListener);
    }

    private void doActionImpl(ActionObject actionObject, final WorkItemObject workItemObject) {
        // A successful result replaces the buttons with successActionModels. A failed one shows a
        // dialog built from failureActionModels, and a null result is only logged.
        DataListener2<ActionResultObject> apiEventListener = new DataListener2<ActionResultObject>() {
            @Override
            public void onDataReceived(ActionResultObject object) {
                if (object == null) {
                    TraceLogger2.logError("IM", "WorkItemBoxViewHolder", "doActionImpl#onDataReceived actionResultObject is null");
                    return;
                }
                boolean success = object.success;
                if (!success) {
                    showFailureDialog(object);
                } else {
                    updateActions(workItemObject, object.successActionModels);
                }
            }

            @Override
            public void onProgress(Object object, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                TraceLogger2.logError("im", code, reason);
                if (ToastUtils5.isActivityAlive(activity)) {
                    ToastUtils5.showToast(code, reason);
                }
            }
        };
        if (activity != null) {
            apiEventListener = ArtifactLocator.newCallback(apiEventListener, DataListener2.class, activity);
        }

        OneboxApi.getInstance().doActionV2(actionObject.toModelIDL(), apiEventListener);
    }

    private void showFailureDialog(ActionResultObject object) {
        // Only the first failure action is used: its text labels the positive button, and choosing
        // that button opens its link. When there are no failure actions, no dialog appears at all.
        final List<ActionObject> actions = object.failureActionModels;

        if (actions == null || actions.isEmpty()) {
            return;
        }

        final ActionObject firstAction = actions.get(0);

        if (firstAction == null) {
            TraceLogger2.logError("im", "OneBox",
                                      "firstAction = null || secondAction = null");
            return;
        }

        new DDAppCompatAlertDialog.Builder(activity)
                .setMessage(object.message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(firstAction.text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openLink(firstAction);
                    }
                }).create().show();
    }

    private void updateActions(final WorkItemObject workItemObject, List<ActionObject> newActions) {
        // The buttons are restyled at once, and the new list is stored on the item so click
        // listeners and later binds see it. The adapter is then notified to rebind. For a null or
        // empty list, bindActions returns early and the old button styling stays, while the item's
        // actions are still set to that list.
        bindActions(newActions);
        workItemObject.actions = newActions;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void openLink(ActionObject actionObject) {
        String link = actionObject.link;
        // A null or empty link does nothing.
        if (!TextUtils.isEmpty(link)) {
            NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(activity, Uri.parse(link), null);
        }
    }

    private void removeWorkItem(WorkItemObject workItemObject) {
        // Nothing here removes the item. It only sends the item id as a local broadcast with the
        // action "remove_key_oa_todo".
        Intent intent = new Intent("remove_key_oa_todo");
        intent.putExtra("key_oa_todo_id", workItemObject.id);
        android.support.v4.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    private void bindActions(List<ActionObject> actions) {
        if (actions == null || actions.isEmpty()) {
            return;
        }

        // A single action is shown in the second slot
        if (actions.size() == 1) {
            // styleActionView makes action2View visible, and the first slot is hidden.
            styleActionView(actions.get(0), action2View);
            action1View.setVisibility(View.GONE);
        } else {
            // With two or more actions only the first two are shown; any beyond index 1 are
            // ignored.
            styleActionView(actions.get(0), action1View);
            styleActionView(actions.get(1), action2View);
        }
    }

    private void styleActionView(ActionObject actionObject, TextView textView) {
        // A null action hides its view.
        if (actionObject == null || textView == null) {
            textView.setVisibility(View.GONE);
        } else {
            // A textColor of 0 keeps the view's current text colour.
            if (actionObject.textColor != 0) {
                textView.setTextColor(actionObject.textColor);
            }
            // The button background from the layout must be a GradientDrawable, or this cast
            // throws. It gets a 1dp stroke in frameColor and is filled with backgroundColor.
            GradientDrawable bg = (GradientDrawable) textView.getBackground();
            bg.setStroke(ToastUtils5.dpToPx(activity, 1.0f), actionObject.frameColor);
            bg.setColor(actionObject.backgroundColor);
            // setBackground exists only from API 16 (JELLY_BEAN); older devices use
            // setBackgroundDrawable.
            if (ToastUtils5.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
                textView.setBackground(bg);
            } else {
                textView.setBackgroundDrawable(bg);
            }

            // An empty text keeps the label the view already shows.
            if (!TextUtils.isEmpty(actionObject.text)) {
                textView.setText(actionObject.text);
            }

            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(WorkItemObject object, View v, int position) {
        // Items without a url are not clickable and record no statistics.
        if (object == null || TextUtils.isEmpty(object.url)) {
            return;
        }

        if (adapter != null && adapter.uid != 0) {
            ArtifactLocator.getStatistics().ctrlClicked("chat_onebox_contactinner_click");
        } else {
            ArtifactLocator.getStatistics().ctrlClicked("chat_onebox_oa_click");
        }
        Map<String , String> p = EnterpriseOAListActivity.buildBaseParams();
        p.put("item_type", object.itemType);
        p.put("todo_item_id", String.valueOf(object.id));
        ArtifactLocator.getStatistics().ctrlClicked("oa_todo_todotab_item_click", p);

        WebViewInterface.getInterfaceImpl().nav2WebView(activity, object.url, null);
    }

    @Override
    public boolean onItemLongClick(final WorkItemObject workItemObject, View v, int position) {
        if (ChatUtil.isTodoSwitchOn() && workItemObject != null) {
            new DDAppCompatAlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.dt_im_remove_oa_todo_title))
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.dt_im_remove_oa_todo, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            removeWorkItem(workItemObject);
                        }
                    }).create().show();
            return true;
        }

        return false;
    }
}
