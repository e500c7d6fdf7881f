package unnamed;

import com.android.java.awt.event.ActionEvent;

/**
 * Gets the ticks of a timer (the caret blink, scrolling and animation timers of the office views).
 */
public interface CaretListener {

    void actionPerformed(ActionEvent e);
}
