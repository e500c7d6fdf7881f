/*
 * Watches layout passes of the host's root view to detect the soft keyboard. It measures the gap
 * between the screen height and the visible frame's bottom, less the navigation bar. A gap over
 * 300 counts as shown and a gap of 0 or less as hidden; lastHeightDifference carries that state
 * between passes so the host is told only on a change. On showing, the measured height (at least a
 * resource default) is stored on the input panel and in preferences. An open emotion search panel
 * takes these visibility changes in place of the host.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.gifemotion.search.TopicEmotionSearchCenter;

public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private Context context;
	private TopicEmotionSearchCenter searchCenter;

	/** 缺省的键盘高度 */
	private int defaultKeyboardHeight;
	/** 键盘的高度 */
	private int keyboardHeight;
	/** 键盘的弹出状态 高度差 */
	private int lastHeightDifference;

	private ChatInputHost host;
	private InputPanelView inputPanel;

	private boolean keepPanelOpen;

	private AtMentionModule mentionHelper;

	/** Measures the keyboard of host's chat screen (its root view) for the host's input panel. */
	public KeyboardHeightListener(Context context, ChatInputHost host, InputPanelView inputPanel) {
		this.context = context;
		this.host = host;
		this.inputPanel = inputPanel;
	}

	@Override
	public void onGlobalLayout() {
		if (host == null) {
			return;
		}
		ViewGroup containerView = host.getRootView();
		if (containerView == null) {
			return;
		}

		Rect rect = new Rect();
		containerView.getWindowVisibleDisplayFrame(rect);
		View rootView = containerView.getRootView();
		int screenHeight = rootView.getHeight();
		int stableInsetBottom = ImUtils.getNavigationBarHeight(rootView);
		// Example: root height 2000, frame bottom 1200 and navigation bar 100 give 700, which
		// counts as shown; a gap from 1 to 300 leaves the state unchanged.
		int heightDifference = screenHeight - rect.bottom - stableInsetBottom;

		if (searchCenter == null) {
			EmotionModule emotionInputManager = host.getEmotionManager();
			if (emotionInputManager != null) {
				searchCenter = emotionInputManager.getEmotionSearchCenter();
			}
		}

		// 软键盘显示
		if (heightDifference > 300) {
			saveKeyboardHeight(heightDifference);
			if (searchCenter != null) {
				searchCenter.updateResultHeight();
			}

			// Only the change from hidden to shown recomputes the host's panel; later passes while
			// shown only refresh the stored height.
			if (lastHeightDifference <= 0) {
				if (searchCenter != null && searchCenter.isSearchShowing()) {
					searchCenter.onVisibilityChanged(true);
				} else {
					host.setSendEnabled(keepPanelOpen);
					if (host.getCurrentMode() == 1) {
						if (inputPanel != null) {
							inputPanel.hideFooter();
						}
						ChatInputUtils.setInputMode(context, 18);
					}
				}
			}
			lastHeightDifference = heightDifference;
		}
		// 软键盘消失
		if (heightDifference <= 0) {
			if (lastHeightDifference > 0) {
				if (searchCenter != null && searchCenter.isSearchShowing()) {
					searchCenter.onVisibilityChanged(false);
				} else if (host.getCurrentMode() == 1) {
					mentionHelper = host.getAtController();
					// With an emoji or sticker panel open, only the mode is set to 0 and the
					// height is recomputed without the keyboard; otherwise the whole input is
					// reset.
					if (mentionHelper != null
						&& (mentionHelper.isEmojiPanelShown() || mentionHelper.isStickerPanelShown())) {
						host.setPanelState(0);
						host.setSendEnabled(false);
					} else {
						host.resetInput();
					}
				} else if (host.getCurrentMode() == 0) {
					host.setSendEnabled(false);
				}
			}
			lastHeightDifference = heightDifference;
		}
	}

	/**
	 * 保存键盘高度
	 */
	public void saveKeyboardHeight(int keyboardHeight) {
		// The default is read once, then used as a floor: with a default of 600, a measured 500 is
		// stored as 600. The panel and preferences are written only when the value changes.
		if (defaultKeyboardHeight == 0) {
			defaultKeyboardHeight = context.getResources().getDimensionPixelSize(R.dimen.keyboard_height);
		}
		if (keyboardHeight < defaultKeyboardHeight) {
			keyboardHeight = defaultKeyboardHeight;
		}
		if (this.keyboardHeight != keyboardHeight) {
			this.keyboardHeight = keyboardHeight;
			// 保存键盘高度
			if (inputPanel != null) {
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);
				inputPanel.setLayoutParamsOfFooterView(layout);
				inputPanel.setChatAppFooterHeight(keyboardHeight);
			}
			PreferenceUtils.putInt(context, "pref_keyboard_height", keyboardHeight);
		}
	}

	/** 获取最新的键盘高度 */
	public int getKeyboardHeight() {
		return keyboardHeight;
	}
}
