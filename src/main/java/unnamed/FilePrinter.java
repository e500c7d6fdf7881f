package unnamed;

/**
 * A log output to a log file, one of the outputs Tree adds to the log config (Constants2.LOGGER_CLASSES,
 * created by reflection through this no-arg constructor).
 */
public class FilePrinter {
    public FilePrinter() {
    }
}
