/*
 * Plays a one-time animation over a conversation title: a title overlay grows in, stays, shrinks
 * back toward the title's right-hand icon, and then a small icon bounces twice. Each step is
 * started from the previous step's end listener: the show set starts the disappear set, its end
 * starts the first icon bounce, and that one's end starts the second. A static flag blocks
 * overlapping runs, and a boolean preference set to false at the end stops it from playing again
 * after a completed run.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wukong.im.Conversation;

public class TitleSecurityAnimator {
    /**
     * Set true when a run starts and cleared only in the last bounce's end callback, so calls in
     * between return without effect. Being static, it covers every container in the process.
     */
    private static boolean animating = false;

    public static void playSecurityAnimation(Context context, Conversation conversation, OneBoxContainer oneBoxView) {
        // Every guard must pass: not already animating, non-null arguments and title view, and the
        // preference still true, which it is by default when unset.
        if(!animating && context != null && conversation != null && oneBoxView != null &&
                oneBoxView.getTitleView() != null &&
                PreferenceUtils2.getBoolean("pref_key_title_security_animator", true)) {
            animating = true;
            ViewGroup animatorContainer = (ViewGroup) oneBoxView.getTitleAnimatorView();
            animatorContainer.setVisibility(View.VISIBLE);
            // Inflated without a parent and then added, so each run adds a new overlay to the
            // container.
            ViewGroup animatorView = (ViewGroup) LayoutInflater.from(context).
                    inflate(AppResources11.LayoutIds.im_layout_title_security_animation, null);
            animatorContainer.addView(animatorView);
            buildAnimation(context, conversation, oneBoxView, animatorView);
        }
    }

    private static void buildAnimation(Context context, Conversation conversation, OneBoxContainer oneBoxView, View animatorView) {
        TextView titleView = oneBoxView.getTitleView();
        if(titleView != null) {
            final ViewGroup animatorTitleContainer = (ViewGroup) animatorView.findViewById(
                    AppResources11.ViewIds.tv_security_animation_title_container);
            // The overlay takes the title view's current height, so the title must already be laid
            // out or the height is 0.
            animatorTitleContainer.setLayoutParams(
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleView.getHeight()));

            final ImageView animatoricon = (ImageView)animatorView.findViewById(AppResources11.ViewIds.iv_security_animation_icon);
            // Icons other than the encrypt icon are resized to a square of dp2px(context, 14) on
            // each side.
            if(ConversationUtils.getIconResWithEncrypt(conversation) != AppResources11.DrawableIds.chat_conv_icon_encrypt) {
                int size = ToastUtils5.dp2px(context, 14.0F);
                animatoricon.setLayoutParams(new FrameLayout.LayoutParams(size, size));
            }
            final ViewGroup animatoriconContainer = (ViewGroup) animatorView.findViewById(
                    AppResources11.ViewIds.iv_security_animation_icon_container);

            // Puts the icon at the start of the title's right drawable: the right edge minus the
            // right compound padding is the end of the text area, plus the drawable padding.
            // Example: right 300, compound padding 40, drawable padding 8 give x = 268. Using the
            // same value as pivotX makes scaleX grow out of and shrink back into that point.
            float x = titleView.getRight() - titleView.getCompoundPaddingRight() +
                    titleView.getCompoundDrawablePadding();
            animatoriconContainer.setX(x);
            animatorTitleContainer.setPivotX(x);

            // Show step: alpha and scaleX go from 0 to 1 together over 500 ms.
            final AnimatorSet showSet = new AnimatorSet();
            ObjectAnimator showAlpha = ObjectAnimator.ofFloat(animatorTitleContainer, "alpha", 0F, 1F);
            ObjectAnimator showWidth = ObjectAnimator.ofFloat(animatorTitleContainer, "scaleX", 0F, 1F);
            showSet.setDuration(500);
            showSet.setInterpolator(new LinearInterpolator());
            showSet.playTogether(showAlpha, showWidth);
            showSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The disappear step waits 1500 ms after the show ends, then reverses both
                    // properties over 500 ms, so the overlay is fully shown from 500 to 2000 ms
                    // and gone by 2500 ms.
                    AnimatorSet disappearSet = new AnimatorSet();
                    ObjectAnimator titleAlpha = ObjectAnimator.ofFloat(animatorTitleContainer, "alpha", 1F, 0F);
                    ObjectAnimator titleWidth = ObjectAnimator.ofFloat(animatorTitleContainer, "scaleX", 1F, 0F);
                    disappearSet.setDuration(500);
                    disappearSet.setInterpolator(new LinearInterpolator());
                    disappearSet.setStartDelay(1500);
                    disappearSet.playTogether(titleAlpha, titleWidth);
                    disappearSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The icon container is passed both as itself and as the view hidden
                            // at the end, so the final GONE applies to the icon container.
                            playIconAnimation(animatoriconContainer, animatoriconContainer, animatoricon);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    disappearSet.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            showSet.start();
        }
    }

    /**
     * Two bounces: the first after a 1500 ms delay and the second 500 ms after the first ends; at
     * 600 ms each, the icon moves from 4000 to 4600 ms and from 5100 to 5700 ms after the show
     * starts.
     */
    private static void playIconAnimation(final View animatoriconContainer, final View animatorContainer,
                                          final View animatoricon) {
        animatoriconContainer.setVisibility(View.VISIBLE);
        animatoricon.setVisibility(View.VISIBLE);
        ObjectAnimator iconUp = createIconAnimator(animatoricon, 1500);
        iconUp.start();
        iconUp.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator iconUp = createIconAnimator(animatoricon, 500);
                iconUp.start();
                iconUp.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The flag is cleared and the preference written false only here, so a run
                        // that never reaches this callback leaves the preference true.
                        animating = false;
                        animatorContainer.setVisibility(View.GONE);
                        PreferenceUtils2.putBoolean("pref_key_title_security_animator", false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Keyframes -t, 0, -t, 0 over 600 ms, where t is dp2px of 2, give two small upward hops; time
     * only sets the start delay.
     */
    private static ObjectAnimator createIconAnimator(View animatoricon, long time) {
        int translation = ToastUtils5.dp2px(DingtalkBase.getInstance().getApplication()
                .getApplicationContext(), 2.0F);
        ObjectAnimator iconUp = ObjectAnimator.ofFloat(animatoricon, "translationY",
                -translation, 0, -translation, 0);
        iconUp.setDuration(600);
        iconUp.setInterpolator(new LinearInterpolator());
        iconUp.setStartDelay(time);
        return iconUp;
    }
}
