/*
 * Renders one business app tile in the service window grid. bindViews looks up the icon, title,
 * badge and inner layout. bind stores the item and shows its businessApp name and icon, or hides
 * the tile contents when there is no business app. The badge text comes from the item's entryApp
 * through bindHint, which reads the stored item.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

public class ServiceWindowBusinessViewHolder extends BaseServiceWindowViewHolder<ChannelChatInfo> {

    private ImageView icon;
    private TextView title;
    private TextView newBadge;

    private View innerLayout;
    private View securityIcon;

    private ChannelChatInfo item;

    public ServiceWindowBusinessViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViews(View view) {
        if (view == null) {
            return;
        }

        icon = (ImageView) view.findViewById(R.id.oa_entry_icon);
        title = (TextView) view.findViewById(R.id.oa_entry_title);
        newBadge = (TextView) view.findViewById(R.id.oa_entry_new);
        innerLayout = view.findViewById(R.id.oa_entry_inner_layout);
        securityIcon = view.findViewById(R.id.oa_entry_security_icon);
    }

    @Override
    public void bind(ChannelChatInfo serviceWindowGridItemObject) {
        // The item is kept in a field because bindHint reads it after bind sets it.
        this.item = serviceWindowGridItemObject;

        if (item != null && item.businessApp != null) {
            innerLayout.setVisibility(View.VISIBLE);

            title.setText(item.businessApp.name);
            // The media id becomes an HTTP URL sized for the phone's default avatar dimensions.
            String url = MediaIdUtils.toHttpUrl(item.businessApp.icon);

            url = TfsImageStrategy.getInstance().adaptToPhone(url, AvatarImageView.defaultImageSize, AvatarImageView.defaultImageSize);

            ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(
                    icon, null, null, 9, false, false, null);

            icon.setImageResource(R.drawable.oa_entry_icon_default);
            if (!TextUtils.isEmpty(url)) {
                ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(
                        icon, url, null, 9,
                        false, false, null);
            }

            bindHint();
        } else {
            // Hiding the badge here keeps a recycled tile from showing a badge left by an earlier
            // item.
            innerLayout.setVisibility(View.GONE);
            newBadge.setVisibility(View.GONE);
        }
    }

    /**
     * An empty hint shows "NEW". Hints longer than four characters are cut, so "ABCDEF" shows
     * "ABCD"; shorter hints show as they are.
     */
    private void bindHint() {
        if (item.entryApp != null) {
            newBadge.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(item.entryApp.hintText)) {
                newBadge.setText("NEW");
            } else if (item.entryApp.hintText.length() > 4) {
                newBadge.setText(item.entryApp.hintText.substring(0, 4));
            } else {
                newBadge.setText(item.entryApp.hintText);
            }
        }
    }
}
