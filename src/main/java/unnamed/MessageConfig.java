package unnamed;

/**
 * Switches of the packed format.
 */
public class MessageConfig {

    /** Dates go as dates (0xc1); when off, as their time in milliseconds. */
    public static volatile boolean dateSupported = true;
}
