package unnamed;

/**
 * A Knox status broadcast: the creator type picks the handler (its priority), the status is the code.
 */
public class KnoxStatusMessage implements KnoxMessage {
    private final int creatorType;
    private final int status;

    public KnoxStatusMessage(int creatorType, int status) {
        this.creatorType = creatorType;
        this.status = status;
    }

    @Override
    public int getPriority() {
        return creatorType;
    }

    @Override
    public int getCode() {
        return status;
    }
}
