package unnamed;

import android.view.ViewGroup;

/**
 * Settings of a picker view.
 */
public class PickerOptions {
    /** the view the picker is added to in decor mode; the activity's decor view when null */
    public ViewGroup decorView;
    /** background of the picker's outer container, -1 for the layout's own */
    public int backgroundColor = -1;
    public boolean cancelable = true;
}
