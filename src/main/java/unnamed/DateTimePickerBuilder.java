package unnamed;

import android.content.Context;

/**
 * Builds the date and time picker of the meeting form.
 */
public class DateTimePickerBuilder {
    private final Context context;
    private final TimeSelectListener listener;

    public DateTimePickerBuilder(Context context, TimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public DateTimePickerView build() {
        return new DateTimePickerView(context, listener);
    }
}
