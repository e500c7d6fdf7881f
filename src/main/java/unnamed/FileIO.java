package unnamed;

/**
 * File name checks for names that come from outside (zip entries, urls).
 */
public final class FileIO {

    private FileIO() {
    }

    /**
     * A usable relative name: not empty, no NUL character, and no ".." path segment, so a file
     * written under it stays inside the target directory.
     */
    public static boolean isValidFileName(String name) {
        if (name == null || name.isEmpty() || name.indexOf('\0') >= 0) {
            return false;
        }
        for (String segment : name.replace('\\', '/').split("/")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }
}
