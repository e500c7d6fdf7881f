/*
 * Static helpers that choose a card's corner radius and foreground drawable from one gray-feature
 * flag, read once when the class loads. applyCardRadius sets the given radius when the flag is on
 * and 1 when it is off. setMakeupForeground applies the radius, then gives supported views the
 * current drawable when the flag is on and the old one when it is off.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.MakeupImageView;
import com.alibaba.android.dingtalkim.views.MakeupLinearLayout;
import com.alibaba.android.dingtalkui.widget.DtCardView;

public abstract class MakeupCardHelper {

    /**
     * Cached at class initialization, so later changes to the feature flag in the same process are
     * not seen.
     */
    private static boolean makeupCardEnabled;

    static {
        makeupCardEnabled = ImGrayFeatures.isMakeupImageCardViewEnabled();
    }

    public static void applyCardMakeup(View makeupView, Drawable drawable, DtCardView cardContainer, int radius) {
        applyCardRadius(cardContainer, radius);
        // The drawable goes in as the old value and null as the current one, so with the flag on
        // the foreground is cleared; the radius is applied a second time inside.
        setMakeupForeground(makeupView, drawable, null, cardContainer, radius);

    }

    public static void setMakeupForeground(View makeupView, Drawable old, Drawable curr, DtCardView cardContainer, int radius) {
        applyCardRadius(cardContainer, radius);

        // Views that are neither MakeupImageView nor MakeupLinearLayout get only the radius.
        if (makeupView instanceof MakeupImageView) {
            if (makeupCardEnabled) {
                ((MakeupImageView) makeupView).setForgroundDrawable(curr);
            } else {
                ((MakeupImageView) makeupView).setForgroundDrawable(old);
            }

        } else if (makeupView instanceof MakeupLinearLayout) {
            if (makeupCardEnabled) {
                ((MakeupLinearLayout) makeupView).setForgroundDrawable(curr);
            } else {
                ((MakeupLinearLayout) makeupView).setForgroundDrawable(old);
            }
        }
    }

    public static void applyCardRadius(DtCardView cardContainer, int radius) {
        if (makeupCardEnabled) {
            if (cardContainer != null) {
                cardContainer.setRadius(radius);
            }

        } else {
            if (cardContainer != null) {
                cardContainer.setRadius(1f);
            }
        }
    }

    public static boolean isEnabled() {
        return makeupCardEnabled;
    }
}
