/*
 * A rounded-background text span that, when clicked, opens the profile of the user id given to
 * setUid. When the span sits in a SelrovelSpanFixTextView, the click is dropped while the view
 * reports it is touching. Otherwise the view is asked to suppress its next click before the span
 * records the tap and navigates.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.widgets.SelrovelSpanFixTextView;

public class AtMentionSpan extends RoundedBackgroundSpan implements OnSpanClickListener {
    private long mUid;
    public AtMentionSpan(int backgroundColor, int roundRadius, int horizontalPadding, int verticalPadding) {
        super(backgroundColor, roundRadius, horizontalPadding, verticalPadding);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(backgroundColor);
        gd.setCornerRadius(roundRadius);
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    @Override
    public void onClick(View widget) {
        if (widget instanceof SelrovelSpanFixTextView) {
            SelrovelSpanFixTextView windSpanFixTextView = (SelrovelSpanFixTextView)widget;
            if (!windSpanFixTextView.isTouching()) {
                windSpanFixTextView.suppressNextClick();
            } else {
                return;
            }
        }

        // A span whose setUid was never called keeps the default uid 0, which passes this check,
        // so it still uploads the tap and navigates with uid 0; navigation also requires the
        // view's context to be an Activity.
        if (mUid != 10L) {
            ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("dt_im_message_tap_at_in_text");
            if (widget.getContext() instanceof Activity) {
                ContactInterface.getInterfaceImpl().navToUserProfile((Activity)widget.getContext(), mUid);
            }
        }
    }
}
