package unnamed;

import android.view.View;

/**
 * How a ding card is made: the stub view (the topic interaction row) the card shows, and
 * whether it shows its header.
 */
public class DingCardParams {
    public View stubView;
    /** Whether the card shows its header row (the new ding card does). */
    public boolean showHeader;
}
