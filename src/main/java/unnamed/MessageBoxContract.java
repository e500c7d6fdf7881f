package unnamed;

import java.util.List;

/**
 * The message window: the banner of message boxes above the conversation list.
 */
public interface MessageBoxContract {

    /**
     * The banner's view: shows the boxes it is given, replacing the ones shown before.
     */
    interface MessageBoxView2 {
        void showMessageBoxes(List<MessageBoxVO> messageBoxes);
    }
}
