/*
 * Renders one business-record row in a onebox: a date and a time split from the creation
 * timestamp, a title with optional bold ranges, an optional description, an icon and a navigation
 * arrow. The title's line limit depends on whether a description is shown. A row tap records a
 * statistic and opens the item's url, through the app navigator for one specific host and through
 * a web view for any other. Items without a url ignore taps and show no arrow.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.models.BusinessItemObject;
import com.alibaba.android.dingtalkim.models.FormatObject;
import com.alibaba.android.dingtalkim.onebox.BaseOneBoxViewHolder;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BusinessItemViewHolder extends BaseOneBoxViewHolder<BusinessItemObject> {
    private TextView dateView;
    private TextView timeView;
    private TextView titleView;
    private TextView contentView;
    private AvatarImageView iconView;
    private ImageView arrowView;

    public BusinessItemViewHolder(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return AppResources11.LayoutIds.box_business_item;
    }

    @Override
    public void initItemViews(View view) {
        dateView = (TextView) view.findViewById(AppResources11.ViewIds.tv_date);
        timeView = (TextView) view.findViewById(AppResources11.ViewIds.tv_time);
        titleView = (TextView) view.findViewById(AppResources11.ViewIds.tv_title);
        contentView = (TextView) view.findViewById(AppResources11.ViewIds.tv_desc);
        iconView = (AvatarImageView) view.findViewById(AppResources11.ViewIds.img_icon);
        arrowView = (ImageView) view.findViewById(AppResources11.ViewIds.img_arrow);
    }

    @Override
    public void bindData(BusinessItemObject object) {
        if (object == null) {
            return;
        }
        // createAt is read as epoch milliseconds and formatted in the device's default time zone;
        // the pattern's single space splits the result in two, so a record from 5 March at 14:07
        // shows "03/05" in dateView and "14:07" in timeView.
        Date visitTime = new Date(object.createAt);
        DateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
        String[] formatDate = sdf.format(visitTime).split(" ");
        dateView.setText(formatDate[0]);
        timeView.setText(formatDate[1]);

        if (!TextUtils.isEmpty(object.content)) {
            contentView.setText(object.content);
            contentView.setVisibility(View.VISIBLE);
            // The title gets two lines when a description is shown and three when it is hidden.
            titleView.setMaxLines(2);
        } else {
            contentView.setVisibility(View.GONE);
            titleView.setMaxLines(3);
        }


        if (!TextUtils.isEmpty(object.title)) {
            if (object.titleFormat != null && !object.titleFormat.isEmpty()) {
                SpannableString spannableString = new SpannableString(object.title);
                int startIndex = 0;
                int endIndex = 0;
                int contentSize = object.title.length();
                for (FormatObject formatObject : object.titleFormat) {
                    if (formatObject == null) {
                        continue;
                    }
                    // Only entries with bold == 1 and a start no greater than the title length are
                    // applied; an end past the title is clamped to the length, and the clamped
                    // value is written back into the FormatObject.
                    if (formatObject.bold == 1 && formatObject.start <= contentSize) {
                        if (formatObject.end > contentSize) {
                            formatObject.end = contentSize;
                        }
                        // Taking the min and max accepts a range given end-first: for the title
                        // "Visit plan" (length 10), start 6 and end 20 clamps end to 10 and bolds
                        // "plan", while start 8 and end 2 bolds characters 2 to 7.
                        startIndex = Math.min(formatObject.start, formatObject.end);
                        endIndex = Math.max(formatObject.start, formatObject.end);
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                titleView.setText(spannableString);
            } else {
                titleView.setText(object.title);
            }
        } else {
            // Cleared explicitly so a recycled row does not keep an earlier item's title.
            titleView.setText("");
        }

        // A non-empty icon string is passed to setAvatar; otherwise the bundled default drawable
        // is shown.
        if (!TextUtils.isEmpty(object.icon)) {
            iconView.setAvatar(null, object.icon);
        } else {
            iconView.setImageResource(AppResources11.DrawableIds.icon_box_business_item);
        }
        // INVISIBLE rather than GONE hides the arrow but keeps its space in the layout.
        arrowView.setVisibility(TextUtils.isEmpty(object.url) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onItemClick(BusinessItemObject data, View itemView, int position) {
        if (data == null || TextUtils.isEmpty(data.url)) {
            return;
        }
        ArtifactLocator.getStatistics().ctrlClicked("chat_onebox_contactexter_click");
        // Only the host decides the route: a url on the "qr.example" host goes to the Navigator
        // artifact, and every other url opens in the web view.
        Uri build = Uri.parse(data.url);
        if (build != null && "qr.example".equals(build.getHost())) {
            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(data.url);
        } else {
            WebViewInterface.getInterfaceImpl().nav2WebView(activity, data.url, null);
        }
    }

    @Override
    public boolean onItemLongClick(BusinessItemObject data, View itemView, int position) {
        return false;
    }
}
