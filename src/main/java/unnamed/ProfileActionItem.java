/*
 * A profile action plugin that renders an icon-font icon with a text label and forwards taps to an
 * OnActionItemClickListener together with the current ProfileContext. createView inflates the row
 * and registers the item itself as its click listener, so one instance serves every view it
 * creates.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.ui.widget.IconFontImageView;

public class ProfileActionItem implements View.OnClickListener, ProfileActionPlugin {
    private OnActionItemClickListener clickListener;
    private ProfileContext profileContext;
    private String iconFont;
    private String text;

    public ProfileContext getProfileContext() {
        return profileContext;
    }

    public ProfileActionItem(String iconFont, String text) {
        this.iconFont = iconFont;
        this.text = text;
    }

    @Override
    public void setProfileContext(ProfileContext context) {
        profileContext = context;
    }

    /**
     * Always available; a subclass can override this to hide the action.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }


    @Override
    public View createView(ViewGroup container, int position, int totalNum) {
        View view = LayoutInflater.from(container.getContext()).inflate(ProfileResources.LayoutRes2.common_profile_action_item, container, false);
        IconFontImageView iconFontImageView = (IconFontImageView) view.findViewById(ProfileResources.IdRes2.icon);
        TextView textView = (TextView) view.findViewById(ProfileResources.IdRes2.text);

        iconFontImageView.setIconFont(iconFont);
        textView.setText(text);
        view.setOnClickListener(this);
        return view;
    }

    public void setOnActionItemClickListener(OnActionItemClickListener onActionItemClickListener) {
        clickListener = onActionItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is set; profileContext is null if setProfileContext
        // was never called.
        if (clickListener != null) {
            clickListener.onActionItemClick(this, profileContext);
        }
    }

    public interface OnActionItemClickListener {
        void onActionItemClick(ProfileActionPlugin plugin, ProfileContext context);
    }

}
