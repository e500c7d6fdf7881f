package unnamed;

/** A facade for handling logging calls. Install instances via {@link Timber#plant Timber.plant()}.
 */
public abstract class Tree {

    private final ThreadLocal<String> tag = new ThreadLocal<>();
    private LogConfigImpl config = LogConfigImpl.getInstance();

    /**
     * Each construction creates an instance of every class in LOGGER_CLASSES and adds it to the
     * shared config.
     */
    protected Tree() {
        config.addLoggers(Constants2.LOGGER_CLASSES);
    }
}
