/*
 * Renders a system-message row in a onebox as one text view filled from the item's title, and
 * opens the item's url in a web view when tapped; long presses are not consumed.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.models.BusinessItemObject;
import com.alibaba.android.dingtalkim.onebox.BaseOneBoxViewHolder;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;

public class SystemItemViewHolder extends BaseOneBoxViewHolder<BusinessItemObject> {
    private TextView contentView;

    public SystemItemViewHolder(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return AppResources11.LayoutIds.box_business_item_system;
    }

    @Override
    public void initItemViews(View view) {
        contentView = (TextView) view.findViewById(AppResources11.ViewIds.tv_content);
    }

    @Override
    public void bindData(BusinessItemObject data) {
        // A null item or an empty title returns before setText and leaves the view's current text
        // in place.
        if (data == null || TextUtils.isEmpty(data.title)) {
            return;
        }

        contentView.setText(data.title);
    }

    @Override
    public void onItemClick(BusinessItemObject data, View itemView, int position) {
        // Items without a url ignore taps.
        if (data == null || TextUtils.isEmpty(data.url)) {
            return;
        }
        WebViewInterface.getInterfaceImpl().nav2WebView(activity, data.url, null);

    }

    @Override
    public boolean onItemLongClick(BusinessItemObject data, View itemView, int position) {
        return false;
    }
}
