/*
 * Switches a bottom area between an input panel, a menu input and a bottom menu, showing one at a
 * time and remembering the one shown before. switchTo either swaps visibility at once or slides
 * the old view down and the new one up, each over 100 ms, with the new one starting after the old
 * one finishes. switchToken counts switches, so that posted runnables and animation callbacks from
 * an older switch stop once a newer switch has begun. The listener is told false whenever the
 * input panel is the view being left.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class InputPanelSwitcher {
    private VisibilityListener listener;
    private View inputPanelView;
    private View menuInputView;
    private View bottomMenuView;
    private View currentView;
    private View previousView;
    /**
     * The generation number of the latest switch; each deferred step compares its captured copy
     * with it.
     */
    private int switchToken = 0;

    public InputPanelSwitcher(VisibilityListener listener,
                              View inputPanelView, View menuInputView,
                              View bottomMenuView) {
        this.listener = listener;
        this.inputPanelView = inputPanelView;
        this.menuInputView = menuInputView;
        this.bottomMenuView = bottomMenuView;
        this.currentView = this.inputPanelView;
    }

    /**
     * A null listener or any null view makes every switch a no-op.
     */
    private boolean isReady() {
        return listener != null && inputPanelView != null && menuInputView != null
                && bottomMenuView != null && currentView != null;
    }

    public void showInputPanel(boolean useAnimation) {
        switchTo(useAnimation, inputPanelView);
    }

    public void showMenuInput(boolean useAnimation) {
        switchTo(useAnimation, menuInputView);
    }

    public void showBottomMenu(boolean useAnimation) {
        switchTo(useAnimation, bottomMenuView);
    }

    public void showPrevious(boolean useAnimation) {
        // Has no effect until a switch has recorded a previous view. After showMenuInput,
        // showPrevious returns to the input panel and makes the menu input the previous view.
        if (previousView != null) {
            switchTo(useAnimation, previousView);
        }
    }

    private void switchTo(boolean useAnimation, final View switchView) {
        if (!isReady()) {
            return;
        }
        if (currentView == inputPanelView) {
            listener.onVisibilityChanged(false);
        }

        switchToken++;
        final int currentCode = switchToken;

        if (useAnimation) {
            // Slides the leaving view down by its own height; fill-after holds it in the lowered
            // position until it is hidden when the animation ends.
            Animation animationOut = new TranslateAnimation(0, 0, 0, currentView.getHeight());
            animationOut.setFillAfter(true);
            animationOut.setFillBefore(true);
            animationOut.setDuration(100);

            final View hiddenView = currentView;
            currentView.setVisibility(View.VISIBLE);
            currentView.setAlpha(1f);
            currentView.clearAnimation();
            currentView.startAnimation(animationOut);

            switchView.setVisibility(View.VISIBLE);
            // The incoming view takes layout space but stays transparent, so it does not flash in
            // its final place before its slide starts; onAnimationStart restores full alpha.
            switchView.setAlpha(0f);
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    // a newer switch has started since this one
                    if(currentCode != switchToken) {
                        return;
                    }
                    Animation animationIn = new TranslateAnimation(0, 0, switchView.getHeight(), 0);
                    animationIn.setFillAfter(true);
                    animationIn.setFillBefore(true);
                    // The 100 ms offset matches the outgoing animation's duration, so the new view
                    // rises only after the old one has left.
                    animationIn.setStartOffset(100);
                    animationIn.setDuration(100);
                    animationIn.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {
                            if(currentCode!= switchToken) {
                                return;
                            }
                            switchView.setAlpha(1f);
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {

                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            if(currentCode!= switchToken) {
                                return;
                            }
                            hiddenView.clearAnimation();
                            // Switching to the view already shown must leave it visible, so only a
                            // different view is set to GONE.
                            if (hiddenView != switchView) {
                                hiddenView.setVisibility(View.GONE);
                            }
                        }
                    });
                    switchView.clearAnimation();
                    switchView.startAnimation(animationIn);
                }
            };
            // A height of 0 means the view has not been laid out yet and its slide would start at
            // 0, so the step is posted to run after layout has measured the height.
            if (switchView.getHeight() > 0) {
                run.run();
            }else {
                switchView.post(run);
            }
            // Current and previous are updated at once rather than when the animation ends, so a
            // quick second call already leaves from the new view.
            previousView = currentView;
            currentView = switchView;
        } else {
            // The current view is hidden first and the target shown afterward, so switching to the
            // current view leaves it visible.
            currentView.setVisibility(View.GONE);
            switchView.clearAnimation();
            switchView.setAlpha(1f);
            switchView.setVisibility(View.VISIBLE);
            previousView = currentView;
            currentView = switchView;

        }

    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
