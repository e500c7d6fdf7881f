package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches an EditText and tells its listener the new text after each change.
 */
public class EditTextWatcher implements TextWatcher {

    /** Told the edit text and its text after a change. */
    public interface EditTextChangeListener {
        void onEditTextChanged(EditText view, String s);
    }

    private final EditText view;
    private final EditTextChangeListener listener;

    public EditTextWatcher(EditText view, EditTextChangeListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.onEditTextChanged(view, s.toString());
        }
    }
}
