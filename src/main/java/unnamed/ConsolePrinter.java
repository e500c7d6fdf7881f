package unnamed;

/**
 * A log output to logcat, one of the outputs Tree adds to the log config (Constants2.LOGGER_CLASSES,
 * created by reflection through this no-arg constructor).
 */
public class ConsolePrinter {
    public ConsolePrinter() {
    }
}
