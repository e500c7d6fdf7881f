/*
 * Renders one entry app tile in the service window grid. bindViews looks up the icon, title, badge
 * and inner layout. bind stores the item and shows its entryApp name, icon and hint badge, or
 * hides the tile contents and badge when there is no entry app. bindHint reads the item that bind
 * stored, so it runs only after that assignment.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

public class ServiceWindowEntryViewHolder extends BaseServiceWindowViewHolder<ChannelChatInfo> {

    private ImageView icon;
    private TextView title;
    private TextView newBadge;
    private View innerLayout;
    private View securityIcon;

    private ChannelChatInfo item;

    public ServiceWindowEntryViewHolder(View itemView) {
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
        // Stored so bindHint can read the entry app without taking it as a parameter.
        this.item = serviceWindowGridItemObject;

        if (item != null && item.entryApp != null) {
            innerLayout.setVisibility(View.VISIBLE);

            title.setText(item.entryApp.name);
            // The icon media id is turned into an HTTP URL and then adapted to the default avatar
            // size for this phone.
            String url = MediaIdUtils.toHttpUrl(item.entryApp.icon);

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
            // Collapsing the contents and the badge clears anything a recycled tile showed for its
            // previous item.
            innerLayout.setVisibility(View.GONE);
            newBadge.setVisibility(View.GONE);
        }
    }

    /**
     * bind checks entryApp before calling here, so this test always passes on that path. An empty
     * hint reads "NEW", and text longer than four characters is cut, so "HOTDEAL" becomes "HOTD".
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
