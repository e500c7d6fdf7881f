/*
 * Renders a onebox header row with a title and an add button, and sends an add-button tap and a
 * row tap into the same action flow. When the bound item has no title, the title falls back to a
 * string resource. showActions either opens the item's own url in a web view or, when the item
 * carries sub-actions, lists them in a dialog whose entries open their urls. Any call that passes
 * its first guard also records a click statistic.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.tools.DingtalkMenuAdapter;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.models.BusinessItemObject;
import com.alibaba.android.dingtalkim.onebox.BaseOneBoxViewHolder;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;

import java.util.HashMap;
import java.util.Map;

public class BusinessHeadViewHolder extends BaseOneBoxViewHolder<BusinessItemObject> {
    private TextView titleView;
    private ImageView addButton;

    public BusinessHeadViewHolder(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return AppResources11.LayoutIds.box_business_head;
    }

    @Override
    public void initItemViews(View contentView) {
        titleView = (TextView) contentView.findViewById(AppResources11.ViewIds.tv_title);
        addButton = (ImageView) contentView.findViewById(AppResources11.ViewIds.img_add);
    }

    @Override
    public void bindData(final BusinessItemObject object) {
        if (object == null) {
            return;
        }

        // An empty or null title falls back to the localized default text; with no activity the
        // view keeps its previous text.
        if (!TextUtils.isEmpty(object.title)) {
            titleView.setText(object.title);
        } else if (activity != null) {
            titleView.setText(activity.getString(AppResources11.StringIds.dt_business_add_visit_follow));
        }

        // The listener captures this bound object, so rebinding a recycled holder replaces it with
        // a listener for the new item.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActions(object);
            }
        });
    }

    @Override
    public void onItemClick(BusinessItemObject data, View itemView, int position) {
        showActions(data);

    }

    @Override
    public boolean onItemLongClick(BusinessItemObject data, View itemView, int position) {
        return false;
    }

    /**
     * Returns without doing anything, including the statistic at the end, when data is null or the
     * activity is no longer valid.
     */
    private void showActions(BusinessItemObject data) {
        if (data == null || !ToastUtils5.isActivityValid(activity)) {
            return;
        }

        // With no sub-actions the item's own url is opened directly; an empty url opens nothing,
        // but the statistic below is still recorded.
        if (data.actions == null || data.actions.isEmpty()) {
            if (!TextUtils.isEmpty(data.url)) {
                WebViewInterface.getInterfaceImpl().nav2WebView(activity, data.url, null);
            }
        } else {
            final DingtalkMenuAdapter menuAdapter = new DingtalkMenuAdapter(activity);
            for (int i = 0; i < data.actions.size(); ++i) {
                BusinessItemObject actionData = data.actions.get(i);
                // Null sub-actions and those without a url are skipped; each kept entry gets id i
                // + 1 from its position in data.actions and stores its url as the extra that the
                // dialog click reads back.
                if (actionData != null && !TextUtils.isEmpty(actionData.url)) {
                    MenuItem2 item = new MenuItem2(i + 1, 0, actionData.title, actionData.url);
                    menuAdapter.addMenu(item, false);
                }
            }
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
            builder.setAdapter(menuAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the adapter position, so the logged index is the 1-based menu
                    // position, not the id set above: with actions [no url, B], B is menu entry 0,
                    // has id 2 and is logged as index 1.
                    if (which >= 0 && which <= menuAdapter.getCount()) {
                        MenuItem2 menuItem = (MenuItem2) menuAdapter.getItem(which);
                        WebViewInterface.getInterfaceImpl().nav2WebView(activity, (String) menuItem.extra, null);
                        Map<String, String> params = new HashMap<>();
                        params.put("index", String.valueOf(which + 1));
                        ArtifactLocator.getStatistics().ctrlClicked("extcontact_interactions_add_click", params);
                    }
                    dialog.dismiss();
                }
            });

            builder.show();
        }

        // Recorded after either branch, so it fires once for each showActions call that passed the
        // first guard.
        ArtifactLocator.getStatistics().ctrlClicked("chat_onebox_contactexter_new_visitrecord");
    }
}
