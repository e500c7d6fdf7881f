/*
 * Manages a bottom sheet shown over the current activity on a full-screen dimming overlay.
 * attach() builds the overlay once, asks the subclass for the sheet view, adds both to the
 * activity window and leaves them hidden. show() and hide() then fade the overlay over 200 ms
 * while the sheet slides in or out, and a tap on the mask outside the sheet hides it and calls
 * onHidden(). attach() must run before show() or hide(), since both use the overlay and sheet view
 * it creates.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class ActionSheet implements View.OnClickListener {
    private int maskColor;
    private int maskResId;
    private Context context;
    private Animation showAnimation;
    private Animation hideAnimation;
    private View sheetView;

    ViewGroup overlay;

    public ActionSheet() {
        // ARGB color with alpha 0xC0, so the mask dims the screen but stays partly see-through;
        // maskResId 0 means no drawable resource, so createOverlay falls back to this color.
        this.maskColor = 0xC0404040;
        this.maskResId = 0;
    }

    public void attach(Activity activity) {
        // Repeat calls do nothing once the overlay exists, so the sheet is never added to the
        // window twice.
        if (overlay == null) {
            // The application context is kept for loading the slide animations later in show() and
            // hide().
            context = activity.getApplicationContext();
            overlay = createOverlay(activity);
            // Starting at alpha 0 lets show() fade in from fully transparent.
            overlay.setAlpha(0);
            overlay.setOnClickListener(this);

            sheetView = createSheetView(activity, overlay);
            overlay.addView(sheetView, createSheetLayoutParams());
            // Setting a click listener makes the sheet clickable, so taps on it are consumed here
            // instead of falling through to the overlay and hiding the sheet; onClick ignores them
            // because the view is not the overlay.
            sheetView.setOnClickListener(this);

            activity.getWindow().addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // GONE keeps the overlay invisible and stops it taking touches until show() runs.
            overlay.setVisibility(View.GONE);
        }
    }

    protected abstract View createSheetView(Context context, ViewGroup container);

    protected ViewGroup createOverlay(Context context) {
        FrameLayout overlay = new FrameLayout(context);
        overlay.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A positive resource id takes precedence; otherwise the plain mask color is used.
        if (maskResId > 0) {
            overlay.setBackgroundResource(maskResId);
        } else {
            overlay.setBackgroundColor(maskColor);
        }

        return overlay;
    }

    protected ViewGroup.LayoutParams createSheetLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public void show() {
        // Visibility switches to VISIBLE when the fade starts, so the overlay appears at once and
        // then reaches full opacity.
        ViewCompat.animate(overlay).alpha(1).setDuration(200).withStartAction(new Runnable() {
            @Override
            public void run() {
                overlay.setVisibility(View.VISIBLE);
            }
        }).start();

        // Both slide animations are loaded on first use and reused afterwards.
        if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(context, AnimationResIds.ActionSheetAnimRes.actionsheet_slide_in_up);
        }

        // Clearing first cancels a slide still in progress so the new one starts from its
        // beginning.
        sheetView.clearAnimation();
        sheetView.startAnimation(showAnimation);
    }

    public void hide() {
        // GONE is set only after the fade ends, so the mask fades visibly and then stops catching
        // touches.
        ViewCompat.animate(overlay).alpha(0).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                overlay.setVisibility(View.GONE);
            }
        }).start();

        if (hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(context, AnimationResIds.ActionSheetAnimRes.actionsheet_slide_out_down);
        }

        sheetView.clearAnimation();
        sheetView.startAnimation(hideAnimation);
    }

    @Override
    public void onClick(View v) {
        if (v == overlay) { // 点击ActionSheet周围区域隐藏
            hide();
            // onHidden fires only for taps on the mask, not when hide() is called directly.
            onHidden();
        }
    }

    protected void onHidden() {
        // For overriding
    }
}
