/*
 * Sets a target view's alpha from its pressed and enabled state: normal alpha is 1, and the
 * pressed and disabled values come from theme float attributes through ThemeAttrs. The view is
 * held weakly, so every method does nothing once it has been collected. The two flags switch each
 * effect off independently.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 用于在 View 被点击或不可点击时，改变自身的 alpha 值。
 */
public class PressAlphaHelper {

    private boolean changeAlphaWhenPress = true;
    private boolean changeAlphaWhenDisabled = true;
    private float normalAlpha = 1f;
    private float pressedAlpha = 0.5f;
    private float disabledAlpha = 0.5f;

    private WeakReference<View> target;

    public PressAlphaHelper(@NonNull View target) {
        this.target = new WeakReference<>(target);
        // These theme values replace the 0.5 field defaults as soon as the helper is built.
        pressedAlpha = ThemeAttrs.getFloatAttr(target.getContext(), R.attr.qmui_alpha_pressed);
        disabledAlpha = ThemeAttrs.getFloatAttr(target.getContext(), R.attr.qmui_alpha_disabled);
    }

    public void applyPressedState(View pressedView, boolean isPressed) {
        View view = target.get();
        if (view != null) {
            // Disabled takes priority over pressed: a disabled view gets disabledAlpha even while
            // pressed, or keeps its alpha if changeAlphaWhenDisabled is false. Example: enabled,
            // pressed and clickable gives pressedAlpha; enabled, pressed and not clickable gives
            // 1.
            if (pressedView.isEnabled()) {
                float alpha = normalAlpha;
                if (changeAlphaWhenPress) {
                    if (isPressed && pressedView.isClickable()) {
                        alpha = pressedAlpha;
                    }
                }
                view.setAlpha(alpha);
            } else if (changeAlphaWhenDisabled) {
                float alpha = disabledAlpha;
                view.setAlpha(alpha);
            }
        }
    }

    public void applyEnabledState(View enabledView, boolean isEnabled) {
        View targetView = target.get();
        if (null == targetView) {
            return;
        }

        float alpha = normalAlpha;
        if (changeAlphaWhenDisabled) {
            alpha = isEnabled ? normalAlpha : disabledAlpha;
        }

        // When another view reports the enabled change, the target's enabled state is made to
        // match it, and setEnabled is only called if the value differs.
        if (enabledView != targetView) {
            if (targetView.isEnabled() != isEnabled) {
                targetView.setEnabled(isEnabled);
            }
        }
        targetView.setAlpha(alpha);
    }

    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        this.changeAlphaWhenPress = changeAlphaWhenPress;
    }

    public void setChangeAlphaWhenDisabled(boolean changeAlphaWhenDisable) {
        this.changeAlphaWhenDisabled = changeAlphaWhenDisable;
        View view = target.get();
        if (view != null) {
            // Reapplies straight away, so a change to the flag shows without waiting for the next
            // enabled-state change.
            applyEnabledState(view, view.isEnabled());
        }
    }
}
