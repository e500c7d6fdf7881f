/*
 * Animates a content view and its background between a thumbnail's screen geometry and the full
 * view, and gives feedback while dragging. Thumbnail geometry comes as SwipeObject extras on the
 * activity's intent, and the content's own geometry is measured with SwipeHelper.buildSwipeObject.
 * scheduleEnterAnimation waits for the first pre-draw so the view has a size. runEnterAnimation
 * grows the view from the thumbnail to identity, and runExitAnimation shrinks it back and finishes
 * the activity once the animation ends.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.alibaba.laiwang.photokit.swipe.SwipeObject;

import java.util.ArrayList;
import java.util.Iterator;

public class ImageTransitionController {
    /** 进出android 转场动画时长 */
    public static final int TRANSITION_DURATION = 278;
    private View contentView;
    private View backgroundView;

    public ImageTransitionController(View contentView, View background) {
        this.contentView = contentView;
        this.backgroundView = background;
    }

    /**
     * Scale falls with downward drag and never exceeds 1. For height 1000, ty 200 gives scale 0.8
     * and background alpha 0.8, while any upward drag keeps 1. Scaling pivots on the view's
     * center.
     */
    public void applyDrag(float tx, float ty) {
        if (contentView == null) {
            return;
        }
        float targetScale = 1f - ty / contentView.getHeight();
        targetScale = Math.min(targetScale, 1f);

        contentView.setPivotX(contentView.getWidth() / 2);
        contentView.setPivotY(contentView.getHeight() / 2);
        contentView.setScaleX(targetScale);
        contentView.setScaleY(targetScale);
        contentView.setTranslationX(tx);
        contentView.setTranslationY(ty);
        if (backgroundView != null) {
            backgroundView.setAlpha(targetScale);
        }
    }

    public void scheduleEnterAnimation(final Activity activity, final long id) {
        if (contentView == null || AppUtils.isActivityAlive(activity) == false) {
            return;
        }
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                runEnterAnimation(activity, id);
                // Returning false cancels this frame, so the view is not drawn once at full size
                // before the start values apply. The listener removes itself first so it runs only
                // once.
                return false;
            }
        });

    }

    public void runEnterAnimation(final Activity activity, long id) {
        if (contentView == null || AppUtils.isActivityAlive(activity) == false) {
            return;
        }

        float startScaleX = 0, startScaleY = 0, startTransX = 0, startTransY = 0;
        SwipeObject object = findFromObject(activity, id);
        SwipeObject targetObject = buildTargetObject(activity, id);
        // Start values map the content onto the thumbnail. For example, a thumbnail of 216x216 at
        // (300,400) and a target of 1080x1080 at (540,960) give scale 0.2 and translation
        // (-240,-560). Without a matching id or a measured target size, every value stays 0 and
        // the view grows from a point at its center.
        if (targetObject != null && object != null &&
                targetObject.id == object.id && targetObject.width != 0 && targetObject.height != 0) {
            startScaleX = (float) object.width / targetObject.width;
            startScaleY = (float) object.height / targetObject.height;
            startTransX = object.centerX - targetObject.centerX;
            startTransY = object.centerY - targetObject.centerY;
        }

        contentView.setScaleX(startScaleX);
        contentView.setScaleY(startScaleY);
        contentView.setTranslationX(startTransX);
        contentView.setTranslationY(startTransY);

        ViewPropertyAnimator animator = contentView.animate()
                .setDuration(TRANSITION_DURATION)
                .scaleX(1).scaleY(1).translationX(0).translationY(0)
                .setInterpolator(new AccelerateDecelerateInterpolator());
        // withLayer exists from API 16 and draws the view in a hardware layer while it animates.
        if (AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            animator.withLayer();
        }
        animator.start();

        if (backgroundView != null) {
            // The background starts transparent, becomes visible when its fade-in starts 50 ms
            // later, and reaches full opacity over the same duration.
            backgroundView.setAlpha(0);
            ViewPropertyAnimator backgroundAnimator = backgroundView.animate().alpha(1)
                    .setStartDelay(50).setDuration(TRANSITION_DURATION)
                    .setListener(new AnimatorListenerAdapter(){
                        @Override
                        public void onAnimationStart(Animator animation) {
                            backgroundView.setVisibility(View.VISIBLE);
                        }
                    });
            if (AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
                backgroundAnimator.withLayer();
            }
            backgroundAnimator.start();
        }
    }

    public void runExitAnimation(final Activity activity, long id) {
        if (AppUtils.isActivityAlive(activity) == false) {
            return;
        }
        if (contentView == null) {
            finishActivity(activity);
            return;
        }

        float targetScaleX = 0, targetScaleY = 0, targetTransX = 0, targetTransY = 0;
        SwipeObject srcObject = SwipeHelper.buildSwipeObject(id, contentView);
        SwipeObject targetObject = findFromObject(activity, id);
        // Exit runs the enter math in reverse, from the current view to the thumbnail. With no
        // match, the view shrinks to a point at its own center. The activity finishes only in
        // onAnimationEnd.
        if (targetObject != null && srcObject != null &&
                srcObject.width != 0 && srcObject.height != 0 && targetObject.id == srcObject.id) {
            targetTransX = targetObject.centerX - srcObject.centerX;
            targetTransY = targetObject.centerY - srcObject.centerY;
            targetScaleX = (float) targetObject.width / srcObject.width;
            targetScaleY = (float) targetObject.height / srcObject.height;
        }

        ViewPropertyAnimator animator = contentView.animate()
                .setDuration(TRANSITION_DURATION)
                .scaleX(targetScaleX).scaleY(targetScaleY).translationX(targetTransX).translationY(targetTransY)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter(){
                    @Override
                    public void onAnimationEnd(Animator animation){
                        finishActivity(activity);
                    }
                });
        if (AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            animator.withLayer();
        }
        animator.start();

        if (backgroundView != null) {
            ViewPropertyAnimator backgroundAnimator = backgroundView.animate().alpha(0).setDuration(TRANSITION_DURATION);
            if (AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
                backgroundAnimator.withLayer();
            }
            backgroundAnimator.start();
        }

    }

    private void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            // Zero transitions suppress the window animation, so only the view animation is seen.
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * The list extra wins when present: its first element with a matching id is returned, and no
     * match gives null without checking the single extra. Only when the list is absent is the
     * single object returned, whatever its id.
     */
    private SwipeObject findFromObject(Activity activity, long id) {
        if (AppUtils.isActivityAlive(activity) == false) {
            return null;
        }
        Intent intent = activity.getIntent();
        if (intent != null) {
            ArrayList<SwipeObject> list = intent.getParcelableArrayListExtra("intent_key_swipe_objects");
            if (list != null) {
                for (SwipeObject obj : list) {
                    if (obj != null) {
                        if (obj.id == id) {
                            return obj;
                        }
                    }
                }
            } else {
                return intent.getParcelableExtra("intent_key_swipe_object");
            }
        }
        return null;
    }

    private SwipeObject buildTargetObject(Context context, long id) {
        // Describes where the content will rest: its measured size scaled to the full screen width
        // with its aspect ratio kept, centered on the screen. For example, 540x720 on a 1080x1920
        // screen gives scale 2, size 1080x1440 and center (540,960). A zero measured size leaves
        // the measured values unchanged.
        SwipeObject targetObject = SwipeHelper.buildSwipeObject(id, contentView);
        if (targetObject != null && targetObject.height != 0 && targetObject.width != 0) {
            int width = AppUtils.getScreenWidth(context);
            int height = AppUtils.getScreenHeight(context);
            float scale = ((float) width) / targetObject.width;
            targetObject.width *= scale;
            targetObject.height *= scale;
            targetObject.centerX = width / 2;
            targetObject.centerY = height / 2;
        }
        return targetObject;
    }
}
