/*
 * Shared constants: the platform line separator and the printer classes that every Tree
 * constructor hands to LogConfigImpl.addLoggers.
 */
package unnamed;

public class Constants2 {


    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static final Class<? extends Object>[] LOGGER_CLASSES = new Class[]{
            ConsolePrinter.class,
            FilePrinter.class,
            NetworkPrinter.class,
            CrashPrinter.class,
            ToastPrinter.class,
            RemotePrinter.class};
}
