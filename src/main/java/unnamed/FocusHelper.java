package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers of the doc editor toolbar and the chat record search: toggling, showing and
 * hiding the keyboard, and the last keyboard height, kept under the same preference key the chat
 * input panel uses.
 */
public final class FocusHelper {

    private static final String PREF_KEYBOARD_HEIGHT = "pref_keyboard_height";

    private FocusHelper() {
    }

    /** The last saved keyboard height in pixels, 0 before one was saved. */
    public static int getKeyboardHeight(Context context) {
        return PreferenceUtils2.getInt(context, PREF_KEYBOARD_HEIGHT, 0);
    }

    public static void saveKeyboardHeight(Context context, int height) {
        PreferenceUtils2.putInt(context, PREF_KEYBOARD_HEIGHT, height);
    }

    /** Shows the keyboard when it is hidden and hides it when it is shown. */
    public static void toggleSoftInput(Context context) {
        InputMethodManager imm = inputMethodManager(context);
        if (imm != null) {
            imm.toggleSoftInput(0, 0);
        }
    }

    /** As toggleSoftInput(Context), with the view taking the focus first so that it gets the input. */
    public static void toggleSoftInput(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        toggleSoftInput(view.getContext());
    }

    public static void showKeyboard(View view) {
        if (view != null) {
            ToastUtils5.showKeyboard(view.getContext(), view);
        }
    }

    /** Gives the focus back to the view of the activity that held it (the editor's web view). */
    public static void restoreFocus(Activity activity) {
        View focused = activity == null ? null : activity.getCurrentFocus();
        if (focused != null) {
            focused.requestFocus();
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            KeyboardUtils.hideKeyboard(activity);
        }
    }

    private static InputMethodManager inputMethodManager(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
