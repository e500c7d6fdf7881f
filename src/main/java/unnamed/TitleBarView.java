/*
 * Inflates the pattern-lock title bar and colors its back text and title from the StyleConfig that
 * PatternLockManager holds. It keeps the back area and the title TextView for its getters. Both
 * getters return null until inflateView has run, and each later inflation replaces them.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class TitleBarView implements TitleViewProvider {

    private View backView;
    private TextView titleView;

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container) {
        Context context = inflater.getContext();
        View view = inflater.inflate(PatternLockResources.LayoutResources.view_titlebar_layout, container, false);

        StyleConfig config = PatternLockManager.getInstance().getUiConfig();
        int titleColor;
        int color;
        // A non-positive title color, such as -1, falls back to the theme color resource. The back
        // text and the title always get the same color.
        if (config.getTitleColor() > 0) {
            color = titleColor = config.getTitleColor();
        } else {
            color = titleColor = PatternLockResources.ColorResources.patternlock_theme_color;
        }

        TextView backText = (TextView) view.findViewById(PatternLockResources.IdResources.tv_back);
        backText.setTextColor(context.getResources().getColor(titleColor));

        // Without a positive logo id, the icon set in the layout stays.
        if (config.getLogoDrawable() > 0) {
            ((ImageView) view.findViewById(PatternLockResources.IdResources.iv_back_icon)).setImageResource(config.getLogoDrawable());
        }

        backView = view.findViewById(PatternLockResources.IdResources.ll_back);

        titleView = ((TextView) view.findViewById(PatternLockResources.IdResources.title));
        titleView.setTextColor(view.getResources().getColor(color));

        return view;
    }

    /**
     * Returns the back area, not the whole inflated bar.
     */
    @Override
    public View getView() {
        return backView;
    }

    @Override
    public TextView getTitleTextView() {
        return titleView;
    }
}
