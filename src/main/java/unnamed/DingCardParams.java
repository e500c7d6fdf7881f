package unnamed;

import android.view.View;

/**
 * How a ding card is made: the stub view (the topic interaction row) the card shows.
 */
public class DingCardParams {
    public View stubView;
}
