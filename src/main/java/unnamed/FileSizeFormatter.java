package unnamed;

public final class FileSizeFormatter {

    /**
     * Converts a byte count to a string with a unit suffix, e.g. "900B", "10.00KB" or "450MB".
     * Values in bytes and values of 100 or more are shown without decimals.
     *
     * @param size number of bytes
     * @return human readable string representing the size
     */
    public static String formatSize(long size) {
        long divider = 1;
        String suffix = "B";
        float resultSize;
        String formatPattern = "%.2f";
        // The thresholds are applied to the magnitude; the sign is restored before formatting.
        boolean negative = size < 0;
        if (negative) {
            size = -size;
        }
        resultSize = size;
        // The threshold is 900, not 1024, so 950 bytes gives 0.9277 and prints as "0.93KB".
        if ((resultSize > 900)) {
            suffix = "KB";
            divider = 1024;
            resultSize = resultSize / 1024;
        }
        if ((resultSize > 900)) {
            suffix = "MB";
            divider = 1024 * 1024;
            resultSize = resultSize / 1024;
        }
        if ((resultSize > 900)) {
            suffix = "GB";
            divider = 1024 * 1024 * 1024;
            resultSize = resultSize / 1024;
        }
        if ((resultSize > 900)) {
            suffix = "TB";
            divider = (long) 1024 * 1024 * 1024 * 1024;
            resultSize = resultSize / 1024;
        }
        if ((resultSize > 900)) {
            suffix = "PB";
            divider = (long) 1024 * 1024 * 1024 * 1024 * 1024;
            resultSize = resultSize / 1024;
        }
        String resultValue;
        // divider is only read here; 1 means the value is still in bytes. 102400 bytes gives 100.0
        // and prints as "100KB".
        if (divider == 1 || resultSize >= 100) {
            formatPattern = "%.0f";
        }
        if (negative) {
            resultSize = -resultSize;
        }
        // String.format uses the default locale, so the decimal separator may be a comma.
        resultValue = String.format(formatPattern, resultSize);
        return resultValue + suffix;
    }

}
