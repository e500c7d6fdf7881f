package unnamed;

/**
 * Posted through ServiceLocator when the message tab becomes visible.
 */
public class MessageWindowChangedEvent implements ThreadModeProvider {
    @Override
    public int getThreadMode() {
        return 2;
    }
}
