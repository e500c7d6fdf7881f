/*
 * Drives a press-and-hold celebrate button. A touch listener on the panel's quick-celebrate view
 * turns long presses into animations of a text label that grows, sways and lifts a second view.
 * When growth completes, the prepared text and @-map are submitted through the send callback and
 * the button is disabled. The touch handler, both ValueAnimators and reset share the state in
 * finished, gestureIdle, pressStartTime and lastReleaseTime. updateContent stores the submitted
 * text and map as view tags, so it must run before a gesture for the submission to carry content.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.imtools.scene.BitmapConverter;
import com.alibaba.android.dingtalkim.imtools.scene.FallingView;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.List;
import java.util.Map;

public class QuickCelebrateController {

	private CelebrateContract.CelebrateDataProvider provider;
	private CelebrateContract.CelebrateViewCallback sendListener;

	private ImageView quickCelebrateView;
	private FallingView celebrateView;
	private TextView animationView;
	private BitmapConverter bitmapConverter;

	/**
	 * held marks a gesture to abandon on release. It is set by a press of at most 200 ms or by a
	 * move beyond the slop.
	 */
	class CelebrateTouchListener implements View.OnTouchListener {

		private boolean pressed;

		private boolean held;

		public CelebrateTouchListener() {
			release();
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The send callback hears every down, up and cancel before any gating, so onResume and
			// onPause fire even for rejected gestures.
			dispatchTouchToListener(event);

			// Once a gesture is rejected, gestureIdle stays false until that gesture's up or
			// cancel, so the rest of it is ignored.
			if (!gestureIdle) {
				onTouchEnded(event);
			} else {
				// A new gesture is rejected while a finished celebration has not been reset. After
				// a reset it is also rejected within 1000 ms of the last finish.
				if (finished || System.currentTimeMillis() - lastReleaseTime < 1000) {
					gestureIdle = false;
					onTouchEnded(event);
				} else {
					switch (event.getActionMasked()) {
						case MotionEvent.ACTION_DOWN: {
							pressStartTime = System.currentTimeMillis();
							pressed = true;
							break;
						}

						case MotionEvent.ACTION_UP:
							// A release within 200 ms of the down counts as a tap and is discarded
							// like an out-of-bounds move. When pressStartTime is 0, as after
							// cancelAnimations, this check is skipped.
							if (pressStartTime > 0 && System.currentTimeMillis() - pressStartTime <= 200) {
								hold();
							}

							if (held) {
								release();
								cancelAnimations();
								pressed = false;
								break;
							}

							// A longer press that stayed in bounds plays the release animation,
							// continuing from the label's current press scale.
							showAnimationView();
							startCelebrateAnimation();

							break;

						case MotionEvent.ACTION_CANCEL:
							release();
							cancelAnimations();
							pressed = false;
							break;

						case MotionEvent.ACTION_MOVE: {

							// Leaving the slop area abandons the gesture and clears the
							// animations; because held stays true, later moves keep clearing them.
							if (held || !isWithinSlop(v, event)) {
								hold();
								cancelAnimations();
								break;
							}

							// The press animation begins only after 200 ms of holding;
							// startPressAnimation ignores repeat calls while one exists.
							if (pressStartTime > 0 && System.currentTimeMillis() - pressStartTime > 200) {
								showAnimationView();
								startPressAnimation();
							}
							break;
						}
					}
				}
			}

			return true;
		}

		private void release() {
			held = false;
			gestureIdle = true;
		}

		private void hold() {
			held = true;
		}

		private boolean isWithinSlop(View v, MotionEvent event) {
			// Whether the touch point lies within the view bounds expanded by the touch slop.
			Rect rect = new Rect(0 - touchSlop, 0 - touchSlop, v.getWidth() + touchSlop, v.getHeight() + touchSlop);
			// Coordinates are rounded by adding 0.5 before truncating. For example, with a 100 px
			// wide view and a slop of 16, the rect spans -16 to 116, so x values from -16 up to
			// 115 count as inside.
			return rect.contains((int) (event.getX() + 0.5), (int) (event.getY() + 0.5));
		}
	}

	private CelebrateTouchListener touchListener;
	private boolean touching;
	/**
	 * A value of 0 means no press is in progress; cancelAnimations resets it to 0.
	 */
	private long pressStartTime;
	/**
	 * Time of the last finish, used for the 1000 ms cooldown.
	 */
	private long lastReleaseTime;

	private ValueAnimator pressAnimator;
	private ValueAnimator releaseAnimator;

	private int animHeight;
	private int animWidth;

	private RandomGenerator random;

	/**
	 * Set when the celebration is submitted; it stops the growth frames and blocks new gestures
	 * until reset.
	 */
	private boolean finished;

	/**
	 * updateContent stores the send text and @-map on animationView under these keys, and
	 * finishCelebrate reads them back.
	 */
	private final int sendTextTagKey = R.id.act_member;
	private final int atMapTagKey = R.id.lst_msg_tip_at;

	private int touchSlop;
	/**
	 * True when the next gesture may be processed; false while a rejected gesture is still in
	 * progress.
	 */
	private boolean gestureIdle = true;
	private View moveView;
	private FallingView.AnimationStatusListener fallingListener = new FallingView.AnimationStatusListener() {
		@Override
		public void onAnimationStart() {
			if (sendListener != null) {
				sendListener.onStart();
			}
		}

		@Override
		public void onAnimationEnd() {
			if (sendListener != null) {
				sendListener.onStop();
			}
		}
	};

	/**
	 * panelView is dereferenced directly, and view is used without checks by the animators and
	 * cancelAnimations, so neither may be null; the falling view and the label may be null.
	 */
	public QuickCelebrateController(InputPanelView panelView, FallingView flCelebrate, TextView tvCelebrateValue, View view) {
		quickCelebrateView = panelView.getQuickCelebrateView();
		celebrateView = flCelebrate;
		animationView = tvCelebrateValue;
		if (celebrateView != null) {
			celebrateView.setOnAnimationStatusChangedListener(fallingListener);
			bitmapConverter = new BitmapConverter();
			celebrateView.setBitmapConverter(bitmapConverter);
		}
		touchListener = new CelebrateTouchListener();
		quickCelebrateView.setOnTouchListener(touchListener);
		touchSlop = ViewConfiguration.get(DingtalkBase.getInstance().getApplication()).getScaledWindowTouchSlop();

		if (animationView != null) {
			// The label size is captured only here, so text set later by updateContent does not
			// change the offsets used by the animations.
			animationView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			animHeight = animationView.getMeasuredHeight();
			animWidth = animationView.getMeasuredWidth();
		}

		moveView = view;

		random = new RandomGenerator();
	}

	/**
	 * Returns amp·sin(2π·i/time + angle). For the release sway (time 1000, amp 20, angle π/2): i =
	 * 0 gives 20°, i = 250 gives 0° and i = 500 gives -20°.
	 */
	private float sineOffset(int i, final int time, float amp, float angle) {
		return (float) (amp * Math.sin(2 * Math.PI / time * i + angle));
	}

	/**
	 * Runs tc linearly from t0 to 5500 over 5500 ms. Growth ends when tc nears 500, at scale 1;
	 * the remaining range only keeps the label swaying.
	 */
	private void startCelebrateAnimation() {
		if (animationView == null) {
			return;
		}

		// A release animation that is already running is left alone rather than restarted.
		if (releaseAnimator != null && releaseAnimator.isStarted()) {
			return;
		}

		// get current scale
		float startScale = animationView.getScaleX();
		// A scale at or above 1 is discarded, and growth restarts from zero, when the press began
		// under 20 ms ago or pressStartTime is 0.
		if (startScale >= 1.0f) {
			if (System.currentTimeMillis() - pressStartTime < 20 || pressStartTime == 0) {
				// just tap down without holding
				startScale = 0.0f;
			}
		}


		// If there is no press animation, growth always starts from zero. Otherwise the press
		// animator is stopped and growth continues from the current scale.
		if (pressAnimator != null) {
			pressAnimator.cancel();
		} else {
			startScale = 0.0f;
		}
		pressAnimator = null;

		float targetScale = 1f;

		// Values 0 to 500 map linearly to scale 0 to 1, so a startScale of 0.8 gives t0 = 400.
		final int t0 = (int) (500 * startScale);
		final int t1 = (int) (500 * targetScale);
		releaseAnimator = ValueAnimator.ofInt(t0, t1 + 5000);
		releaseAnimator.setInterpolator(new LinearInterpolator());
		releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int tc = (Integer) animation.getAnimatedValue();

				// For example, tc = 250 gives fc = 0.5: scale 0.5, an x offset of animWidth/8, and
				// moveView lifted by half the label height.
				if (tc <= t1 && !finished) {
					float fc = tc * 1f / 500f;
					animationView.setTranslationX(animWidth * 0.5f * (1 - fc) * (1 - fc));
					animationView.setTranslationY(animHeight * 0.5f * (1 - fc) * (1 - fc));
					animationView.setScaleX(fc);
					animationView.setScaleY(fc);
					moveView.setTranslationY(-animHeight * fc);
					// Finishes once fc exceeds 0.95 (tc above 475), because frames step linearly
					// and may never land exactly on 500.
					if (fc > targetScale || targetScale - fc < 0.05) {
						finishCelebrate();
					}
				} else if (tc > t1 && !finished) {
					finishCelebrate();
				}

				animationView.setRotation(sineOffset(tc, 1000, 20, (float) Math.PI / 2));
			}
		});

		releaseAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

				// Submits at animator end if no frame has triggered the finish yet.
				if (!finished) {
					finishCelebrate();
				}
			}
		});
		releaseAnimator.setDuration(5500);
		releaseAnimator.setTarget(animationView);
		releaseAnimator.start();
	}

	/**
	 * e.text and atMap are null when updateContent found no send text; they are submitted as they
	 * are.
	 */
	private void finishCelebrate() {
		finished = true;
		lastReleaseTime = System.currentTimeMillis();
		quickCelebrateView.setEnabled(false);

		if (sendListener != null) {
			String text = (String) animationView.getTag(sendTextTagKey);
			Map<Long, String> atMap = (Map<Long, String>) animationView.getTag(atMapTagKey);
			sendListener.onContentSubmitted(text, atMap);
		}
	}

	/**
	 * Hides the label, restores moveView and drops both animators. Because pressStartTime is
	 * cleared, the next celebration grows from zero. finished is left unchanged.
	 */
	private void cancelAnimations() {
		moveView.setTranslationY(0.0f);

		if (animationView != null) {
			animationView.setVisibility(View.GONE);
		}

		if (pressAnimator != null) {
			pressAnimator.cancel();
		}
		pressAnimator = null;

		if (releaseAnimator != null) {
			releaseAnimator.cancel();
		}
		releaseAnimator = null;

		pressStartTime = 0;
	}

	private void showAnimationView() {
		if (animationView != null) {
			animationView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Grows the label to 80% over 1500 ms while shaking it, then holds it there; after 5000 ms it
	 * hands over to the release animation.
	 */
	private void startPressAnimation() {
		if (pressAnimator != null) {
			return;
		}

		final int height = (int) (animHeight * 0.8f);
		final int width = (int) (animWidth * 0.8f);

		pressAnimator = ValueAnimator.ofInt(0, 5000); // hold for up to 5 seconds
		pressAnimator.setInterpolator(new LinearInterpolator());
		pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (animationView == null) {
					return;
				}

				int tc = (Integer) animation.getAnimatedValue();
				final int t1 = 1500;
				if (tc <= t1) {
					// For example, tc = 750 gives scale 0.5 and fc 0.4, with moveView lifted half
					// of 80% of the label height.
					float scale = tc * 1f / t1;
					float fc = scale * 0.8f;
					animationView.setTranslationX(width * 0.5f * (1 - fc) * (1 - fc));
					animationView.setTranslationY(height * 0.5f * (1 - fc) * (1 - fc));
					animationView.setScaleX(fc);
					animationView.setScaleY(fc);
					moveView.setTranslationY(-height * scale);
				} else if (tc == 5000) {
					startCelebrateAnimation();
				}

				// This shake is faster and smaller than the release sway: period 200 and 5
				// degrees, against 1000 and 20.
				animationView.setRotation(sineOffset(tc, 200, 5, 0));
			}
		});
		pressAnimator.setDuration(5000);
		pressAnimator.setTarget(animationView);
		pressAnimator.start();
	}

	/**
	 * Only an up or cancel makes the controller idle again after a rejected gesture.
	 */
	private void onTouchEnded(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				gestureIdle = true;
				return;
		}
	}

	/**
	 * touching is updated only when a send listener is set.
	 */
	private void dispatchTouchToListener(MotionEvent event) {
		if (event == null || sendListener == null) {
			return;
		}

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				sendListener.onResume();
				touching = true;
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				sendListener.onPause();
				touching = false;
				break;
		}
	}

	private void resetCelebrate() {
		reset();
	}

	public void hideCelebrate() {
		quickCelebrateView.setVisibility(View.GONE);
		// Resetting re-enables the button and clears animations, so a hidden button is not left
		// disabled or mid-animation.
		resetCelebrate();
	}

	public void showCelebrate() {
		quickCelebrateView.setVisibility(View.VISIBLE);
		updateContent();
	}

	public void setMediaList(List<String> mediaList) {
		if (celebrateView != null) {
			// A null or empty list hides the falling view, but the list is still handed to it.
			if (mediaList == null || mediaList.isEmpty()) {
				celebrateView.setVisibility(View.INVISIBLE);
			} else {
				celebrateView.setVisibility(View.VISIBLE);
			}

			celebrateView.setFallImages(mediaList);
		}
	}

	public void refreshContent() {
		updateContent();
	}

	private void updateContent() {
		Map<Long, String> atMap = null;
		String text = null;
		String content = null;

		if (provider != null && provider.getCelebrateObject() != null
				&& provider.getCelebrateObject().quickLikes != null && !provider.getCelebrateObject().quickLikes.isEmpty()) {
			QuickLike quickLike = provider.getCelebrateObject().quickLikes.get(0);
			if (quickLike != null) {
				if (quickLike.sendTexts != null && !quickLike.sendTexts.isEmpty()) {
					// nextInt returns an index in [0, size), so any entry can be chosen.
					String randomText = quickLike.sendTexts.get(random.nextInt(quickLike.sendTexts.size()));
					text = randomText;
				}

				MediaImageUtils.loadImage(quickLike.buttonIcon, quickCelebrateView);
			}

			// The @-map is read only when the provider has a non-empty quickLikes list; otherwise
			// it stays null.
			atMap = provider.getAtOpenIds();
		}

		SpannableString string = null;
		if (!TextUtils.isEmpty(text)) {
			if (atMap != null) {
				DDStringBuilder strBuilder = DDStringBuilderProxy.getDDStringBuilder();
				for (long uid : atMap.keySet()) {
					strBuilder.append("@").append(String.valueOf(uid)).append(" ");
				}
				strBuilder.append(text);
				content = strBuilder.toString();
				text = TextHelper.replaceAtUids(content, atMap);
			} else {
				content = text;
			}
			string = EmotionTabHelper.buildEmotionText(DingtalkBase.getInstance().getApplication(), text, 24);
		}
		// The tags are overwritten on every call, including with nulls, so stale text is not
		// submitted later.
		if (animationView != null) {
			animationView.setTag(atMapTagKey, atMap);
			animationView.setTag(sendTextTagKey, content);
			animationView.setText(string);
		}
	}

	public boolean isTouching() {
		return touching;
	}

	/**
	 * Reset this to its initial state.
	 */
	public void reset() {
		// lastReleaseTime is kept, so the 1000 ms cooldown still applies after a reset.
		cancelAnimations();
		quickCelebrateView.setEnabled(true);
		finished = false;
	}

	/**
	 * @param provider the provider to set
	 */
	public void setProvider(CelebrateContract.CelebrateDataProvider provider) {
		this.provider = provider;
	}

	/**
	 * @param sendListener the listener to set
	 */
	public void setSendListener(CelebrateContract.CelebrateViewCallback sendListener) {
		this.sendListener = sendListener;
	}
}
