/*
 * Formats a signed count of seconds as H:MM:SS from one hour up and MM:SS below that, with a
 * leading minus for negatives.
 */
package unnamed;

public class TimeFormatter {

    /**
     * Example: 3725 gives "1:02:05" and -65 gives "-01:05".
     */
    public static String formatDuration(long secs) {
        long absSecs = Math.abs(secs);
        String result = null;
        if (absSecs >= 3600) {
            // >= 1 hours
            result = String.format("%d:%02d:%02d", absSecs / 3600, absSecs % 3600 / 60, absSecs % 60);
        } else {
            // < 1 hours
            result = String.format("%02d:%02d", absSecs % 3600 / 60, absSecs % 60);
        }
        if (secs < 0) {
            result = "-" + result;
        }
        return result;
    }
}
